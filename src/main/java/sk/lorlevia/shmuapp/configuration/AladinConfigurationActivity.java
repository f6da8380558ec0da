/*
 * Shows the settings screen as a full-window fragment with an action bar whose up button simply
 * closes the activity. The parent class injects dependencies during super.onCreate, before the
 * fragment is added.
 */
package sk.lorlevia.shmuapp.configuration;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import sk.lorlevia.shmuapp.R;

import app.ui.AladinSettingsFragment;

/**
 * Calbevex settings screen. It hosts AladinSettingsFragment under the tag "fragment_settings".
 */
public final class AladinConfigurationActivity extends InjectableAladinConfigurationActivity {
    private final String fragmentTag = "fragment_settings";

    public static final Companion Companion = new Companion(null);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation. After a configuration change the fragment
        // manager restores the existing fragment with its state, which a fresh replace would throw
        // away.
        if (savedInstanceState == null) {
            // commitNow runs the transaction synchronously, so the fragment is attached before
            // onCreate returns.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new AladinSettingsFragment(), this.fragmentTag).commitNow();
        }
        ActionBar supportActionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, and the title and up
        // button are then simply not set.
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(true);
            supportActionBar.setTitle(getResources().getString(R.string.calbevex_settings));
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Only the home (up) item is handled here, by finishing without setting a result. Every
        // other item falls through to the default handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
