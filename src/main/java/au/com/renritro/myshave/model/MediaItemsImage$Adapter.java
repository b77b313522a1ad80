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

/**
 * Maps MediaItemsImage to its table with mediaItemId as key. isDefault is stored as an INTEGER
 * through DBFlow's Boolean type converter.
 */
public final class MediaItemsImage$Adapter extends ModelAdapter<MediaItemsImage> {

    @Override
    public ConditionQueryBuilder<MediaItemsImage> createPrimaryModelWhere() {
        // This is the key where clause with ? standing in for the id.
        return new ConditionQueryBuilder(MediaItemsImage.class, new Condition[]{Condition.column(MediaItemsImage$Table.MEDIAITEMID).is((Object)"?")});
    }

    @Override
    public void bindToContentValues(ContentValues values, MediaItemsImage model) {
        values.put(MediaItemsImage$Table.MEDIAITEMID, Integer.valueOf(model.mediaItemId));
        values.put(MediaItemsImage$Table.MEDIAITEMSTATUSID, model.mediaItemStatusId);
        // The cast assumes the registered Boolean converter returns an Integer. The same converter
        // must serve bindToStatement and loadFromCursor so that values round-trip.
        values.put(MediaItemsImage$Table.ISDEFAULT, (Integer)FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(Boolean.valueOf(model.isDefault)));
        values.put(MediaItemsImage$Table.FULLIMAGEELEMENTID, Integer.valueOf(model.fullImageElementId));
        values.put(MediaItemsImage$Table.THUMBNAILIMAGEELEMENTID, Integer.valueOf(model.thumbnailImageElementId));
        values.put(MediaItemsImage$Table.TITLE, model.title);
        values.put(MediaItemsImage$Table.DESCRIPTION, model.description);
    }

    @Override
    public Class<MediaItemsImage> getModelClass() {
        return MediaItemsImage.class;
    }

    @Override
    public ConditionQueryBuilder<MediaItemsImage> getPrimaryModelWhere(MediaItemsImage model) {
        // The key is compared as a boxed Integer.
        return new ConditionQueryBuilder(MediaItemsImage.class, new Condition[]{Condition.column(MediaItemsImage$Table.MEDIAITEMID).is(Integer.valueOf(model.mediaItemId))});
    }

    @Override
    public String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS MediaItemsImage(mediaItemId INTEGER, mediaItemStatusId TEXT, isDefault INTEGER, fullImageElementId INTEGER, thumbnailImageElementId INTEGER, title TEXT, description TEXT, PRIMARY KEY(mediaItemId));";
    }

    @Override
    protected final String getInsertStatementQuery() {
        // The seven placeholders are filled by index 1..7 in bindToStatement. The two lists must
        // stay in the same order.
        return "INSERT INTO MediaItemsImage (MEDIAITEMID, MEDIAITEMSTATUSID, ISDEFAULT, FULLIMAGEELEMENTID, THUMBNAILIMAGEELEMENTID, TITLE, DESCRIPTION) VALUES (?, ?, ?, ?, ?, ?, ?)";
    }

    @Override
    public String getTableName() {
        return "MediaItemsImage";
    }

    @Override
    public boolean exists(MediaItemsImage model) {
        // Existence is decided by mediaItemId alone.
        return new Select().from(MediaItemsImage.class).where(getPrimaryModelWhere(model)).hasData();
    }

    @Override
    public final MediaItemsImage newInstance() {
        return new MediaItemsImage();
    }

    @Override
    public MediaItemsImage loadFromCursor(Cursor cursor) {
        // Columns absent from the cursor leave the defaults: 0 for ids, false for isDefault and
        // null for strings.
        MediaItemsImage newMediaItemsImage = new MediaItemsImage();
        // Load the value from the given Cursor if it exists in the returned result set
        int columnIndex0 = cursor.getColumnIndex(MediaItemsImage$Table.MEDIAITEMID);
        if(columnIndex0 != -1) {
            newMediaItemsImage.mediaItemId = cursor.getInt(columnIndex0);
        }
        // Load the value from the given Cursor if it exists in the returned result set
        int columnIndex1 = cursor.getColumnIndex(MediaItemsImage$Table.MEDIAITEMSTATUSID);
        if(columnIndex1 != -1) {
            newMediaItemsImage.mediaItemStatusId = cursor.getString(columnIndex1);
        }
        // Load the value from the given Cursor if it exists in the returned result set
        int columnIndex2 = cursor.getColumnIndex(MediaItemsImage$Table.ISDEFAULT);
        if(columnIndex2 != -1) {
            // The stored int goes back through the converter and is unboxed into the primitive
            // field.
            newMediaItemsImage.isDefault = (Boolean)FlowManager.getTypeConverterForClass(Boolean.class).getModelValue(cursor.getInt(columnIndex2));
        }
        // Load the value from the given Cursor if it exists in the returned result set
        int columnIndex3 = cursor.getColumnIndex(MediaItemsImage$Table.FULLIMAGEELEMENTID);
        if(columnIndex3 != -1) {
            newMediaItemsImage.fullImageElementId = cursor.getInt(columnIndex3);
        }
        // Load the value from the given Cursor if it exists in the returned result set
        int columnIndex4 = cursor.getColumnIndex(MediaItemsImage$Table.THUMBNAILIMAGEELEMENTID);
        if(columnIndex4 != -1) {
            newMediaItemsImage.thumbnailImageElementId = cursor.getInt(columnIndex4);
        }
        // Load the value from the given Cursor if it exists in the returned result set
        int columnIndex5 = cursor.getColumnIndex(MediaItemsImage$Table.TITLE);
        if(columnIndex5 != -1) {
            newMediaItemsImage.title = cursor.getString(columnIndex5);
        }
        // Load the value from the given Cursor if it exists in the returned result set
        int columnIndex6 = cursor.getColumnIndex(MediaItemsImage$Table.DESCRIPTION);
        if(columnIndex6 != -1) {
            newMediaItemsImage.description = cursor.getString(columnIndex6);
        }
        return newMediaItemsImage;
    }

    /**
     * The int ids are primitives, so they are always bound as values and never as NULL. isDefault
     * goes through the same converter as bindToContentValues, and its int result is widened to
     * long.
     */
    @Override
    public void bindToStatement(SQLiteStatement statement, MediaItemsImage model) {
        // Binds the given value into the given SQLiteStatement.
        statement.bindLong(1, (long)model.mediaItemId);
        // Null strings are bound explicitly as NULL, because bindString rejects null.
        if(model.mediaItemStatusId != null) {
            statement.bindString(2, model.mediaItemStatusId);
        } else {
            statement.bindNull(2);
        }
        // Binds the given value into the given SQLiteStatement.
        statement.bindLong(3, (long)((Integer)FlowManager.getTypeConverterForClass(Boolean.class).getDBValue(Boolean.valueOf(model.isDefault))).intValue());
        // Binds the given value into the given SQLiteStatement.
        statement.bindLong(4, (long)model.fullImageElementId);
        // Binds the given value into the given SQLiteStatement.
        statement.bindLong(5, (long)model.thumbnailImageElementId);
        // Index 6 is title and index 7 is description, matching the insert column order.
        if(model.title != null) {
            statement.bindString(6, model.title);
        } else {
            statement.bindNull(6);
        }
        if(model.description != null) {
            statement.bindString(7, model.description);
        } else {
            statement.bindNull(7);
        }
    }

    @Override
    public void delete(boolean ignoreDependentModels, MediaItemsImage model) {
        SqlUtils.delete(model, this, ignoreDependentModels);
    }
}
