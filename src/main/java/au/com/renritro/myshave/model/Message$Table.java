/*
 * Names the Message table and its nine columns for the adapter's ContentValues keys, cursor
 * lookups and msgId conditions; each string must equal the column name in the adapter's CREATE
 * TABLE.
 */
package au.com.renritro.myshave.model;

public final class Message$Table {

  public static final String TABLE_NAME = "Message";

  public static final String MSGID = "msgId";

  public static final String MSGNAME = "msgName";

  public static final String MSGTEXT = "msgText";

  public static final String MSGDATE = "msgDate";

  public static final String MSGDISPLAY = "msgDisplay";

  public static final String ENTEREDDATETIME = "enteredDateTime";

  public static final String LOCALNOW = "localNow";

  public static final String HASIMAGE = "hasImage";

  public static final String IMAGEFILENAME = "imageFilename";
}
