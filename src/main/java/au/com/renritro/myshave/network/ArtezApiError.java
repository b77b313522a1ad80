/*
 * Volley error that carries a numeric code: 1 for every error built without an explicit code, or
 * the caller's value, such as the 2 the login uses for rejected credentials.
 */
package au.com.renritro.myshave.network;

import com.android.volley.VolleyError;

public class ArtezApiError extends VolleyError {

    private final int errorCode;

    public ArtezApiError(String s, Throwable throwable) {
        super(s, throwable);
        errorCode = 1;
    }

    public ArtezApiError(String s) {
        super(s);
        errorCode = 1;
    }

    public ArtezApiError(int errorCode, String s) {
        super(s);
        this.errorCode = errorCode;
    }

    public int getErrorCode(){
        return errorCode;
    }
}
