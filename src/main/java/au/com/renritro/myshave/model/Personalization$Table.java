/*
 * Table and column names of the Personalization table, matching the strings its adapter uses.
 */
package au.com.renritro.myshave.model;

public final class Personalization$Table  {
  public static final String TABLE_NAME = "Personalization";

  public static final String PAGEALIAS = "pageAlias";

  public static final String PERSONALIZEDMESSAGE = "personalizedMessage";

  public static final String USERTOKEN = "userToken";

}
