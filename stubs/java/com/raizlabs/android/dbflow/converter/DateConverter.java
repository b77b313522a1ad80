// Stand-in for DBFlow 2's DateConverter: a Date is stored as its epoch milliseconds (a Long).
package com.raizlabs.android.dbflow.converter;

import java.util.Date;

public class DateConverter extends TypeConverter<Number, Date> {

  @Override
  public Number getDBValue(Date model) {
    return model == null ? null : Long.valueOf(model.getTime());
  }

  @Override
  public Date getModelValue(Number data) {
    return data == null ? null : new Date(data.longValue());
  }
}
