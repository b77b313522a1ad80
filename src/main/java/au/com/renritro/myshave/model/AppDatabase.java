/*
 * Names the DBFlow database and its version, and gives static shortcuts to run work in a
 * transaction on it or to reach its definition.
 */
package au.com.renritro.myshave.model;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.BaseDatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.TransactionManager;

public class AppDatabase {

    public static final String NAME = "myshave";

    public static final int VERSION = 1;

    public static void transact(Runnable runnable) {
        TransactionManager.transact(NAME, runnable);
    }

    public static BaseDatabaseDefinition getDatabase() {
        return FlowManager.getDatabase(NAME);
    }

    /**
     * Returns the writable SQLite handle of that definition.
     */
    public static SQLiteDatabase getSQLiteDatabase() {
        return getDatabase().getWritableDatabase();
    }
}
