package sk.lorlevia.shmuapp.configuration;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import app.collections.Intrinsics;

import sk.lorlevia.shmuapp.R;

import app.ui.WarningSettingsFragment;

/**
 * Warning settings screen. It hosts WarningSettingsFragment under the tag "fragment_settings".
 */
public final class WarnConfigurationActivity extends InjectableWarnConfigurationActivity {
    private final String fragmentTag = "fragment_settings";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation. After recreation the restored fragment is kept instead of
        // adding a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().n().r(16908290, new WarningSettingsFragment(), this.fragmentTag).k();
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.y(true);
            supportActionBar.F(getResources().getString(R.string.warn_settings));
            supportActionBar.x(true);
            supportActionBar.C(true);
            supportActionBar.u(true);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.f(item, "item");
        // Other items go to the base class. This id only closes the screen.
        if (item.getItemId() != 16908332) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }
}
