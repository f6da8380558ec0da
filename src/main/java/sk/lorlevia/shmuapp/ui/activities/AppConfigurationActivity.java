/*
 * Settings screen that shows AppSettingsFragment as its whole content and adds an action-bar up
 * arrow that closes the activity.
 */
package sk.lorlevia.shmuapp.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import kotlin.jvm.internal.Intrinsics;

import app.ui.AppSettingsFragment;

import sk.lorlevia.shmuapp.R;

public final class AppConfigurationActivity extends AppConfigurationBaseActivity {

    private final String fragmentTag = "fragment_settings";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs only on first creation; after recreation the fragment manager restores the fragment
        // tagged fragment_settings. commitNow attaches it synchronously, before onCreate
        // continues.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new AppSettingsFragment(), fragmentTag)
                .commitNow();
        }

        ActionBar toolbar = getSupportActionBar();
        // With no action bar, the title and up arrow are not set. The home item can then never be
        // selected, but the screen still works.
        if (toolbar != null) {
            toolbar.setDisplayShowTitleEnabled(true);
            toolbar.setTitle(getResources().getString(R.string.app_settings));
            toolbar.setDisplayShowHomeEnabled(true);
            toolbar.setHomeButtonEnabled(true);
            toolbar.setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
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
