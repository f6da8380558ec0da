/*
 * Onboarding carousel built with the AppIntro library that reports completion through the activity
 * result. onCreate adds fixed slides in order: welcome, Aladin, text forecast, radar, warnings,
 * widgets and web. It adds a background-location slide only when LocationUtils reports that
 * permission missing, then a closing slide, for eight or nine slides in all. The result starts as
 * RESULT_CANCELED. Pressing done tells AppIntroViewModel to complete the intro, and the observer
 * on its completion state then sets RESULT_OK and finishes.
 */
package sk.lorlevia.shmuapp.ui.activities;

import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelLazy;

import com.github.appintro.AppIntroFragment;
import com.github.appintro.model.SliderPage;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.StringCompanionObject;

import app.datetime.LocationUtils;

import app.ui.BackgroundPermissionSlideFragment;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;

import sk.lorlevia.shmuapp.R;
import sk.lorlevia.shmuapp.viewmodel.AppIntroViewModel;

import kotlin.Lazy;
import kotlin.Unit;

public final class AppIntroActivity extends AppIntroBaseActivity {

    /**
     * Looked up lazily from this activity's own store on the first getViewModel call, so the same
     * view model instance is kept across configuration changes.
     */
    private final Lazy viewModelDelegate = new ViewModelLazy(
            Reflection.getOrCreateKotlinClass(AppIntroViewModel.class),
            new ViewModelStoreProvider(this),
            new DefaultFactoryProvider(this),
            new CreationExtrasProvider(null, this)
    );


    public final AppIntroViewModel getViewModel() {
        return (AppIntroViewModel) viewModelDelegate.getValue();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The background blends between each slide's backColor as the user swipes, instead of
        // switching at once.
        setColorTransitionsEnabled(true);

        AppIntroFragment.Companion companion = AppIntroFragment.Companion;

        StringCompanionObject format = StringCompanionObject.INSTANCE;
        String title;
        String content;
        int backColor;
        int imageResId;

        title = getString(R.string.intro_title_welcome);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        // Fills the welcome title's placeholder with app_name. The one-element array is the
        // varargs list, so a title such as "Welcome to %s" becomes "Welcome to " followed by the
        // app name.
        title = String.format(title, Arrays.copyOf(new Object[]{getString(R.string.app_name)}, 1));
        Intrinsics.checkNotNullExpressionValue(title, "format(format, *args)");
        content = getString(R.string.intro_text_welcome);
        // The welcome and closing slides share MediumSlateBlue, and the Aladin, text forecast, web
        // and permission slides share app_intro_calbevex, so transitions between those slides show
        // no colour change.
        backColor = ContextCompat.getColor(this, R.color.MediumSlateBlue);
        imageResId = R.drawable.ic_app_icon_large;
        addSlide(
                companion.newInstance(new SliderPage(
                        title,
                        content,
                        imageResId,
                        backColor
                ))
        );

        title = getString(R.string.nav_aladin);
        content = getString(R.string.intro_text_aladin);
        backColor = ContextCompat.getColor(this, R.color.app_intro_calbevex);
        imageResId = R.drawable.ic_assessment_144dp_light;
        addSlide(
                companion.newInstance(new SliderPage(
                        title,
                        content,
                        imageResId,
                        backColor
                ))
        );

        title = getString(R.string.nav_text_forecast);
        content = getString(R.string.intro_text_text_forecast);
        backColor = ContextCompat.getColor(this, R.color.app_intro_calbevex);
        imageResId = R.drawable.ic_description_144dp_light;
        addSlide(
                companion.newInstance(new SliderPage(
                        title,
                        content,
                        imageResId,
                        backColor
                ))
        );

        title = getString(R.string.nav_radar);
        content = getString(R.string.intro_text_radars);
        backColor = ContextCompat.getColor(this, R.color.Green);
        imageResId = R.drawable.ic_radars_144dp_light;
        addSlide(
                companion.newInstance(new SliderPage(
                        title,
                        content,
                        imageResId,
                        backColor
                ))
        );

        title = getString(R.string.nav_warnings);
        content = getString(R.string.intro_text_warnings);
        backColor = ContextCompat.getColor(this, R.color.WarnOrangeVariant);
        imageResId = R.drawable.ic_warn_storm_144dp_light;
        addSlide(
                companion.newInstance(new SliderPage(
                        title,
                        content,
                        imageResId,
                        backColor
                ))
        );


        title = getString(R.string.widgets);
        content = getString(R.string.intro_text_widgets);
        backColor = ContextCompat.getColor(this, R.color.IntroColorWidget);
        imageResId = R.drawable.ic_widgets_144dp_light;
        addSlide(
                companion.newInstance(new SliderPage(
                        title,
                        content,
                        imageResId,
                        backColor
                ))
        );

        title = getString(R.string.nav_web);
        content = getString(R.string.intro_text_web);
        backColor = ContextCompat.getColor(this, R.color.app_intro_calbevex);
        imageResId = R.drawable.ic_public_144dp_light;
        addSlide(
                companion.newInstance(new SliderPage(
                        title,
                        content,
                        imageResId,
                        backColor
                ))
        );


        // Inserted before the closing slide only when background location access is missing, so
        // users who already granted it see one slide fewer. It uses
        // BackgroundPermissionSlideFragment rather than a plain AppIntroFragment, and its text is
        // formatted with the app name.
        if (!LocationUtils.INSTANCE.hasBackgroundLocation(this)) {
            BackgroundPermissionSlideFragment.Companion factory = BackgroundPermissionSlideFragment.Companion;
            title = getString(R.string.title_background_location_permission);
            content = getString(R.string.permission_request_background_text, getString(R.string.app_name));
            backColor = ContextCompat.getColor(this, R.color.app_intro_calbevex);
            imageResId = R.drawable.ic_location_white_144dp;
            addSlide(
                    factory.create(new SliderPage(
                            title,
                            content,
                            imageResId,
                            backColor
                    ))
            );
        }

        title = getString(R.string.intro_title_done);
        content = getString(R.string.intro_text_done);
        backColor = ContextCompat.getColor(this, R.color.MediumSlateBlue);
        imageResId = R.drawable.ic_app_icon_large;
        addSlide(
                companion.newInstance(new SliderPage(
                        title,
                        content,
                        imageResId,
                        backColor
                ))
        );

        // With skip disabled, the only way to a successful result is through the slides to the
        // done button. The vibration length of 30L is in milliseconds.
        setSkipButtonEnabled(false);
        setIndicatorEnabled(true);
        setVibrate(true);
        setVibrateDuration(30L);
        // Set before any slide is shown, so leaving the intro with back reports RESULT_CANCELED to
        // the caller.
        setResult(RESULT_CANCELED);

        final class IntroStateHandler extends Lambda implements Function1 {
            IntroStateHandler() {
                super(1);
            }

            public final void onIntroStateChanged(Boolean introCompleted) {
                // The completion state is expected never to be null. A null value fails here
                // instead of being treated as false.
                Intrinsics.checkNotNull(introCompleted);
                // false leaves the intro open. Only true sets RESULT_OK and closes the screen.
                if (introCompleted) {
                    AppIntroActivity.this.setResult(RESULT_OK);
                    AppIntroActivity.this.finish();
                }
            }

            @Override
            public Object invoke(Object object) {
                onIntroStateChanged((Boolean) object);
                return Unit.INSTANCE;
            }
        }

        AppIntroViewModel viewModel = getViewModel();
        // LiveData delivers the latest value to a new observer. If the view model already holds
        // true after recreation, the activity finishes at once.
        viewModel.getIntroCompletedState().observe(this, new FunctionObserver(new IntroStateHandler()));
    }

    @Override
    protected void onDonePressed(Fragment currentFragment) {
        // The library's own done handling runs first. Marking the intro complete in the view model
        // then changes the observed state, and the observer above sets RESULT_OK and finishes.
        super.onDonePressed(currentFragment);
        getViewModel().completeIntro();
    }

}
