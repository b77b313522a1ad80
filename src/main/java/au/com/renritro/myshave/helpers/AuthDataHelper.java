/*
 * Saves, reads and clears the stored username and password in a private preferences file. Every
 * call goes through the application instance except logout, which uses the context it is given.
 * logout also empties every participant table in one AppDatabase.transact call, so a later login
 * does not mix its rows with the previous user's.
 */
package au.com.renritro.myshave.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import au.com.renritro.myshave.MyShaveApplication;
import au.com.renritro.myshave.model.AppDatabase;
import au.com.renritro.myshave.model.AuthData;
import au.com.renritro.myshave.model.Event$Table;
import au.com.renritro.myshave.model.Location$Table;
import au.com.renritro.myshave.model.MediaItemsImage$Table;
import au.com.renritro.myshave.model.MediaItemsImageTeam$Table;
import au.com.renritro.myshave.model.Message$Table;
import au.com.renritro.myshave.model.Participant$Table;
import au.com.renritro.myshave.model.Personalization$Table;
import au.com.renritro.myshave.model.Team$Table;
import au.com.renritro.myshave.model.TeamMemberListing$Table;
import au.com.renritro.myshave.model.Udfs$Table;

/**
 * Keeps the login in the app's SharedPreferences, so it survives restarts.
 */
public class AuthDataHelper
{
  private static final String PREFERENCES = "auth_data";
  private static final String USERNAME = "username";
  private static final String PASSWORD = "password";
  /**
   * These are the tables filled by a login, and logout deletes every row of each. A new model
   * table with per-participant data has to be added here, or its rows will outlive a logout.
   */
  private static final String[] PARTICIPANT_TABLES = { Event$Table.TABLE_NAME, Location$Table.TABLE_NAME,
    MediaItemsImage$Table.TABLE_NAME, MediaItemsImageTeam$Table.TABLE_NAME, Message$Table.TABLE_NAME,
    Participant$Table.TABLE_NAME, Personalization$Table.TABLE_NAME, Team$Table.TABLE_NAME,
    TeamMemberListing$Table.TABLE_NAME, Udfs$Table.TABLE_NAME };

  private static SharedPreferences preferences(Context context)
  {
    return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
  }

  public static void setAuthData(AuthData authData)
  {
    // apply writes to disk asynchronously, but a getAuthData call straight after already sees the
    // new values in memory.
    preferences(MyShaveApplication.getInstance()).edit()
      .putString(USERNAME, authData.getUsername())
      .putString(PASSWORD, authData.getPassword())
      .apply();
  }

  /**
   * Gives null when no login is saved.
   */
  public static AuthData getAuthData()
  {
    SharedPreferences preferences = preferences(MyShaveApplication.getInstance());
    String username = preferences.getString(USERNAME, null);
    // The username alone decides whether a login exists. A saved username with no password gives
    // AuthData with a null password.
    if (username == null) {
      return null;
    }
    return new AuthData(username, preferences.getString(PASSWORD, null));
  }

  /**
   * Forgets the login and the signed-in participant's stored rows, so the next login starts clean.
   */
  public static void logout(Context context)
  {
    // Clears every key in the file, not just the two written here.
    preferences(context).edit().clear().apply();
    AppDatabase.transact(new Runnable()
    {
      @Override
      public void run()
      {
        SQLiteDatabase db = AppDatabase.getSQLiteDatabase();
        for (String table : PARTICIPANT_TABLES) {
          // A null where clause and null arguments delete every row of the table.
          db.delete(table, null, null);
        }
      }
    });
  }
}
