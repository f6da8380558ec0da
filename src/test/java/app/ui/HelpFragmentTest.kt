/*
 * Opens MainActivity on the help screen with the stub folder served. It checks that the WebView
 * was given the app's base URL with the English language parameter, then fetches that URL and
 * expects the served folder to answer with an HTML page.
 */
package app.ui

import android.webkit.WebView
import app.api.ServedFolder
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sk.lorlevia.shmuapp.R

@RunWith(RobolectricTestRunner::class)
class HelpFragmentTest {
    @Test
    fun theHelpScreenLoadsTheServedPageInTheAppsLanguage() = ServedFolder(File("stubs/data")).use {
        val activity = startOn(NavigationItem.HELP_FRAGMENT).get()
        val url = shown(activity)!!.requireView().findViewById<WebView>(R.id.webView)!!.url!!
        assertTrue(url, url.startsWith(activity.getString(R.string.base_url)) && "?lang=en&" in url)
        val page = URL(url).openConnection() as HttpURLConnection
        assertEquals(200 to "text/html", page.responseCode to page.contentType)
    }
}
