// Stand-in for DBFlow 2's Condition: one "column = value" test.
package com.raizlabs.android.dbflow.sql.builder;

public class Condition {

  private final String columnName;
  private Object value;

  private Condition(String columnName) {
    this.columnName = columnName;
  }

  public static Condition column(String columnName) {
    return new Condition(columnName);
  }

  public Condition is(Object value) {
    this.value = value;
    return this;
  }

  public String getColumnName() {
    return columnName;
  }

  public Object getValue() {
    return value;
  }
}
