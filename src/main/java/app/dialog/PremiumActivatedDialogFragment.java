package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import sk.lorlevia.shmuapp.R;
import v6.b_2;

/**
 * Dialog with a single OK button. Its theme comes only from the "style" argument set by
 * PremiumDialogFactory.
 */
public final class PremiumActivatedDialogFragment extends androidx.fragment.app.m_2 {

    public static final PremiumDialogFactory FACTORY = new PremiumDialogFactory(null);

    private static final void onPositiveClicked$lambda$1(PremiumActivatedDialogFragment premiumActivatedDialogFragment, DialogInterface dialogInterface, int which) {
        ib.l_2.f(premiumActivatedDialogFragment, "this$0");
        premiumActivatedDialogFragment.u();
    }

    @Override
    public Dialog y(Bundle bundle) {
        // requireArguments throws when the fragment was not made by the factory. A missing "style"
        // key reads as 0. The body is inflated from premium_activated_dialog.
        b_2 builder = new b_2(new ContextThemeWrapper(getActivity(), requireArguments().getInt("style"))).Q(R.string.premium_activated_title).S(R.layout.premium_activated_dialog).B(true)
                .M(R.string.dialog_ok, (dialogInterface, which) -> onPositiveClicked$lambda$1(this, dialogInterface, which));
        ib.l_2.e(builder, "setPositiveButton(...)");
        androidx.appcompat.app.c_2 create = builder.a();
        ib.l_2.e(create, "create(...)");
        return create;
    }

    public static final class PremiumDialogFactory {
        public PremiumDialogFactory(ib.g_2 marker) {
            this();
        }

        private PremiumDialogFactory() {
        }

        /**
         * The key here is "style", not "style_key" as in the bookmark dialog, so the two argument
         * bundles are not interchangeable.
         */
        public final PremiumActivatedDialogFragment newInstance(int style) {
            Bundle bundle = new Bundle();
            bundle.putInt("style", style);
            PremiumActivatedDialogFragment premiumActivatedDialogFragment = new PremiumActivatedDialogFragment();
            premiumActivatedDialogFragment.setArguments(bundle);
            return premiumActivatedDialogFragment;
        }
    }
}
