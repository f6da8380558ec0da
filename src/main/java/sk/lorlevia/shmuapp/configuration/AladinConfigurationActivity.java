package sk.lorlevia.shmuapp.configuration;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import app.collections.DefaultConstructorMarker;
import app.collections.Intrinsics;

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
        // The fragment is added only on first creation. After recreation the restored fragment is
        // kept, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().n().r(16908290, new AladinSettingsFragment(), this.fragmentTag).k();
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.y(true);
            supportActionBar.F(getResources().getString(R.string.calbevex_settings));
            supportActionBar.x(true);
            supportActionBar.C(true);
            supportActionBar.u(true);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.f(item, "item");
        // Other items go to the base class. This id closes the screen and returns true to mark the
        // item handled.
        if (item.getItemId() != 16908332) {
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
