// Stand-in for DBFlow 2's BooleanConverter: a Boolean is stored as the Integer 1 or 0.
package com.raizlabs.android.dbflow.converter;

public class BooleanConverter extends TypeConverter<Number, Boolean> {

  @Override
  public Number getDBValue(Boolean model) {
    return model == null ? null : Integer.valueOf(model.booleanValue() ? 1 : 0);
  }

  @Override
  public Boolean getModelValue(Number data) {
    // Any nonzero value reads as true here, while DBFlow's converter reads only 1 as true.
    return data == null ? null : Boolean.valueOf(data.longValue() != 0);
  }
}
