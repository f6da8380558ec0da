package storage

import android.content.Context
import java.io.File
import java.util.concurrent.TimeUnit
import logging.AppLog

/**
 * The files the app leaves directly in its cache folder (downloads, shared images). The
 * folders in it (image cache, web service cache) keep their own limits.
 */
class DiskCache(private val context: Context) {

    /** Deletes the cache folder's files that are older than ten days. */
    fun prune() {
        val limit = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10L)
        context.cacheDir.listFiles(File::isFile)?.filter { it.lastModified() < limit }?.forEach {
            AppLog.info("Deleting outdated cache file: ${it.name}")
            it.delete()
        }
    }
}
