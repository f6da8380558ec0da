package widget

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import logging.AppLog

/**
 * Reads the favourite localities from the legacy database "LocationDatabase", which older versions
 * kept before aladin.db. Its table is taken to be the same `aladinLocality` table (locId,
 * favourite) that aladin.db holds now.
 */
class LegacyLocalityReader(private val context: Context) {

    /** The locality ids marked favourite; empty when the database can't be read. */
    fun read(): List<Int> {
        val file = context.getDatabasePath(DATABASE_NAME)
        if (!file.exists()) return emptyList()
        return try {
            SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                db.rawQuery("SELECT locId FROM aladinLocality WHERE favourite = ?", arrayOf("1")).use { cursor ->
                    val ids = mutableListOf<Int>()
                    while (cursor.moveToNext()) ids += cursor.getInt(0)
                    ids
                }
            }
        } catch (e: SQLiteException) {
            AppLog.warning("Legacy locality database not readable: %s", e.toString())
            emptyList()
        }
    }

    private companion object {
        const val DATABASE_NAME = "LocationDatabase"
    }
}
