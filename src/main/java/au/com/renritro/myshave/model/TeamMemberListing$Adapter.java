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
 * Maps TeamMemberListing to its table. memberName is both the only text column and the primary
 * key.
 */
public final class TeamMemberListing$Adapter extends ModelAdapter<TeamMemberListing> {

    /**
     * Returns the {@link Class} that this class adapts.
     */
    @Override
    public Class<TeamMemberListing> getModelClass() {
      return TeamMemberListing.class;
    }

    /**
     * Returns the name of the table in the DB that this class adapts.
     */
    @Override
    public String getTableName() {
      return "TeamMemberListing";
    }

    /**
     * Insert statement specific to this class.
     */
    @Override
    protected final String getInsertStatementQuery() {
      return "INSERT INTO TeamMemberListing (MEMBERNAME, TOTALAMOUNT) VALUES (?, ?)";
    }

    /**
     * Binds the db statement to this model for insertion in the db.
     *
     * @param sqLiteStatement the statement
     * @param teamMemberListing            the model
     */
    @Override
    public void bindToStatement(SQLiteStatement sqLiteStatement, TeamMemberListing teamMemberListing) {
      // Index 1 is memberName and index 2 is totalAmount, matching the insert column order. A null
      // name is bound as SQL NULL.
      if (teamMemberListing.memberName != null) {
        sqLiteStatement.bindString(1, teamMemberListing.memberName);
      } else {
        sqLiteStatement.bindNull(1);
      }
      sqLiteStatement.bindDouble(2, teamMemberListing.totalAmount);
    }

    /**
     * Binds this model into the content values.
     *
     * @param contentValues the content values
     * @param model         the model
     */
    @Override
    public void bindToContentValues(ContentValues contentValues, TeamMemberListing model) {
      // Keys are the camel-case column names from the creation query.
      contentValues.put("memberName", model.memberName);
      contentValues.put("totalAmount", model.totalAmount);
    }

    /**
     * Returns if the modelItem exists in the DB or not in this table. It uses the primary keys.
     *
     * @param model the model to look up.
     * @return true if it exists.
     */
    @Override
    public boolean exists(TeamMemberListing model) {
      // Existence is decided by memberName alone.
      return new Select().from(TeamMemberListing.class).where(getPrimaryModelWhere(model)).hasData();
    }

    /**
     * Loads the cursor into a new model.
     *
     * @param cursor the cursor from db.
     */
    @Override
    public TeamMemberListing loadFromCursor(Cursor cursor) {
      TeamMemberListing teamMemberListing = new TeamMemberListing();
      // A column missing from the cursor leaves its field at null or 0.0.
      int index_MemberName = cursor.getColumnIndex("memberName");
      if(index_MemberName != -1) {
        teamMemberListing.memberName = cursor.getString(index_MemberName);
      }

      int index_TotalAmount = cursor.getColumnIndex("totalAmount");
      if(index_TotalAmount != -1) {
        teamMemberListing.totalAmount = cursor.getDouble(index_TotalAmount);
      }
      return teamMemberListing;
    }

    /**
     * @return The {@link com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder} of the primarykeys of this {@link TeamMemberListing}
     */
    @Override
    public ConditionQueryBuilder<TeamMemberListing> getPrimaryModelWhere(TeamMemberListing teamMemberListing) {
      // Rows are matched by the exact name string.
      return new ConditionQueryBuilder<TeamMemberListing>(TeamMemberListing.class,
       Condition.column("memberName").is((Object) teamMemberListing.memberName));
    }

    /**
     * @return The ConditionQueryBuilder with a placeholder for the primary key of this {@link TeamMemberListing}
     */
    @Override
    public ConditionQueryBuilder<TeamMemberListing> createPrimaryModelWhere() {
      // "?" is a placeholder for a memberName bound later.
      return new ConditionQueryBuilder<TeamMemberListing>(TeamMemberListing.class,
       Condition.column("memberName").is((Object) "?"));
    }

    /**
     * Creates the table for this adapter.
     *
     * @return The statement that creates the table for {@link TeamMemberListing}.
     */
    @Override
    public String getCreationQuery() {
      // With memberName as PRIMARY KEY, a second insert with the same name conflicts with the
      // existing row.
      return "CREATE TABLE IF NOT EXISTS " +"TeamMemberListing"+"("
          +"memberName"+" TEXT, "
          +"totalAmount"+" REAL, "
          + "PRIMARY KEY("+"memberName"+")" + ");";
    }

    /**
     * Deletes a single item from the DB.
     *
     * @param teamMemberListing the model to delete.
     */
    @Override
    public void delete(boolean deleteForeignKeys, TeamMemberListing teamMemberListing) {
      SqlUtils.delete(teamMemberListing, this, deleteForeignKeys);
    }

    /**
     * Returns a new instance of a new {@link TeamMemberListing}
     */
    @Override
    public final TeamMemberListing newInstance() {
      return new TeamMemberListing();
    }
}
