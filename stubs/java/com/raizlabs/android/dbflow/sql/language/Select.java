// Stand-in for DBFlow 2's Select: the start of a "SELECT * FROM table" query.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

public class Select {

  public <T> From<T> from(Class<T> table) {
    return new From<T>(table);
  }

  /**
   * Loads the row whose primary key values are the given ids (in the adapter's key order), or
   * null when there is none.
   */
  public static <T> T byId(Class<T> table, Object... ids) {
    ConditionQueryBuilder<T> where = FlowManager.getModelAdapter(table).createPrimaryModelWhere();
    where.fillPlaceholders(ids);
    return new From<T>(table).where(where).querySingle();
  }
}
