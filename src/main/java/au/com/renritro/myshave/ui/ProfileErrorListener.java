/*
 * Handles a failed profile refresh by stopping the fragment's loading indicators and redrawing its
 * views from the data it already holds. An error with code 2 is treated as rejected credentials:
 * the stored login is cleared and the user is sent back to the welcome screen.
 */
package au.com.renritro.myshave.ui;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import au.com.renritro.myshave.helpers.AuthDataHelper;
import au.com.renritro.myshave.network.ArtezApiError;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ProfileErrorListener implements Response.ErrorListener {

    final ProfileFragment fragment;

    ProfileErrorListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        fragment.thermometerWheel.stopSpinning();
        fragment.daysWheel.stopSpinning();
        fragment.refreshLayout.setRefreshing(false);
        // Both redraws read the fragment's current participant and udfs, so the screen keeps the
        // last known values.
        fragment.updateThermometer();
        fragment.updateCountdown();
        Log.d(ProfileFragment.LOG_TAG, "Refresh Error: " + volleyError.getMessage(), volleyError.getCause());
        // Only an ArtezApiError carries a code; any other Volley error stops after logging.
        if (volleyError instanceof ArtezApiError && ((ArtezApiError) volleyError).getErrorCode() == 2) {
            // A toast, as a dialog would go with the activity finished below
            Toast.makeText(fragment.getActivity(), "AUTHENTICATION ERROR\nLogging Out", Toast.LENGTH_LONG).show();
            AuthDataHelper.logout(fragment.getActivity());
            Intent intent = new Intent(fragment.getActivity(), WelcomeActivity.class);
            fragment.startActivity(intent);
            fragment.getActivity().finish();
        }
    }
}
