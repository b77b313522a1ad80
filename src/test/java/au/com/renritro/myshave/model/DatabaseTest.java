/*
 * Checks the app's model rules through the same Jackson mappers the API requests use, read by
 * reflection from ArtezApi's static fields. The tests expect parsing itself to write rows:
 * readValue is called only for that effect, and the tables are then queried with DBFlow's Select.
 * They cover upsert by key, the push channel following the stored province, date and flag parsing
 * in JSON and XML, id assignment on save, and which tables logout empties. Each test starts with
 * the database of a fresh application.
 */
package au.com.renritro.myshave.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import au.com.renritro.myshave.AppTestCase;
import au.com.renritro.myshave.helpers.AuthDataHelper;
import au.com.renritro.myshave.network.ArtezApi;
import au.com.renritro.myshave.network.payload.MessageBoardPayload;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.parse.ParseInstallation;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class DatabaseTest extends AppTestCase {

    @Test
    public void factoriesParsedTwiceWithSameKeyKeepOneRowWithNewerValues() throws Exception {
        // Each pair repeats a key, so the two parses must merge into one row that carries the
        // later values: a team goal of 250, not 100, and the message "two".
        ObjectMapper json = appMapper("objectMapper");
        json.readValue("{\"TeamId\": 9001, \"TeamName\": \"Slates\", \"TeamGoal\": 100}", Team.class);
        json.readValue("{\"TeamId\": 9001, \"TeamName\": \"Clean Slates\", \"TeamGoal\": 250}", Team.class);
        json.readValue("{\"pageAlias\": \"ann-lee\", \"PersonalizedMessage\": \"one\"}", Personalization.class);
        json.readValue("{\"pageAlias\": \"ann-lee\", \"PersonalizedMessage\": \"two\"}", Personalization.class);

        List<Team> teams = new Select().from(Team.class).queryList();
        assertEquals(1, teams.size());
        assertEquals("Clean Slates", teams.get(0).getTeamName());
        assertEquals(250, teams.get(0).getTeamGoal(), 0);
        List<Personalization> personalizations = new Select().from(Personalization.class).queryList();
        assertEquals(1, personalizations.size());
        assertEquals("two", personalizations.get(0).getPersonalizedMessage());
    }

    @Test
    public void aNewProvinceReplacesTheStoredOneAndMovesThePushChannel() throws Exception {
        ObjectMapper json = appMapper("objectMapper");
        json.readValue("{\"province\": \"VIC\"}", Location.class);
        // The channel change on the installation completes asynchronously, so the test waits for
        // VIC to appear before sending NSW; otherwise the second change could overlap the first.
        idleUntil(() -> channels().contains("VIC"));
        json.readValue("{\"province\": \"NSW\"}", Location.class);
        // Waits for VIC to leave; the assertion below then requires NSW to be the only channel.
        idleUntil(() -> !channels().contains("VIC"));

        assertEquals(Arrays.asList("NSW"), channels());
        List<Location> rows = new Select().from(Location.class).queryList();
        assertEquals(1, rows.size());
        assertEquals("NSW", rows.get(0).getProvince());
    }

    @Test
    public void registrationDateReadsTheAfternoon() throws Exception {
        // The time is in 12-hour form with PM, so 2:30 must become hour 14, minute 30. The first
        // number of the date is read as the day and the second as the month, and the expected
        // value is built in the default time zone.
        Participant participant = appMapper("objectMapper").readValue(
                "{\"registrationId\": 7, \"registrationDate\": \"3/7/2025 2:30:00 PM\"}", Participant.class);
        assertEquals(new GregorianCalendar(2025, Calendar.JULY, 3, 14, 30).getTime(), participant.getRegistrationDate());
    }

    @Test
    public void boardMessagesJoinDateAndTimeReadDisplayFlagAndListNewestFirst() throws Exception {
        // The board arrives as XML, with date and time in separate elements and the display flag
        // as a "y" or "n" string.
        appMapper("xmlMapper").readValue("<NewDataSet>"
                + message(1, "older", "21/07/2025", "09:00:00", "y")
                + message(2, "newest", "21/07/2025", "18:05:30", "n")
                + message(3, "oldest", "20/07/2025", "23:00:00", "y")
                + "</NewDataSet>", MessageBoardPayload.class);

        // The "n" flag on message 2 must read as false and its joined timestamp must match to the
        // second; message 1's "y" reads as true.
        Message newest = Select.byId(Message.class, 2);
        assertEquals(new GregorianCalendar(2025, Calendar.JULY, 21, 18, 5, 30).getTime(), newest.getMsgDate());
        assertFalse(newest.isMsgDisplay());
        assertTrue(Select.byId(Message.class, 1).isMsgDisplay());

        // orderBy(false, ...) sorts in descending order: message 2 (later day, 18:05:30), then 1
        // (later day, 09:00), then 3 (earlier day, 23:00). Message 3 has the latest clock time but
        // sorts last, which shows the date takes part in the order and not only the time.
        List<Message> board = new Select().from(Message.class).where().orderBy(false, "msgDate").queryList();
        assertEquals(3, board.size());
        assertEquals("newest", board.get(0).getMsgText());
        assertEquals("older", board.get(1).getMsgText());
        assertEquals("oldest", board.get(2).getMsgText());
    }

    @Test
    public void udfsGetsItsIdOnSaveAndASecondSaveUpdates() {
        Udfs udfs = new Udfs();
        udfs.setShaveDate(new GregorianCalendar(2026, Calendar.MARCH, 13).getTime());
        udfs.setShaveType("Shave");
        // The first save must give the public id field a positive value. The second save of the
        // same object must then update that row rather than insert a second one.
        udfs.save(false);
        assertTrue(udfs.id > 0);

        udfs.setShaveType("Colour");
        udfs.save(false);
        List<Udfs> rows = new Select().from(Udfs.class).queryList();
        assertEquals(1, rows.size());
        assertEquals(udfs.id, rows.get(0).id);
        assertEquals("Colour", rows.get(0).getShaveType());
    }

    @Test
    public void booleanConditionFindsTheDefaultImage() throws Exception {
        appMapper("objectMapper").readValue("[{\"MediaItemID\": 1, \"isDefault\": \"n\", \"FullImageElementID\": 11},"
                + " {\"MediaItemID\": 2, \"isDefault\": \"y\", \"FullImageElementID\": 22}]", MediaItemsImage[].class);

        // The JSON gave isDefault as "y" or "n", yet the condition compares against the boolean
        // true, so the "y" item must have been stored as true; its FullImageElementID of 22 picks
        // it out.
        MediaItemsImage image = new Select().from(MediaItemsImage.class)
                .where(Condition.column("isDefault").is(true)).querySingle();
        assertEquals(22, image.getFullImageElementId());
    }

    @Test
    public void logoutForgetsTheLoginAndEmptiesTheParticipantTables() throws Exception {
        // signIn fills the participant tables from the server's answer; hasData shows there is
        // something for logout to clear.
        signIn(USER, PASSWORD);
        assertTrue(new Select().from(Participant.class).hasData());

        AuthDataHelper.logout(RuntimeEnvironment.getApplication());

        assertNull(AuthDataHelper.getAuthData());
        // Message is not in this list, so the board table is not checked.
        for (Class<?> table : new Class<?>[] {Event.class, Location.class, MediaItemsImage.class,
                MediaItemsImageTeam.class, Participant.class, Personalization.class, Team.class,
                TeamMemberListing.class, Udfs.class}) {
            assertFalse(table.getSimpleName(), new Select().from(table).hasData());
        }
    }

    /**
     * Builds one Message element of the board's XML with a fixed sender name; all values are
     * passed as strings.
     */
    private static String message(int id, String text, String date, String time, String display) {
        return "<Message><msgID>" + id + "</msgID><msgName>Ann Lee</msgName><msgText>" + text
                + "</msgText><msgDate>" + date + "</msgDate><msgTime>" + time + "</msgTime><msgDisplay>"
                + display + "</msgDisplay></Message>";
    }

    /**
     * getList returns null while the installation has no channels; the empty list lets the
     * contains checks in idleUntil run without a NullPointerException.
     */
    private static List<Object> channels() {
        List<Object> channels = ParseInstallation.getCurrentInstallation().getList("channels");
        return channels == null ? Arrays.asList() : channels;
    }

    /** The mapper the app's requests parse with (package-private in ArtezApi). */
    private static ObjectMapper appMapper(String name) throws Exception {
        // Throws NoSuchFieldException if ArtezApi has no such field; the field is static, hence
        // get(null).
        Field field = ArtezApi.class.getDeclaredField(name);
        field.setAccessible(true);
        return (ObjectMapper) field.get(null);
    }
}
