/*
 * Moves MediaItemsImageTeam records between the model's package-private fields and a SQLite table
 * keyed on mediaItemId, for DBFlow's ModelAdapter. Writes take one of two paths. The prepared
 * INSERT has seven placeholders that bindToStatement fills by position, and ContentValues are
 * keyed by the $Table column constants. loadFromCursor rebuilds a model from whatever columns a
 * cursor carries. isDefault passes through the same Boolean type converter in both directions, so
 * stored and loaded values agree. Existence checks and deletes rest on the single mediaItemId
 * condition.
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

public final class MediaItemsImageTeam$Adapter extends ModelAdapter<MediaItemsImageTeam> {

  public Class<MediaItemsImageTeam> getModelClass() {
    return MediaItemsImageTeam.class;
  }

  public String getTableName() {
    return MediaItemsImageTeam$Table.TABLE_NAME;
  }

  /**
   * Column names here are upper case while the CREATE TABLE uses camel case; SQLite matches column
   * names regardless of case, so both refer to the same columns, in the order bindToStatement
   * binds them.
   */
  protected final String getInsertStatementQuery() {
    return "INSERT INTO MediaItemsImageTeam (MEDIAITEMID, MEDIAITEMSTATUSID, ISDEFAULT, FULLIMAGEELEMENTID, THUMBNAILIMAGEELEMENTID, TITLE, DESCRIPTION) VALUES (?, ?, ?, ?, ?, ?, ?)";
  }

  /**
   * Placeholder indexes 1 to 7 must follow the column order of getInsertStatementQuery; adding or
   * moving a column means renumbering every bind after it.
   */
  public void bindToStatement(SQLiteStatement statement,
      MediaItemsImageTeam model) {
    statement.bindLong(1, model.mediaItemId);
    // Nullable strings are bound as NULL explicitly, because SQLiteStatement.bindString rejects a
    // null value.
    if (model.mediaItemStatusId != null) {
      statement.bindString(2, model.mediaItemStatusId);
    } else {
      statement.bindNull(2);
    }
    // The INTEGER column holds the boolean after the FlowManager.getTypeConverterForClass(Boolean.class) step, and
    // loadFromCursor reads it back through the same step.
    statement.bindLong(3, ((Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.isDefault)).intValue());
    statement.bindLong(4, model.fullImageElementId);
    statement.bindLong(5, model.thumbnailImageElementId);
    if (model.title != null) {
      statement.bindString(6, model.title);
    } else {
      statement.bindNull(6);
    }
    if (model.description != null) {
      statement.bindString(7, model.description);
    } else {
      statement.bindNull(7);
    }
  }

  /**
   * Unlike bindToStatement, null strings are passed straight to ContentValues, which stores them
   * as NULL.
   */
  public void bindToContentValues(ContentValues values, MediaItemsImageTeam model) {
    values.put(MediaItemsImageTeam$Table.MEDIAITEMID, model.mediaItemId);
    values.put(MediaItemsImageTeam$Table.MEDIAITEMSTATUSID, model.mediaItemStatusId);
    values.put(MediaItemsImageTeam$Table.ISDEFAULT, (Integer) FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(model.isDefault));
    values.put(MediaItemsImageTeam$Table.FULLIMAGEELEMENTID, model.fullImageElementId);
    values.put(MediaItemsImageTeam$Table.THUMBNAILIMAGEELEMENTID, model.thumbnailImageElementId);
    values.put(MediaItemsImageTeam$Table.TITLE, model.title);
    values.put(MediaItemsImageTeam$Table.DESCRIPTION, model.description);
  }

  /**
   * Runs a SELECT filtered by getPrimaryModelWhere and reports whether any row came back, so
   * existence depends on mediaItemId alone.
   */
  public boolean exists(MediaItemsImageTeam mediaItemsImageTeam) {
    return new Select().from(MediaItemsImageTeam.class).where(getPrimaryModelWhere(mediaItemsImageTeam)).hasData();
  }

  /**
   * getColumnIndex returns -1 for a column the cursor does not carry. A partial projection
   * therefore leaves those fields at their newInstance defaults (0, null or false) instead of
   * failing.
   */
  public MediaItemsImageTeam loadFromCursor(Cursor cursor) {
    MediaItemsImageTeam model = newInstance();
    int index = cursor.getColumnIndex(MediaItemsImageTeam$Table.MEDIAITEMID);
    if (index != -1) {
      model.mediaItemId = cursor.getInt(index);
    }
    index = cursor.getColumnIndex(MediaItemsImageTeam$Table.MEDIAITEMSTATUSID);
    if (index != -1) {
      model.mediaItemStatusId = cursor.getString(index);
    }
    index = cursor.getColumnIndex(MediaItemsImageTeam$Table.ISDEFAULT);
    if (index != -1) {
      model.isDefault = (Boolean) FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(index));
    }
    index = cursor.getColumnIndex(MediaItemsImageTeam$Table.FULLIMAGEELEMENTID);
    if (index != -1) {
      model.fullImageElementId = cursor.getInt(index);
    }
    index = cursor.getColumnIndex(MediaItemsImageTeam$Table.THUMBNAILIMAGEELEMENTID);
    if (index != -1) {
      model.thumbnailImageElementId = cursor.getInt(index);
    }
    index = cursor.getColumnIndex(MediaItemsImageTeam$Table.TITLE);
    if (index != -1) {
      model.title = cursor.getString(index);
    }
    index = cursor.getColumnIndex(MediaItemsImageTeam$Table.DESCRIPTION);
    if (index != -1) {
      model.description = cursor.getString(index);
    }
    return model;
  }

  /**
   * Matches on the model's current mediaItemId, so changing that id first points the condition at
   * a different row.
   */
  public ConditionQueryBuilder<MediaItemsImageTeam> getPrimaryModelWhere(MediaItemsImageTeam mediaItemsImageTeam) {
    return new ConditionQueryBuilder<MediaItemsImageTeam>(MediaItemsImageTeam.class, Condition.column(MediaItemsImageTeam$Table.MEDIAITEMID).is(Integer.valueOf(mediaItemsImageTeam.mediaItemId)));
  }

  /**
   * Same condition with a literal ? in place of the value, for an id that is bound later.
   */
  public ConditionQueryBuilder<MediaItemsImageTeam> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<MediaItemsImageTeam>(MediaItemsImageTeam.class, Condition.column(MediaItemsImageTeam$Table.MEDIAITEMID).is((Object) "?"));
  }

  /**
   * mediaItemId is the only key, so an INSERT with an id already stored breaks the primary-key
   * constraint; IF NOT EXISTS lets creation run repeatedly.
   */
  public String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS MediaItemsImageTeam(mediaItemId INTEGER, mediaItemStatusId TEXT, isDefault INTEGER, fullImageElementId INTEGER, thumbnailImageElementId INTEGER, title TEXT, description TEXT, PRIMARY KEY(mediaItemId));";
  }

  public void delete(boolean deep, MediaItemsImageTeam model) {
    SqlUtils.delete(model, this, deep);
  }

  public final MediaItemsImageTeam newInstance() {
    MediaItemsImageTeam mediaItemsImageTeam = new MediaItemsImageTeam();
    return mediaItemsImageTeam;
  }
}
