/*
 * Uploads a file to the configured mlvis url as an HTTPS multipart POST. upload compresses the
 * file and hashes the zip with the device's app key and resettable id. It then opens and
 * configures the connection, writes the file part, four form fields and the closing delimiter, all
 * using the boundary declared in configureConnection. The server's status code is returned, and
 * the zip is deleted only on 200. Any exception yields 900, and the streams, connection and thread
 * traffic tag are released in finally either way.
 */
package app.core

import android.content.Context

import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

import javax.net.ssl.HttpsURLConnection

import kotlin.math.pow

class MlvisFileUploader(
    private val context: Context,
    private val configRepository: ConfigRepository,
    private val deviceInstallationFactory: DeviceInstallationFactory,
    private val trafficStatTagger: TrafficStatTagger,
    private val mlvisFileCompressor: MlvisFileCompressor,
    private val crashReporter: CrashReporter,
    private val mlvisUtils: MlvisUtils
) {

    fun upload(mlvisFile: File): Int {

        var fileInputStream: FileInputStream? = null
        var dos: DataOutputStream? = null
        var conn: HttpsURLConnection? = null
        val currentThread = Thread.currentThread()
        val statusCode: Int

        @Suppress("TooGenericExceptionCaught")
        try {
            // Paired with untagThread in finally, so the tag is removed even when the upload
            // fails.
            trafficStatTagger.tagThread(currentThread)

            val deviceInfo = deviceInstallationFactory.create()

            val zipFile = mlvisFileCompressor.compress(mlvisFile)
            val hash = mlvisUtils.createHash(zipFile, deviceInfo.appKey, deviceInfo.resettableId)

            val uploadConfig = configRepository.getConfig().mlvisConfig

            // A url that does not open an HTTPS connection makes this cast throw, which ends in
            // 900.
            conn = URL(uploadConfig.url).openConnection() as HttpsURLConnection

            configureConnection(conn)

            dos = DataOutputStream(conn.outputStream)

            fileInputStream = FileInputStream(zipFile)
            val uploadedFileLocation = zipFile.absolutePath

            writeFilePart(dos, fileInputStream, uploadedFileLocation, zipFile)

            writeFormField(dos, "resettableid", deviceInfo.resettableId)
            writeFormField(dos, "packagename", context.packageName)
            writeFormField(dos, "report", uploadConfig.report)
            writeFormField(dos, "hash", hash)

            // send multipart form data necesssary after file data
            dos.writeBytes("--*****--\r\n")

            // handle response from server
            statusCode = conn.responseCode
            // On any other status the zip is kept on disk, and the input file is never deleted
            // here.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                zipFile.delete()
            }


        } catch (e: Exception) {
            crashReporter.reportException("Failed to upload mlvis zip file", e)
            // Every exception, including one thrown while the connection is being opened or
            // configured, returns 900 and is reported.
            return 900
        } finally {
            StreamUtils.closeQuietly(fileInputStream)
            StreamUtils.closeQuietly(dos)
            conn?.disconnect()
            trafficStatTagger.untagThread(currentThread)
        }
        // statusCode is always assigned here, because the catch branch has already returned.
        return statusCode

    }


    /**
     * Writes the part header with field name "uploadedfilelocation" and the zip's absolute path as
     * filename, then the file bytes and a closing CRLF.
     */
    fun writeFilePart(dos: DataOutputStream, fileInputStream: FileInputStream, uploadedFileLocation: String?, zipFile: File) {

        dos.writeBytes("--*****\r\n")
        val filePartTemplate = "Content-Disposition: form-data; name=\"%s\";filename=\"%s\"%s"
        val partHeader = String.format(Locale.ENGLISH, filePartTemplate, "uploadedfilelocation", uploadedFileLocation, "\r\n")
        dos.writeBytes(partHeader)
        dos.writeBytes("\r\n")

        val maxBufferSize = 2.0.pow(20.0).toInt() // 1048576

        val bufferSize: Int

        // Array sizes are Int, so the size is capped; a 5000-byte zip gets a 5000-byte buffer, and
        // the first read can take the whole file at once.
        if (zipFile.length() > Integer.MAX_VALUE) {
            bufferSize = Integer.MAX_VALUE  // 2147483647  or 2GB
        } else {
            bufferSize = zipFile.length().toInt()
        }

        // An empty zip gives a zero-length buffer, so the first read returns 0 and only the part
        // header and CRLFs are written.
        val buffer = ByteArray(bufferSize)
        // copy the file into the output; after the first read, each read is capped by what is available and by maxBufferSize

        var bytesRead = fileInputStream.read(buffer, 0, buffer.size)
        while (bytesRead > 0) {
            dos.write(buffer, 0, bytesRead)
            val available = fileInputStream.available()
            val bufferAvailable = available.coerceAtMost(maxBufferSize)
            // Each later read asks for at most min(available, 1048576) bytes, and the loop stops
            // on the first read that returns 0 or -1.
            bytesRead = fileInputStream.read(buffer, 0, bufferAvailable)
        }
        dos.writeBytes("\r\n")
    }

    /**
     * Each field is written as a boundary line, a header line, a blank line, the value and a CRLF;
     * writeBytes keeps only the low byte of each char.
     */
    fun writeFormField(dos: DataOutputStream, name: String?, value: String?) {
        dos.writeBytes("--*****\r\n")
        val template = "Content-Disposition: form-data; name=\"%s\"%s"
        val formFieldHeader = String.format(Locale.ENGLISH, template, name, "\r\n")
        dos.writeBytes(formFieldHeader)
        dos.writeBytes("\r\n")
        dos.writeBytes(value)
        dos.writeBytes("\r\n")
    }

    /**
     * doOutput must be set before upload reads outputStream, and all of these settings must be
     * applied before that call.
     */
    fun configureConnection(conn: HttpURLConnection) {

        // allow inputs to HTTP
        conn.doInput = true


        // allow outputs from HTTP
        conn.doOutput = true

        // do not use caches
        conn.useCaches = false

        conn.requestMethod = "POST"

        conn.setRequestProperty("Connection", "Keep-Alive")
        conn.setRequestProperty("Authorization", "MLVIS_AUTHORIZATION_TOKEN")

        // set HTTP Headers for initial validation
        conn.setRequestProperty("ENCTYPE", "multipart/form-data")
        // This boundary must match the "--*****" delimiters written by writeFilePart,
        // writeFormField and the closing line in upload.
        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=*****")

    }
}
