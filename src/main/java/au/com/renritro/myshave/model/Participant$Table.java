/*
 * Holds the table name and the column names of the Participant table as constants, so queries can
 * name columns without retyping the strings. Each value equals the camel-case name used in the
 * adapter's creation query, ContentValues keys and cursor lookups.
 */
package au.com.renritro.myshave.model;

public final class Participant$Table  {
  public static final String TABLE_NAME = "Participant";

  /**
   * Column of the primary key.
   */
  public static final String REGISTRATIONID = "registrationId";

  public static final String FIRSTNAME = "firstName";

  public static final String LASTNAME = "lastName";

  public static final String TEAMID = "teamId";

  public static final String REGISTRATIONDATE = "registrationDate";

  public static final String THERMOMETERAMOUNT = "thermometerAmount";

  public static final String PERSONID = "personId";

  public static final String FUNDRAISINGGOAL = "fundraisingGoal";

  public static final String EMAILADDRESS = "emailAddress";

  public static final String SOLICITATIONSUBJECT = "solicitationSubject";

  public static final String SOLICITATIONMESSAGETEXT = "solicitationMessageText";

  public static final String PERSONALPAGEURL = "personalPageUrl";

  public static final String THERMOMETERPERCENTAGE = "thermometerPercentage";

}
