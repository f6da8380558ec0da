/*
 * Opens a GET connection with 60-second connect and read timeouts, choosing the HTTPS type by a
 * case-insensitive "https" prefix on the URL.
 */
package app.core

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection

class HttpConnectionFactory(private val trafficStatTagger: TrafficStatTagger) {
  /**
   * Opens a new connection to a given [url]
   * @throws [MalformedURLException]
   */
  @Throws(IOException::class)
  fun open(url: String): HttpURLConnection {
    val connection = URL(url).openConnection()

    val httpUrlConnection = when (url.startsWith("https", true)) {
      true -> connection as HttpsURLConnection
      else -> connection as HttpURLConnection
    }

    httpUrlConnection.requestMethod = "GET"
    httpUrlConnection.connectTimeout = 60000
    httpUrlConnection.readTimeout = 60000
    // connect() is called here, so connection failures come out of open as IOException rather than
    // on the first read.
    httpUrlConnection.connect()

    return httpUrlConnection
  }
}
