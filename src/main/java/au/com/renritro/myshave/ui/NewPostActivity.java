/*
 * Composes a message-board post from a text message and an optional photo framed by a selectable
 * overlay. AddPhotoDialogFragment calls back into onPhotoOptionSelected, which launches a gallery
 * or camera intent and records photoSource, imageUri and deleteFile. onActivityResult then loads
 * the photo into imageView through Picasso with a square crop. The ViewPager pages through the
 * message_bg_list images. The post menu action hands the shown bitmap and the current page to
 * NewPostTask, which merges them off the main thread, writes a JPEG, and then sends the post
 * through the shared Volley queue under TAG. onDestroy cancels requests under that same tag.
 */
package au.com.renritro.myshave.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.NavUtils;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.renritro.myshave.R;
import au.com.renritro.myshave.helpers.KeyboardHelper;
import au.com.renritro.myshave.model.Participant;
import au.com.renritro.myshave.network.ArtezApi;
import au.com.renritro.myshave.network.RequestQueueHolder;
import au.com.renritro.myshave.network.payload.MessageBoardPayload;
import au.com.renritro.myshave.ui.dialog.AddPhotoDialogFragment;
import au.com.renritro.myshave.ui.picasso.transformation.CropSquareTransformation;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.parse.ParseAnalytics;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class NewPostActivity extends BaseActivity implements AddPhotoDialogFragment.Listener {

    public static final String TAG = NewPostActivity.class.getSimpleName();

    /**
     * REQUEST_PICK_IMAGE and REQUEST_TAKE_PHOTO are both 1, so onActivityResult can tell a camera
     * result from a gallery result only through photoSource.
     */
    private static int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * TAKE_PHOTO and CHOOSE_PHOTO are the values photoSource takes once an option is chosen, and 0
     * means no option was chosen yet.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int CHOOSE_PHOTO = 2;
    /**
     * Saved with instance state by NewPostActivity$$Icicle, so a result that comes back to a new
     * process still finds it.
     */
    int photoSource = 0;
    static final String LOG_TAG = NewPostActivity.class.getSimpleName();

    /**
     * One crop instance is shared by every Picasso load in this class.
     */
    private static final CropSquareTransformation cropTransformation = new CropSquareTransformation();
    /**
     * progressWheel and formView are package-private so that the network listeners in NewPostTask
     * can swap them back.
     */
    ProgressWheel progressWheel;
    View formView;

    /**
     * hasImage, imageUri, deleteFile and photoSource are assigned directly by
     * NewPostActivity$$Icicle when state is saved and restored, so they cannot be private.
     */
    boolean hasImage;
    Uri imageUri;
    boolean deleteFile;

    private ImageView imageView;
    private ViewPager viewPager;
    private Button postButton;
    private EditText messageField;
    private Participant participant;

    private NewPostPagesAdapter pagesAdapter;

    /**
     * On success, the menu is re-evaluated so that the post item appears once the drawable is set.
     * On error, only an analytics event is sent, so the post item stays hidden while hasImage is
     * true.
     */
    private Callback imageLoadCallback = new Callback() {
        @Override
        public void onSuccess() {
            invalidateOptionsMenu();
        }

        @Override
        public void onError() {
            ParseAnalytics.trackEventInBackground("Error: Loading Image into NewPost ImageView");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        menuIconState = MaterialMenuDrawable.IconState.X;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post);

        imageView = (ImageView) findViewById(R.id.new_post_image_view);
        formView = findViewById(R.id.form_view);
        postButton = (Button) findViewById(R.id.post_button);
        // This button opens the photo dialog; posting itself happens through the action_post menu
        // item.
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddPhotoDialog();
            }
        });

        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavUtils.navigateUpFromSameTask(NewPostActivity.this);
                }
            });
        }

        viewPager = (ViewPager) findViewById(R.id.new_post_image_view_pager);
        pagesAdapter = new NewPostPagesAdapter(this);
        viewPager.setAdapter(pagesAdapter);
        // Keeping up to 10 pages on each side alive means overlay pages are rarely destroyed and
        // inflated again while swiping.
        viewPager.setOffscreenPageLimit(10);
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.new_post_image_page_indicator);
        circlePageIndicator.setViewPager(viewPager);

        // Reads the one stored Participant. If none is stored, getFullName on the next lines
        // throws a NullPointerException.
        participant = new Select().from(Participant.class).querySingle();
        TextView nameTextView = (TextView) findViewById(R.id.posting_as_text_view);
        nameTextView.setText(participant.getFullName());

        messageField = (EditText) findViewById(R.id.enter_message);
        progressWheel =(ProgressWheel) findViewById(R.id.progress_wheel);

        // hasImage is false on a fresh instance. When it is true, it was restored together with
        // imageUri, so the photo is loaded again.
        if(hasImage){
            Picasso.with(this)
                    .load(imageUri)
                    .transform(cropTransformation)
                    .into(imageView, imageLoadCallback);
        }
    }

    public void showAddPhotoDialog() {
        AddPhotoDialogFragment fragment = new AddPhotoDialogFragment();
        fragment.show(getSupportFragmentManager(), "add_photo_dialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The menu is re-evaluated on every result, including cancelled ones.
        invalidateOptionsMenu();

        // The camera writes to the imageUri that was set before launch, so no data intent is read.
        // Because both request codes are 1, photoSource decides which branch runs.
        if (requestCode == NewPostActivity.REQUEST_TAKE_PHOTO && resultCode == RESULT_OK && photoSource == NewPostActivity.TAKE_PHOTO) {
            hasImage = true;
            Picasso.with(this)
                    .load(imageUri)
                    .transform(cropTransformation)
                    .into(imageView, imageLoadCallback);
        } else if (requestCode == NewPostActivity.REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && photoSource == NewPostActivity.CHOOSE_PHOTO) {
            hasImage = true;
            // On KitKat and later, the document URI from ACTION_OPEN_DOCUMENT is loaded directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                imageUri = data.getData();
                Picasso.with(this)
                        .load(imageUri)
                        .transform(cropTransformation)
                        .into(imageView, imageLoadCallback);
            } else {
                // On older versions, the gallery URI is resolved to a file path through the
                // MediaStore DATA column.
                Uri selectedImageUri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(projection[0]);
                String picturePath = cursor.getString(columnIndex);

                // fall back to the content uri when no file path is available
                if (picturePath == null) {
                    imageUri = selectedImageUri;
                } else {
                    imageUri = Uri.fromFile(new File(picturePath));
                }
                // The cursor is closed before the load starts, because only the derived URI is
                // needed afterwards.
                cursor.close();
                Picasso.with(this)
                        .load(imageUri)
                        .transform(cropTransformation)
                        .into(imageView, imageLoadCallback);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.action_post:
                // The form stays hidden with the spinner running until a network listener restores
                // it.
                KeyboardHelper.hideKeyboard(this);
                formView.setVisibility(View.GONE);
                progressWheel.setVisibility(View.VISIBLE);
                progressWheel.spin();

                Bitmap bitmap = null;
                if(hasImage){
                    // Picasso places a BitmapDrawable here, and it is already cropped square.
                    // onPrepareOptionsMenu hides this item while hasImage is true and the drawable
                    // is null, so the cast has a drawable to read.
                    bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                }
                // The current page index picks which message_bg_list image is drawn over the
                // photo. A null bitmap makes the task skip all file work.
                new NewPostTask(this, bitmap, viewPager.getCurrentItem(), participant, messageField.getText().toString()).execute();

                handled = true;
                break;
        }
        return handled;
    }

    @Override
    public void onPhotoOptionSelected(int which) {
        Intent intent;
        switch (which) {
            case 0:
                // which 0 takes the gallery path and which 1 takes the camera path; any other
                // value does nothing.
                photoSource = NewPostActivity.CHOOSE_PHOTO;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.setType("image/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                } else {
                    intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                // A picked image is never deleted after posting.
                deleteFile = false;
                startActivityForResult(intent, NewPostActivity.REQUEST_PICK_IMAGE);
                break;
            case 1:
                photoSource = NewPostActivity.TAKE_PHOTO;
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // When no app can handle capture, nothing is launched, but photoSource is already
                // set to TAKE_PHOTO.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    // The photo goes to a new random file in the external cache. deleteFile lets
                    // NewPostTask remove that file once its pixels have been merged.
                    String imageFileName = UUID.randomUUID().toString();
                    File imageFile = new File(getExternalCacheDir(), imageFileName);
                    imageUri = Uri.fromFile(imageFile);
                    deleteFile = true;
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels post requests still pending under TAG, so their listeners do not run against a
        // destroyed activity.
        RequestQueueHolder.getInstance(this).cancelAll(TAG);
    }

    // Draws bmp2 over bmp1, both scaled to 640x640, on a 640x640 canvas.
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        // Output is always 640x640 in bmp1's config. bmp1, the square photo, is scaled to fill it
        // whatever its size.
        Bitmap bmOverlay = Bitmap.createBitmap(640, 640, bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        // The photo is scaled with filtering; for example, a 1080x1080 crop becomes 640x640.
        canvas.drawBitmap(Bitmap.createScaledBitmap(bmp1, 640, 640, true), new Matrix(), null);
        // The overlay is scaled without filtering and drawn at the origin on top of the photo, so
        // it covers the whole 640x640 frame.
        Bitmap bmp = Bitmap.createScaledBitmap(bmp2, 640, 640, false);
        canvas.drawBitmap(bmp, 0, 0, null);
        return bmOverlay;
    }

    /**
     * Holds the activity strongly for as long as the task and its request listeners live, and
     * reads its deleteFile and imageUri from the background thread.
     */
    static class NewPostTask extends AsyncTask<Void, Void, Boolean> {
        final NewPostActivity activity;
        private Bitmap bitmap;
        private String fileName;
        private int pagePosition;
        private Participant participant;
        private String message;

        NewPostTask(NewPostActivity activity, Bitmap bitmap, int pagePosition, Participant participant, String message) {
            this.activity = activity;
            this.bitmap = bitmap;
            this.pagePosition = pagePosition;
            this.participant = participant;
            this.message = message;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // A post without a photo succeeds at once with a null fileName, so only the message is
            // sent.
            if(bitmap == null){
                fileName = null;
                return true;
            }

            TypedArray imageArray = activity.getResources().obtainTypedArray(R.array.message_bg_list);
            // pagePosition indexes message_bg_list, and a slot without a resource yields 0.
            int resId = imageArray.getResourceId(pagePosition, 0);

            Bitmap filterBitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
            // The merged 640x640 bitmap replaces the field and is the only image written to disk.
            bitmap = NewPostActivity.overlay(bitmap, filterBitmap);

            if (activity.deleteFile) {
                // The camera file is deleted only after its pixels are in memory, so the merged
                // JPEG below stays the only copy.
                new File(activity.imageUri.getPath()).delete();
            }

            // A random name such as <uuid>.jpg in the app's private files directory. Only this
            // name is passed to postMessage.
            fileName = String.format("%s.jpg", UUID.randomUUID().toString());
            FileOutputStream streamOut = null;
            try {
                streamOut = activity.openFileOutput(fileName, Context.MODE_PRIVATE);
                // JPEG at quality 80. A false return from compress counts as failure, just as an
                // open or close exception does.
                boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, streamOut);
                streamOut.close();
                if (!written) {
                    return false;
                }
            } catch (FileNotFoundException e) {
                return false;
            } catch (IOException e) {
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // On a save failure, only the dialog is shown and nothing is sent.
            if (!success) {
                new AlertDialog.Builder(activity)
                        .setTitle("ERROR SAVING IMAGE")
                        .setMessage("There was an error saving the image")
                        .show();
                return;
            }

            Request postMessage = ArtezApi.postMessage(participant, message, fileName,
                    new Response.Listener<MessageBoardPayload>() {
                        @Override
                        public void onResponse(MessageBoardPayload response) {
                            handleResponse(response);
                        }

                        private void handleResponse (MessageBoardPayload response) {
                            activity.formView.setVisibility(View.VISIBLE);
                            activity.progressWheel.setVisibility(View.GONE);
                            activity.progressWheel.stopSpinning();

                            // Result code 1 is reported to the caller before the screen closes.
                            activity.setResult(1);
                            activity.finish();
                        }
            }, new Response.ErrorListener(){

                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // The error is logged and the form is restored, so the user can try to
                            // post again.
                            Log.d(NewPostActivity.LOG_TAG, "New Post Error: " + volleyError.getMessage(), volleyError.getCause());
                            activity.formView.setVisibility(View.VISIBLE);
                            activity.progressWheel.setVisibility(View.GONE);
                            activity.progressWheel.stopSpinning();

                            new AlertDialog.Builder(activity)
                                    .setTitle("SERVER ERROR")
                                    .setMessage(volleyError.getMessage())
                                    .show();
                        }
            });
            // The tag must match TAG for the cancelAll call in onDestroy to reach this request.
            postMessage.setTag(TAG);
            RequestQueueHolder.getInstance(activity).addToRequestQueue(postMessage);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_post, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem postMenuItem = menu.findItem(R.id.action_post);
        // The post item is hidden while a photo is expected but not yet drawn. This keeps the post
        // action from reading a null drawable.
        if (hasImage && imageView.getDrawable() == null) {
            postMenuItem.setVisible(false);
            return true;
        }
        postMenuItem.setVisible(true);
        return true;
    }

    /**
     * Builds one ImageView page per message_bg_list entry. The page order matches the index
     * NewPostTask uses to pick the overlay.
     */
    static class NewPostPagesAdapter extends PagerAdapter {
        final NewPostActivity activity;

        NewPostPagesAdapter(NewPostActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // The page count is the length of message_bg_list, read again on each call.
            TypedArray imageArray = activity.getResources().obtainTypedArray(R.array.message_bg_list);
            return imageArray.length();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, as returned by instantiateItem.
            return object == view;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            View view = activity.getLayoutInflater().inflate(R.layout.new_post_filter_picture_layout, collection, false);
            // The view is inflated without attaching and is then added by hand, as PagerAdapter
            // expects.
            collection.addView(view);
            ImageView imageView = (ImageView) view;

            TypedArray imageArray = activity.getResources().obtainTypedArray(R.array.message_bg_list);
            // The page's image comes from the same array index that NewPostTask reads for this
            // position.
            int resId = imageArray.getResourceId(position, 0);
            Picasso.with(activity)
                    .load(resId)
                    .into(imageView);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }
    }
}
