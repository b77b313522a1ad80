/*
 * Holds the table name and the column names that the adapter uses as ContentValues keys, cursor
 * lookups and condition columns; each value must match the name in the CREATE TABLE statement.
 */
package au.com.renritro.myshave.model;

public final class MediaItemsImageTeam$Table {

  public static final String TABLE_NAME = "MediaItemsImageTeam";

  public static final String MEDIAITEMID = "mediaItemId";

  public static final String MEDIAITEMSTATUSID = "mediaItemStatusId";

  public static final String ISDEFAULT = "isDefault";

  public static final String FULLIMAGEELEMENTID = "fullImageElementId";

  public static final String THUMBNAILIMAGEELEMENTID = "thumbnailImageElementId";

  public static final String TITLE = "title";

  public static final String DESCRIPTION = "description";
}
