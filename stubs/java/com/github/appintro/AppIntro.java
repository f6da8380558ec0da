/*
 * Stand-in for AppIntro (com.github.AppIntro:AppIntro, JitPack only: not served by the
 * registries), written from the app's callers. The intro host activity: shows the slides added with addSlide one at a time, in order, with a
 * bar of Skip (if enabled), a "n / total" indicator (if enabled), Next, and Done on the last
 * slide. Next and Done vibrate if enabled; Done calls onDonePressed and Skip onSkipPressed with
 * the shown slide; what follows is up to the subclass. Colour transitions colour the bar with the
 * shown slide's background.
 */
package com.github.appintro;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import sk.lorlevia.shmuapp.R;

public abstract class AppIntro extends FragmentActivity {

  private static final String KEY_CURRENT = "appintro_current_slide";

  private final List<Fragment> slides = new ArrayList<>();
  private int current;
  private boolean shown;
  private boolean colorTransitionsEnabled;
  private boolean skipButtonEnabled = true;
  private boolean indicatorEnabled = true;
  private boolean vibrate;
  private long vibrateDuration = 20L;
  private LinearLayout bar;
  private Button skipButton;
  private Button nextButton;
  private Button doneButton;
  private TextView indicator;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      current = savedInstanceState.getInt(KEY_CURRENT);
    }
    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    FrameLayout container = new FrameLayout(this);
    container.setId(R.id.appintro_container);
    root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
    bar = new LinearLayout(this);
    bar.setGravity(Gravity.CENTER_VERTICAL);
    skipButton = addButton(R.id.appintro_skip, R.string.appintro_skip_button, v -> onSkipPressed(currentSlide()));
    indicator = new TextView(this);
    indicator.setId(R.id.appintro_indicator);
    indicator.setGravity(Gravity.CENTER);
    bar.addView(indicator, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    nextButton = addButton(R.id.appintro_next, R.string.appintro_next_button, v -> {
      vibrate();
      showSlide(current + 1);
    });
    doneButton = addButton(R.id.appintro_done, R.string.appintro_done_button, v -> {
      vibrate();
      onDonePressed(currentSlide());
    });
    root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    setContentView(root);
  }

  private Button addButton(int id, int text, View.OnClickListener listener) {
    Button button = new Button(this);
    button.setId(id);
    button.setText(text);
    button.setOnClickListener(listener);
    bar.addView(button);
    return button;
  }

  /** The subclass adds its slides in onCreate; the first (or the saved one) is shown here. */
  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    if (!shown && !slides.isEmpty()) {
      showSlide(Math.min(current, slides.size() - 1));
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(KEY_CURRENT, current);
  }

  public void addSlide(Fragment fragment) {
    slides.add(fragment);
    if (shown) {
      updateBar();
    }
  }

  private Fragment currentSlide() {
    return slides.isEmpty() ? null : slides.get(current);
  }

  private void showSlide(int index) {
    current = index;
    shown = true;
    Fragment slide = slides.get(index);
    getSupportFragmentManager().beginTransaction().replace(R.id.appintro_container, slide).commitNow();
    updateBar();
    if (slide instanceof AppIntroBaseFragment) {
      ((AppIntroBaseFragment) slide).onSlideSelected();
    }
  }

  private void updateBar() {
    boolean last = current == slides.size() - 1;
    skipButton.setVisibility(skipButtonEnabled && !last ? View.VISIBLE : View.INVISIBLE);
    nextButton.setVisibility(last ? View.GONE : View.VISIBLE);
    doneButton.setVisibility(last ? View.VISIBLE : View.GONE);
    indicator.setVisibility(indicatorEnabled ? View.VISIBLE : View.INVISIBLE);
    indicator.setText((current + 1) + " / " + slides.size());
    Fragment slide = currentSlide();
    if (colorTransitionsEnabled && slide instanceof AppIntroBaseFragment) {
      bar.setBackgroundColor(((AppIntroBaseFragment) slide).getBackgroundColor());
    }
  }

  private void vibrate() {
    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    if (vibrate && vibrator != null) {
      vibrator.vibrate(vibrateDuration);
    }
  }

  /** Done was pressed on the last slide. */
  protected void onDonePressed(Fragment currentFragment) {
  }

  /** Skip was pressed. */
  protected void onSkipPressed(Fragment currentFragment) {
  }

  public void setColorTransitionsEnabled(boolean enabled) {
    colorTransitionsEnabled = enabled;
  }

  public void setSkipButtonEnabled(boolean enabled) {
    skipButtonEnabled = enabled;
    if (shown) {
      updateBar();
    }
  }

  public void setIndicatorEnabled(boolean enabled) {
    indicatorEnabled = enabled;
    if (shown) {
      updateBar();
    }
  }

  public void setVibrate(boolean enabled) {
    vibrate = enabled;
  }

  public void setVibrateDuration(long duration) {
    vibrateDuration = duration;
  }
}
