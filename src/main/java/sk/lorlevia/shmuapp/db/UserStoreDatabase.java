package sk.lorlevia.shmuapp.db;

import h1.q_2;

import app.data.dao.UserLocationDao;
import app.data.dao.WebsiteBookmarkDao;

/**
 * Subclasses must return both DAOs, because nothing here constructs them.
 */
public abstract class UserStoreDatabase extends q_2 {
    public abstract WebsiteBookmarkDao getWebsiteBookmarkDao();
    public abstract UserLocationDao getUserLocationDao();
}
