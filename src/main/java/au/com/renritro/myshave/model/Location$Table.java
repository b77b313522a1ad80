/*
 * Table and column names for the Location table.
 */
package au.com.renritro.myshave.model;

public final class Location$Table  {

    
    public static final String TABLE_NAME = "Location";

    
    public static final String PROVINCE = "province";
}
