/*
 * Maps Participant objects to and from the SQLite table Participant through DBFlow's ModelAdapter
 * hooks. Writes go through one of two routes: the prepared insert statement, which bindToStatement
 * fills, or ContentValues keyed by the camel-case column names. Reads rebuild a Participant from a
 * cursor row by looking up each column by name. registrationDate is stored as the Long that
 * DBFlow's registered Date type converter gives, and is turned back into a Date when loaded. Rows
 * are identified by registrationId alone, which is the table's primary key and the only column in
 * each where condition built here.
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
 * Holds no fields, so every method works only on its arguments and one instance can serve all
 * Participant rows.
 */
public final class Participant$Adapter extends ModelAdapter<Participant> {

  /**
   * The table name for this model adapter.
   */
  @Override
  public String getTableName() {
    // Must match the table named in the insert and creation queries below.
    return "Participant";
  }

  /**
   * The query used to insert a row into this table.
   */
  @Override
  protected final String getInsertStatementQuery() {
    // Column names are upper case here, but SQLite matches column names without regard to case, so
    // they reach the camel-case columns of the creation query. The order of this list fixes the
    // positions 1 to 13 that bindToStatement uses.
    return "INSERT INTO Participant (REGISTRATIONID, FIRSTNAME, LASTNAME, TEAMID, REGISTRATIONDATE, THERMOMETERAMOUNT, PERSONID, FUNDRAISINGGOAL, EMAILADDRESS, SOLICITATIONSUBJECT, SOLICITATIONMESSAGETEXT, PERSONALPAGEURL, THERMOMETERPERCENTAGE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
  }

  /**
   * Binds the model variables to a prepared statement.
   */
  @Override
  public void bindToStatement(SQLiteStatement stmt, Participant model) {
    // Each index must equal the column's place in the insert query; for example, 5 is
    // REGISTRATIONDATE and 13 is THERMOMETERPERCENTAGE. Primitive fields are always bound, so an
    // unset int or double is stored as 0, not NULL.
    stmt.bindLong(1, model.registrationId);
    // bindString rejects null, so a null string is bound as SQL NULL instead.
    if(model.firstName != null) {
      stmt.bindString(2, model.firstName);
    }
    else {
      stmt.bindNull(2);
    }
    if(model.lastName != null) {
      stmt.bindString(3, model.lastName);
    }
    else {
      stmt.bindNull(3);
    }
    stmt.bindLong(4, model.teamId);
    if(model.registrationDate != null) {
      // The converter's value is cast to Long to match the INTEGER type of registrationDate in the
      // creation query; loadFromCursor hands the same long back to the converter.
      stmt.bindLong(5, (Long) FlowManager.getTypeConverterForClass(java.util.Date.class).getDBValue(model.registrationDate));
    }
    else {
      stmt.bindNull(5);
    }
    stmt.bindDouble(6, model.thermometerAmount);
    stmt.bindLong(7, model.personId);
    stmt.bindDouble(8, model.fundraisingGoal);
    if(model.emailAddress != null) {
      stmt.bindString(9, model.emailAddress);
    }
    else {
      stmt.bindNull(9);
    }
    if(model.solicitationSubject != null) {
      stmt.bindString(10, model.solicitationSubject);
    }
    else {
      stmt.bindNull(10);
    }
    if(model.solicitationMessageText != null) {
      stmt.bindString(11, model.solicitationMessageText);
    }
    else {
      stmt.bindNull(11);
    }
    if(model.personalPageUrl != null) {
      stmt.bindString(12, model.personalPageUrl);
    }
    else {
      stmt.bindNull(12);
    }
    stmt.bindDouble(13, model.thermometerPercentage);
  }

  /**
   * Binds the model variables to the {@link android.content.ContentValues}.
   */
  @Override
  public void bindToContentValues(ContentValues contentValues, Participant model) {
    // Keys are the camel-case column names, the same strings as in Participant$Table. Unlike
    // bindToStatement there is no null check, since ContentValues holds a null as an SQL NULL.
    contentValues.put("registrationId", model.registrationId);
    contentValues.put("firstName", model.firstName);
    contentValues.put("lastName", model.lastName);
    contentValues.put("teamId", model.teamId);
    contentValues.put("registrationDate", (Long) FlowManager.getTypeConverterForClass(java.util.Date.class).getDBValue(model.registrationDate));
    contentValues.put("thermometerAmount", model.thermometerAmount);
    contentValues.put("personId", model.personId);
    contentValues.put("fundraisingGoal", model.fundraisingGoal);
    contentValues.put("emailAddress", model.emailAddress);
    contentValues.put("solicitationSubject", model.solicitationSubject);
    contentValues.put("solicitationMessageText", model.solicitationMessageText);
    contentValues.put("personalPageUrl", model.personalPageUrl);
    contentValues.put("thermometerPercentage", model.thermometerPercentage);
  }

  /**
   * Returns true if the model exists in the DB.
   */
  @Override
  public boolean exists(Participant model) {
    // Runs a SELECT on the primary-key condition and reports whether any row came back, so only
    // registrationId decides existence and the other fields may differ.
    return new Select().from(Participant.class).where(getPrimaryModelWhere(model)).hasData();
  }

  @Override
  public Class<Participant> getModelClass() {
    return Participant.class;
  }

  /**
   * Builds a model from the current row of the {@link Cursor}.
   */
  @Override
  public Participant loadFromCursor(Cursor cursor) {
    // Starts from a fresh Participant, so any column absent from the cursor leaves its field at
    // the Java default: 0 for numbers, null for the strings and the date.
    Participant model = new Participant();
    // getColumnIndex gives -1 for a column the cursor lacks, for example a query that selects only
    // some columns, and the field is then skipped.
    int index_REGISTRATIONID = cursor.getColumnIndex("registrationId");
    if(index_REGISTRATIONID != -1) {
      model.registrationId = cursor.getInt(index_REGISTRATIONID);
    }
    int index_FIRSTNAME = cursor.getColumnIndex("firstName");
    if(index_FIRSTNAME != -1) {
      model.firstName = cursor.getString(index_FIRSTNAME);
    }
    int index_LASTNAME = cursor.getColumnIndex("lastName");
    if(index_LASTNAME != -1) {
      model.lastName = cursor.getString(index_LASTNAME);
    }
    int index_TEAMID = cursor.getColumnIndex("teamId");
    if(index_TEAMID != -1) {
      model.teamId = cursor.getInt(index_TEAMID);
    }
    int index_REGISTRATIONDATE = cursor.getColumnIndex("registrationDate");
    // The extra isNull check keeps a NULL stored date as null instead of passing a number to the
    // converter.
    if(index_REGISTRATIONDATE != -1 && !cursor.isNull(index_REGISTRATIONDATE)) {
      model.registrationDate = (Date) FlowManager.getTypeConverterForClass(java.util.Date.class).getModelValue(cursor.getLong(index_REGISTRATIONDATE));
    }
    int index_THERMOMETERAMOUNT = cursor.getColumnIndex("thermometerAmount");
    if(index_THERMOMETERAMOUNT != -1) {
      model.thermometerAmount = cursor.getDouble(index_THERMOMETERAMOUNT);
    }
    int index_PERSONID = cursor.getColumnIndex("personId");
    if(index_PERSONID != -1) {
      model.personId = cursor.getInt(index_PERSONID);
    }
    int index_FUNDRAISINGGOAL = cursor.getColumnIndex("fundraisingGoal");
    if(index_FUNDRAISINGGOAL != -1) {
      model.fundraisingGoal = cursor.getDouble(index_FUNDRAISINGGOAL);
    }
    int index_EMAILADDRESS = cursor.getColumnIndex("emailAddress");
    if(index_EMAILADDRESS != -1) {
      model.emailAddress = cursor.getString(index_EMAILADDRESS);
    }
    int index_SOLICITATIONSUBJECT = cursor.getColumnIndex("solicitationSubject");
    if(index_SOLICITATIONSUBJECT != -1) {
      model.solicitationSubject = cursor.getString(index_SOLICITATIONSUBJECT);
    }
    int index_SOLICITATIONMESSAGETEXT = cursor.getColumnIndex("solicitationMessageText");
    if(index_SOLICITATIONMESSAGETEXT != -1) {
      model.solicitationMessageText = cursor.getString(index_SOLICITATIONMESSAGETEXT);
    }
    int index_PERSONALPAGEURL = cursor.getColumnIndex("personalPageUrl");
    if(index_PERSONALPAGEURL != -1) {
      model.personalPageUrl = cursor.getString(index_PERSONALPAGEURL);
    }
    int index_THERMOMETERPERCENTAGE = cursor.getColumnIndex("thermometerPercentage");
    if(index_THERMOMETERPERCENTAGE != -1) {
      model.thermometerPercentage = cursor.getDouble(index_THERMOMETERPERCENTAGE);
    }
    return model;
  }

  /**
   * Returns the where condition on the primary key of the given model.
   */
  @Override
  public ConditionQueryBuilder<Participant> getPrimaryModelWhere(Participant model) {
    // Compares against the model's current registrationId, so changing that field before exists
    // points it at a different row.
    return new ConditionQueryBuilder<Participant>(Participant.class, Condition.column("registrationId").is(model.registrationId));
  }

  /**
   * Returns the where condition on the primary key with a placeholder value.
   */
  @Override
  public ConditionQueryBuilder<Participant> createPrimaryModelWhere() {
    return new ConditionQueryBuilder<Participant>(Participant.class, Condition.column("registrationId").is((Object) "?"));
  }

  /**
   * Creates the table for this adapter.
   */
  @Override
  public String getCreationQuery() {
    // IF NOT EXISTS lets this run again on an existing database without error. registrationDate is
    // INTEGER to hold the converter's Long, and thermometerAmount, fundraisingGoal and
    // thermometerPercentage are REAL.
    return "CREATE TABLE IF NOT EXISTS Participant(registrationId INTEGER, firstName TEXT, lastName TEXT, teamId INTEGER, registrationDate INTEGER, thermometerAmount REAL, personId INTEGER, fundraisingGoal REAL, emailAddress TEXT, solicitationSubject TEXT, solicitationMessageText TEXT, personalPageUrl TEXT, thermometerPercentage REAL, PRIMARY KEY(registrationId));";
  }

  /**
   * Deletes the supplied model
   */
  @Override
  public void delete(boolean cacheProxy, Participant model) {
    // Hands the model, this adapter and the caller's cacheProxy flag to DBFlow's shared delete
    // routine.
    SqlUtils.delete(model, this, cacheProxy);
  }

  /**
   * Gives an empty Participant with every field at its default.
   */
  @Override
  public final Participant newInstance() {
    return new Participant();
  }
}
