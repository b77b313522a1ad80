/*
 * Picasso target for the profile picture. A downloaded bitmap is written as a PNG to the app's
 * private profile_pic file, which the fragment reads back as the next placeholder. The host is
 * then told the picture changed, and the image view is updated.
 */
package au.com.renritro.myshave.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.FileOutputStream;
import java.io.IOException;

class ProfileImageTarget implements Target {

    final ProfileFragment fragment;

    ProfileImageTarget(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        try {
            // A detached fragment has no activity for file access or resources, so the bitmap is
            // dropped.
            if (fragment.getActivity() == null) {
                return;
            }
            FileOutputStream fos = fragment.getActivity().openFileOutput("profile_pic", Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            fragment.listener.onProfileImageChanged();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs even when saving failed, so the screen still gets the new picture.
        fragment.profileImage.setImageDrawable(new BitmapDrawable(fragment.getResources(), bitmap));
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        fragment.profileImage.setImageDrawable(placeHolderDrawable);
    }
}
