/*
 * DBFlow ModelAdapter for Location, whose table has the single column province, which is also its
 * primary key. It binds a model into ContentValues or a prepared insert, reads a model back from a
 * cursor, and builds the province where clause that exists uses.
 */
package au.com.renritro.myshave.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.SqlUtils;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class Location$Adapter extends ModelAdapter<Location> {

    @Override
    public ConditionQueryBuilder<Location> createPrimaryModelWhere() {
        // The "?" is a placeholder to be bound later, which gives a reusable where clause that
        // needs no model.
        return new ConditionQueryBuilder(Location.class, new Condition[]{Condition.column(Location$Table.PROVINCE).is((Object)"?")});
    }

    @Override
    public void bindToContentValues(ContentValues values, Location model) {
        values.put(Location$Table.PROVINCE, model.province);
    }

    @Override
    public Class<Location> getModelClass() {
        return Location.class;
    }

    @Override
    public ConditionQueryBuilder<Location> getPrimaryModelWhere(Location model) {
        return new ConditionQueryBuilder(Location.class, new Condition[]{Condition.column(Location$Table.PROVINCE).is((Object)model.province)});
    }

    @Override
    public String getCreationQuery() {
        // With province as the primary key, the table holds one row per distinct province.
        return "CREATE TABLE IF NOT EXISTS Location(province TEXT, PRIMARY KEY(province));";
    }

    @Override
    protected final String getInsertStatementQuery() {
        // One placeholder, which bindToStatement fills at index 1.
        return "INSERT INTO Location (PROVINCE) VALUES (?)";
    }

    @Override
    public String getTableName() {
        return "Location";
    }

    @Override
    public boolean exists(Location model) {
        // True when a row with this model's province is stored; each call runs a SELECT.
        return new Select().from(Location.class).where(getPrimaryModelWhere(model)).hasData();
    }

    @Override
    public final Location newInstance() {
        return new Location();
    }

    @Override
    public Location loadFromCursor(Cursor cursor) {
        Location newLocation = new Location();
        // Load the value from the given Cursor if it exists in the returned result set
        int columnIndex0 = cursor.getColumnIndex(Location$Table.PROVINCE);
        // getColumnIndex returns -1 when the result set lacks the column, which leaves province
        // null.
        if(columnIndex0 != -1) {
            newLocation.province = cursor.getString(columnIndex0);
        }
        return newLocation;
    }

    @Override
    public void bindToStatement(SQLiteStatement statement, Location model) {
        // A null province is bound as SQL NULL instead of being passed to bindString.
        if(model.province != null) {
            statement.bindString(1, model.province);
        } else {
            statement.bindNull(1);
        }
    }

    @Override
    public void delete(boolean ignoreDependentModels, Location model) {
        SqlUtils.delete(model, this, ignoreDependentModels);
    }
}
