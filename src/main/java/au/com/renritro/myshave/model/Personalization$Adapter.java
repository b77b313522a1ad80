package au.com.renritro.myshave.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.SqlUtils;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * Maps Personalization fields to its table. Names must agree with Personalization$Table and the
 * creation query.
 */
public final class Personalization$Adapter extends ModelAdapter<Personalization> {

  /**
   * The table name for this model adapter.
   */
  @Override
  public String getTableName() {
    return "Personalization";
  }

  /**
   * The query used to insert a row into this table.
   */
  @Override
  protected final String getInsertStatementQuery() {
    // This order fixes the bind indexes: pageAlias 1, personalizedMessage 2, userToken 3.
    return "INSERT INTO Personalization (PAGEALIAS, PERSONALIZEDMESSAGE, USERTOKEN) VALUES (?, ?, ?)";
  }

  /**
   * Binds the model variables to a prepared statement.
   */
  @Override
  public void bindToStatement(SQLiteStatement stmt, Personalization model) {
    // Every field is a String, so each one binds NULL when unset instead of being skipped.
    if(model.pageAlias != null) {
      stmt.bindString(1, model.pageAlias);
    }
    else {
      stmt.bindNull(1);
    }
    if(model.personalizedMessage != null) {
      stmt.bindString(2, model.personalizedMessage);
    }
    else {
      stmt.bindNull(2);
    }
    if(model.userToken != null) {
      stmt.bindString(3, model.userToken);
    }
    else {
      stmt.bindNull(3);
    }
  }

  /**
   * Binds the model variables to the {@link android.content.ContentValues}.
   */
  @Override
  public void bindToContentValues(ContentValues contentValues, Personalization model) {
    contentValues.put("pageAlias", model.pageAlias);
    contentValues.put("personalizedMessage", model.personalizedMessage);
    contentValues.put("userToken", model.userToken);
  }

  /**
   * Returns true if the model exists in the DB.
   */
  @Override
  public boolean exists(Personalization model) {
    // Existence depends on pageAlias alone. The message and token are not compared.
    return new Select().from(Personalization.class).where(getPrimaryModelWhere(model)).hasData();
  }

  @Override
  public Class<Personalization> getModelClass() {
    return Personalization.class;
  }

  /**
   * Builds a model from the current row of the {@link Cursor}.
   */
  @Override
  public Personalization loadFromCursor(Cursor cursor) {
    Personalization model = new Personalization();
    // A column absent from the cursor is skipped and its field stays null.
    int index_PAGEALIAS = cursor.getColumnIndex("pageAlias");
    if(index_PAGEALIAS != -1) {
      model.pageAlias = cursor.getString(index_PAGEALIAS);
    }
    int index_PERSONALIZEDMESSAGE = cursor.getColumnIndex("personalizedMessage");
    if(index_PERSONALIZEDMESSAGE != -1) {
      model.personalizedMessage = cursor.getString(index_PERSONALIZEDMESSAGE);
    }
    int index_USERTOKEN = cursor.getColumnIndex("userToken");
    if(index_USERTOKEN != -1) {
      model.userToken = cursor.getString(index_USERTOKEN);
    }
    return model;
  }

  /**
   * Returns the where condition on the primary key of the given model.
   */
  @Override
  public ConditionQueryBuilder<Personalization> getPrimaryModelWhere(Personalization model) {
    // Rows are matched by pageAlias only, the declared primary key.
    return new ConditionQueryBuilder<Personalization>(Personalization.class, Condition.column("pageAlias").is((Object) model.pageAlias));
  }

  /**
   * Returns the where condition on the primary key with a placeholder value.
   */
  @Override
  public ConditionQueryBuilder<Personalization> createPrimaryModelWhere() {
    // A literal "?" placeholder, to be bound to a pageAlias later.
    return new ConditionQueryBuilder<Personalization>(Personalization.class, Condition.column("pageAlias").is((Object) "?"));
  }

  /**
   * Creates the table for this adapter.
   */
  @Override
  public String getCreationQuery() {
    // The key is a TEXT pageAlias. IF NOT EXISTS leaves an existing table unchanged when columns
    // here change.
    return "CREATE TABLE IF NOT EXISTS Personalization(pageAlias TEXT, personalizedMessage TEXT, userToken TEXT, PRIMARY KEY(pageAlias));";
  }

  /**
   * Deletes the supplied model
   */
  @Override
  public void delete(boolean cacheProxy, Personalization model) {
    SqlUtils.delete(model, this, cacheProxy);
  }

  @Override
  public final Personalization newInstance() {
    return new Personalization();
  }
}
