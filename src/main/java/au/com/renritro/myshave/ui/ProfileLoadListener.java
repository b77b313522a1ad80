/*
 * Handles a successful profile refresh: the loading indicators stop, the participant from the
 * login response replaces the held one, and the thermometer and countdown are redrawn from it.
 */
package au.com.renritro.myshave.ui;

import au.com.renritro.myshave.network.payload.LoginPayload;

import com.android.volley.Response;

class ProfileLoadListener implements Response.Listener<LoginPayload> {

    final ProfileFragment fragment;

    ProfileLoadListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void onResponse(LoginPayload loginPayload) {
        onProfileLoaded(loginPayload);
    }
    public void onProfileLoaded(LoginPayload payload) {
        fragment.thermometerWheel.stopSpinning();
        fragment.daysWheel.stopSpinning();
        fragment.refreshLayout.setRefreshing(false);
        // Must come before the redraws, which read fragment.participant.
        fragment.participant = payload.getParticipant();
        fragment.updateThermometer();
        fragment.updateCountdown();
    }
}
