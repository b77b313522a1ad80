// Stand-in for DBFlow 2's TransactionManager: transactions and saves run at once on the
// calling thread.
package com.raizlabs.android.dbflow.runtime;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.transaction.process.ProcessModelInfo;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class TransactionManager {

  private static final TransactionManager INSTANCE = new TransactionManager();

  public static TransactionManager getInstance() {
    return INSTANCE;
  }

  /**
   * Runs the runnable inside one transaction of the named database; it is committed only when
   * the runnable returns normally.
   */
  public static void transact(String databaseName, Runnable runnable) {
    SQLiteDatabase db = FlowManager.getDatabase(databaseName).getWritableDatabase();
    db.beginTransaction();
    try {
      runnable.run();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Each model is saved separately with no enclosing transaction, while DBFlow processes the batch
   * inside one.
   */
  public void save(ProcessModelInfo<?> info) {
    for (BaseModel model : info.getModels()) {
      model.save(false);
    }
  }
}
