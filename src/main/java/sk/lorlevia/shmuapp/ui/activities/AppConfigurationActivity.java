package sk.lorlevia.shmuapp.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import app.collections.Intrinsics;

import app.ui.AppSettingsFragment;

import sk.lorlevia.shmuapp.R;

public final class AppConfigurationActivity extends AppConfigurationBaseActivity {

    /**
     * Tag under which the settings fragment is registered in the fragment manager.
     */
    private final String fragmentTag = "fragment_settings";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs only on the first creation. After recreation the fragment manager restores the
        // tagged fragment, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().n()
                .r(android.R.id.content, new AppSettingsFragment(), fragmentTag)
                .k();
        }

        // There may be no action bar, depending on the theme, so every toolbar call is guarded.
        ActionBar toolbar = getSupportActionBar();
        if (toolbar != null) {
            toolbar.y(true);
            toolbar.F(getResources().getString(R.string.app_settings));
            toolbar.x(true);
            toolbar.C(true);
            toolbar.u(true);
        }
    }


    /**
     * Home closes the settings screen. Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.f(item, "item");
        boolean handled;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }


}
