package cursor;

import android.database.Cursor;

import persistence.EventDatabase;

/**
 * Stand-in for a cursor step of datatransport's SQLiteEventStore (private there): whether the
 * cursor has a row.
 */
public final class ErrorHandler {

    public static final EventDatabase.Function<Cursor, Boolean> hasRow = Cursor::moveToNext;

    private ErrorHandler() {
    }
}
