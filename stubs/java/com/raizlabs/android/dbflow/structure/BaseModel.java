// Stand-in for DBFlow 2's BaseModel: a model that saves itself through its ModelAdapter.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

public abstract class BaseModel {

  /**
   * Inserts the row when the adapter finds none for this primary key, otherwise updates it. The
   * save always runs at once on the calling thread; async is ignored.
   */
  @SuppressWarnings("unchecked")
  public void save(boolean async) {
    Class<BaseModel> table = (Class<BaseModel>) getClass();
    ModelAdapter<BaseModel> adapter = FlowManager.getModelAdapter(table);
    SQLiteDatabase db = FlowManager.getDatabaseForTable(table).getWritableDatabase();
    if (!adapter.exists(this)) {
      SQLiteStatement statement = db.compileStatement(adapter.getInsertStatementQuery());
      try {
        adapter.bindToStatement(statement, this);
        long id = statement.executeInsert();
        adapter.updateAutoIncrement(this, id);
      } finally {
        statement.close();
      }
    } else {
      ContentValues values = new ContentValues();
      adapter.bindToContentValues(values, this);
      ConditionQueryBuilder<BaseModel> where = adapter.getPrimaryModelWhere(this);
      db.update(adapter.getTableName(), values, where.getQuery(), where.getArgs());
    }
  }

  /**
   * Deletes the row with this model's primary key, at once on the calling thread; async is ignored.
   */
  @SuppressWarnings("unchecked")
  public void delete(boolean async) {
    Class<BaseModel> table = (Class<BaseModel>) getClass();
    FlowManager.getModelAdapter(table).delete(false, this);
  }
}
