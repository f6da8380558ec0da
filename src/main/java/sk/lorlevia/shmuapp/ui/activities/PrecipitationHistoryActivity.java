/*
 * Shows the precipitation history of one station, whose id must arrive in the intent extra
 * "STATION_ID_KEY". The id is handed to a PrecipitationHistoryFragment under the same key, and the
 * fragment is added with the tag "precip-history-fragment". onDestroy looks the fragment up by
 * that tag and removes it, so the tag used in onCreate and in onDestroy must match.
 */
package sk.lorlevia.shmuapp.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.ui.PrecipitationHistoryFragment;

import sk.lorlevia.shmuapp.R;

public final class PrecipitationHistoryActivity extends PrecipitationHistoryBaseActivity {
    public static final PrecipitationHistoryActivity.Companion companion = new PrecipitationHistoryActivity.Companion();
    private String stationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras at all, or no such key, stationId stays null and the next check throws,
        // crashing the launch, so every caller must supply the extra.
        if (this.getIntent().getExtras() != null) {
           this.stationId = this.getIntent().getExtras().getString("STATION_ID_KEY");
        }

        if (this.stationId == null) {
           throw new IllegalArgumentException("Must provide stationId");
        } else {
           // The fragment is only added on a first start, because a restored fragment already
           // exists after recreation.
           if (savedInstanceState == null) {
              Fragment fragment = new PrecipitationHistoryFragment();
              Bundle arguments = new Bundle();
              arguments.putString("STATION_ID_KEY", this.stationId);
              fragment.setArguments(arguments);
              this.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "precip-history-fragment").commit();
           }

           if (this.getSupportActionBar() != null) {
              ActionBar it = this.getSupportActionBar();
              it.setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp);
              it = this.getSupportActionBar();
              it.setDisplayHomeAsUpEnabled(true);
              it = this.getSupportActionBar();
              it.setHomeButtonEnabled(true);
           }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy, when state may already be saved; a plain commit throws
        // IllegalStateException then, so commitAllowingStateLoss is used.
        Fragment fragment = this.getSupportFragmentManager().findFragmentByTag("precip-history-fragment");
        if (fragment != null) {
           this.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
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
