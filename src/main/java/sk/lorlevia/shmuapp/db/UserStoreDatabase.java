/*
 * Declares an abstract Room database exposing getters for a website bookmark DAO and a user
 * location DAO.
 */
package sk.lorlevia.shmuapp.db;

import androidx.room.RoomDatabase;

import app.data.dao.UserLocationDao;
import app.data.dao.WebsiteBookmarkDao;

public abstract class UserStoreDatabase extends RoomDatabase {
    public abstract WebsiteBookmarkDao getWebsiteBookmarkDao();
    public abstract UserLocationDao getUserLocationDao();
}
