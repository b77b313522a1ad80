/*
 * Defines the Participant record that Jackson reads from JSON and DBFlow stores in SQLite;
 * Participant$Adapter reads and writes its package-private fields directly. Jackson builds each
 * instance through the factory method, which loads any stored row with the same registrationId,
 * overwrites all its fields from the JSON and saves it. Deserializing therefore also writes to the
 * database. The registration date arrives as text in a day/month/year, 12-hour format and is
 * parsed by the nested deserializer; text that does not parse aborts the deserialization.
 */
package au.com.renritro.myshave.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * JSON properties with no matching creator parameter are dropped rather than failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Participant extends BaseModel {
    /**
     * Primary key of the stored row, and the id the factory looks up.
     */
    int registrationId;

    String firstName;

    String lastName;

    int teamId;

    /**
     * The date arrives as text, parsed by RegistrationDateDeserializer rather than
     * read as a timestamp.
     */
    @JsonDeserialize(using = RegistrationDateDeserializer.class)
    Date registrationDate;

    double thermometerAmount;

    int personId;

    double fundraisingGoal;

    String emailAddress;

    String solicitationSubject;

    String solicitationMessageText;

    String personalPageUrl;

    double thermometerPercentage;

    /**
     * Joins first and last name with one space. String.format writes a null name as the text null,
     * so a missing last name gives, for example, "Ann null".
     */
    public String getFullName(){
        return String.format("%1$s %2$s",getFirstName(),getLastName());
    }

    /**
     * Loads the stored participant with the given registration id (or creates a new one),
     * copies the JSON values into it and saves it.
     */
    @JsonCreator
    public static Participant factory(@JsonProperty(value = "firstName") String firstName,
                                      @JsonProperty(value = "lastName") String lastName,
                                      @JsonProperty(value = "teamId") int teamId,
                                      @JsonProperty(value = "registrationId") int registrationId,
                                      @JsonProperty(value = "thermometerAmount") double thermometerAmount,
                                      @JsonProperty(value = "personId") int personId,
            @JsonProperty(value = "fundraisingGoal") double fundraisingGoal,
            @JsonProperty(value = "emailAddress") String emailAddress,
            @JsonProperty(value = "solicitationSubject") String solicitationSubject,
            @JsonProperty(value = "solicitationMessageText") String solicitationMessageText,
            @JsonProperty(value = "personalPageUrl") String personalPageUrl,
            @JsonProperty(value = "registrationDate") Date registrationDate,
            @JsonProperty(value = "thermometerPercentage") double thermometerPercentage) {
        // Looks up the row whose primary key equals registrationId; null means no such row is
        // stored yet.
        Participant participant = Select.byId(Participant.class, registrationId);

        // With no stored row a fresh object is used, and save below then stores it as a new row.
        if (participant == null){
            participant = new Participant();
        }

        // Every field is overwritten, so a string property missing from the JSON comes in as null
        // and replaces the stored value rather than keeping it.
        participant.setFirstName(firstName);
        participant.setLastName(lastName);

        participant.setTeamId(teamId);
        // Set again even for a loaded row, where it already matches; for a new row it is what
        // gives the row its key.
        participant.setRegistrationId(registrationId);
        participant.setThermometerAmount(thermometerAmount);
        participant.setPersonId(personId);
        participant.setFundraisingGoal(fundraisingGoal);
        participant.setEmailAddress(emailAddress);
        participant.setSolicitationSubject(solicitationSubject);
        participant.setSolicitationMessageText(solicitationMessageText);
        participant.setPersonalPageUrl(personalPageUrl);
        // Already parsed by RegistrationDateDeserializer by the time Jackson calls this factory.
        participant.setRegistrationDate(registrationDate);
        participant.setThermometerPercentage(thermometerPercentage);

        // Saves before returning, so the caller gets an object already written under its
        // registrationId.
        participant.save(false);
        return participant;
    }

    public double getThermometerPercentage() {
        return thermometerPercentage;
    }

    public void setThermometerPercentage(double thermometerPercentage) {
        this.thermometerPercentage = thermometerPercentage;
    }

    public Date getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(Date registrationDate) {
        this.registrationDate = registrationDate;
    }

    public double getThermometerAmount() {
        return thermometerAmount;
    }

    public void setThermometerAmount(double thermometerAmount) {
        this.thermometerAmount = thermometerAmount;
    }

    public double getFundraisingGoal() {
        return fundraisingGoal;
    }

    public void setFundraisingGoal(double fundraisingGoal) {
        this.fundraisingGoal = fundraisingGoal;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public int getRegistrationId() {
        return registrationId;
    }

    /**
     * Changing the id makes later saves and exists checks target the row with the new id, not the
     * one this object was loaded from.
     */
    public void setRegistrationId(int registrationId) {
        this.registrationId = registrationId;
    }

    public int getPersonId() {
        return personId;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getSolicitationMessageText() {
        return solicitationMessageText;
    }

    public void setSolicitationMessageText(String solicitationMessageText) {
        this.solicitationMessageText = solicitationMessageText;
    }

    public String getSolicitationSubject() {
        return solicitationSubject;
    }

    public void setSolicitationSubject(String solicitationSubject) {
        this.solicitationSubject = solicitationSubject;
    }

    public String getPersonalPageUrl() {
        return personalPageUrl;
    }

    public void setPersonalPageUrl(String personalPageUrl) {
        this.personalPageUrl = personalPageUrl;
    }

    /**
     * Converts a JSON string such as "3/7/2015 4:05:00 PM" to a Date in the device's default time
     * zone.
     */
    public static class RegistrationDateDeserializer extends JsonDeserializer<Date> {

        /**
         * Day and month may have one or two digits, so "3/7/2015" and "03/07/2015" both match the
         * date part. The hour is on the 12-hour clock that the AM/PM marker goes with.
         */
        private static final SimpleDateFormat dateFormat = new SimpleDateFormat("d/M/yyyy h:mm:ss a");

        /**
         * Reads the current token as text. "3/7/2015 4:05:00 PM" gives the 3rd of July at 16:05,
         * because d comes before M in the pattern and PM adds 12 to the hour 4. The AM/PM marker
         * is matched in the default locale, since the pattern was built without one.
         */
        @Override
        public Date deserialize(JsonParser p, DeserializationContext ctxt) throws IOException
        {
            String text = p.getText();
            try {
                // Each parse has its own copy, as a SimpleDateFormat is not thread-safe
                return ((SimpleDateFormat) dateFormat.clone()).parse(text);
            } catch (ParseException e) {
                // ParseException is checked and deserialize may only throw IOException, so it is
                // wrapped. The unchecked exception ends the whole JSON read rather than leaving
                // the date null.
                throw new RuntimeException(e);
            }
        }
    }
}
