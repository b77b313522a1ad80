// Stand-in for DBFlow 2's SqlUtils: only the single-row delete the adapters call.
package com.raizlabs.android.dbflow.sql;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public class SqlUtils {

  /**
   * Deletes the row matching the model's primary key. The flag is not used.
   */
  public static <M> void delete(M model, ModelAdapter<M> adapter, boolean deep) {
    ConditionQueryBuilder<M> where = adapter.getPrimaryModelWhere(model);
    FlowManager.getDatabaseForTable(adapter.getModelClass()).getWritableDatabase()
        .delete(adapter.getTableName(), where.getQuery(), where.getArgs());
  }
}
