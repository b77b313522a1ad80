/*
 * Lets Volley send its requests through OkHttp. executeRequest turns a Volley request into an
 * OkHttp call on a per-request copy of the client and runs it on the calling thread. It then wraps
 * the status, headers and body stream into Volley's HttpResponse. createRequestBody and
 * convertHeaders do the body and header translation.
 */
package au.com.renritro.myshave.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Volley network stack that performs requests with OkHttp.
 */
public class OkHttpStack extends BaseHttpStack {

    /**
     * The base client is never used to make calls directly. Each request clones it, so settings
     * shared by all requests belong here.
     */
    private final OkHttpClient client;

    public OkHttpStack() {
        this.client = new OkHttpClient();
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // each request gets its own copy of the client so its timeout doesn't leak into others
        OkHttpClient requestClient = client.clone();
        // One Volley timeout applies to connecting, reading and writing alike.
        int timeoutMs = request.getTimeoutMs();
        requestClient.setConnectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        requestClient.setReadTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        requestClient.setWriteTimeout(timeoutMs, TimeUnit.MILLISECONDS);

        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder()
                .url(request.getUrl());

        // A fresh map is used so that additionalHeaders win over the request's own headers for the
        // same name. builder.header then sets one value per name.
        Map<String, String> headers = new HashMap<>();
        headers.putAll(request.getHeaders());
        if (additionalHeaders != null) {
            headers.putAll(additionalHeaders);
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }

        if (request.getMethod() == Request.Method.POST) {
            builder.post(createRequestBody(request));
        }

        // execute blocks until the response headers arrive. Volley calls this from its network
        // thread.
        Response response = requestClient.newCall(builder.build()).execute();

        int statusCode = response.code();
        List<Header> responseHeaders = convertHeaders(response.headers());
        ResponseBody body = response.body();
        // The body stream is handed over unread and left open for Volley to consume and close.
        return new HttpResponse(statusCode, responseHeaders, (int) body.contentLength(), body.byteStream());
    }

    /**
     * The request's body (for a form request, its encoded getParams()) with its content type;
     * OkHttp requires a body for a POST, so a request without one sends an empty body.
     */
    private static RequestBody createRequestBody(Request<?> request) throws AuthFailureError {
        byte[] body = request.getBody();
        if (body == null) {
            body = new byte[0];
        }
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }

    private static List<Header> convertHeaders(Headers headers) {
        List<Header> result = new ArrayList<>(headers.size());
        // The indexed copy keeps repeated names, such as two Set-Cookie lines, as separate entries
        // in their original order.
        for (int i = 0; i < headers.size(); i++) {
            result.add(new Header(headers.name(i), headers.value(i)));
        }
        return result;
    }
}
