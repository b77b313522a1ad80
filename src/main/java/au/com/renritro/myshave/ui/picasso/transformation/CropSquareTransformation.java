/*
 * Cuts out the centred square and recycles the source whenever a new bitmap came back, as Picasso
 * expects of a transformation.
 */
package au.com.renritro.myshave.ui.picasso.transformation;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Crops the centred square of side min(width, height) out of the image.
 */
public class CropSquareTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // For a 400x300 image, size is 300, x = (400 - 300) / 2 = 50 and y = 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        // An already square, immutable source comes back as the same bitmap.
        Bitmap result = Bitmap.createBitmap(source, x, y, size, size);
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        return "CropSquareTransformation()";
    }
}
