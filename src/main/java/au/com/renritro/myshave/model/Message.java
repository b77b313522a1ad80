/*
 * Models a message that arrives as XML and is stored in SQLite through DBFlow. The Jackson creator
 * looks up an existing row by msgId, skips messages without a name, merges the separate date and
 * time strings into one Date, and saves before returning. Deserializing a message therefore also
 * persists it. Parsing uses static formatters and calendars that every call shares, and each call
 * overwrites the calendar state left by the previous one.
 */
package au.com.renritro.myshave.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Message extends BaseModel {
    /**
     * Input must match these patterns: time as 24-hour HH:mm:ss, date as day/month/year, both read
     * in the default time zone.
     */
    private static SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm:ss");
    private static SimpleDateFormat mDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * mCalendar accumulates the combined timestamp, and mTimeCalendar only pulls hour, minute and
     * second out of the parsed time.
     */
    private static Calendar mCalendar = Calendar.getInstance();
    private static Calendar mTimeCalendar = Calendar.getInstance();

    int msgId;

    String msgName;

    String msgText;

    Date msgDate;

    boolean msgDisplay;

    Date enteredDateTime;

    Date localNow;

    boolean hasImage;

    String imageFilename;

    public String getImageFilename() {
        return imageFilename;
    }

    public void setImageFilename(String imageFilename) {
        this.imageFilename = imageFilename;
    }

    public boolean hasImage() {
        return hasImage;
    }

    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getMsgName() {
        return msgName;
    }

    public void setMsgName(String msgName) {
        this.msgName = msgName;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public Date getMsgDate() {
        return msgDate;
    }

    public void setMsgDate(Date msgDate) {
        this.msgDate = msgDate;
    }

    public boolean isMsgDisplay() {
        return msgDisplay;
    }

    public void setMsgDisplay(boolean msgDisplay) {
        this.msgDisplay = msgDisplay;
    }

    public Date getEnteredDateTime() {
        return enteredDateTime;
    }

    public void setEnteredDateTime(Date enteredDateTime) {
        this.enteredDateTime = enteredDateTime;
    }

    public Date getLocalNow() {
        return localNow;
    }

    public void setLocalNow(Date localNow) {
        this.localNow = localNow;
    }

    @JsonCreator
    public static Message factory(@JacksonXmlProperty(localName = "msgID") int msgId,
                                  @JacksonXmlProperty(localName = "msgName") String msgName,
                                  @JacksonXmlProperty(localName = "msgText") String msgText,
                                  @JacksonXmlProperty(localName = "msgDate") String msgDateInput,
                                  @JacksonXmlProperty(localName = "msgTime") String msgTimeInput,
                                  @JacksonXmlProperty(localName = "msgDisplay") String msgDisplayInput,
                                  @JacksonXmlProperty(localName = "EnteredDateTime") Date enteredDateTime,
                                  @JacksonXmlProperty(localName = "localNow") Date localNow
    ) {
        // The lookup runs before the name test, so a message without a name still costs one query.
        Message message = Select.byId(Message.class, msgId);
        if (message == null) {
            message = new Message();
        }

        // A null msgName makes the creator return null and nothing is saved, even when a row with
        // this msgId exists.
        if (msgName == null) {
            message = null;
        } else {
            message.setMsgId(msgId);
            message.setMsgName(msgName);
            message.setMsgText(msgText);

            Date time;
            Date date;
            try {
                time = mTimeFormat.parse(msgTimeInput);
                date = mDateFormat.parse(msgDateInput);
            } catch (ParseException e) {
                // A date or time that does not fit its pattern aborts the whole deserialization
                // with an unchecked exception, rather than leaving msgDate unset.
                throw new RuntimeException(e);
            }
            // Combine the parsed date with the time of day from the separate time field
            mCalendar.setTime(date);
            mTimeCalendar.setTime(time);
            // For example, a time of 14:30:15 sets hour 14, minute 30 and second 15 on the parsed
            // day; milliseconds stay 0 because the date was parsed at midnight.
            mCalendar.set(Calendar.HOUR_OF_DAY, mTimeCalendar.get(Calendar.HOUR_OF_DAY));
            mCalendar.set(Calendar.MINUTE, mTimeCalendar.get(Calendar.MINUTE));
            mCalendar.set(Calendar.SECOND, mTimeCalendar.get(Calendar.SECOND));

            message.setMsgDate(mCalendar.getTime());
            // Only the exact string y counts as displayed.
            message.setMsgDisplay(msgDisplayInput.equals("y"));
            message.setEnteredDateTime(enteredDateTime);
            message.setLocalNow(localNow);

            message.save(false);

        }

        return message;
    }

}
