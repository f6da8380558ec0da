/*
 * Drives the website screen end to end. It waits for the web view to reach the default page,
 * confirms the bookmark dialog, opens the bookmark list from the menu, and deletes the single row
 * until the adapter is empty.
 */
package app.ui

import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sk.lorlevia.shmuapp.R

@RunWith(RobolectricTestRunner::class)
class WebsiteFragmentTest {
    @Test
    fun theShownPageIsBookmarkedAndTheBookmarkRemoved() {
        val activity = startMain(R.id.nav_web).get()
        waitFor("website shown") { shown(activity) is WebsiteFragment }
        val website = shown(activity)!!
        val page = activity.getString(R.string.default_web_location)
        // The WebView is reached as the container's first child, and the bookmark is taken only
        // once its url equals the default page.
        waitFor("home page loaded") { (activity.findViewById<FrameLayout>(R.id.webViewContainer)!!.getChildAt(0) as WebView).url == page }

        activity.findViewById<View>(R.id.add_bookmark_layout)!!.performClick()
        waitFor("bookmark dialog") { website.childFragmentManager.findFragmentByTag("bookmark_dialog_tag") != null }
        val dialog = (website.childFragmentManager.findFragmentByTag("bookmark_dialog_tag") as DialogFragment).dialog as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        shadowOf(activity).clickMenuItem(R.id.showBookmarks)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)!!
        val row = { list.findViewHolderForAdapterPosition(0)?.itemView }
        // The row is looked up on every check, since the holder at position 0 is null until the
        // list has laid out and bound it.
        idleUntil { row()?.findViewById<TextView>(R.id.bookmark_url)?.text == page }
        row()!!.findViewById<View>(R.id.bookmark_delete)!!.performClick()
        waitFor("bookmark removed") { list.adapter!!.itemCount == 0 }
    }
}
