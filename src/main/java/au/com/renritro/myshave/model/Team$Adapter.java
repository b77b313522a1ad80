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
 * Maps Team to the Team table. Column names here must stay in step with Team$Table and the
 * creation query.
 */
public final class Team$Adapter extends ModelAdapter<Team> {

    /**
     * Returns the {@link Class} that this class adapts.
     */
    @Override
    public Class<Team> getModelClass() {
      return Team.class;
    }

    /**
     * Returns the name of the table in the DB that this class adapts.
     */
    @Override
    public String getTableName() {
      return "Team";
    }

    /**
     * Insert statement specific to this class.
     */
    @Override
    protected final String getInsertStatementQuery() {
      return "INSERT INTO Team (TEAMID, TEAMTYPEID, TEAMNAME, TEAMGOAL, TEAMCAPTAINNAME, TEAMMEMBERCOUNT, TEAMTHERMOMETERAMOUNT, TEAMTHERMOMETERPERCENTAGE, TEAMPAGEALIAS) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }

    /**
     * Binds the db statement to this model for insertion in the db.
     *
     * @param sqLiteStatement the statement
     * @param team            the model
     */
    @Override
    public void bindToStatement(SQLiteStatement sqLiteStatement, Team team) {
      // Indexes 1 to 9 follow the column order of the insert statement. Reordering either side
      // stores values in the wrong columns.
      sqLiteStatement.bindLong(1, team.teamId);
      sqLiteStatement.bindLong(2, team.teamTypeId);
      // bindString rejects null, so a null string is bound as SQL NULL instead.
      if (team.teamName != null) {
        sqLiteStatement.bindString(3, team.teamName);
      } else {
        sqLiteStatement.bindNull(3);
      }
      sqLiteStatement.bindDouble(4, team.teamGoal);
      if (team.teamCaptainName != null) {
        sqLiteStatement.bindString(5, team.teamCaptainName);
      } else {
        sqLiteStatement.bindNull(5);
      }
      sqLiteStatement.bindLong(6, team.teamMemberCount);
      sqLiteStatement.bindDouble(7, team.teamThermometerAmount);
      sqLiteStatement.bindDouble(8, team.teamThermometerPercentage);
      if (team.teamPageAlias != null) {
        sqLiteStatement.bindString(9, team.teamPageAlias);
      } else {
        sqLiteStatement.bindNull(9);
      }
    }

    /**
     * Binds this model into the content values.
     *
     * @param contentValues the content values
     * @param model         the model
     */
    @Override
    public void bindToContentValues(ContentValues contentValues, Team model) {
      // Keys are the camel-case column names from the creation query. A null string is stored as
      // NULL.
      contentValues.put("teamId", model.teamId);
      contentValues.put("teamTypeId", model.teamTypeId);
      contentValues.put("teamName", model.teamName);
      contentValues.put("teamGoal", model.teamGoal);
      contentValues.put("teamCaptainName", model.teamCaptainName);
      contentValues.put("teamMemberCount", model.teamMemberCount);
      contentValues.put("teamThermometerAmount", model.teamThermometerAmount);
      contentValues.put("teamThermometerPercentage", model.teamThermometerPercentage);
      contentValues.put("teamPageAlias", model.teamPageAlias);
    }

    /**
     * Returns if the modelItem exists in the DB or not in this table. It uses the primary keys.
     *
     * @param model the model to look up.
     * @return true if it exists.
     */
    @Override
    public boolean exists(Team model) {
      // Existence is decided by teamId alone.
      return new Select().from(Team.class).where(getPrimaryModelWhere(model)).hasData();
    }

    /**
     * Loads the cursor into a new model.
     *
     * @param cursor the cursor from db.
     */
    @Override
    public Team loadFromCursor(Cursor cursor) {
      // A field whose column is missing from the cursor (index -1) keeps its default: 0 for
      // numbers and null for strings. A partial projection therefore loads without error.
      Team team = new Team();
      int index_TeamId = cursor.getColumnIndex("teamId");
      if(index_TeamId != -1) {
        team.teamId = cursor.getInt(index_TeamId);
      }

      int index_TeamTypeId = cursor.getColumnIndex("teamTypeId");
      if(index_TeamTypeId != -1) {
        team.teamTypeId = cursor.getInt(index_TeamTypeId);
      }

      int index_TeamName = cursor.getColumnIndex("teamName");
      if(index_TeamName != -1) {
        team.teamName = cursor.getString(index_TeamName);
      }

      int index_TeamGoal = cursor.getColumnIndex("teamGoal");
      if(index_TeamGoal != -1) {
        team.teamGoal = cursor.getDouble(index_TeamGoal);
      }

      int index_TeamCaptainName = cursor.getColumnIndex("teamCaptainName");
      if(index_TeamCaptainName != -1) {
        team.teamCaptainName = cursor.getString(index_TeamCaptainName);
      }

      int index_TeamMemberCount = cursor.getColumnIndex("teamMemberCount");
      if(index_TeamMemberCount != -1) {
        team.teamMemberCount = cursor.getInt(index_TeamMemberCount);
      }

      int index_TeamThermometerAmount = cursor.getColumnIndex("teamThermometerAmount");
      if(index_TeamThermometerAmount != -1) {
        team.teamThermometerAmount = cursor.getDouble(index_TeamThermometerAmount);
      }

      int index_TeamThermometerPercentage = cursor.getColumnIndex("teamThermometerPercentage");
      if(index_TeamThermometerPercentage != -1) {
        team.teamThermometerPercentage = cursor.getDouble(index_TeamThermometerPercentage);
      }

      int index_TeamPageAlias = cursor.getColumnIndex("teamPageAlias");
      if(index_TeamPageAlias != -1) {
        team.teamPageAlias = cursor.getString(index_TeamPageAlias);
      }
      return team;
    }

    /**
     * @return The {@link com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder} of the primarykeys of this {@link Team}
     */
    @Override
    public ConditionQueryBuilder<Team> getPrimaryModelWhere(Team team) {
      // The key is boxed to Integer and passed as an object value, so teamId 42 matches the row
      // where teamId = 42.
      return new ConditionQueryBuilder<Team>(Team.class,
       Condition.column("teamId").is(Integer.valueOf(team.teamId)));
    }

    /**
     * @return The ConditionQueryBuilder with a placeholder for the primary key of this {@link Team}
     */
    @Override
    public ConditionQueryBuilder<Team> createPrimaryModelWhere() {
      // "?" is a placeholder to be bound to a teamId later.
      return new ConditionQueryBuilder<Team>(Team.class,
       Condition.column("teamId").is((Object) "?"));
    }

    /**
     * Creates the table for this adapter.
     *
     * @return The statement that creates the table for {@link Team}.
     */
    @Override
    public String getCreationQuery() {
      // teamId is the only primary key, so the table holds one row per team.
      return "CREATE TABLE IF NOT EXISTS " +"Team"+"("
          +"teamId"+" INTEGER, "
          +"teamTypeId"+" INTEGER, "
          +"teamName"+" TEXT, "
          +"teamGoal"+" REAL, "
          +"teamCaptainName"+" TEXT, "
          +"teamMemberCount"+" INTEGER, "
          +"teamThermometerAmount"+" REAL, "
          +"teamThermometerPercentage"+" REAL, "
          +"teamPageAlias"+" TEXT, "
          + "PRIMARY KEY("+"teamId"+")" + ");";
    }

    /**
     * Deletes a single item from the DB.
     *
     * @param team the model to delete.
     */
    @Override
    public void delete(boolean deleteForeignKeys, Team team) {
      SqlUtils.delete(team, this, deleteForeignKeys);
    }

    /**
     * Returns a new instance of a new {@link Team}
     */
    @Override
    public final Team newInstance() {
      return new Team();
    }
}
