package app.ui

import android.content.ClipboardManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
        val message = { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text }
        waitFor("refused: ${message()}") { message() == refused }
        assertTrue(code.isShown)
        assertTrue(activity.findViewById<View>(R.id.card_view_premium)!!.isShown)
    }
}
