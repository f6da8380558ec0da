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
 * The dialog theme comes from the "style" argument, so build instances with Companion.newInstance
 * rather than the bare constructor.
 */
public final class CalbevexHintDialogFragment extends DialogFragment {
    public static final Companion companion = new Companion(null);

    /**
     * The OK button does nothing except dismiss this fragment.
     */
    private static final void onPositiveClick(CalbevexHintDialogFragment this$0, DialogInterface dialog, int which) {
        l_2.f(this$0, "this$0");
        this$0.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException if arguments are absent. A bundle without
        // "style" gives 0.
        int style = requireArguments().getInt("style");

        androidx.appcompat.app.c_2 alertDialog = new b_2(new ContextThemeWrapper(getActivity(), style))
                .Q(R.string.dialog_calbevex_interactive_calbevex_hint_title)
                .E(R.string.dialog_calbevex_interactive_calbevex_hint_message)
                .B(true)
                .M(R.string.dialog_ok, (dialog, which) -> CalbevexHintDialogFragment.onPositiveClick(CalbevexHintDialogFragment.this, dialog, which)).a();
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
         * Writes the same "style" key that onCreateDialog reads back.
         */
        public final CalbevexHintDialogFragment newInstance(int style) {
            Bundle bundle = new Bundle();
            bundle.putInt("style", style);
            CalbevexHintDialogFragment calbevexHintDialogFragment = new CalbevexHintDialogFragment();
            calbevexHintDialogFragment.setArguments(bundle);
            return calbevexHintDialogFragment;
        }
    }
}
