/*
 * Robolectric tests of the about screen reached through MainActivity's navigation. One test checks
 * that the promo-code challenge on screen matches what its copy icon puts on the clipboard. It
 * also checks that a wrong code brings up the rejection snackbar while the code field and the
 * premium card stay shown. The other test writes a log line with FileLogger and checks that the
 * share button sends the log through a content URI.
 */
package app.ui

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.datetime.FileLogger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.viewmodel.waitFor

@RunWith(RobolectricTestRunner::class)
class AboutAppFragmentTest {
    @Test
    fun aWrongPromoCodeIsRefusedAndPremiumStaysOnOffer() {
        val activity = startMain(R.id.nav_about).get()
        waitFor("about shown") { shown(activity) is AboutAppFragment }
        val code = activity.findViewById<EditText>(R.id.editPromoCode)!!
        waitFor("challenge offered") { code.isShown }
        // The challenge shown is the one the copy icon puts on the clipboard.
        activity.findViewById<View>(R.id.imageCopyChallenge)!!.performClick()
        val challenge = activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(activity.findViewById<TextView>(R.id.textPromoCodeChallenge)!!.text.endsWith(challenge))

        code.setText("abcd")
        val refused = activity.getString(R.string.text_promo_code_rejected)
        // Reads the snackbar text afresh on each call, null while no snackbar is showing, so
        // waitFor can poll it.
        val message = { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text }
        waitFor("refused: ${message()}") { message() == refused }
        assertTrue(code.isShown)
        assertTrue(activity.findViewById<View>(R.id.card_view_premium)!!.isShown)
    }

    @Test
    fun shareLogsSendsTheLogFileAsAContentUri() {
        val activity = startMain(R.id.nav_about).get()
        waitFor("about shown") { shown(activity) is AboutAppFragment }
        FileLogger(activity).i("a line of the log")
        // Earlier queued starts are cleared so the next started activity is the one the share
        // button launches.
        shadowOf(activity).clearNextStartedActivities()
        activity.findViewById<View>(R.id.buttonShareLogs)!!.performClick()

        // The started intent wraps the ACTION_SEND intent in EXTRA_INTENT, as a chooser intent
        // does.
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The log is read back through the content resolver from the shared URI; only the end of
        // its text is checked.
        val log = activity.contentResolver.openInputStream(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!)!!.reader().readText()
        assertTrue(log, log.endsWith(": a line of the log\n"))
    }
}
