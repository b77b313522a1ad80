/*
 * Page transformer for the welcome pager. ViewPager calls it with each page's position, where 0 is
 * centred and -1 or 1 is one page to either side.
 */
package au.com.renritro.myshave.ui.picasso.transformation;

import android.support.v4.view.ViewPager;
import android.view.View;

import au.com.renritro.myshave.R;

/**
 * Fades a welcome page's title and description as the page slides and moves its image a little
 * slower than the page, for a parallax effect. Pages wholly off screen are left as they are.
 */
public class WelcomeViewPageTransformer implements ViewPager.PageTransformer {

    // Share of the page width by which the image lags behind a full slide.
    private static final float PARALLAX_FACTOR = 0.25f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1f || position >= 1f) {
            return;
        }
        // At position 0.25 the texts are 75% opaque.
        float alpha = 1f - Math.abs(position);
        View title = page.findViewById(R.id.title);
        if (title != null) {
            title.setAlpha(alpha);
        }
        View description = page.findViewById(R.id.description);
        if (description != null) {
            description.setAlpha(alpha);
        }
        View image = page.findViewById(R.id.imageview);
        // Missing views are skipped, so a page without an image still fades its texts.
        if (image != null) {
            // At position 0.5 on a 1080 px page, the image shifts by -135 px against the slide.
            image.setTranslationX(-position * page.getWidth() * PARALLAX_FACTOR);
        }
    }
}
