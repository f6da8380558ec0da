package app.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import org.robolectric.RuntimeEnvironment
import sk.lorlevia.shmuapp.R
import stubs.server.WeatherServiceStub
import java.io.File
import java.nio.file.Files

/** The stand-in server on a temp folder, a copy of [from] if given, that [serve] fills further. */
class ServedFolder(from: File? = null) : AutoCloseable {
    val dir: File = Files.createTempDirectory("served").toFile().also { from?.copyRecursively(it) }
    private val server = WeatherServiceStub(dir.toPath(), 8321)

    fun serve(path: String, bytes: ByteArray) = File(dir, path).apply { parentFile!!.mkdirs() }.writeBytes(bytes)

    fun serve(path: String, text: String) = serve(path, text.toByteArray())

    override fun close() {
        server.close()
        dir.deleteRecursively()
    }
}

/** The app's web API at its base_url setting, where the stand-in server listens. */
fun stationApi(): StationApi = Retrofit.Builder()
    .baseUrl(RuntimeEnvironment.getApplication().getString(R.string.base_url))
    .addConverterFactory(GsonConverterFactory.create())
    .build()
    .create(StationApi::class.java)
