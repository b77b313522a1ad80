// Stand-in for DBFlow 2's From: the table part of a Select.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

import java.util.List;

public class From<T> {

  private final Class<T> table;

  From(Class<T> table) {
    this.table = table;
  }

  public Where<T> where(ConditionQueryBuilder<T> conditions) {
    return new Where<T>(table, conditions);
  }

  public Where<T> where(Condition... conditions) {
    return new Where<T>(table, new ConditionQueryBuilder<T>(table, conditions));
  }

  public T querySingle() {
    return where().querySingle();
  }

  public List<T> queryList() {
    return where().queryList();
  }

  public boolean hasData() {
    return where().hasData();
  }
}
