/*
 * Copies four fields of a NewPostActivity into a Bundle and back, so that a chosen or pending
 * photo survives the activity being recreated. saveInstanceState calls the no-op parent first and
 * then writes the fields. restoreInstanceState reads the fields first and then passes the bundle
 * to the parent.
 */
package au.com.renritro.myshave.ui;

/**
 * Saves and restores hasImage, imageUri, deleteFile and photoSource under keys prefixed with this
 * class name.
 * Changing a key loses state saved under the old one.
 */
public class NewPostActivity$$Icicle implements icepick.StateHelper<android.os.Bundle> {
  private static final java.lang.String BASE_KEY = "au.com.renritro.myshave.ui.NewPostActivity$$Icicle.";

  private final icepick.StateHelper<android.os.Bundle> parent = (icepick.StateHelper<android.os.Bundle>) icepick.StateHelper.NO_OP;

  @Override public android.os.Bundle restoreInstanceState(java.lang.Object target, android.os.Bundle savedState) {
    au.com.renritro.myshave.ui.NewPostActivity obj = (au.com.renritro.myshave.ui.NewPostActivity) target;
    // A null bundle means there is no saved state, so the fields keep their current values and
    // null is returned.
    if (savedState == null) {
      return null;
    }
    // A key that is missing reads back as the Bundle default, which is false, null or 0. A
    // photoSource of 0 then matches neither photo option.
    obj.hasImage = savedState.getBoolean("au.com.renritro.myshave.ui.NewPostActivity$$Icicle.mHasImage");
    obj.imageUri = (android.net.Uri) savedState.getParcelable("au.com.renritro.myshave.ui.NewPostActivity$$Icicle.mCurrentImageUri");
    obj.deleteFile = savedState.getBoolean("au.com.renritro.myshave.ui.NewPostActivity$$Icicle.mDeleteFile");
    obj.photoSource = savedState.getInt("au.com.renritro.myshave.ui.NewPostActivity$$Icicle.mPhotoSource");
    return this.parent.restoreInstanceState(obj, savedState);
  }

  @Override public android.os.Bundle saveInstanceState(java.lang.Object target, android.os.Bundle state) {
    au.com.renritro.myshave.ui.NewPostActivity obj = (au.com.renritro.myshave.ui.NewPostActivity) target;
    this.parent.saveInstanceState(obj, state);
    state.putBoolean("au.com.renritro.myshave.ui.NewPostActivity$$Icicle.mHasImage", obj.hasImage);
    state.putParcelable("au.com.renritro.myshave.ui.NewPostActivity$$Icicle.mCurrentImageUri", obj.imageUri);
    state.putBoolean("au.com.renritro.myshave.ui.NewPostActivity$$Icicle.mDeleteFile", obj.deleteFile);
    state.putInt("au.com.renritro.myshave.ui.NewPostActivity$$Icicle.mPhotoSource", obj.photoSource);
    return state;
  }
}
