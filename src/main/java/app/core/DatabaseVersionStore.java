/*
 * Writes the database version string as a key-value row under the fixed key "database-version".
 * The CursorMapper supplies both the table name and the conversion of a KeyValuePair into
 * ContentValues.
 */
package app.core;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.collections.Intrinsics;

/**
 * Writes the database version into its key-value table.
 */
public final class DatabaseVersionStore {


    public final CursorMapper table;

    public DatabaseVersionStore(
            CursorMapper databaseTable) {
        Intrinsics.checkNotNullParameter(databaseTable, "databaseTable");
        this.table = databaseTable;
    }

    public final long writeVersion(SQLiteDatabase db, String version) {
        Intrinsics.checkNotNullParameter(db, "database");
        String key = "database-version";
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(version, "value");

        KeyValuePair keyValuePair = new KeyValuePair(key, version);

        // The mapper decides which columns the key and value go into.
        ContentValues values = table.toContentValues(keyValuePair);
        // CONFLICT_REPLACE makes a constraint clash replace the existing row instead of failing.
        // The return value is the inserted row id, or -1 on error.
        return db.insertWithOnConflict(
                this.table.getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
