/*
 * Hides the soft keyboard by passing the focused view's window token to InputMethodManager. The
 * class holds only static helpers.
 */
package au.com.renritro.myshave.helpers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public final class KeyboardHelper
{
  /**
   * Private so the class is never instantiated.
   */
  private KeyboardHelper()
  {
  }
  
  /**
   * Hides the soft keyboard opened for the activity's focused view. Without a focused view this
   * does nothing.
   */
  public static void hideKeyboard(Activity activity)
  {
    View focusView = activity.getCurrentFocus();
    if (focusView == null) {
      return;
    }
    InputMethodManager inputMethodManager =
        (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputMethodManager != null) {
      // Flag 0 hides the keyboard whether it was shown explicitly or implicitly.
      inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }
  }
}
