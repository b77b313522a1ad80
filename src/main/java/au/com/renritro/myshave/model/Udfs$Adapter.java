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
 * Maps Udfs to its table. id is assigned by SQLite through AUTOINCREMENT.
 */
public final class Udfs$Adapter extends ModelAdapter<Udfs> {

    /**
     * Returns the {@link Class} that this class adapts.
     */
    @Override
    public Class<Udfs> getModelClass() {
      return Udfs.class;
    }

    /**
     * Returns the name of the table in the DB that this class adapts.
     */
    @Override
    public String getTableName() {
      return "Udfs";
    }

    /**
     * Insert statement specific to this class.
     */
    @Override
    protected final String getInsertStatementQuery() {
      // id is left out so the database picks it, and updateAutoIncrement writes it back to the
      // model.
      return "INSERT INTO Udfs (SHAVEDATE, SHAVETYPE) VALUES (?, ?)";
    }

    /**
     * Binds the db statement to this model for insertion in the db.
     *
     * @param sqLiteStatement the statement
     * @param udfs            the model
     */
    @Override
    public void bindToStatement(SQLiteStatement sqLiteStatement, Udfs udfs) {
      if (udfs.shaveDate != null) {
        // The date is stored as a long through the registered Date converter. The cast relies on
        // that converter producing a Long.
        sqLiteStatement.bindLong(1, (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(udfs.shaveDate));
      } else {
        sqLiteStatement.bindNull(1);
      }
      if (udfs.shaveType != null) {
        sqLiteStatement.bindString(2, udfs.shaveType);
      } else {
        sqLiteStatement.bindNull(2);
      }
    }

    /**
     * Binds this model into the content values.
     *
     * @param contentValues the content values
     * @param model         the model
     */
    @Override
    public void bindToContentValues(ContentValues contentValues, Udfs model) {
      contentValues.put("shaveDate", (Long) FlowManager.getTypeConverterForClass(Date.class).getDBValue(model.shaveDate));
      contentValues.put("shaveType", model.shaveType);
    }

    /**
     * Returns if the modelItem exists in the DB or not in this table. It uses the primary keys.
     *
     * @param model the model to look up.
     * @return true if it exists.
     */
    @Override
    public boolean exists(Udfs model) {
      return new Select().from(Udfs.class).where(getPrimaryModelWhere(model)).hasData();
    }

    /**
     * Loads the cursor into a new model, converting the stored date through the registered type converter.
     *
     * @param cursor the cursor from db.
     */
    @Override
    public Udfs loadFromCursor(Cursor cursor) {
      Udfs udfs = new Udfs();
      // Fields are assigned directly, so loading a row does not run setShaveType and leaves push
      // subscriptions unchanged.
      int index_Id = cursor.getColumnIndex("id");
      if(index_Id != -1) {
        udfs.id = cursor.getInt(index_Id);
      }

      int index_ShaveDate = cursor.getColumnIndex("shaveDate");
      if(index_ShaveDate != -1) {
        udfs.shaveDate = (Date) FlowManager.getTypeConverterForClass(Date.class).getModelValue(cursor.getLong(index_ShaveDate));
      }

      int index_ShaveType = cursor.getColumnIndex("shaveType");
      if(index_ShaveType != -1) {
        udfs.shaveType = cursor.getString(index_ShaveType);
      }
      return udfs;
    }

    /**
     * Updates the auto-increment value into the {@link Udfs}.
     *
     * @param udfs   The model to update.
     * @param id         The value to set in the auto-incrementing primary id.
     */
    @Override
    public void updateAutoIncrement(Udfs udfs, long id) {
      // The row id arrives as a long and is narrowed to int to fit the field.
      udfs.id = (int) id;
    }

    /**
     * @return The {@link com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder} of the primarykeys of this {@link Udfs}
     */
    @Override
    public ConditionQueryBuilder<Udfs> getPrimaryModelWhere(Udfs udfs) {
      // Existence and updates key on id. A new, unsaved Udfs has id 0 until the insert assigns
      // one.
      return new ConditionQueryBuilder<Udfs>(Udfs.class,
       Condition.column("id").is(Integer.valueOf(udfs.id)));
    }

    /**
     * @return The ConditionQueryBuilder with a placeholder for the primary key of this {@link Udfs}
     */
    @Override
    public ConditionQueryBuilder<Udfs> createPrimaryModelWhere() {
      // "?" is a placeholder for an id bound later.
      return new ConditionQueryBuilder<Udfs>(Udfs.class,
       Condition.column("id").is((Object) "?"));
    }

    /**
     * Creates the table for this adapter.
     *
     * @return The statement that creates the table for {@link Udfs}.
     */
    @Override
    public String getCreationQuery() {
      return "CREATE TABLE IF NOT EXISTS " +"Udfs"+"("
          +"id"+" INTEGER PRIMARY KEY AUTOINCREMENT, "
          +"shaveDate"+" INTEGER, "
          +"shaveType"+" TEXT"
          + ");";
    }

    /**
     * Deletes a single item from the DB.
     *
     * @param udfs the model to delete.
     */
    @Override
    public void delete(boolean deleteForeignKeys, Udfs udfs) {
      SqlUtils.delete(udfs, this, deleteForeignKeys);
    }

    /**
     * Returns a new instance of a new {@link Udfs}
     */
    @Override
    public final Udfs newInstance() {
      return new Udfs();
    }
}
