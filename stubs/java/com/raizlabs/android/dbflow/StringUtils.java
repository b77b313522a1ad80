// Stand-in for DBFlow 2's StringUtils: only the check the app calls.
package com.raizlabs.android.dbflow;

public class StringUtils {

  public static boolean isNotNullOrEmpty(String value) {
    return value != null && value.length() > 0;
  }
}
