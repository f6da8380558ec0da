/*
 * Hosts the current-weather map fragment as the whole content of the screen, under an action bar
 * coloured with the app's blue and showing a back arrow. The base class injects dependencies from
 * a context-available listener registered in its constructor, so injection has already run when
 * this onCreate executes. Pressing the arrow closes the activity.
 */
package sk.lorlevia.shmuapp.ui.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.ui.CurrentWeatherMapFragment;

import sk.lorlevia.shmuapp.R;

public final class CurrentWeatherMapActivity extends CurrentWeatherMapBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = this.getSupportActionBar();

        // getSupportActionBar returns null when the theme has no action bar, and then the styling
        // is skipped.
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.TabCalbevexBlue)));
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // On recreation the fragment manager restores the earlier fragment itself, so adding again
        // would stack a second map fragment in android.R.id.content.
        if (savedInstanceState == null) {
            Fragment fragment = new CurrentWeatherMapFragment();
            this.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The home arrow finishes this activity instead of navigating to a parent; every other
        // item gets the default handling.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
