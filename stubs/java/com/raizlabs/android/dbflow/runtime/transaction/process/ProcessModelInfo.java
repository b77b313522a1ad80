// Stand-in for DBFlow 2's ProcessModelInfo: the models handed to TransactionManager.save.
package com.raizlabs.android.dbflow.runtime.transaction.process;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProcessModelInfo<M extends BaseModel> {

  private final List<M> models;

  private ProcessModelInfo(List<M> models) {
    this.models = models;
  }

  @SafeVarargs
  public static <M extends BaseModel> ProcessModelInfo<M> withModels(M... models) {
    return new ProcessModelInfo<M>(new ArrayList<M>(Arrays.asList(models)));
  }

  public List<M> getModels() {
    return models;
  }
}
