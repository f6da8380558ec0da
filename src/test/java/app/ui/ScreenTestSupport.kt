package app.ui

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sk.lorlevia.shmuapp.R
import sk.lorlevia.shmuapp.ui.activities.MainActivity
import stubs.server.WeatherServiceStub
import java.io.File
import java.nio.file.Files

/** The stand-in server on a temp folder that [serve] fills. */
class ServedFolder : AutoCloseable {
    private val dir = Files.createTempDirectory("served").toFile()
    private val server = WeatherServiceStub(dir.toPath(), 8321)

    fun serve(path: String, text: String) = File(dir, path).apply { parentFile!!.mkdirs() }.writeText(text)

    override fun close() {
        server.close()
        dir.deleteRecursively()
    }
}

/** MainActivity started on the drawer screen [item], as a widget or notification opens it. */
fun openScreen(item: NavigationItem): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    val intent = Intent(app, MainActivity::class.java).putExtra(app.getString(R.string.fragment_to_launch_key), item.ordinal)
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

/** The texts of the views [textId] in all rows of the shown screen's list, each row bound by the list's adapter. */
@Suppress("UNCHECKED_CAST")
fun MainActivity.rowTexts(textId: Int): List<String>? {
    val list = supportFragmentManager.findFragmentById(R.id.content_frame)?.view?.findViewById<RecyclerView>(R.id.recycler_view)
    val adapter = list?.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>? ?: return null
    return (0 until adapter.itemCount).map { row ->
        adapter.createViewHolder(list!!, adapter.getItemViewType(row)).also { adapter.bindViewHolder(it, row) }
            .itemView.findViewById<TextView>(textId)!!.text.toString()
    }
}

/** Turns the main looper until [done] holds (the app's work runs on other threads and posts back). */
fun waitFor(message: String, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    while (!done()) {
        assertTrue("timed out: $message", System.currentTimeMillis() < deadline)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
