// Stand-in for DBFlow 2's BaseDatabaseDefinition: one SQLite database and the model adapters of
// its tables.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDatabaseDefinition {

  /**
   * Filled by the subclass constructor, one adapter per table.
   */
  protected final List<ModelAdapter<?>> modelAdapters = new ArrayList<ModelAdapter<?>>();

  private SQLiteOpenHelper helper;

  public abstract String getDatabaseName();

  public abstract int getDatabaseVersion();

  /**
   * Gives the adapter whose model class is the given one, or null if this database has none.
   */
  @SuppressWarnings("unchecked")
  public <M> ModelAdapter<M> getModelAdapterForTable(Class<M> table) {
    for (ModelAdapter<?> adapter : modelAdapters) {
      if (adapter.getModelClass().equals(table)) {
        return (ModelAdapter<M>) adapter;
      }
    }
    return null;
  }

  /**
   * Opens the database file (name + ".db") on first use; a new file gets every table.
   */
  public synchronized SQLiteDatabase getWritableDatabase() {
    if (helper == null) {
      helper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseName() + ".db", null,
          getDatabaseVersion()) {
        @Override
        public void onCreate(SQLiteDatabase db) {
          for (ModelAdapter<?> adapter : modelAdapters) {
            db.execSQL(adapter.getCreationQuery());
          }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
          // The creation queries use IF NOT EXISTS, so this only adds missing tables.
          onCreate(db);
        }
      };
    }
    return helper.getWritableDatabase();
  }

  public synchronized void close() {
    if (helper != null) {
      helper.close();
      helper = null;
    }
  }
}
