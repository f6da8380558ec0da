package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.fragment.app.DialogFragment;

import sk.lorlevia.shmuapp.R;

import v6.b_2;

import app.collections.g_2;
import app.collections.l_2;

/**
 * The dialog theme comes from the "style" argument, so create instances through
 * Companion.newInstance, which sets it.
 */
public final class CalbevexInfoDialogFragment extends DialogFragment {
    public static final Companion companion = new Companion(null);

    /**
     * Dismissing this fragment is the whole action of the OK button.
     */
    private static final void onPositiveClick(CalbevexInfoDialogFragment this$0, DialogInterface dialog, int which) {
        l_2.f(this$0, "this$0");
        this$0.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when no arguments were set. A missing
        // "style" key yields 0.
        int style = requireArguments().getInt("style");

        androidx.appcompat.app.c_2 alertDialog = new b_2(new ContextThemeWrapper(getActivity(), style))
                .Q(R.string.dialog_calbevex_interactive_calbevex_title)
                .E(R.string.dialog_calbevex_interactive_calbevex_message)
                .B(true)
                .M(R.string.dialog_ok, (dialog, which) -> CalbevexInfoDialogFragment.onPositiveClick(CalbevexInfoDialogFragment.this, dialog, which)).a();
        l_2.e(alertDialog, "create(...)");
        return alertDialog;
    }

    public static final class Companion {
        public Companion(g_2 marker) {
            this();
        }

        private Companion() {
        }

        /**
         * The "style" key must match the one read in onCreateDialog.
         */
        public final CalbevexInfoDialogFragment newInstance(int style) {
            Bundle bundle = new Bundle();
            bundle.putInt("style", style);
            CalbevexInfoDialogFragment calbevexInfoDialogFragment = new CalbevexInfoDialogFragment();
            calbevexInfoDialogFragment.setArguments(bundle);
            return calbevexInfoDialogFragment;
        }
    }
}
