/*
 * Lets the user configure one home-screen widget. The id comes from the launching intent's
 * appWidgetId extra and is passed to AladinWidgetSettingsFragment as an argument. It is returned
 * with RESULT_OK when the user taps the tinted done icon that replaces the up arrow. The parent
 * class injects dependencies during super.onCreate. Launching without a non-zero id throws in
 * onCreate, so the activity never shows settings for an unknown widget.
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

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import logging.AppLog;

import sk.lorlevia.shmuapp.R;
import sk.lorlevia.shmuapp.service.WidgetUpdateIntentService;

import app.ui.AladinWidgetSettingsFragment;

import app.datetime.AppUtils;

/**
 * Configures one calbevex widget. The widget id comes from the launching intent, and leaving by
 * back also triggers a refresh of that widget.
 */
public final class CalbevexWidgetConfigurationActivity extends InjectableCalbevexWidgetConfigurationActivity {
    public static final Companion Companion = new Companion(null);
    /**
     * Null until onCreate reads the extras. onCreate throws if it is still null or is 0
     * afterwards.
     */
    private Integer widgetId;

    public void onBackPressed() {
        super.onBackPressed();
        // This runs after super.onBackPressed has started finishing the activity. Back sets no
        // result here, so only the done button reports RESULT_OK to the widget host.
        Intent forceIntent = new Intent(this, WidgetUpdateIntentService.class).putExtra("widgetId", this.widgetId);
        Intent action = forceIntent.setAction("runAladinWidgetFetcher");
        Intrinsics.checkNotNullExpressionValue(action, "setAction(...)");
        startService(action);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_Calbevex);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // appWidgetId is the key of AppWidgetManager.EXTRA_APPWIDGET_ID, and getInt falls back
            // to 0 when it is absent. For example, extras without that key give widgetId = 0,
            // which the check below rejects.
            this.widgetId = Integer.valueOf(extras.getInt("appWidgetId", 0));
        }
        Integer id = this.widgetId;
        // null means the intent carried no extras at all, and 0 means it had no valid widget id.
        // In both cases the activity cannot know which widget to configure.
        if (id == null || (id != null && id.intValue() == 0)) {
            throw new IllegalArgumentException("Must provide AppWidgetManager.EXTRA_APPWIDGET_ID");
        }
        AppLog.INSTANCE.debug("Config for widget id: %s", this.widgetId);
        // Skipped on recreation because the fragment manager restores the fragment together with
        // its arguments.
        if (savedInstanceState == null) {
            Fragment fragment = new AladinWidgetSettingsFragment();
            Bundle args = new Bundle();
            // Putting the id in the fragment arguments keeps it attached to the fragment across
            // recreation.
            args.putInt("appWidgetId", id.intValue());
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, "fragment_settings").commitNow();
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(true);
            supportActionBar.setTitle(getResources().getString(R.string.calbevex_settings));
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            // The up arrow is swapped for a done icon tinted with the primary text color, so the
            // home button acts as a confirm action. checkNotNull throws if the drawable cannot be
            // loaded.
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
        // A widget configuration activity has to return RESULT_OK with the appWidgetId extra,
        // otherwise the launcher does not keep the newly placed widget.
        Intent intent = new Intent();
        intent.putExtra("appWidgetId", this.widgetId);
        setResult(RESULT_OK, intent);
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
