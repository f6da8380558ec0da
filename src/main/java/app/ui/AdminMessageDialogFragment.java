/*
 * Shows an administrator message in a Material alert dialog that cannot be cancelled.
 * Companion.newInstance packs the theme style, the message text, an optional id and an optional
 * link into the arguments Bundle, and onCreateDialog reads them back to build the dialog. When a
 * link is present, the dialog gets a "more info" button that opens the link in another app and an
 * OK button; otherwise it has only OK. Each button dismisses the dialog after its action.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;

import app.datetime.AppUtils;
import model.UserMessage;

import kotlin.jvm.internal.Intrinsics;

import sk.lorlevia.shmuapp.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class AdminMessageDialogFragment extends DialogFragment {
    public static final Companion companion = new Companion();

    /**
     * Wraps the activity in the requested theme, so the builder's views take colors and shapes
     * from style rather than from the activity's own theme.
     */
    private final Context createThemedContext(int style) {
        return new ContextThemeWrapper(getActivity(), style);
    }

    /**
     * Fires an ACTION_VIEW intent for the link. If launching fails, for example because no app
     * handles the URI, a long toast is shown instead; the dialog is dismissed in both cases.
     */
    private static final void onLinkClicked(AdminMessageDialogFragment fragment, String link, DialogInterface dialog, int which) {
        try {
            fragment.requireActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.link_open_failed), Toast.LENGTH_LONG).show();
        }
        dialog.dismiss();
    }

    private static final void onDismissClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static final void onOkClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int primaryText;
        // A missing content key fails fast. A key that is present with a null value passes this
        // check and reaches setMessage as null.
        if (getArguments() == null || !requireArguments().containsKey("message_content")) {
            throw new IllegalArgumentException("user mesage cannot be null");
        }
        int style = requireArguments().getInt("style");
        String message = requireArguments().getString("message_content");
        String link;
        if (requireArguments().containsKey("message_link")) {
            link = requireArguments().getString("message_link");
        } else {
            link = null;
        }
        // Both the fragment and the builder are made non-cancelable, so a back press or a tap
        // outside cannot close the dialog; only a button can.
        setCancelable(false);
        // The info icon is wrapped and tinted with the primary text color from AppUtils so it
        // matches the message text. checkNotNull throws if the drawable cannot be loaded.
        Drawable alpha = ContextCompat.getDrawable(requireContext(), R.drawable.ic_info_outline_24dp);
        Intrinsics.checkNotNull(alpha);
        Drawable drawable2 = DrawableCompat.wrap(alpha);
        AppUtils appUtils = AppUtils.INSTANCE;
        Context context = this.requireContext();
        primaryText = appUtils.getPrimaryTextColor(context);
        DrawableCompat.setTint(drawable2, primaryText);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(createThemedContext(style));
        builder.setTitle(R.string.admin_message_title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setIcon(drawable2);
        if (link != null) {
            AdminMessageDialogFragment fragment = this;
            String linkText = link;
            builder.setPositiveButton(R.string.admin_message_moreinfo, (clicked, which) -> onLinkClicked(fragment, linkText, clicked, which));
            builder.setNeutralButton(R.string.dialog_ok, (clicked, which) -> onDismissClicked(clicked, which));
        } else {
            builder.setPositiveButton(R.string.dialog_ok, (clicked, which) -> onOkClicked(clicked, which));
        }
        AlertDialog dialog = builder.create();
        return dialog;
    }

    public static final class Companion {
        private Companion() {
        }

        public final AdminMessageDialogFragment newInstance(int style, UserMessage userMessage) {
            AdminMessageDialogFragment fragment = new AdminMessageDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("style", style);
            bundle.putString("message_content", userMessage.getMessage());
            // Optional fields are put only when they are non-null, so onCreateDialog can detect a
            // missing link with containsKey.
            if (userMessage.getMessageId() != null) {
                bundle.putInt("message_id", userMessage.getMessageId());
            }
            if (userMessage.getMessageLink() != null) {
                bundle.putString("message_link", userMessage.getMessageLink());
            }

            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
