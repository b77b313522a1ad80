/*
 * An immutable username and password pair that AuthDataHelper saves to and rebuilds from
 * SharedPreferences. Either value may be null.
 */
package au.com.renritro.myshave.model;

/**
 * The credentials of the signed-in participant.
 */
public class AuthData {

    private final String username;

    private final String password;

    public AuthData(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
