package app.room;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the statement of Room's auto-closing database (AutoClosingSupportSqliteStatement,
 * private there): the SQL and the arguments bound so far, applied once the database is open.
 */
public final class ClosingDatabase {

    private ClosingDatabase() {
    }

    public static final class Statement {
        public final String sql;
        public final List<Object> args = new ArrayList<>();

        public Statement(String sql) {
            this.sql = sql;
        }
    }
}
