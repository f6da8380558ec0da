/*
 * Shows the warning settings screen in a full-window fragment, with an up button in the action bar
 * that closes the activity. The parent class injects dependencies during super.onCreate, before
 * the fragment transaction runs.
 */
package sk.lorlevia.shmuapp.configuration;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import kotlin.jvm.internal.Intrinsics;

import sk.lorlevia.shmuapp.R;

import app.ui.WarningSettingsFragment;

public final class WarnConfigurationActivity extends InjectableWarnConfigurationActivity {
    private final String fragmentTag = "fragment_settings";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adding only when there is no saved state keeps the restored fragment and its state after
        // recreation. commitNow attaches it before onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new WarningSettingsFragment(), this.fragmentTag).commitNow();
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(true);
            supportActionBar.setTitle(getResources().getString(R.string.warn_settings));
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The home (up) item finishes the activity without setting a result. Every other item goes
        // to the default handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }
}
