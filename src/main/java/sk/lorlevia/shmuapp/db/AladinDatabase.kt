/*
 * Room database whose one abstract accessor hands out the AladinDao.
 */
package sk.lorlevia.shmuapp.db

import androidx.room.RoomDatabase
import sk.lorlevia.shmuapp.db.dao.AladinDao

abstract class AladinDatabase : RoomDatabase() {
    abstract fun getAladinDao(): AladinDao
}
