package au.com.renritro.myshave.network;

import au.com.renritro.myshave.helpers.AuthDataHelper;
import au.com.renritro.myshave.model.AuthData;
import au.com.renritro.myshave.model.Participant;
import au.com.renritro.myshave.network.payload.LoginPayload;
import au.com.renritro.myshave.network.payload.MessageBoardPayload;

import com.android.volley.Request;
import com.android.volley.Response;
import com.fasterxml.aalto.stax.InputFactoryImpl;
import com.fasterxml.aalto.stax.OutputFactoryImpl;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.JacksonXmlModule;
import com.fasterxml.jackson.dataformat.xml.XmlFactory;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ArtezApi {
    private static final String TAG = ArtezApi.class.getSimpleName();
    static ObjectMapper objectMapper = new ObjectMapper();
    private static XmlFactory xmlFactory = new XmlFactory(new InputFactoryImpl(), new OutputFactoryImpl());
    private static JacksonXmlModule xmlModule = new JacksonXmlModule();
    static XmlMapper xmlMapper;

    private static final MediaType PNG_MEDIA_TYPE = MediaType.parse("image/png");

    private static final OkHttpClient httpClient;

    /** Scheme and host of the web service, used when the "myshave.api.base" system property is not set. */
    private static final String DEFAULT_BASE_URL = "https://secure.imisfriendraising.com.au";

    static {
        xmlModule.setDefaultUseWrapper(false);
        xmlMapper = new XmlMapper(xmlFactory, xmlModule);
        xmlMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
        xmlMapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
        xmlMapper.configure(DeserializationFeature.USE_JAVA_ARRAY_FOR_JSON_ARRAY, true);
        xmlMapper.configure(DeserializationFeature.READ_ENUMS_USING_TO_STRING, true);

        httpClient = new OkHttpClient();
    }

    public static Request loginWithSavedAuth(Response.Listener<LoginPayload> listener, Response.ErrorListener errorListener) {
        AuthData authData = AuthDataHelper.getAuthData();
        return buildLoginRequest(authData.getUsername(), authData.getPassword(), listener, errorListener, false);
    }

    public static Request login(String username, String password, Response.Listener<LoginPayload> listener,
                                Response.ErrorListener errorListener) {
        return buildLoginRequest(username, password, listener, errorListener, true);
    }

    private static Request buildLoginRequest(String username, String password, Response.Listener<LoginPayload> listener,
                                                    Response.ErrorListener errorListener, boolean shouldSaveAuth){

        String url = baseUrl() + String.format("/webgetservice/mobile.asmx/mobileParticipantWithSource?"
                + "eventId=%1$s&userName=%2$s&password=%3$s&languageCode=en-CA&mobileSource=android", 12851,
                encodeQueryValue(username), encodeQueryValue(password));

        return new ArtezApi$LogInRequest(Request.Method.GET, url, errorListener, listener, shouldSaveAuth);
    }

    // read at call time so the service can be pointed elsewhere (e.g. a local stand-in) after the class loaded
    private static String baseUrl() {
        return System.getProperty("myshave.api.base", DEFAULT_BASE_URL);
    }

    // keeps characters such as '&' or '+' in credentials from breaking the query string
    private static String encodeQueryValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static Request getMessageBoard(Participant participant, Response.Listener<MessageBoardPayload> listener,
                                          Response.ErrorListener errorListener) {

        String url = baseUrl() + String.format("/webgetservice/get.asmx/getMessageBoard?"
                        + "registrantId=%1$s&personId=%2$s&teamId=%3$s&source=android",
                participant.getRegistrationId(), participant.getPersonId(), participant.getTeamId());

        return new ArtezApi$MessageBoardRequest(Request.Method.GET, url, errorListener, listener);
    }

    public static Request postMessage(final Participant participant, final String messageText, final String imageFilename,
                                      Response.Listener<MessageBoardPayload> listener, Response.ErrorListener errorListener) {

        String url = baseUrl() + "/webgetservice/get.asmx/postMessageBoard";

        return new ArtezApi$MessageBoardRequest(Request.Method.POST, url, imageFilename, errorListener, listener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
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
}
