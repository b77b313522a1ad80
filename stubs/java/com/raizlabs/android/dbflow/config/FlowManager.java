// Stand-in for DBFlow 2's FlowManager: holds the app context, the registered database
// definitions and the type converters.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class FlowManager {

  private static final TypeConverter<Number, Date> DATE_CONVERTER = new DateConverter();
  private static final TypeConverter<Number, Boolean> BOOLEAN_CONVERTER = new BooleanConverter();

  private static final Map<String, BaseDatabaseDefinition> DATABASES =
      new LinkedHashMap<String, BaseDatabaseDefinition>();
  private static Context context;

  /**
   * Registers the given definitions. A later call (a new Application under Robolectric) closes
   * and forgets everything registered before.
   */
  public static synchronized void init(Context context, BaseDatabaseDefinition... databases) {
    for (BaseDatabaseDefinition old : DATABASES.values()) {
      old.close();
    }
    DATABASES.clear();
    Context appContext = context.getApplicationContext();
    FlowManager.context = appContext != null ? appContext : context;
    for (BaseDatabaseDefinition database : databases) {
      DATABASES.put(database.getDatabaseName(), database);
    }
  }

  public static synchronized Context getContext() {
    if (context == null) {
      throw new IllegalStateException("FlowManager.init has not been called");
    }
    return context;
  }

  public static synchronized BaseDatabaseDefinition getDatabase(String name) {
    BaseDatabaseDefinition database = DATABASES.get(name);
    if (database == null) {
      throw new IllegalArgumentException("No database registered under " + name);
    }
    return database;
  }

  public static synchronized BaseDatabaseDefinition getDatabaseForTable(Class<?> table) {
    for (BaseDatabaseDefinition database : DATABASES.values()) {
      if (database.getModelAdapterForTable(table) != null) {
        return database;
      }
    }
    throw new IllegalArgumentException("No database holds a table for " + table.getName());
  }

  public static <M> ModelAdapter<M> getModelAdapter(Class<M> table) {
    return getDatabaseForTable(table).getModelAdapterForTable(table);
  }

  /**
   * Gives the converter for Date or Boolean, or null for any other class.
   */
  public static TypeConverter getTypeConverterForClass(Class<?> clazz) {
    // DBFlow also ships converters for other types, such as Calendar, which give null here.
    if (Date.class.equals(clazz)) {
      return DATE_CONVERTER;
    } else if (Boolean.class.equals(clazz)) {
      return BOOLEAN_CONVERTER;
    }
    return null;
  }
}
