/*
 * Shows a swipeable series of welcome pages, with an indicator tracking the current page, and two
 * buttons that open the login and sign-up screens. Each page takes its title, description and
 * background image from three resource arrays at the same index. The overlay view starts
 * transparent. The adapter's image callback fades it in once any page background has loaded, so it
 * appears only after an image is on screen.
 */
package au.com.renritro.myshave.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.renritro.myshave.R;
import au.com.renritro.myshave.ui.picasso.transformation.WelcomeViewPageTransformer;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

public class WelcomeActivity extends Activity {

    // Member variables.
    private View overlayView;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        overlayView = findViewById(R.id.overlay_view);
        // Stays fully transparent until fadeInOverlay runs; if every image load fails it remains
        // at zero.
        overlayView.setAlpha(0);

        // Start the welcome view pager.
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new WelcomePagesAdapter(this));
        // Keeps up to ten pages on each side of the current one attached, so swiping back does not
        // re-inflate a page or reload its background.
        viewPager.setOffscreenPageLimit(10);
        // The true flag draws pages from last to first, so earlier pages sit above later ones
        // while the transformer moves them.
        viewPager.setPageTransformer(true, new WelcomeViewPageTransformer());
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loginIntent = new Intent(WelcomeActivity.this, LoginActivity.class);
                startActivity(loginIntent);
            }
        });
        findViewById(R.id.signup_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent signUpIntent = new Intent(WelcomeActivity.this, SignUpActivity.class);
                startActivity(signUpIntent);
            }
        });
    }

    /**
     * Fades in the overlay view.
     */
    final void fadeInOverlay() {
        // Once alpha has reached 1, later successful loads start no new animation; a call made
        // during the fade restarts it toward the same end value.
        if (overlayView.getAlpha() < 1) {
            overlayView.animate().alpha(1).setDuration(500);
        }
    }

    /**
     * The adapter that provides the items.
     */
    static class WelcomePagesAdapter extends PagerAdapter {

        private final WelcomeActivity activity;

        WelcomePagesAdapter(WelcomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            // The page count comes from the titles array alone; instantiateItem indexes the
            // description and background arrays by the same position, so they must hold at least
            // as many entries.
            return activity.getResources().getStringArray(R.array.pane_titles).length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return object == view;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            View pageView = activity.getLayoutInflater().inflate(R.layout.pager_item_layout, container, false);
            // PagerAdapter leaves adding the page to the container to the adapter; destroyItem
            // removes the same view again.
            container.addView(pageView);

            TextView title = (TextView) pageView.findViewById(R.id.title);
            TextView description = (TextView) pageView.findViewById(R.id.description);
            title.setText(activity.getResources().getStringArray(R.array.pane_titles)[position]);
            description.setText(activity.getResources().getStringArray(R.array.pane_descriptions)[position]);

            final ImageView imageView = (ImageView) pageView.findViewById(R.id.imageview);
            TypedArray ta = activity.getResources().obtainTypedArray(R.array.pane_backgrounds);
            Picasso.with(activity).load(ta.getResourceId(position, 0)).fit().centerCrop()
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Each successful load calls this, so the overlay fades in after the
                            // first background shows.
                            activity.fadeInOverlay();
                        }

                        @Override
                        public void onError() {
                            // No-op.
                        }
                    });
            // The drawable id has already been read, so the array can be recycled before the image
            // finishes loading.
            ta.recycle();

            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
