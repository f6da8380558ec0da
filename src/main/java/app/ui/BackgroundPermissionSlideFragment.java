/*
 * An intro slide that checks for background location access each time it is selected, and shows a
 * dialog that can't be cancelled when that access is missing. Instances are built through
 * Companion.create, which stores the SliderPage as the fragment's arguments so the AppIntro base
 * fragment can render them with the standard intro layout.
 */
package app.ui;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import com.github.appintro.AppIntroBaseFragment;
import com.github.appintro.model.SliderPage;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.datetime.LocationUtils;
import app.dialog.BackgroundLocationDialogFragment;

import sk.lorlevia.shmuapp.R;

public final class BackgroundPermissionSlideFragment extends AppIntroBaseFragment {
    public static final Companion Companion = new Companion(null);

    @Override
    protected int getLayoutId() {
        return R.layout.appintro_fragment_intro;
    }

    @Override
    public void onSlideSelected() {
        super.onSlideSelected();
        Context context = getContext();
        // A null context means the slide is not attached, so both the permission check and the
        // dialog are skipped.
        if (context != null && !LocationUtils.INSTANCE.hasBackgroundLocation(context)) {
            DialogFragment dialog = BackgroundLocationDialogFragment.companion.newInstance(R.style.AppTheme_Dialog);
            // With cancelable off, neither back presses nor taps outside the dialog close it.
            dialog.setCancelable(false);
            // Shown through the child fragment manager, so the dialog belongs to this slide's
            // fragment and is registered there under this tag.
            dialog.show(getChildFragmentManager(), "background-permission-info-dialog");
        }
    }

    public static final class Companion {
        /**
         * The marker exists only to reach the private constructor and is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final BackgroundPermissionSlideFragment create(SliderPage slidePage) {
            BackgroundPermissionSlideFragment fragment = new BackgroundPermissionSlideFragment();
            // A slide built with the default constructor instead of create has no slide arguments.
            fragment.setArguments(slidePage.toBundle());
            return fragment;
        }

        private Companion() {}
    }
}
