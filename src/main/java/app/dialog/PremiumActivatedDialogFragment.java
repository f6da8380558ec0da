/*
 * Shows a cancelable notice built from the premium_activated_dialog layout, with a single OK
 * button that dismisses it. The theme comes from the style argument that
 * PremiumDialogFactory.newInstance stores, and onCreateDialog reads it back.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import sk.lorlevia.shmuapp.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class PremiumActivatedDialogFragment extends androidx.fragment.app.DialogFragment {

    /**
     * The null argument only selects the factory's marker constructor.
     */
    public static final PremiumDialogFactory FACTORY = new PremiumDialogFactory(null);

    private static final void onPositiveClicked$lambda$1(PremiumActivatedDialogFragment premiumActivatedDialogFragment, DialogInterface dialogInterface, int which) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(premiumActivatedDialogFragment, "this$0");
        // Dismisses through the fragment rather than the DialogInterface, so the DialogFragment
        // closes its own dialog.
        premiumActivatedDialogFragment.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // requireArguments throws IllegalStateException if the fragment was built without the
        // factory, and a missing style key reads as 0.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(new ContextThemeWrapper(getActivity(), requireArguments().getInt("style"))).setTitle(R.string.premium_activated_title).setView(R.layout.premium_activated_dialog).setCancelable(true)
                .setPositiveButton(R.string.dialog_ok, (dialogInterface, which) -> onPositiveClicked$lambda$1(this, dialogInterface, which));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(builder, "setPositiveButton(...)");
        androidx.appcompat.app.AlertDialog create = builder.create();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(create, "create(...)");
        return create;
    }

    public static final class PremiumDialogFactory {
        public PremiumDialogFactory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        private PremiumDialogFactory() {
        }

        public final PremiumActivatedDialogFragment newInstance(int style) {
            Bundle bundle = new Bundle();
            // The key written here must match the one onCreateDialog reads.
            bundle.putInt("style", style);
            PremiumActivatedDialogFragment premiumActivatedDialogFragment = new PremiumActivatedDialogFragment();
            premiumActivatedDialogFragment.setArguments(bundle);
            return premiumActivatedDialogFragment;
        }
    }
}
