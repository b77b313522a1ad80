/*
 * Presents a username and password form, checks that both fields are filled, and sends the pair to
 * the server with ArtezApi.login. While the request runs, showProgress swaps the form for a
 * spinner. The error callback swaps it back and shows either a dialog or a field error. On
 * success, onLoginSuccess stores the credentials through AuthDataHelper and starts MainActivity in
 * a fresh task. Every request carries requestTag, so a new attempt or onDestroy cancels any login
 * still pending.
 */
package au.com.renritro.myshave.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import au.com.renritro.myshave.R;
import au.com.renritro.myshave.helpers.AuthDataHelper;
import au.com.renritro.myshave.helpers.KeyboardHelper;
import au.com.renritro.myshave.model.AuthData;
import au.com.renritro.myshave.network.ArtezApi;
import au.com.renritro.myshave.network.ArtezApiError;
import au.com.renritro.myshave.network.RequestQueueHolder;
import au.com.renritro.myshave.network.payload.LoginPayload;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * A login screen that offers login via user name/password.
 */
public class LoginActivity extends BaseActivity {

  static final String logTag = LoginActivity.class.getSimpleName();
  public static final String requestTag = LoginActivity.class.getSimpleName();

  // UI references.
  private EditText usernameField;
  EditText passwordField;
  View formView;
  ProgressWheel progressWheel;

  @SuppressLint("WrongViewCast")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The flag is set before super.onCreate so that it is already false when the base class's
    // onCreate runs.
    requiresLogin = false;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login);

    // Set up the login form.
    usernameField = (EditText) findViewById(R.id.username_field);
    passwordField = (EditText) findViewById(R.id.password_field);
    passwordField
      .setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int id,
                                      KeyEvent keyEvent) {
          // Either the IME action with the login id or the Enter key, which is reported as
          // IME_NULL, submits the form. Returning true consumes the event, while other actions
          // fall through to the default handling.
          if (id == R.id.login || id == EditorInfo.IME_NULL) {
            attemptLogin();
            return true;
          }
          return false;
        }
      });

    Button loginButton = (Button) findViewById(R.id.login_button);
    loginButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        attemptLogin();
      }
    });

    formView = findViewById(R.id.login_form);

    // The base class's menu icon is shown as a back arrow, which matches the up navigation wired
    // below.
    materialMenu.setIconState(MaterialMenuDrawable.IconState.ARROW);

    if (toolbar != null) {
      toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // This returns to the parent activity declared for this one and clears the activities
          // above it in the task.
          NavUtils.navigateUpFromSameTask(LoginActivity.this);
        }
      });
    }

    int hintColor = getResources().getColor(R.color.light_text);
    usernameField.setHintTextColor(hintColor);
    passwordField.setHintTextColor(hintColor);
    progressWheel = (ProgressWheel) findViewById(R.id.login_progress);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Elevation exists only from Lollipop onward, and a value of zero removes the toolbar's
      // shadow.
      toolbar.setElevation(0);
    }
  }

  /**
   * Shows the progress UI and hides the login form.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
  public void showProgress(final boolean show) {
    // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
    // for very easy animations. If available, use these APIs to fade-in
    // the progress spinner.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
      // The fade length uses the platform's short animation duration.
      int shortAnimTime = getResources().getInteger(
        android.R.integer.config_shortAnimTime);

      // Each view's visibility is set both before the fade and again when the fade ends, so the
      // view finishes in the state that show asks for.
      formView.setVisibility(show ? View.GONE : View.VISIBLE);
      formView.animate().setDuration(shortAnimTime)
        .alpha(show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          formView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
      });

      progressWheel.setVisibility(show ? View.VISIBLE : View.GONE);
      progressWheel.animate().setDuration(shortAnimTime)
        .alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          progressWheel.setVisibility(show ? View.VISIBLE
            : View.GONE);
        }
      });
    } else {
      // The ViewPropertyAnimator APIs are not available, so simply show
      // and hide the relevant UI components.
      progressWheel.setVisibility(show ? View.VISIBLE : View.GONE);
      formView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * Attempts to sign in the account specified by the login form.
   * If there are form errors (missing fields), the
   * errors are presented and no actual login attempt is made.
   */
  public void attemptLogin() {
    // Hide keyboard
    KeyboardHelper.hideKeyboard(this);

    // Cancel pending requests
    RequestQueueHolder.getInstance(this).cancelAll(requestTag);

    // Reset errors.
    usernameField.setError(null);
    passwordField.setError(null);

    // Store values at the time of the login attempt.
    final String username = usernameField.getText().toString();
    final String password = passwordField.getText().toString();

    // The password is checked before the username, so when both fail, focusView ends up on the
    // username field, which is the topmost one. For example, if both fields are empty, both show
    // errors and focus goes to the username.
    boolean cancel = false;
    View focusView = null;

    // Check for a valid password, if the user entered one.
    if (TextUtils.isEmpty(password)) {
      passwordField.setError(getString(R.string.error_field_required));
      focusView = passwordField;
      cancel = true;
    } else if (!isPasswordValid(password)) {
      passwordField.setError(getString(R.string.error_invalid_password));
      focusView = passwordField;
      cancel = true;
    }

    // Check for a valid user name.
    if (TextUtils.isEmpty(username)) {
      usernameField.setError(getString(R.string.error_field_required));
      focusView = usernameField;
      cancel = true;
    } else if (!isUsernameValid(username)) {
      usernameField.setError(getString(R.string.error_invalid_email));
      focusView = usernameField;
      cancel = true;
    }

    // cancel is set only in branches that also set focusView, so focusView is non-null here.
    if (cancel) {
      // There was an error; don't attempt login and focus the first
      // form field with an error.
      focusView.requestFocus();
    } else {
      // Show a progress spinner, and kick off a background task to
      // perform the user login attempt.
      showProgress(true);

      // username and password are final so the response listener passes the exact values that were
      // submitted, even if the fields change while the request runs.
      Request volleyRequest = ArtezApi.login(username, password,
        new Response.Listener<LoginPayload>() {
          public void onResponse(LoginPayload response) {
            onLoginSuccess(username, password);
          }
        },
        new Response.ErrorListener() {
          public void onErrorResponse(VolleyError error) {
            // The form comes back on every error, before the kind of error is checked.
            showProgress(false);

            Log.d(logTag, "Login Error: " + error.getMessage(),
              error.getCause());
            // Errors that are not ArtezApiError, such as network or timeout failures from Volley,
            // get a generic dialog.
            if (!(error instanceof ArtezApiError)) {
              AlertDialog.Builder builder = new AlertDialog.Builder(
                LoginActivity.this);
              builder.setTitle("Server Error")
                .setMessage("An error occurred, please try again")
                .show();
            } else {
              ArtezApiError artezApiError = (ArtezApiError) error;
              // Code 1 shows the server's message in a dialog, and code 2 marks the password as
              // incorrect. Any other code is only logged, which leaves the form visible with no
              // message.
              switch (artezApiError.getErrorCode()) {
                case 1:
                  new AlertDialog.Builder(LoginActivity.this)
                    .setTitle("Server Error")
                    .setMessage(error.getMessage()).show();
                  break;
                case 2:
                  passwordField
                    .setError(getString(R.string.error_incorrect_password));
                  passwordField.requestFocus();
                  break;
              }
            }
          }
        });
      // Tagging lets the next attempt and onDestroy cancel this request.
      volleyRequest.setTag(requestTag);
      RequestQueueHolder.getInstance(this).addToRequestQueue(volleyRequest);
    }
  }

  public void onLoginSuccess(String username, String password) {
    showProgress(false);
    AuthData authData = new AuthData(username, password);
    // The submitted pair is stored only after the server has accepted it.
    AuthDataHelper.setAuthData(authData);

    Intent mainActivityIntent = new Intent(LoginActivity.this,
      MainActivity.class);
    // CLEAR_TASK together with NEW_TASK makes MainActivity the root of a fresh task and removes
    // this screen, so Back does not return to the login form.
    mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
      | Intent.FLAG_ACTIVITY_NEW_TASK);

    LoginActivity.this.startActivity(mainActivityIntent);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancelling on destroy keeps a late response from calling showProgress or starting
    // MainActivity after this activity is gone.
    RequestQueueHolder.getInstance(this).cancelAll(requestTag);
  }

  private boolean isUsernameValid(String username) {
    // This rejects only the empty string.
    return username.length() > 0;
  }

  private boolean isPasswordValid(String password) {
    return password.length() > 0;
  }

}
