/*
 * Holds one process-wide Volley RequestQueue that uses OkHttpStack, reached through getInstance,
 * for enqueuing and cancelling requests such as those ArtezApi builds. Only the context from the
 * first getInstance call is kept; later calls get the same holder, and their context is ignored.
 */
package au.com.renritro.myshave.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueHolder {

    private static RequestQueueHolder instance;
    /**
     * Static and set only by the constructor, so it always holds the context from the first
     * getInstance call.
     */
    private static Context appContext;

    private RequestQueue requestQueue;

    private RequestQueueHolder(Context context) {
        // Must be assigned before getRequestQueue, because the queue is built from it.
        appContext = context;
        requestQueue = getRequestQueue();
    }

    /**
     * Synchronized so two threads cannot each create a holder and its own queue.
     */
    public static synchronized RequestQueueHolder getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueHolder(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // The queue is built from the application context rather than the component that was
        // passed in, so it lasts as long as the application.
        if (requestQueue == null) {
            // use okhttp for volley request networking
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext(), new OkHttpStack());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /**
     * Cancels every pending request in this queue whose tag is the given object.
     */
    public <T> void cancelAll(Object tag) {
        getRequestQueue().cancelAll(tag);
    }
}
