/*
 * Names the Udfs table and its columns; id is an autoincrementing primary key.
 */
package au.com.renritro.myshave.model;

public final class Udfs$Table {
  public static final String TABLE_NAME = "Udfs";

  public static final String ID = "id";

  public static final String SHAVEDATE = "shaveDate";

  public static final String SHAVETYPE = "shaveType";
}
