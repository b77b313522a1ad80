/*
 * Holds the Team table's name and column names as constants, matching the names the adapter uses
 * in its creation query, content values and cursor reads.
 */
package au.com.renritro.myshave.model;

public final class Team$Table {
  public static final String TABLE_NAME = "Team";

  /**
   * Primary key column; the adapter's where clauses match rows on this name.
   */
  public static final String TEAMID = "teamId";

  public static final String TEAMTYPEID = "teamTypeId";

  public static final String TEAMNAME = "teamName";

  public static final String TEAMGOAL = "teamGoal";

  public static final String TEAMCAPTAINNAME = "teamCaptainName";

  public static final String TEAMMEMBERCOUNT = "teamMemberCount";

  public static final String TEAMTHERMOMETERAMOUNT = "teamThermometerAmount";

  public static final String TEAMTHERMOMETERPERCENTAGE = "teamThermometerPercentage";

  public static final String TEAMPAGEALIAS = "teamPageAlias";
}
