/*
 * DBFlow model of an Event row that Jackson also builds from JSON. The JsonCreator factory works
 * as an upsert: it loads the row whose primary key equals the incoming eventName, or starts a new
 * Event if there is none. It then overwrites every field with the JSON values and saves the row,
 * so deserializing an event writes to the database as a side effect.
 */
package au.com.renritro.myshave.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * JSON keys that have no matching factory parameter are skipped instead of failing
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Event extends BaseModel {

    double eventAmountRaised;
    String eventDescription;
    double eventFundraisingGoal;
    String eventName;
    int organizationId;

    public double getEventAmountRaised() {
        return eventAmountRaised;
    }

    public void setEventAmountRaised(double eventAmountRaised) {
        this.eventAmountRaised = eventAmountRaised;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public double getEventFundraisingGoal() {
        return eventFundraisingGoal;
    }

    public void setEventFundraisingGoal(double eventFundraisingGoal) {
        this.eventFundraisingGoal = eventFundraisingGoal;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }
    
    @JsonCreator
    public static Event factory(@JsonProperty(value="eventAmountRaised") double eventAmountRaised, @JsonProperty(value="eventDescription") String eventDescription, @JsonProperty(value="eventFundraisingGoal") double eventFundraisingGoal, @JsonProperty(value="eventName") String eventName, @JsonProperty(value="organizationId") int organizationId) {
        // Looks the row up by primary key; because eventName is the key, two JSON events with the
        // same name end up as one row.
        Event event = Select.byId(Event.class, eventName);
        if(event == null) {
            event = new Event();
        }

        event.setEventAmountRaised(eventAmountRaised);
        event.setEventDescription(eventDescription);
        event.setEventFundraisingGoal(eventFundraisingGoal);
        event.setEventName(eventName);
        event.setOrganizationId(organizationId);
        // The save runs inside deserialization, before the caller receives the object.
        event.save(false);
        return event;
    }
}
