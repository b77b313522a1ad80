// Stand-in for com.amulyakhare.textdrawable.TextDrawable (TextDrawable library), which no
// registry serves. Written from the app's callers only: round tiles with a border and a text.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A filled circle in a colour with a slightly darker border and a white, bold, centred text.
 */
public class TextDrawable extends Drawable {

    /**
     * Only withBorder and round are offered here; the library's builder also sets width, height,
     * text colour, font, size, bold and upper case, and builds rect and round-rect shapes. The
     * library's TextDrawable also extends ShapeDrawable, while this one extends Drawable directly.
     */
    public interface IConfigBuilder {
        IConfigBuilder withBorder(int thickness);

        IShapeBuilder endConfig();
    }

    public interface IShapeBuilder {
        IConfigBuilder beginConfig();

        IBuilder round();
    }

    public interface IBuilder {
        TextDrawable build(String text, int color);
    }

    private static final float BORDER_SHADE = 0.9f;

    private final String text;
    private final int borderThickness;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color, int borderThickness) {
        this.text = text != null ? text : "";
        this.borderThickness = Math.max(0, borderThickness);
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(darker(color));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(this.borderThickness);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    private static int darker(int color) {
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * BORDER_SHADE),
                (int) (Color.green(color) * BORDER_SHADE),
                (int) (Color.blue(color) * BORDER_SHADE));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(cx, cy, radius, fillPaint);
        if (borderThickness > 0) {
            // The stroke is centred on its path, so the circle is inset by half the width.
            canvas.drawCircle(cx, cy, Math.max(0f, radius - borderThickness / 2f), borderPaint);
        }
        textPaint.setTextSize(radius);
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, cx, baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        borderPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private static final class Builder implements IConfigBuilder, IShapeBuilder, IBuilder {

        private int borderThickness;

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public IConfigBuilder withBorder(int thickness) {
            borderThickness = thickness;
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public IBuilder round() {
            return this;
        }

        @Override
        public TextDrawable build(String text, int color) {
            return new TextDrawable(text, color, borderThickness);
        }
    }
}
