// Stand-in for com.balysv.materialmenu.MaterialMenuDrawable (material-menu library), which no
// registry serves. Written from the app's callers only: it draws a static burger, back arrow or X.
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A navigation icon drawn with three strokes on a 24 by 24 grid that is scaled to the bounds.
 */
public class MaterialMenuDrawable extends Drawable {

    /**
     * The material-menu library's IconState also has CHECK, which this stub leaves out, so only
     * these three states can be set or drawn.
     */
    public enum IconState {
        BURGER, ARROW, X
    }

    private static final float GRID = 24f;
    private static final float STROKE_DP = 2f;
    private static final float SIZE_DP = 24f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private IconState iconState = IconState.BURGER;

    public MaterialMenuDrawable(Context context, int color) {
        float density = context.getResources().getDisplayMetrics().density;
        size = Math.round(SIZE_DP * density);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(STROKE_DP * density);
    }

    public void setIconState(IconState iconState) {
        this.iconState = iconState;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        // The strokes are defined on a 24 unit square centred in the bounds.
        float side = Math.min(bounds.width(), bounds.height());
        float unit = side / GRID;
        float left = bounds.exactCenterX() - side / 2f;
        float top = bounds.exactCenterY() - side / 2f;
        switch (iconState) {
            case ARROW:
                line(canvas, left, top, unit, 5f, 12f, 19f, 12f);
                line(canvas, left, top, unit, 5f, 12f, 11f, 6f);
                line(canvas, left, top, unit, 5f, 12f, 11f, 18f);
                break;
            case X:
                line(canvas, left, top, unit, 6f, 6f, 18f, 18f);
                line(canvas, left, top, unit, 6f, 18f, 18f, 6f);
                break;
            case BURGER:
            default:
                line(canvas, left, top, unit, 4f, 7f, 20f, 7f);
                line(canvas, left, top, unit, 4f, 12f, 20f, 12f);
                line(canvas, left, top, unit, 4f, 17f, 20f, 17f);
                break;
        }
    }

    private void line(Canvas canvas, float left, float top, float unit,
                      float x1, float y1, float x2, float y2) {
        canvas.drawLine(left + x1 * unit, top + y1 * unit, left + x2 * unit, top + y2 * unit, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }
}
