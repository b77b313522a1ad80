/*
 * Table and column names for MediaItemsImage, used by its adapter.
 */
package au.com.renritro.myshave.model;

public final class MediaItemsImage$Table  {

    
    public static final String TABLE_NAME = "MediaItemsImage";

    
    /**
     * Primary-key column; MediaItemsImage.factory looks rows up by it.
     */
    public static final String MEDIAITEMID = "mediaItemId";

    
    public static final String MEDIAITEMSTATUSID = "mediaItemStatusId";

    
    /**
     * Holds the boolean isDefault as an INTEGER produced by DBFlow's Boolean type converter.
     */
    public static final String ISDEFAULT = "isDefault";

    
    public static final String FULLIMAGEELEMENTID = "fullImageElementId";

    
    public static final String THUMBNAILIMAGEELEMENTID = "thumbnailImageElementId";

    
    public static final String TITLE = "title";

    
    public static final String DESCRIPTION = "description";
}
