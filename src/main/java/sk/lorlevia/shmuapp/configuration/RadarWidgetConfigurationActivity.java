/*
 * Configures one radar home-screen widget. The widget id from the intent's appWidgetId extra is
 * checked, then given to RadarWidgetConfigurationFragment as an argument. The id is returned with
 * RESULT_OK when the user taps the tinted done icon in the action bar. Injection by the parent
 * class happens inside super.onCreate, after the radar theme has been applied. A missing or zero
 * id makes onCreate throw.
 */
package sk.lorlevia.shmuapp.configuration;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

import sk.lorlevia.shmuapp.R;

import app.ui.RadarWidgetConfigurationFragment;

import app.datetime.AppUtils;

public final class RadarWidgetConfigurationActivity extends InjectableRadarWidgetConfigurationActivity {
    private Integer widgetId;

    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it is in place when the activity's window
        // and action bar are created.
        setTheme(R.style.AppTheme_Radars);
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt returns 0 when appWidgetId is missing, for example with extras from an
            // unrelated launch, and 0 is then rejected below.
            this.widgetId = Integer.valueOf(extras.getInt("appWidgetId", 0));
        }
        Integer id = this.widgetId;
        // null covers an intent with no extras, and 0 covers extras without a valid widget id.
        // Neither identifies a widget to configure.
        if (id == null || (id != null && id.intValue() == 0)) {
            throw new IllegalArgumentException("Must provide AppWidgetManager.EXTRA_APPWIDGET_ID");
        }
        // Only on first creation: after recreation the fragment manager restores this fragment
        // with its arguments.
        if (savedInstanceState == null) {
            Fragment fragment = new RadarWidgetConfigurationFragment();
            Bundle args = new Bundle();
            args.putInt("appWidgetId", id.intValue());
            fragment.setArguments(args);
            // add is used with no tag, so this fragment cannot be found by the fragment_settings
            // tag the other configuration screens use.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(true);
            supportActionBar.setTitle(getResources().getString(R.string.radar_settings_name));
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            // The up arrow becomes a done icon tinted with the primary text color. checkNotNull
            // throws if the drawable cannot be loaded.
            Drawable drawableResult = ContextCompat.getDrawable(this, R.drawable.ic_done);
            Intrinsics.checkNotNull(drawableResult);
            Drawable drawable = DrawableCompat.wrap(drawableResult);
            DrawableCompat.setTint(drawable, AppUtils.INSTANCE.getPrimaryTextColor(this));
            Intrinsics.checkNotNullExpressionValue(drawable, "apply(...)");
            supportActionBar.setHomeAsUpIndicator(drawable);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // The launcher keeps the new widget only when the configuration activity returns RESULT_OK
        // with the appWidgetId extra.
        Intent intent = new Intent();
        intent.putExtra("appWidgetId", this.widgetId);
        setResult(RESULT_OK, intent);
        finish();
        return true;
    }
}
