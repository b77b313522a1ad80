/*
 * Shows the R.array.add_photo_options list in an AlertDialog and reports the tapped index to the
 * hosting activity.
 */
package au.com.renritro.myshave.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import au.com.renritro.myshave.R;

/**
 * Asks where the post's photo comes from: 0 chooses an existing photo, 1 takes a new one. The
 * choice goes to the activity, which implements Listener.
 */
public class AddPhotoDialogFragment extends DialogFragment {

    public interface Listener {
        void onPhotoOptionSelected(int which);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.add_photo)
                .setItems(R.array.add_photo_options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Listener) getActivity()).onPhotoOptionSelected(which);
                    }
                })
                .create();
    }
}
