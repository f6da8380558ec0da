/*
 * Static helpers over the shared SQLite database kept in FrameworkContext. They open it at schema
 * version 17, drop and rebuild tables, add missing tables, and do small reads and writes.
 * initializeDatabases creates the process-wide DatabaseHelper on first use and caches the writable
 * database in FrameworkContext, where later calls read it through getDatabase(). recreateDatabase
 * chains initialisation and dropTables; if either fails it deletes the database file, then reopens
 * and creates all tables. getStringOrNull and isTableEmpty support getLastConnectionDelay, which
 * inspects the newest connection-times row.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.connectivityassistant.sdk.framework.FrameworkContext;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class NetworkDatabaseUtils {

    /**
     * Returns ConnectionTimes.computeDelay(timestamp) only when the newest connection-times row
     * has parseable C4 and C5 values and C5 is 0. Every other case returns -1, including an empty
     * table, missing columns, no database or unparseable numbers.
     */
    public static int getLastConnectionDelay(long timestamp) {
        Object lock = ConnectionTimes.LOCK;
        Bundle tableResult;

        // The lock is ConnectionTimes.LOCK, so this read does not interleave with other code
        // locking the same object. The delay itself is computed after the lock is released.
        synchronized (lock) {
            tableResult = new Bundle();
            if (!isTableEmpty(ConnectionTimes.TABLE_NAME)) {
                Cursor dbCursor = null;

                try {
                    SQLiteDatabase database = FrameworkContext.getDatabase();
                    if (database != null) {
                        // Ordering by _id descending with LIMIT 1 reads only the most recently
                        // inserted row.
                        String query = "Select C4, C5 FROM " + ConnectionTimes.TABLE_NAME + " ORDER BY _id DESC LIMIT 1";
                        dbCursor = database.rawQuery(query, new String[0]);
                        if (dbCursor != null && dbCursor.moveToFirst()) {
                            int c4Index = dbCursor.getColumnIndex("C4");
                            int c5Index = dbCursor.getColumnIndex("C5");
                            if (c4Index != -1 && c5Index != -1) {
                                String c4Text = getStringOrNull(dbCursor, c4Index);
                                // A NULL column gives null text, and Long.parseLong(null) throws
                                // NumberFormatException, which the first catch turns into status
                                // false.
                                long c4Value = Long.parseLong(c4Text);
                                String c5Text = getStringOrNull(dbCursor, c5Index);
                                long c5Value = Long.parseLong(c5Text);
                                tableResult.putLong("C4", c4Value);
                                tableResult.putLong("C5", c5Value);
                                tableResult.putBoolean("status", true);
                            } else {
                                tableResult.putBoolean("status", false);
                            }
                        } else {
                            tableResult.putBoolean("status", false);
                        }
                    } else {
                        boolean DEBUG = CursorUtils.debugEnabled;
                    }
                } catch (NumberFormatException e) {
                    tableResult.putBoolean("status", false);
                } catch (Exception e) {
                    Log2.w("CTable", "Error retrieving a last connection times", e);
                    tableResult.putBoolean("status", false);
                } finally {
                    // Runs on every path, including after exceptions, so the cursor is always
                    // released.
                    CursorUtils.closeQuietly(dbCursor);
                }
            } else {
                tableResult.putBoolean("status", false);
            }
        }
        // A bundle whose status was never written, as when no database is available, reads as
        // false here.
        boolean connectionBundleResult = tableResult.getBoolean("status");
        boolean canComputeDelay = false;
        if (connectionBundleResult) {
            long c4Value = tableResult.getLong("C4", -1L);
            long c5Value = tableResult.getLong("C5", -1L);
            // Besides both values being present, C5 must be exactly 0; C4 only has to differ from
            // -1.
            if (c4Value != -1L && c5Value != -1L && c5Value == 0L) {
                canComputeDelay = true;
            }
        }
        if (canComputeDelay) {
            return ConnectionTimes.computeDelay(timestamp);
        } else {
            return -1;
        }
    }

    /**
     * Returns null both for an SQL NULL and for any exception while reading. Only the exception is
     * logged, so callers cannot tell the two cases apart.
     */
    public static String getStringOrNull(Cursor c, int column) {
        String value;

        try {
            boolean isNull = c.isNull(column);
            if (!isNull) {
                value = c.getString(column);
            } else {
                value = null;
            }
        } catch (Exception e) {
            Log2.w("TNAT_DB_UtilityFunctions", "Error retrieving String safe value of cursor", e);
            value = null;
        }

        return value;
    }

    /**
     * First tries to open the database and drop its tables. If opening fails or dropping throws,
     * the TNData database is deleted and the cached helper and database references are cleared, so
     * initializeDatabases re-enters its helper setup. It then reopens and creates every table. The
     * result is false if deletion failed, the database was unavailable, or reopening did not reach
     * version 17.
     */
    public static boolean recreateDatabase() {
        Log2.i("TNAT_DB_UtilityFunctions", "DELETE AND RECREATE DB");
        boolean dbActionResult = true;
        // Opening returns false not only on an exception but also when the version is not 17. Both
        // cases send control to the delete branch below.
        boolean databasesInitialized = initializeDatabases(false);
        boolean tablesCouldNotBeDropped = false;
        if (databasesInitialized) {
            try {
                SQLiteDatabase database = FrameworkContext.getDatabase();
                if (database != null) {
                    dropTables(database);
                } else {
                    // A missing database after a successful open marks failure but does not
                    // trigger deletion, so the final reopen is skipped as well.
                    dbActionResult = false;
                }
            } catch (Exception e) {
                tablesCouldNotBeDropped = true;
            }
        }

        if (!databasesInitialized || tablesCouldNotBeDropped) {
            if (FrameworkContext.context.getDatabasePath("TNData").exists()) {
                dbActionResult = FrameworkContext.context.deleteDatabase("TNData");
            }

            DatabaseHelper.reset();
            FrameworkContext.databaseHelper = null;
            FrameworkContext.database = null;
        }

        if (dbActionResult) {
            if (!initializeDatabases(false)) {
                dbActionResult = false;
            } else {
                SQLiteDatabase db = FrameworkContext.getDatabase();
                if (db != null) {
                    DatabaseSchema.createAll(db);
                } else {
                    dbActionResult = false;
                }
            }
        }

        return dbActionResult;
    }

    /**
     * Reads all table names from sqlite_master, then creates each DatabaseTable whose name is
     * absent. It stops with false at the first creation failure. Otherwise the result is the
     * existence flag of the last table checked. When sqlite_master lists no tables, nothing is
     * created and false is returned.
     */
    public static boolean createMissingTables(SQLiteDatabase db) {
        Log2.i("TNAT_DB_UtilityFunctions", "CREATE MISSING TABLES");
        if (db == null) {
            return false;
        } else {
            Cursor cursor = null;

            boolean result;
            try {
                String query = "SELECT name FROM sqlite_master WHERE type='table'";
                // Null selection arguments are fine here because the query has no placeholders.
                cursor = db.rawQuery(query, (String[]) null);
                ArrayList tables = new ArrayList();
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        String name = cursor.getString(0);
                        tables.add(name);
                        cursor.moveToNext();
                    }
                }

                DatabaseTable[] databaseTables = DatabaseTable.values();
                boolean tableExists = false;
                if (tables.size() > 0) {
                    for (DatabaseTable table : databaseTables) {
                        String tableName = table.getTableName();
                        Iterator iterator = tables.iterator();
                        // Reset for each expected table so a match found for an earlier table does
                        // not carry over.
                        tableExists = false;

                        while (iterator.hasNext()) {
                            String existingName = (String) iterator.next();
                            if (tableName.equals(existingName)) {
                                tableExists = true;
                                break;
                            }
                        }

                        if (!tableExists) {
                            Log2.i("TNAT_DB_UtilityFunctions", "CREATE MISSING TABLE: " + tableName);
                            tableExists = DatabaseSchema.createTable(db, tableName, table.getColumns());
                            if (!tableExists) {
                                Log2.i("TNAT_DB_UtilityFunctions", "ERROR CREATING MISSING TABLE: " + tableName);
                                return tableExists;
                            }
                        }
                    }
                }
                result = tableExists;
            } catch (Exception e) {
                Log2.e("TNAT_DB_UtilityFunctions", "ERROR CREATING MISSING TABLE: " + e.getMessage(), "");
                result = false;
                return result;
            } finally {
                CursorUtils.closeQuietly(cursor);
            }

            return result;
        }
    }

    /**
     * Any count of zero or below from CursorUtils.getRowCount counts as empty.
     */
    public static boolean isTableEmpty(String tableName) {
        SQLiteDatabase database = FrameworkContext.getDatabase();
        return CursorUtils.getRowCount(database, tableName) <= 0;
    }

    /**
     * Returns true only when the writable database opens and reports version 17; any exception
     * returns false. The flag chooses only the log level and message, not which exceptions are
     * caught.
     */
    public static boolean initializeDatabases(boolean handleOnlyWriteExceptions) {
        try {
            Log2.i("TNAT_DB_UtilityFunctions", "Initialize databases ");
            if (FrameworkContext.databaseHelper == null) {
                Context context = FrameworkContext.context;
                DatabaseHelper helper;
                // Checks the shared instance again under DatabaseHelper.LOCK, so callers entering
                // together create one helper. That helper is built from the application context.
                synchronized (DatabaseHelper.LOCK) {
                    if (DatabaseHelper.instance == null) {
                        DatabaseHelper.instance = new DatabaseHelper(context.getApplicationContext());
                    }
                    helper = DatabaseHelper.instance;
                }
                FrameworkContext.databaseHelper = helper;
            }

            // Runs on every call, even when the helper already exists, so the cached database
            // reference is refreshed each time.
            FrameworkContext.database = FrameworkContext.databaseHelper.getWritableDatabase();
            int databaseVersion = FrameworkContext.getDatabase().getVersion();
            return databaseVersion == 17;
        } catch (Exception e) {
            if (handleOnlyWriteExceptions) {
                Log2.w("TNAT_DB_UtilityFunctions", "Error initializing database-1", e);
            } else {
                Log2.e("TNAT_DB_UtilityFunctions", "Error initializing database-2", e.getMessage());
            }

            return false;
        }
    }

    /**
     * Drops only these seven named tables. IF EXISTS lets it run on a database where some of them
     * are absent.
     */
    public static void dropTables(SQLiteDatabase db) {
        Log2.i("TNAT_DB_UtilityFunctions", "DROPPING TABLES.");
        db.execSQL("DROP TABLE IF EXISTS  " + "Device");
        db.execSQL("DROP TABLE IF EXISTS  " + "Connection");
        db.execSQL("DROP TABLE IF EXISTS  " + "QoS");
        db.execSQL("DROP TABLE IF EXISTS  " + "WifiVisibility");
        db.execSQL("DROP TABLE IF EXISTS  " + "VTable");
        db.execSQL("DROP TABLE IF EXISTS  " + "VTableABR");
        db.execSQL("DROP TABLE IF EXISTS  " + "SCI");
    }

    /**
     * Writes the timestamp to column T9 of the first Device row. Returns true whenever a database
     * is available, even when the first row id is 0 and nothing is written. Returns false when the
     * database is missing or an exception occurs; the exception is logged with the current time.
     */
    public static boolean updateUploadTimestamp(long newTimeStamp) {
        boolean result = false;

        try {
            SQLiteDatabase localDatabase = FrameworkContext.getDatabase();
            if (localDatabase != null) {
                int deviceId = CursorUtils.getFirstRowId(localDatabase, DeviceTable.TABLE_NAME);
                if (deviceId != 0) {
                    ContentValues values = new ContentValues();
                    values.put("T9", newTimeStamp);
                    String limits = "_id='" + deviceId + "'";
                    DatabaseHelper.update(values, DeviceTable.TABLE_NAME, "TNAT_DBTABLE_Device", limits, 2, null, null);
                }
                result = true;
            }
        } catch (Exception e) {
            StringBuilder message = new StringBuilder("Error updating the Upload timestamp at: ");
            long now = System.currentTimeMillis();
            String logText = message.append(now).toString();
            Log2.w("TNAT_DBTABLE_Device", logText);
            Log2.w("TNAT_DBTABLE_Device", "Error updating the Upload timestamp", e);
        }
        return result;
    }
}
