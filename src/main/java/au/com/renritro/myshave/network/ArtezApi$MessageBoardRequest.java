package au.com.renritro.myshave.network;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import au.com.renritro.myshave.model.AppDatabase;
import au.com.renritro.myshave.model.Message;
import au.com.renritro.myshave.network.payload.MessageBoardPayload;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.parse.ParseAnalytics;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fetches the message board. Also used for posting messages.
 */
public class ArtezApi$MessageBoardRequest extends Request<MessageBoardPayload> {
    private final Response.Listener<MessageBoardPayload> listener;
    private final String imageFilename;
    private boolean isNewPost;

    /** Extracts the ID of the newly posted message from the XML response. Used as the primary key
     * to save the image to an existing message after posting.
     */
    private static final Pattern MESSAGE_ID_PATTERN = Pattern.compile("(?sm)<Table>.*<messageID>(\\d+)</messageID>.*</Table>");

    public ArtezApi$MessageBoardRequest(int method, String url, Response.ErrorListener listener,
                                        Response.Listener<MessageBoardPayload> messageBoardListener) {
        super(method, url, listener);
        this.listener = messageBoardListener;
        isNewPost = false;
        this.imageFilename = null;
    }

    public ArtezApi$MessageBoardRequest(int method, String url, String imageFilename,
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
            Matcher matcher = MESSAGE_ID_PATTERN.matcher(xml);

            if (matcher.find()) {
                newMessageId = matcher.group(1);
                xml = matcher.replaceAll("");
            } else {
                throw new RuntimeException("INVALID XML RETURNED AFTER POST, MISSING <TABLE> ELEMENT");
            }
        }

        SQLiteDatabase db = AppDatabase.getSQLiteDatabase();
        MessageBoardPayload payload;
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
