/*
 * Draws the strip under a row of tab views: a coloured indicator under the selected tab, a thin
 * border along the bottom, and short vertical dividers between neighbouring tabs. The owning
 * layout reports scroll progress through setScrollPosition, and each setter stores its state and
 * calls invalidate so that onDraw repaints. Colours come from a custom TabColorizer when one is
 * set, and otherwise from the built-in SimpleTabColorizer; setting indicator or divider colours
 * directly drops the custom colorizer. During a scroll, onDraw moves the indicator's edges and
 * blends its colour from the selected tab toward the next one.
 */
package au.com.renritro.myshave.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class SlidingTabStrip
  extends LinearLayout
{
  private final int bottomBorderColor;
  private final Paint bottomBorderPaint;
  private final int bottomBorderThickness;
  /**
   * While non-null, onDraw uses this instead of defaultTabColorizer.
   */
  private SlidingTabLayout.TabColorizer customTabColorizer;
  private final SimpleTabColorizer defaultTabColorizer;
  private final float dividerHeight;
  private final Paint dividerPaint;
  /**
   * Fraction of the way from selectedPosition toward the next tab, as passed to setScrollPosition;
   * 0 means the strip rests on selectedPosition.
   */
  private float positionOffset;
  private final int selectedIndicatorThickness;
  private final Paint selectedIndicatorPaint;
  private int selectedPosition;
  
  SlidingTabStrip(Context context)
  {
    this(context, null);
  }
  
  SlidingTabStrip(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // ViewGroups skip onDraw by default, so without this the indicator, border and dividers would
    // never be painted.
    setWillNotDraw(false);
    float density = getResources().getDisplayMetrics().density;
    TypedValue typedValue = new TypedValue();
    context.getTheme().resolveAttribute(android.R.attr.colorForeground, typedValue, true);
    int foregroundColor = typedValue.data;
    // The border and divider colours reuse the theme's foreground RGB with a low alpha (38 and 32
    // out of 255), so they follow the current theme.
    this.bottomBorderColor = setColorAlpha(foregroundColor, (byte)38);
    this.defaultTabColorizer = new SimpleTabColorizer();
    this.defaultTabColorizer.setIndicatorColors(new int[] { -13388315 });
    this.defaultTabColorizer.setDividerColors(new int[] { setColorAlpha(foregroundColor, (byte)32) });
    // Sizes are given in dp and converted to pixels; at density 2.0 the border is 4 px and the
    // indicator 16 px.
    this.bottomBorderThickness = ((int)(2.0F * density));
    this.bottomBorderPaint = new Paint();
    this.bottomBorderPaint.setColor(this.bottomBorderColor);
    this.selectedIndicatorThickness = ((int)(8.0F * density));
    this.selectedIndicatorPaint = new Paint();
    // Fraction of the strip height that the dividers span; onDraw clamps it to 0..1.
    this.dividerHeight = 0.5F;
    this.dividerPaint = new Paint();
    this.dividerPaint.setStrokeWidth((int)(1.0F * density));
  }
  
  /**
   * Keeps the RGB channels and replaces only the alpha.
   */
  private static int setColorAlpha(int color, byte alpha)
  {
    return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
  }
  
  // Mixes color1 by ratio with color2 by the rest
  private static int blendColors(int color1, int color2, float ratio)
  {
    float inverseRatio = 1.0F - ratio;
    float red = Color.red(color1) * ratio + Color.red(color2) * inverseRatio;
    float green = Color.green(color1) * ratio + Color.green(color2) * inverseRatio;
    float blue = Color.blue(color1) * ratio + Color.blue(color2) * inverseRatio;
    return Color.rgb((int)red, (int)green, (int)blue);
  }
  
  void setCustomTabColorizer(SlidingTabLayout.TabColorizer tabColorizer)
  {
    this.customTabColorizer = tabColorizer;
    invalidate();
  }
  
  void setDividerColors(int... colors)
  {
    this.customTabColorizer = null;
    this.defaultTabColorizer.setDividerColors(colors);
    invalidate();
  }
  
  void setScrollPosition(int position, float offset)
  {
    this.selectedPosition = position;
    this.positionOffset = offset;
    invalidate();
  }
  
  void setSelectedIndicatorColors(int... colors)
  {
    this.customTabColorizer = null;
    this.defaultTabColorizer.setIndicatorColors(colors);
    invalidate();
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    int height = getHeight();
    int childCount = getChildCount();
    // At a height of 96 px, the 0.5 fraction gives 48 px dividers, which are later centred
    // starting at y = 24.
    int dividerHeightPx = (int)(Math.min(Math.max(0.0F, this.dividerHeight), 1.0F) * height);
    SlidingTabLayout.TabColorizer tabColorizer;
    if (this.customTabColorizer != null) {
      tabColorizer = this.customTabColorizer;
    } else {
      tabColorizer = this.defaultTabColorizer;
    }
    if (childCount > 0)
    {
      View selectedTitle = getChildAt(this.selectedPosition);
      int left = selectedTitle.getLeft();
      int right = selectedTitle.getRight();
      int color = tabColorizer.getIndicatorColor(this.selectedPosition);
      // While scrolling, move and blend the indicator toward the next tab
      if (this.positionOffset > 0.0F && this.selectedPosition < getChildCount() - 1)
      {
        int nextColor = tabColorizer.getIndicatorColor(this.selectedPosition + 1);
        if (color != nextColor) {
          // nextColor gets weight positionOffset, so at an offset of 0.25 the result is 25% next
          // colour and 75% current colour.
          color = blendColors(nextColor, color, this.positionOffset);
        }
        View nextTitle = getChildAt(this.selectedPosition + 1);
        // Both edges are interpolated linearly: with left 0, next left 200 and offset 0.25, left
        // becomes 50.
        left = (int)(left * (1.0F - this.positionOffset) + this.positionOffset * nextTitle.getLeft());
        right = (int)(right * (1.0F - this.positionOffset) + this.positionOffset * nextTitle.getRight());
      }
      this.selectedIndicatorPaint.setColor(color);
      canvas.drawRect(left, height - this.selectedIndicatorThickness, right, height, this.selectedIndicatorPaint);
    }
    canvas.drawRect(0.0F, height - this.bottomBorderThickness, getWidth(), height, this.bottomBorderPaint);
    int separatorTop = (height - dividerHeightPx) / 2;
    // Draws childCount - 1 dividers, one at the right edge of every tab except the last.
    for (int i = 0; i < childCount - 1; i++)
    {
      View child = getChildAt(i);
      this.dividerPaint.setColor(tabColorizer.getDividerColor(i));
      canvas.drawLine(child.getRight(), separatorTop, child.getRight(), separatorTop + dividerHeightPx, this.dividerPaint);
    }
  }
  
  static class SimpleTabColorizer
    implements SlidingTabLayout.TabColorizer
  {
    private int[] dividerColors;
    private int[] selectedIndicatorColors;
  
    @Override
    public final int getDividerColor(int position)
    {
      // Positions wrap around the array, so the colours repeat: with two colours, position 3 uses
      // index 1.
      return this.dividerColors[(position % this.dividerColors.length)];
    }
  
    @Override
    public final int getIndicatorColor(int position)
    {
      return this.selectedIndicatorColors[(position % this.selectedIndicatorColors.length)];
    }
  
    void setDividerColors(int... colors)
    {
      this.dividerColors = colors;
    }
  
    void setIndicatorColors(int... colors)
    {
      this.selectedIndicatorColors = colors;
    }
  }
}
