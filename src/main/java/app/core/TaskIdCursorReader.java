/*
 * A one-argument function applied to cursor rows: each call reads the long in the task_id column
 * through the CursorMapper and appends it to the list supplied by the caller, which accumulates
 * ids across calls.
 */
package app.core;

import android.database.Cursor;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TaskIdCursorReader extends Lambda<Unit> implements Function1<Cursor, Unit> {
    public final String columnName;
    public final CursorMapper longColumnReader;
    public final ArrayList<Long> taskIds;

    public TaskIdCursorReader(CursorMapper cursorMapper, ArrayList<Long> arrayList) {
        super(1);
        this.longColumnReader = cursorMapper;
        this.columnName = "task_id";
        this.taskIds = arrayList;
    }

    @Override
    public Unit invoke(Cursor cursor) {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        this.taskIds.add(Long.valueOf(this.longColumnReader.getLong(this.columnName, cursor)));
        return Unit.INSTANCE;
    }
}
