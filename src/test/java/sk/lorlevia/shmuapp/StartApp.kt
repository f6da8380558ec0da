/*
 * Starts the main activity against a local weather service and lets it run for a fixed 15 seconds.
 * It then renders the decor view into a bitmap saved as PNG and writes one line per visible,
 * non-blank text found by walking the view tree.
 */
package sk.lorlevia.shmuapp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import sk.lorlevia.shmuapp.ui.activities.MainActivity
import stubs.server.WeatherServiceStub
import java.io.File
import java.nio.file.Paths

/**
 * The start command (README): the stand-in server on the sample data, then the app from
 * MainActivity; leaves target/start/screen.png and screen.txt (the texts on screen) to look at.
 * Not a test: run it with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        WeatherServiceStub(Paths.get("stubs/data"), 8321).use {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // The deadline is the loop's only exit, so it always idles the full 15 seconds; the 50
            // ms sleep lets other threads progress between idles.
            val deadline = System.currentTimeMillis() + 15_000
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            val root = activity.window.decorView
            // NATIVE graphics mode makes draw produce real pixels, and the bitmap takes the size
            // the decor view was laid out at during setup.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val out = File("target/start").apply { mkdirs() }
            val png = java.io.ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            File(out, "screen.png").writeBytes(png.toByteArray())
            File(out, "screen.txt").writeText(texts(root).joinToString("\n"))
        }
    }

    /**
     * A view that is not VISIBLE drops its whole subtree, and views that are neither TextView nor
     * ViewGroup add nothing.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
