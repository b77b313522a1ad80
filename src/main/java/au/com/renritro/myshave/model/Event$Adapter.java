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
 * Maps Event to the Event table with eventName as primary key.
 */
public final class Event$Adapter extends ModelAdapter<Event> {

    @Override
    public ConditionQueryBuilder<Event> createPrimaryModelWhere() {
        // This is the primary-key where clause with ? standing in for the key value.
        return new ConditionQueryBuilder(Event.class, new Condition[]{Condition.column(Event$Table.EVENTNAME).is((Object)"?")});
    }

    @Override
    public void bindToContentValues(ContentValues values, Event model) {
        // The ContentValues keys must equal the Event$Table column names.
        values.put(Event$Table.EVENTNAME, model.eventName);
        values.put(Event$Table.EVENTAMOUNTRAISED, Double.valueOf(model.eventAmountRaised));
        values.put(Event$Table.EVENTDESCRIPTION, model.eventDescription);
        values.put(Event$Table.EVENTFUNDRAISINGGOAL, Double.valueOf(model.eventFundraisingGoal));
        values.put(Event$Table.ORGANIZATIONID, Integer.valueOf(model.organizationId));
    }

    @Override
    public Class<Event> getModelClass() {
        return Event.class;
    }

    @Override
    public ConditionQueryBuilder<Event> getPrimaryModelWhere(Event model) {
        return new ConditionQueryBuilder(Event.class, new Condition[]{Condition.column(Event$Table.EVENTNAME).is((Object)model.eventName)});
    }

    @Override
    public String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS Event(eventName TEXT, eventAmountRaised REAL, eventDescription TEXT, eventFundraisingGoal REAL, organizationId INTEGER, PRIMARY KEY(eventName));";
    }

    @Override
    protected final String getInsertStatementQuery() {
        // The placeholders are filled by index in bindToStatement. Reordering the columns here
        // means reordering those binds too.
        return "INSERT INTO Event (EVENTNAME, EVENTAMOUNTRAISED, EVENTDESCRIPTION, EVENTFUNDRAISINGGOAL, ORGANIZATIONID) VALUES (?, ?, ?, ?, ?)";
    }

    @Override
    public String getTableName() {
        return "Event";
    }

    @Override
    public boolean exists(Event model) {
        // Existence is decided by eventName alone.
        return new Select().from(Event.class).where(getPrimaryModelWhere(model)).hasData();
    }

    @Override
    public final Event newInstance() {
        return new Event();
    }

    @Override
    public Event loadFromCursor(Cursor cursor) {
        // Columns absent from the cursor leave the defaults: null strings and 0 for numbers.
        Event newEvent = new Event();
        // Load the value from the given Cursor if it exists in the returned result set
        int columnIndex1 = cursor.getColumnIndex(Event$Table.EVENTNAME);
        if(columnIndex1 != -1) {
            newEvent.eventName = cursor.getString(columnIndex1);
        }
        // Load the value from the given Cursor if it exists in the returned result set
        int columnIndex2 = cursor.getColumnIndex(Event$Table.EVENTAMOUNTRAISED);
        if(columnIndex2 != -1) {
            newEvent.eventAmountRaised = cursor.getDouble(columnIndex2);
        }
        // Load the value from the given Cursor if it exists in the returned result set
        int columnIndex3 = cursor.getColumnIndex(Event$Table.EVENTDESCRIPTION);
        if(columnIndex3 != -1) {
            newEvent.eventDescription = cursor.getString(columnIndex3);
        }
        // Load the value from the given Cursor if it exists in the returned result set
        int columnIndex4 = cursor.getColumnIndex(Event$Table.EVENTFUNDRAISINGGOAL);
        if(columnIndex4 != -1) {
            newEvent.eventFundraisingGoal = cursor.getDouble(columnIndex4);
        }
        // Load the value from the given Cursor if it exists in the returned result set
        int columnIndex5 = cursor.getColumnIndex(Event$Table.ORGANIZATIONID);
        if(columnIndex5 != -1) {
            newEvent.organizationId = cursor.getInt(columnIndex5);
        }
        return newEvent;
    }

    /**
     * The double and int fields are primitives, so they are always bound as values and never as
     * NULL.
     */
    @Override
    public void bindToStatement(SQLiteStatement statement, Event model) {
        // Null strings are bound explicitly as NULL, because SQLiteStatement.bindString rejects
        // null.
        if(model.eventName != null) {
            statement.bindString(1, model.eventName);
        } else {
            statement.bindNull(1);
        }
        // Binds the given value into the given SQLiteStatement.
        statement.bindDouble(2, model.eventAmountRaised);
        if(model.eventDescription != null) {
            statement.bindString(3, model.eventDescription);
        } else {
            statement.bindNull(3);
        }
        // Binds the given value into the given SQLiteStatement.
        statement.bindDouble(4, model.eventFundraisingGoal);
        // Binds the given value into the given SQLiteStatement.
        statement.bindLong(5, (long)model.organizationId);
    }

    @Override
    public void delete(boolean ignoreDependentModels, Event model) {
        SqlUtils.delete(model, this, ignoreDependentModels);
    }
}
