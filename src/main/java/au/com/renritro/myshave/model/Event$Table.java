/*
 * Column-name constants for the Event table, which Event$Adapter uses for binding, cursor reads
 * and where clauses.
 */
package au.com.renritro.myshave.model;

public final class Event$Table  {

    
    public static final String TABLE_NAME = "Event";

    
    /**
     * Primary-key column; Select.byId in Event.factory matches on it.
     */
    public static final String EVENTNAME = "eventName";

    
    public static final String EVENTAMOUNTRAISED = "eventAmountRaised";

    
    public static final String EVENTDESCRIPTION = "eventDescription";

    
    public static final String EVENTFUNDRAISINGGOAL = "eventFundraisingGoal";

    
    public static final String ORGANIZATIONID = "organizationId";
}
