/*
 * Names the TeamMemberListing table and its two columns; memberName is the primary key.
 */
package au.com.renritro.myshave.model;

public final class TeamMemberListing$Table {
  public static final String TABLE_NAME = "TeamMemberListing";

  public static final String MEMBERNAME = "memberName";

  public static final String TOTALAMOUNT = "totalAmount";
}
