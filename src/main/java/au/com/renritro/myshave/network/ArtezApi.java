/*
 * Builds Volley requests for the web service's login, message-board fetch and message post, and
 * parses each response into a payload object. Login replies are JSON wrapped in an XML string
 * element, read by the shared objectMapper once the wrapper text is removed. Message-board replies
 * are XML, read by xmlMapper, which the static block configures once. Both request types parse on
 * Volley's worker thread inside a SQLite transaction from AppDatabase, then pass the result to
 * their listener in deliverResponse. A post also records its image filename on the saved Message
 * whose ID the reply reports.
 */
package au.com.renritro.myshave.network;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import au.com.renritro.myshave.MyShaveApplication;
import au.com.renritro.myshave.helpers.AuthDataHelper;
import au.com.renritro.myshave.model.AppDatabase;
import au.com.renritro.myshave.model.AuthData;
import au.com.renritro.myshave.model.Message;
import au.com.renritro.myshave.model.Participant;
import au.com.renritro.myshave.model.Udfs;
import au.com.renritro.myshave.network.payload.LoginPayload;
import au.com.renritro.myshave.network.payload.MessageBoardPayload;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.aalto.stax.InputFactoryImpl;
import com.fasterxml.aalto.stax.OutputFactoryImpl;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.JacksonXmlModule;
import com.fasterxml.jackson.dataformat.xml.XmlFactory;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.parse.ParseAnalytics;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArtezApi {
    private static final String TAG = ArtezApi.class.getSimpleName();
    static ObjectMapper objectMapper = new ObjectMapper();
    /**
     * XmlFactory reads and writes XML through the Aalto StAX input and output factories given
     * here.
     */
    private static XmlFactory xmlFactory = new XmlFactory(new InputFactoryImpl(), new OutputFactoryImpl());
    private static JacksonXmlModule xmlModule = new JacksonXmlModule();
    static XmlMapper xmlMapper;

    private static final MediaType PNG_MEDIA_TYPE = MediaType.parse("image/png");

    private static final OkHttpClient httpClient;

    /** Scheme and host of the web service, used when the "myshave.api.base" system property is not set. */
    private static final String DEFAULT_BASE_URL = "https://secure.imisfriendraising.com.au";

    static {
        // With no wrapper default, repeated elements such as several messages map straight onto a
        // list or array field, and no enclosing element is expected.
        xmlModule.setDefaultUseWrapper(false);
        xmlMapper = new XmlMapper(xmlFactory, xmlModule);
        // XML cannot tell a one-item list from a single value, so a lone element is accepted as a
        // one-item array. Empty elements become null objects instead of failing, untyped arrays
        // come back as Object[] rather than List, and enum values are matched against toString().
        xmlMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
        xmlMapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
        xmlMapper.configure(DeserializationFeature.USE_JAVA_ARRAY_FOR_JSON_ARRAY, true);
        xmlMapper.configure(DeserializationFeature.READ_ENUMS_USING_TO_STRING, true);

        httpClient = new OkHttpClient();
    }

    /**
     * Reuses the stored credentials and passes false, so re-logging in does not write a new Udfs
     * row.
     */
    public static Request loginWithSavedAuth(Response.Listener<LoginPayload> listener, Response.ErrorListener errorListener) {
        AuthData authData = AuthDataHelper.getAuthData();
        return buildLoginRequest(authData.getUsername(), authData.getPassword(), listener, errorListener, false);
    }

    /**
     * An explicit login passes true, so a successful parse also saves a Udfs row with the
     * application's default shave date and label.
     */
    public static Request login(String username, String password, Response.Listener<LoginPayload> listener,
                                Response.ErrorListener errorListener) {
        return buildLoginRequest(username, password, listener, errorListener, true);
    }

    private static Request buildLoginRequest(String username, String password, Response.Listener<LoginPayload> listener,
                                                    Response.ErrorListener errorListener, boolean shouldSaveAuth){

        // Positional placeholders fill the event id, then the encoded user name and password. For
        // example, a password "a&b c" goes into the query as "a%26b+c", so its '&' does not start
        // a new parameter.
        String url = baseUrl() + String.format("/webgetservice/mobile.asmx/mobileParticipantWithSource?"
                + "eventId=%1$s&userName=%2$s&password=%3$s&languageCode=en-CA&mobileSource=android", 12851,
                encodeQueryValue(username), encodeQueryValue(password));

        return new LogInRequest(Request.Method.GET, url, errorListener, listener, shouldSaveAuth);
    }

    // read at call time so the service can be pointed elsewhere (e.g. a local stand-in) after the class loaded
    private static String baseUrl() {
        return System.getProperty("myshave.api.base", DEFAULT_BASE_URL);
    }

    // keeps characters such as '&' or '+' in credentials from breaking the query string
    private static String encodeQueryValue(String value) {
        // A null value stays null, and String.format then writes the text "null" into the query.
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; if it
            // did, the raw value would be sent.
            return value;
        }
    }

    public static Request getMessageBoard(Participant participant, Response.Listener<MessageBoardPayload> listener,
                                          Response.ErrorListener errorListener) {

        String url = baseUrl() + String.format("/webgetservice/get.asmx/getMessageBoard?"
                        + "registrantId=%1$s&personId=%2$s&teamId=%3$s&source=android",
                participant.getRegistrationId(), participant.getPersonId(), participant.getTeamId());

        // Uses the constructor without imageFilename, so isNewPost stays false and no message ID
        // is required in the reply.
        return new MessageBoardRequest(Request.Method.GET, url, errorListener, listener);
    }

    public static Request postMessage(final Participant participant, final String messageText, final String imageFilename,
                                      Response.Listener<MessageBoardPayload> listener, Response.ErrorListener errorListener) {

        String url = baseUrl() + "/webgetservice/get.asmx/postMessageBoard";

        // Using the constructor that takes imageFilename marks this as a new post even when
        // imageFilename is null, so the reply must contain a <Table> element with a messageID.
        // Volley builds the form-encoded POST body from getParams(), which this anonymous subclass
        // overrides.
        return new MessageBoardRequest(Request.Method.POST, url, imageFilename, errorListener, listener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // String concatenation turns each id into its text form before it is sent.
                params.put("registrantId", "" + participant.getRegistrationId());
                params.put("personId", "" + participant.getPersonId());
                params.put("author", participant.getFullName());
                params.put("messageText", messageText);
                params.put("teamId", "" + participant.getTeamId());
                params.put("eventId", "12851");
                params.put("locationId", "12856");
                params.put("source", "android");
                params.put("langPref", "en-CA");
                return params;
            }
        };
    }

    /**
     * Login request to retrieve participant details from the server. Strips the XML wrapper before parsing the json.
     * When the <code>shouldSaveUdfs</code> flag is set, the shave date & label from the application
     * are saved as well.
     */
    public static class LogInRequest extends Request<LoginPayload> {
        /**
         * The error listener goes to the superclass; this field holds only the success listener.
         */
        private final Response.Listener<LoginPayload> listener;
        private boolean shouldSaveUdfs;

        public LogInRequest(int method, String url, Response.ErrorListener listener, Response.Listener<LoginPayload> loginListener,
                  boolean shouldSaveUdfs) {
            super(method, url, listener);
            this.listener = loginListener;
            this.shouldSaveUdfs = shouldSaveUdfs;
        }

        @Override
        protected Response<LoginPayload> parseNetworkResponse(NetworkResponse response) {
            String xml = "";
            try {
                // Decodes with the charset named in the response headers; if that charset is
                // unsupported, the platform default is used.
                xml = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                xml = new String(response.data);
            }
            // Example: a body made of the XML declaration, a line break, then the string element
            // holding {...} becomes the line break followed by the JSON, and Jackson skips that
            // leading whitespace.
            xml = xml.replace("<string xmlns=\"http://tempuri.org/\">", "")
                    .replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                    .replace("</string>", "");

            // Once the wrapper is gone, a rejected login leaves exactly a line break followed by
            // Invalid. It is reported with code 2, so callers can tell bad credentials apart from
            // the code 1 used for every other failure.
            if (xml.equals("\r\nInvalid")) {
                return Response.error(new ArtezApiError(2 ,"Invalid username or password"));
            }

            SQLiteDatabase db = AppDatabase.getSQLiteDatabase();

            // The transaction covers both parsing and the Udfs save. setTransactionSuccessful is
            // reached only when both finish; otherwise endTransaction in finally rolls them back.
            // finally also runs after the returns inside try.
            try {
                db.beginTransaction();

                ArtezApi.objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
                LoginPayload loginPayload = ArtezApi.objectMapper.readValue(xml, LoginPayload.class);

                // The Udfs row is saved before the null-payload check, so it is committed even
                // when the body parses to null.
                if (shouldSaveUdfs) {
                    Udfs udfs = new Udfs();
                    udfs.setShaveDate(MyShaveApplication.getDefaultShaveDate());
                    udfs.setShaveType(MyShaveApplication.getShaveLabel());
                    udfs.save(false);
                }

                db.setTransactionSuccessful();

                if (loginPayload == null) {
                    return Response.error(new ArtezApiError("No data returned"));
                } else {
                    return Response.success(loginPayload, HttpHeaderParser.parseCacheHeaders(response));
                }
            } catch (IOException e) {
                return Response.error(new ArtezApiError("JSON parse error", e));
            } finally {
                db.endTransaction();
            }
        }

        /**
         * Volley calls this after parseNetworkResponse succeeds; for queues made by
         * Volley.newRequestQueue, it runs on the main thread.
         */
        @Override
        protected void deliverResponse(LoginPayload payload) {
            notifyListener(payload);
        }

        protected void notifyListener(LoginPayload response) {
            listener.onResponse(response);
        }
    }

    /**
     * Fetches the message board. Also used for posting messages.
     */
    public static class MessageBoardRequest extends Request<MessageBoardPayload> {
        private final Response.Listener<MessageBoardPayload> listener;
        /**
         * Null for a plain fetch. For a post, a non-null name is written onto the new Message once
         * the reply parses.
         */
        private final String imageFilename;
        /**
         * Fixed by the constructor used: true only for the one that takes imageFilename. It
         * decides whether a message ID must be found in the reply.
         */
        private boolean isNewPost;

        /** Extracts the ID of the newly posted message from the XML response. Used as the primary key
         * to save the image to an existing message after posting.
         */
        private static final Pattern MESSAGE_ID_PATTERN = Pattern.compile("(?sm)<Table>.*<messageID>(\\d+)</messageID>.*</Table>");

        public MessageBoardRequest(int method, String url, Response.ErrorListener listener,
                                   Response.Listener<MessageBoardPayload> messageBoardListener) {
            super(method, url, listener);
            this.listener = messageBoardListener;
            isNewPost = false;
            this.imageFilename = null;
        }

        public MessageBoardRequest(int method, String url, String imageFilename,
                                   Response.ErrorListener listener,
                                   Response.Listener<MessageBoardPayload> messageBoardListener) {
            super(method, url, listener);
            this.imageFilename = imageFilename;
            isNewPost = true;
            this.listener = messageBoardListener;
        }

        @Override
        protected Response<MessageBoardPayload> parseNetworkResponse(NetworkResponse response) {
            // notify Parse analytics when a parsing error occurs

            String xml = "";
            try {
                xml = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                xml = new String(response.data);
            }

            // the POST response contains the new message's <Table> element: take its ID and strip it before parsing
            String newMessageId = "";
            if (isNewPost) {
                // (?s) lets .* span line breaks, and both .* are greedy. With several <Table>
                // elements, the match therefore runs from the first <Table> to the last </Table>
                // and takes the last messageID inside. Example:
                // "<a><Table><messageID>42</messageID></Table><M/></a>" yields "42" and leaves
                // "<a><M/></a>".
                Matcher matcher = MESSAGE_ID_PATTERN.matcher(xml);

                if (matcher.find()) {
                    newMessageId = matcher.group(1);
                    // replaceAll restarts from the beginning and removes every match, so the
                    // mapper never sees the Table element.
                    xml = matcher.replaceAll("");
                } else {
                    throw new RuntimeException("INVALID XML RETURNED AFTER POST, MISSING <TABLE> ELEMENT");
                }
            }

            SQLiteDatabase db = AppDatabase.getSQLiteDatabase();
            MessageBoardPayload payload;
            // Same pattern as login: the transaction is committed only if readValue finishes. An
            // IOException leaves it unmarked, so endTransaction rolls it back, and that path also
            // sends the stack trace and raw XML to analytics.
            try {
                db.beginTransaction();

                payload = ArtezApi.xmlMapper.readValue(xml, MessageBoardPayload.class);

                db.setTransactionSuccessful();
            } catch (IOException e) {
                Map<String, String> dimensions = new HashMap<>();
                dimensions.put("StackTrace", Log.getStackTraceString(e));
                dimensions.put("XML", xml);
                dimensions.put("NewPostRequest", isNewPost ? "Y" : "N");
                ParseAnalytics.trackEventInBackground("Message XML Parse Error", dimensions);

                return Response.error(new ArtezApiError("XML parse error", e));
            } finally {
                db.endTransaction();
            }

            if (payload == null) {
                return Response.error(new ArtezApiError("No data returned"));
            }

            // Runs after the transaction has ended. It expects a Message row whose key is the ID
            // taken from the reply to already exist.
            if (isNewPost && imageFilename != null) {
                Message message = Select.byId(Message.class, newMessageId);
                message.setHasImage(true);
                message.setImageFilename(imageFilename);
                message.save(false);
            }

            return Response.success(payload, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(MessageBoardPayload payload) {
            notifyListener(payload);
        }

        protected void notifyListener(MessageBoardPayload response) {
            listener.onResponse(response);
        }
    }
}
