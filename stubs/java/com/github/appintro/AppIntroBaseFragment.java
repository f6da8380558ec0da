/*
 * Stand-in for AppIntro (com.github.AppIntro:AppIntro, JitPack only: not served by the
 * registries), written from the app's callers. A slide: inflates getLayoutId() and fills in title, description, image and background from
 * its SliderPage arguments; the host calls onSlideSelected when the slide is shown.
 */
package com.github.appintro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import sk.lorlevia.shmuapp.R;

public abstract class AppIntroBaseFragment extends Fragment {

  /** Argument keys written by SliderPage.toBundle. */
  public static final String ARG_TITLE = "title";
  public static final String ARG_DESC = "desc";
  public static final String ARG_DRAWABLE = "drawable";
  public static final String ARG_BG_COLOR = "bg_color";

  protected abstract int getLayoutId();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(getLayoutId(), container, false);
    Bundle args = getArguments();
    if (args != null) {
      TextView title = view.findViewById(R.id.appintro_title);
      TextView description = view.findViewById(R.id.appintro_description);
      ImageView image = view.findViewById(R.id.appintro_image);
      if (title != null) {
        title.setText(args.getCharSequence(ARG_TITLE));
      }
      if (description != null) {
        description.setText(args.getCharSequence(ARG_DESC));
      }
      if (image != null && args.getInt(ARG_DRAWABLE) != 0) {
        image.setImageResource(args.getInt(ARG_DRAWABLE));
      }
      view.setBackgroundColor(getBackgroundColor());
    }
    return view;
  }

  /** Called by the host each time this slide becomes the shown one. */
  public void onSlideSelected() {
  }

  int getBackgroundColor() {
    Bundle args = getArguments();
    return args != null ? args.getInt(ARG_BG_COLOR) : 0;
  }
}
