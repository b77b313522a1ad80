// Stand-in for DBFlow 2's Where: runs the Select and turns rows into models through the
// table's ModelAdapter.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

  private final Class<T> table;
  private final ConditionQueryBuilder<T> conditions;
  private String orderBy = "";

  Where(Class<T> table, ConditionQueryBuilder<T> conditions) {
    this.table = table;
    this.conditions = conditions;
  }

  /**
   * Sorts by the given columns, each ascending or each descending.
   */
  public Where<T> orderBy(boolean ascending, String... columns) {
    StringBuilder order = new StringBuilder();
    for (String column : columns) {
      order.append(order.length() == 0 ? " ORDER BY " : ", ");
      order.append(column).append(ascending ? " ASC" : " DESC");
    }
    orderBy = order.toString();
    return this;
  }

  /**
   * The first row as a model, or null when there is none.
   */
  public T querySingle() {
    List<T> models = query(" LIMIT 1");
    return models.isEmpty() ? null : models.get(0);
  }

  /**
   * Every row as a model; empty when there is none.
   */
  public List<T> queryList() {
    return query("");
  }

  public boolean hasData() {
    return !query(" LIMIT 1").isEmpty();
  }

  // The adapter and database are looked up on each run, so a kept Where follows a new init.
  private List<T> query(String limit) {
    ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
    String where = conditions.getQuery();
    String sql = "SELECT * FROM " + adapter.getTableName()
        + (where.length() > 0 ? " WHERE " + where : "") + orderBy + limit;
    Cursor cursor = FlowManager.getDatabaseForTable(table).getWritableDatabase()
        .rawQuery(sql, conditions.getArgs());
    List<T> models = new ArrayList<T>();
    try {
      while (cursor.moveToNext()) {
        models.add(adapter.loadFromCursor(cursor));
      }
    } finally {
      cursor.close();
    }
    return models;
  }
}
