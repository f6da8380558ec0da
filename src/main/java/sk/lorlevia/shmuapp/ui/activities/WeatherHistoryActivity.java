/*
 * Shows the weather history of one station, whose id must arrive in the intent extra "stationId"
 * and is passed to a WeatherHistoryFragment under the same key. A missing id makes onCreate throw.
 * finish is overridden to play a slide-out animation, and the home arrow goes through finish, so
 * it gets the same animation. The back arrow is tinted with the theme's primary text colour from
 * AppUtils.
 */
package sk.lorlevia.shmuapp.ui.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import java.util.Objects;

import app.datetime.AppUtils;

import app.ui.WeatherHistoryFragment;

import sk.lorlevia.shmuapp.R;

public final class WeatherHistoryActivity extends WeatherHistoryBaseActivity {
    public static final WeatherHistoryActivity.Companion companion = new WeatherHistoryActivity.Companion();

    @Override
    public void finish() {
        // overridePendingTransition must follow finish so that these enter and exit animations
        // replace the default closing transition.
        super.finish();
        this.overridePendingTransition(R.anim.translation_enter_left, R.anim.translation_exit_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String stationId = null;
        if (this.getIntent().getExtras() != null) {
           // The key is checked before reading; if it is absent or holds null, stationId stays
           // null and an IllegalArgumentException is thrown.
           if (this.getIntent().getExtras().containsKey("stationId")) {
              stationId = this.getIntent().getStringExtra("stationId");
           }
        }

        if (stationId == null) {
           throw new IllegalArgumentException("Must provide stationId");
        } else {
           // Only a first start adds the fragment; after recreation the fragment manager restores
           // the existing one.
           if (savedInstanceState == null) {
              Fragment fragment = new WeatherHistoryFragment();
              Bundle arguments = new Bundle();
              arguments.putString("stationId", stationId);
              fragment.setArguments(arguments);
              this.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
           }

           if (this.getSupportActionBar() != null) {
              ActionBar it = this.getSupportActionBar();
              it.setDisplayHomeAsUpEnabled(true);
              it = this.getSupportActionBar();
              it.setHomeButtonEnabled(true);
              Drawable backIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_24dp);
              // Throws a NullPointerException here if the drawable cannot be loaded, instead of
              // passing null on to wrap and setTint.
              Objects.requireNonNull(backIcon);
              // Tint the back arrow with the theme's primary text color
              Drawable tintedIcon = DrawableCompat.wrap(backIcon);
              DrawableCompat.setTint(tintedIcon, AppUtils.INSTANCE.getPrimaryTextColor(this));
              it = this.getSupportActionBar();
              // The tinted wrapper, not the original drawable, becomes the indicator, so the arrow
              // shows the text colour.
              it.setHomeAsUpIndicator(tintedIcon);
           }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
           this.finish();
           handled = true;
        } else {
           handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
