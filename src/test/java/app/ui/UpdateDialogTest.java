/*
 * Shows the update dialog over a bare AppCompatActivity and presses the dialog's negative button.
 * The tests then read isFinishing; the two tests differ only in the forced flag given to the
 * dialog factory.
 */
package app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import sk.lorlevia.shmuapp.R;

/** Declining the update finishes the app only when the update is forced. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    private AppCompatActivity declineUpdate(boolean forced) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup runs onCreate, so it is in place when the activity and the
        // dialog build their views.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        UpdateDialogFragment dialog = UpdateDialogFragment.factory.newInstance(forced);
        dialog.show(activity.getSupportFragmentManager(), "update_dialog");
        // Commits the show transaction and drains the main looper, so the dialog exists before
        // requireDialog fetches its buttons.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) dialog.requireDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Drains whatever the click posted to the main looper before the caller reads isFinishing.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void decliningAForcedUpdateFinishesTheActivity() {
        assertTrue(declineUpdate(true).isFinishing());
    }

    @Test
    public void decliningAnOptionalUpdateKeepsTheActivity() {
        assertFalse(declineUpdate(false).isFinishing());
    }
}
