package sk.lorlevia.shmuapp.db;

import app.data.dao.LocalityDao;
import androidx.room.RoomDatabase;

/**
 * Abstract Room database; getCalbevexDao is implemented in CalbevexDatabase_Impl.
 */
public abstract class CalbevexDatabase extends RoomDatabase {

    public abstract LocalityDao getCalbevexDao();
}
