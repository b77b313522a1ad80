package au.com.renritro.myshave.network;

import android.database.sqlite.SQLiteDatabase;

import au.com.renritro.myshave.MyShaveApplication;
import au.com.renritro.myshave.model.AppDatabase;
import au.com.renritro.myshave.model.Udfs;
import au.com.renritro.myshave.network.payload.LoginPayload;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Login request to retrieve participant details from the server. Strips the XML wrapper before parsing the json.
 * When the <code>shouldSaveUdfs</code> flag is set, the shave date & label from the application
 * are saved as well.
 */
public class ArtezApi$LogInRequest extends Request<LoginPayload> {
    private final Response.Listener<LoginPayload> listener;
    private boolean shouldSaveUdfs;

    public ArtezApi$LogInRequest(int method, String url, Response.ErrorListener listener, Response.Listener<LoginPayload> loginListener,
                       boolean shouldSaveUdfs) {
        super(method, url, listener);
        this.listener = loginListener;
        this.shouldSaveUdfs = shouldSaveUdfs;
    }

    @Override
    protected Response<LoginPayload> parseNetworkResponse(NetworkResponse response) {
        String xml = "";
        try {
            xml = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            xml = new String(response.data);
        }
        xml = xml.replace("<string xmlns=\"http://tempuri.org/\">", "")
                .replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                .replace("</string>", "");

        if (xml.equals("\r\nInvalid")) {
            return Response.error(new ArtezApiError(2 ,"Invalid username or password"));
        }

        SQLiteDatabase db = AppDatabase.getSQLiteDatabase();

        try {
            db.beginTransaction();

            ArtezApi.objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            LoginPayload loginPayload = ArtezApi.objectMapper.readValue(xml, LoginPayload.class);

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

    @Override
    protected void deliverResponse(LoginPayload payload) {
        notifyListener(payload);
    }

    protected void notifyListener(LoginPayload response) {
        listener.onResponse(response);
    }
}
