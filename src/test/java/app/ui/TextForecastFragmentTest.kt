/*
 * Robolectric test of the text forecast screen. A served folder returns a forecast JSON of two
 * sections, and the app is started on the text forecast item. The test waits until the rows show
 * the first section's texts. It then selects the second tab, waits for that section's single row,
 * and taps its card to reveal the situation text.
 */
package app.ui

import android.view.View
import app.api.ServedFolder
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sk.lorlevia.shmuapp.R

@RunWith(RobolectricTestRunner::class)
class TextForecastFragmentTest {
    private val server = ServedFolder()

    @After
    fun stop() = server.close()

    /**
     * Builds one section whose key and name are both the given key, with one forecast entry per
     * text; section("bratislava", "Dazd") yields one entry whose predpoved is Dazd.
     */
    private fun section(key: String, vararg texts: String) = """{"section_key":"$key","section_name":"$key",
        "section_forecasts":[${texts.joinToString(",") { """{"predpoved":"$it","dt_ts":1765872000,"dt":"","den":"0",
        "type":"text","situacia":"Tlakova vys","vydal":"SHMU"}""" }}]}"""

    @Test
    fun sixRegionTabsAndTheCardsOfTheChosenRegion() {
        server.serve("api/text-forecast.json", "[${section("slovakia", "Oblacno", "Jasno")},${section("bratislava", "Dazd")}]")
        val activity = startOn(NavigationItem.TEXT_FORECAST_FRAGMENT).get()
        waitFor("cards of Slovakia, the first tab") { activity.rowTexts(R.id.txtForecastText) == listOf("Oblacno", "Jasno") }

        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout_forecast)!!
        // Six tabs are expected although only two sections are served, so the tab count does not
        // follow the response.
        assertEquals(6, tabs.tabCount)
        tabs.getTabAt(1)!!.select()
        waitFor("cards of Bratislava") { activity.rowTexts(R.id.txtForecastText) == listOf("Dazd") }

        // A tap on a card unfolds its situation text.
        activity.findViewById<View>(R.id.card_view_text_forecast)!!.performClick()
        waitFor("situation shown") { activity.findViewById<View>(R.id.txtSituationText)!!.visibility == View.VISIBLE }
    }
}
