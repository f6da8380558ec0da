/*
 * Shows a non-cancelable dialog saying an app update is available or required.
 * Companion.newInstance stores the forced flag in the arguments, and onCreateDialog reads it back
 * to choose the title and to wire both buttons. The positive button opens the store listing for
 * this package, falling back to a browser and then to a toast. In forced mode, either button also
 * finishes the host activity.
 */
package app.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;

import app.datetime.AppUtils;

import java.util.Objects;

import sk.lorlevia.shmuapp.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class UpdateDialogFragment extends DialogFragment {

	/**
	 * Static entry point for creating the fragment with its forced flag already in the arguments.
	 */
	public static final Companion factory = new Companion();

	/**
	 * Dismisses before launching anything, then tries the market scheme for this package; each
	 * ActivityNotFoundException steps down to the next fallback.
	 */
	private static void openMarketOrStore(final UpdateDialogFragment fragment, final boolean forced, final DialogInterface dialog, final int which) {
		dialog.dismiss();
		final String appPackageName = fragment.requireContext().getPackageName();
		try {
			fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName)));
		} catch (final ActivityNotFoundException anfe1) {
			// No store app installed: open the store page in a browser instead
			try {
				fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
			} catch (final ActivityNotFoundException anfe2) {
				Toast.makeText(fragment.requireContext(), R.string.browser_unavailable, Toast.LENGTH_SHORT).show();
			}
		}
		// Reached after whichever branch above ran, so a forced update closes the activity even
		// when only the toast appeared.
		if (forced) {
			fragment.requireActivity().finish();
		}
	}

	/**
	 * Cancel only dismisses an optional update; for a forced one it also finishes the activity, so
	 * the app cannot go on without updating.
	 */
	private static void dismissAndFinish(final boolean forced, final UpdateDialogFragment fragment, final DialogInterface dialog, final int which) {
		dialog.dismiss();
		if (forced) {
			fragment.requireActivity().finish();
		}
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		// Missing arguments count as not forced, so a fragment built without newInstance shows the
		// optional-update title.
		final boolean forced = getArguments() != null && requireArguments().getBoolean("forced_update");
		final int message = forced ? R.string.update_necessary : R.string.update_available;
		// With cancel turned off here and on the builder, the two buttons are the only way to
		// close the dialog.
		setCancelable(false);

		// Throws NullPointerException if the icon resource cannot be loaded, rather than building
		// a dialog without an icon.
		final Drawable drawable = Objects.requireNonNull(ContextCompat.getDrawable(requireContext(), R.drawable.ic_refresh_black_24dp));
		final Drawable wrapped = DrawableCompat.wrap(drawable);
		DrawableCompat.setTint(wrapped, AppUtils.INSTANCE.getPrimaryTextColor(requireContext()));

		// Captured by both button lambdas, which pass it with the forced flag to the static
		// handlers.
		final UpdateDialogFragment this_ = UpdateDialogFragment.this;
		final AlertDialog dialog = new MaterialAlertDialogBuilder(requireContext())
				.setTitle(message)
				.setMessage(R.string.update_message_text)
				.setCancelable(false)
				.setIcon(wrapped)
				.setPositiveButton(R.string.update, (final DialogInterface d, final int w) -> openMarketOrStore(this_, forced, d, w))
				.setNegativeButton(R.string.dialog_cancel, (final DialogInterface d, final int w) -> dismissAndFinish(forced, this_, d, w))
				.create();

		return dialog;
	}

	public static final class Companion {
		private Companion() {
			/* Do nothing */
		}

		/**
		 * Puts the flag under the key that onCreateDialog reads, so it is kept when the fragment
		 * is re-created from its arguments.
		 */
		public final UpdateDialogFragment newInstance(final boolean forced) {
			final UpdateDialogFragment fragment = new UpdateDialogFragment();
			final Bundle args = new Bundle();
			args.putBoolean("forced_update", forced);
			fragment.setArguments(args);
			return fragment;
		}
	}
}
