/*
 * Configures one current-weather home-screen widget. The widget id is read from the intent's
 * appWidgetId extra and handed to CurrentWeatherWidgetConfigFragment as an argument. It is
 * returned with RESULT_OK when the user taps the done icon shown in place of the up arrow.
 * Dependencies are injected by the parent class during super.onCreate, and a missing or zero id
 * makes onCreate throw.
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

import logging.AppLog;

import sk.lorlevia.shmuapp.R;

import app.ui.CurrentWeatherWidgetConfigFragment;

import app.datetime.AppUtils;

public final class CurrentWeatherWidgetConfigurationActivity extends InjectableCurrentWeatherWidgetConfigurationActivity {
    private final String fragmentTag = "fragment_settings";
    /**
     * Set from the intent extras in onCreate. It stays null only when the intent had no extras, in
     * which case onCreate throws.
     */
    private Integer widgetId;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_Calbevex);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt yields 0 when appWidgetId is absent, and 0 is
            // AppWidgetManager.INVALID_APPWIDGET_ID, so a missing key ends up rejected just below.
            this.widgetId = Integer.valueOf(extras.getInt("appWidgetId", 0));
        }
        Integer id = this.widgetId;
        // Rejects both no extras (null) and extras without a valid id (0), since the fragment
        // needs a real widget to configure.
        if (id == null || (id != null && id.intValue() == 0)) {
            throw new IllegalArgumentException("Must provide AppWidgetManager.EXTRA_APPWIDGET_ID");
        }
        AppLog.INSTANCE.debug("Config for widget id: %s", this.widgetId);
        // On recreation the fragment manager restores the fragment and its arguments, so a new one
        // is created only on first launch.
        if (savedInstanceState == null) {
            Fragment fragment = new CurrentWeatherWidgetConfigFragment();
            Bundle args = new Bundle();
            args.putInt("appWidgetId", id.intValue());
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, this.fragmentTag).commitNow();
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(true);
            supportActionBar.setTitle(getResources().getString(R.string.current_weather));
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            // The done icon replaces the up arrow and is tinted with the primary text color.
            // checkNotNull throws if the drawable resource cannot be loaded.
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
        // Returning RESULT_OK with the appWidgetId extra is what makes the launcher keep the
        // widget it is placing. Finishing by back sets no result here.
        Intent intent = new Intent();
        intent.putExtra("appWidgetId", this.widgetId);
        setResult(RESULT_OK, intent);
        finish();
        return true;
    }
}
