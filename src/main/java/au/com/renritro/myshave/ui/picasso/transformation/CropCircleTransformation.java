/*
 * Reuses CropSquareTransformation, then paints that square through a clamped BitmapShader as a
 * filled circle into a new ARGB_8888 bitmap. The corners the circle does not touch stay
 * transparent.
 */
package au.com.renritro.myshave.ui.picasso.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Crops the centred square of the image into a circle on a transparent background.
 */
public class CropCircleTransformation implements Transformation {

    private static final CropSquareTransformation cropSquare = new CropSquareTransformation();

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap square = cropSquare.transform(source);
        int size = square.getWidth();
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For a 300x200 photo the square is 200 px, so the circle is centred at (100, 100) with
        // radius 100.
        float radius = size / 2f;
        new Canvas(result).drawCircle(radius, radius, radius, paint);
        // The result is always a new bitmap, so the square is no longer needed.
        square.recycle();
        return result;
    }

    @Override
    public String key() {
        // A fixed key, so Picasso caches one result per image for this transformation.
        return "CropCircleTransformation()";
    }
}
