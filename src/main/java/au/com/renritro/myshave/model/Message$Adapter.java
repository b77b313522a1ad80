/*
 * Converts Message objects to and from rows of the Message table, keyed on msgId, for DBFlow.
 * bindToStatement fills the nine INSERT placeholders by position. bindToContentValues fills a map
 * keyed by the Message$Table constants. loadFromCursor rebuilds a model from whichever of those
 * columns a cursor carries. getPrimaryModelWhere supplies the msgId condition that exists uses,
 * and createPrimaryModelWhere gives the same condition with a placeholder.
 */
package au.com.renritro.myshave.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SqlUtils;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.Date;

/**
 * Maps Message to its SQLite table. Dates and booleans are both stored in INTEGER columns, written
 * and read through the FlowManager.getTypeConverterForClass steps.
 */
public final class Message$Adapter extends ModelAdapter<Message> {

  public Class<Message> getModelClass() {
    return Message.class;
  }

  public String getTableName() {
    return Message$Table.TABLE_NAME;
  }

  /**
   * The placeholder order here, not the table's declared order, fixes the indexes bindToStatement
   * uses; the upper-case names resolve to the camel-case columns because SQLite ignores case in
   * column names.
   */
  protected final String getInsertStatementQuery() {
    return "INSERT INTO Message (MSGID, MSGNAME, MSGTEXT, MSGDATE, MSGDISPLAY, ENTEREDDATETIME, LOCALNOW, HASIMAGE, IMAGEFILENAME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  /**
   * Text columns take bindString or bindNull and dates take a long or NULL, while the two booleans
   * always take an integer because primitives cannot be null.
   */
  public void bindToStatement(SQLiteStatement statement, Message model) {
    statement.bindLong(1, model.msgId);
    if (model.msgName != null) {
      statement.bindString(2, model.msgName);
    } else {
      statement.bindNull(2);
    }
    if (model.msgText != null) {
      statement.bindString(3, model.msgText);
    } else {
      statement.bindNull(3);
    }
    // A null date is bound as NULL. Only a non-null date goes through the
    // FlowManager.getTypeConverterForClass(Date.class) step and is bound as a long.
    if (model.msgDate != null) {
      statement.bindLong(4, (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.msgDate));
    } else {
      statement.bindNull(4);
    }
    // msgDisplay is autoboxed to Boolean for the converter, and the Integer it returns is unboxed
    // for bindLong; hasImage at index 8 follows the same path.
    statement.bindLong(5, ((Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.msgDisplay)).intValue());
    if (model.enteredDateTime != null) {
      statement.bindLong(6, (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.enteredDateTime));
    } else {
      statement.bindNull(6);
    }
    if (model.localNow != null) {
      statement.bindLong(7, (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.localNow));
    } else {
      statement.bindNull(7);
    }
    statement.bindLong(8, ((Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.hasImage)).intValue());
    if (model.imageFilename != null) {
      statement.bindString(9, model.imageFilename);
    } else {
      statement.bindNull(9);
    }
  }

  /**
   * Keys come from Message$Table, so the order of these puts does not matter, unlike the
   * positional binds above.
   */
  public void bindToContentValues(ContentValues values, Message model) {
    values.put(Message$Table.MSGID, model.msgId);
    values.put(Message$Table.MSGNAME, model.msgName);
    values.put(Message$Table.MSGTEXT, model.msgText);
    values.put(Message$Table.MSGDATE, (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.msgDate));
    values.put(Message$Table.MSGDISPLAY, (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.msgDisplay));
    values.put(Message$Table.ENTEREDDATETIME, (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.enteredDateTime));
    values.put(Message$Table.LOCALNOW, (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.localNow));
    values.put(Message$Table.HASIMAGE, (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.hasImage));
    values.put(Message$Table.IMAGEFILENAME, model.imageFilename);
  }

  /**
   * True when a SELECT filtered by the model's msgId returns any row.
   */
  public boolean exists(Message message) {
    return new Select().from(Message.class).where(getPrimaryModelWhere(message)).hasData();
  }

  /**
   * Each column is looked up by name, and a column the cursor lacks (index -1) leaves the
   * newInstance default in place: 0, false or null.
   */
  public Message loadFromCursor(Cursor cursor) {
    Message model = newInstance();
    int index = cursor.getColumnIndex(Message$Table.MSGID);
    if (index != -1) {
      model.msgId = cursor.getInt(index);
    }
    index = cursor.getColumnIndex(Message$Table.MSGNAME);
    if (index != -1) {
      model.msgName = cursor.getString(index);
    }
    index = cursor.getColumnIndex(Message$Table.MSGTEXT);
    if (index != -1) {
      model.msgText = cursor.getString(index);
    }
    index = cursor.getColumnIndex(Message$Table.MSGDATE);
    if (index != -1) {
      model.msgDate = (Date) FlowManager.getTypeConverterForClass(Date.class).getModelValue(cursor.getLong(index));
    }
    index = cursor.getColumnIndex(Message$Table.MSGDISPLAY);
    if (index != -1) {
      model.msgDisplay = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(index));
    }
    index = cursor.getColumnIndex(Message$Table.ENTEREDDATETIME);
    // A stored NULL is skipped here, which leaves enteredDateTime null instead of passing a number
    // to the Date converter; the localNow read below does the same.
    if (index != -1 && !cursor.isNull(index)) {
      model.enteredDateTime = (Date) FlowManager.getTypeConverterForClass(Date.class).getModelValue(cursor.getLong(index));
    }
    index = cursor.getColumnIndex(Message$Table.LOCALNOW);
    if (index != -1 && !cursor.isNull(index)) {
      model.localNow = (Date) FlowManager.getTypeConverterForClass(Date.class).getModelValue(cursor.getLong(index));
    }
    index = cursor.getColumnIndex(Message$Table.HASIMAGE);
    if (index != -1) {
      model.hasImage = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(index));
    }
    index = cursor.getColumnIndex(Message$Table.IMAGEFILENAME);
    if (index != -1) {
      model.imageFilename = cursor.getString(index);
    }
    return model;
  }

  /**
   * Matches the model's current msgId; for example, a message with msgId 7 yields the condition
   * msgId = 7.
   */
  public ConditionQueryBuilder<Message> getPrimaryModelWhere(Message message) {
    return new ConditionQueryBuilder<Message>(Message.class, Condition.column(Message$Table.MSGID).is(Integer.valueOf(message.msgId)));
  }

  /**
   * Same msgId condition with ? in place of a value, to be bound later.
   */
  public ConditionQueryBuilder<Message> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<Message>(Message.class, Condition.column(Message$Table.MSGID).is((Object) "?"));
  }

  /**
   * msgId alone is the primary key, and the dates sit in INTEGER columns that hold the converter's
   * long values; IF NOT EXISTS lets creation run repeatedly.
   */
  public String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS Message(msgId INTEGER, msgName TEXT, msgText TEXT, msgDate INTEGER, msgDisplay INTEGER, enteredDateTime INTEGER, localNow INTEGER, hasImage INTEGER, imageFilename TEXT, PRIMARY KEY(msgId));";
  }

  public void delete(boolean deep, Message model) {
    SqlUtils.delete(model, this, deep);
  }

  public final Message newInstance() {
    Message message = new Message();
    return message;
  }
}
