// Stand-in for DBFlow 2's ConditionQueryBuilder: conditions joined by AND, each value bound as a
// parameter.
package com.raizlabs.android.dbflow.sql.builder;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ConditionQueryBuilder<T> {

  private final List<Condition> conditions;

  /**
   * The table class only fixes T; the query is run by Where on its own table.
   */
  public ConditionQueryBuilder(Class<T> table, Condition... conditions) {
    this.conditions = new ArrayList<Condition>(Arrays.asList(conditions));
  }

  /**
   * Replaces the values that are exactly "?" (see ModelAdapter.createPrimaryModelWhere), in
   * order, with the given values.
   */
  public ConditionQueryBuilder<T> fillPlaceholders(Object... values) {
    int next = 0;
    for (Condition condition : conditions) {
      if ("?".equals(condition.getValue()) && next < values.length) {
        condition.is(values[next]);
        next++;
      }
    }
    return this;
  }

  /**
   * The clause, e.g. "a = ? AND b IS NULL", or "" without conditions. A null value becomes IS
   * NULL and gets no argument.
   */
  public String getQuery() {
    StringBuilder query = new StringBuilder();
    for (Condition condition : conditions) {
      if (query.length() > 0) {
        query.append(" AND ");
      }
      query.append(condition.getColumnName());
      query.append(condition.getValue() == null ? " IS NULL" : " = ?");
    }
    return query.toString();
  }

  /**
   * The arguments for the ? of getQuery, in order. Booleans and dates go through their type
   * converters first.
   */
  @SuppressWarnings("unchecked")
  public String[] getArgs() {
    List<String> args = new ArrayList<String>();
    for (Condition condition : conditions) {
      Object value = condition.getValue();
      if (value instanceof Boolean) {
        value = FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(value);
      } else if (value instanceof Date) {
        value = FlowManager.getTypeConverterForClass(Date.class).getDBValue(value);
      }
      if (value != null) {
        args.add(String.valueOf(value));
      }
    }
    return args.toArray(new String[args.size()]);
  }
}
