/*
 * An item decoration that reserves room below each row and paints the theme's divider drawable
 * into it, spanning between the parent's left and right padding.
 */
package au.com.renritro.myshave.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the theme's list divider (android:listDivider) between the rows of a vertical list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = {android.R.attr.listDivider};

    private final Drawable divider;

    /**
     * @param attrs may be null, the divider then comes from the context's theme.
     */
    public DividerItemDecoration(Context context, AttributeSet attrs) {
        // With null attrs only the theme supplies android:listDivider, which is read at index 0 of
        // ATTRS.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        divider = a.getDrawable(0);
        // TypedArray objects are pooled, so this one must be recycled once the drawable has been
        // read.
        a.recycle();
    }

    /**
     * A divider without an intrinsic height, such as a plain colour, is drawn 1 px high.
     */
    private int dividerHeight() {
        // A ColorDrawable reports -1, so max(1, -1) gives 1.
        return Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved under every row, the last one included.
        outRect.set(0, 0, 0, dividerHeight());
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // One divider under each row but the last on screen.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // Example: a bottom of 200, a bottomMargin of 8 and a height of 2 give bounds from 208
            // to 210.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + dividerHeight());
            divider.draw(canvas);
        }
    }
}
