/*
 * Runs one content-provider query and appends each returned row, mapped by the given mapper, to a
 * list supplied by the caller. invoke takes the provider client, queries sorted by the id column,
 * walks the cursor from its first row and closes it whether or not mapping fails. It returns Unit
 * on success and null for a null client, a null cursor or a logged exception, so results are read
 * from the list and not from the return value.
 */
package app.core;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.net.Uri;

import app.collections.Lambda;
import app.functions.Function1;
import app.io.CloseableKt;
import app.lang.Unit;

import java.util.ArrayList;

public final class CursorListQuery extends Lambda implements Function1 {
    public final Uri uri;
    public final String[] projection;
    public final String selection;
    public final String[] selectionArgs;
    public final LoggerHolder host;
    public final CursorMapper mapper;
    public final ArrayList items;

    public CursorListQuery(Uri uri, String str, String[] strArr, LoggerHolder loggerHolder, CursorMapper cursorMapper, ArrayList arrayList) {
        super(1);
        this.uri = uri;
        // A null projection makes the provider return all of its columns.
        this.projection = null;
        this.selection = str;
        this.selectionArgs = strArr;
        this.host = loggerHolder;
        this.mapper = cursorMapper;
        this.items = arrayList;
    }

    @Override
    public final Object invoke(Object obj) {
        ContentProviderClient contentProviderClient = (ContentProviderClient) obj;
        if (contentProviderClient == null) {
            return null;
        }
        try {
            Cursor query = contentProviderClient.query(this.uri, this.projection, this.selection, this.selectionArgs, "id");
            if (query == null) {
                return null;
            }
            try {
                CursorMapper cursorMapper = this.mapper;
                ArrayList arrayList = this.items;
                // moveToFirst is false on an empty cursor, so nothing is added and Unit is still
                // returned.
                if (query.moveToFirst()) {
                    do {
                        arrayList.add(cursorMapper.fromCursor(query));
                    } while (query.moveToNext());
                }
            } catch (Throwable th) {
                // Close the cursor, keeping the original failure as the cause
                CloseableKt.closeFinally(query, th);
                throw th;
            }
            CloseableKt.closeFinally(query, null);
            return Unit.INSTANCE;
        } catch (Exception e) {
            // Rows appended before the failure stay in the caller's list.
            this.host.logger.error("Exception when reading All items from ContentProviderDatabaseDataSource", e);
            return null;
        }
    }
}
