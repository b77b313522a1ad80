// Stand-in for DBFlow 2's ModelAdapter: maps one model class to its table.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

public abstract class ModelAdapter<M> {

  public abstract Class<M> getModelClass();

  public abstract String getTableName();

  /**
   * An INSERT with one ? per value that bindToStatement binds.
   */
  protected abstract String getInsertStatementQuery();

  public abstract void bindToStatement(SQLiteStatement statement, M model);

  public abstract void bindToContentValues(ContentValues values, M model);

  public abstract boolean exists(M model);

  public abstract M loadFromCursor(Cursor cursor);

  public abstract ConditionQueryBuilder<M> getPrimaryModelWhere(M model);

  /**
   * The primary key conditions with the value "?" in place of each key value.
   */
  public abstract ConditionQueryBuilder<M> createPrimaryModelWhere();

  public abstract String getCreationQuery();

  public abstract void delete(boolean deep, M model);

  public abstract M newInstance();

  /**
   * Called after an insert with the new row id. Does nothing unless the table has an
   * autoincrement key.
   */
  public void updateAutoIncrement(M model, long id) {
  }
}
