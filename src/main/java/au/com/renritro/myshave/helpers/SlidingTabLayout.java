/*
 * A horizontal scroll view holding one SlidingTabStrip, filled with tab views built from a
 * ViewPager's adapter. setViewPager fills the strip and registers PageListener. PageListener
 * passes each page scroll's position and fraction to the strip and scrolls this view so the
 * matching tab stays in sight, and onPageSelected marks the selected tab. TabClickListener turns a
 * tab tap back into setCurrentItem, which closes the loop. setTabViewIds must be called before
 * setViewPager, because the ids are read only while the tabs are inflated.
 */
package au.com.renritro.myshave.helpers;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

/**
 * A horizontally scrolling row of tabs, one per page of a ViewPager, with the selected tab marked
 * by the indicator of its SlidingTabStrip.
 */
public class SlidingTabLayout
  extends HorizontalScrollView
{
  // How far the selected tab is kept from the left edge when the row scrolls.
  private static final int TITLE_OFFSET_DIPS = 24;
  /**
   * The only child of this scroll view. Every tab view lives inside it, so child indexes equal
   * page indexes.
   */
  private final SlidingTabStrip tabStrip;
  private final int titleOffset;
  private final PageListener pageListener = new PageListener();
  private final TabClickListener tabClickListener = new TabClickListener();
  private int tabViewLayoutId;
  private int tabViewTextViewId;
  private ViewPager viewPager;
  
  public SlidingTabLayout(Context context)
  {
    this(context, null);
  }
  
  public SlidingTabLayout(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    setHorizontalScrollBarEnabled(false);
    // The strip is stretched to at least the width of this view.
    setFillViewport(true);
    // Converts dips to pixels: at density 2.0 this is 24 * 2 = 48 px.
    this.titleOffset = ((int)(TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density));
    this.tabStrip = new SlidingTabStrip(context);
    addView(this.tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }
  
  /**
   * Tabs are inflated from layoutResId. The title goes into the TextView with id textViewId, or,
   * when textViewId is 0, into the layout's root, which must then be a TextView. Takes effect at
   * the next setViewPager call.
   */
  public void setTabViewIds(int layoutResId, int textViewId)
  {
    this.tabViewLayoutId = layoutResId;
    this.tabViewTextViewId = textViewId;
  }
  
  public void setDividerColors(int... colors)
  {
    this.tabStrip.setDividerColors(colors);
  }
  
  public void setSelectedIndicatorColors(int... colors)
  {
    this.tabStrip.setSelectedIndicatorColors(colors);
  }
  
  /**
   * Replaces the tabs with one per page of the pager's adapter and follows the pager's scrolling.
   * A null pager just removes the tabs.
   */
  public void setViewPager(ViewPager viewPager)
  {
    // The old tabs and the old pager's listener go first, so a pager that has been swapped out no
    // longer drives this view.
    this.tabStrip.removeAllViews();
    if (this.viewPager != null) {
      this.viewPager.removeOnPageChangeListener(this.pageListener);
    }
    this.viewPager = viewPager;
    if (viewPager != null)
    {
      viewPager.addOnPageChangeListener(this.pageListener);
      populateTabStrip();
    }
  }
  
  private void populateTabStrip()
  {
    PagerAdapter adapter = this.viewPager.getAdapter();
    if (adapter == null) {
      return;
    }
    // Read before the loop so that each tab's selected state matches the page the pager shows now.
    int currentItem = this.viewPager.getCurrentItem();
    for (int i = 0; i < adapter.getCount(); i++)
    {
      // Inflated with tabStrip as parent but not attached, so the layout's params are resolved
      // against the strip before addView adds it.
      View tabView = LayoutInflater.from(getContext()).inflate(this.tabViewLayoutId, this.tabStrip, false);
      TextView tabTitleView;
      if (this.tabViewTextViewId != 0) {
        tabTitleView = (TextView)tabView.findViewById(this.tabViewTextViewId);
      } else {
        tabTitleView = (TextView)tabView;
      }
      tabTitleView.setText(adapter.getPageTitle(i));
      tabView.setSelected(i == currentItem);
      tabView.setOnClickListener(this.tabClickListener);
      this.tabStrip.addView(tabView);
    }
    // Guards an empty adapter, where currentItem is 0 but there are no tabs.
    if (currentItem < this.tabStrip.getChildCount()) {
      this.tabStrip.setScrollPosition(currentItem, 0.0F);
    }
  }
  
  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    if (this.viewPager != null) {
      // On attach, scrolls to the current page's tab at rest, matching what setViewPager set up
      // while the view was detached.
      scrollToTab(this.viewPager.getCurrentItem(), 0);
    }
  }
  
  /**
   * Scrolls the row so that the tab, moved right by positionOffset pixels, sits titleOffset from
   * the left edge. The first tab at rest stays flush left.
   */
  private void scrollToTab(int tabIndex, int positionOffset)
  {
    if (tabIndex < 0 || tabIndex >= this.tabStrip.getChildCount()) {
      return;
    }
    View selectedChild = this.tabStrip.getChildAt(tabIndex);
    // Example with titleOffset 48: tab 3 at left 600 with offset 100 gives 600 + 100 - 48 = 652,
    // while tab 0 at left 0 with offset 0 gives 0.
    int targetScrollX = selectedChild.getLeft() + positionOffset;
    if (tabIndex > 0 || positionOffset > 0) {
      targetScrollX -= this.titleOffset;
    }
    scrollTo(targetScrollX, 0);
  }
  
  private final class PageListener
    implements ViewPager.OnPageChangeListener
  {
    /**
     * The last state the pager reported. It starts at 0, which is SCROLL_STATE_IDLE.
     */
    private int scrollState;
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
      // Positions without a tab are ignored, for example when the adapter has more pages than tabs
      // were built for.
      if (position < 0 || position >= SlidingTabLayout.this.tabStrip.getChildCount()) {
        return;
      }
      SlidingTabLayout.this.tabStrip.setScrollPosition(position, positionOffset);
      View selectedTitle = SlidingTabLayout.this.tabStrip.getChildAt(position);
      // The fraction of the way to the next page times this tab's width: 0.5 across a 200 px tab
      // scrolls 100 px further.
      int extraOffset = (int)(positionOffset * selectedTitle.getWidth());
      scrollToTab(position, extraOffset);
    }
    
    @Override
    public void onPageScrollStateChanged(int state)
    {
      this.scrollState = state;
    }
    
    @Override
    public void onPageSelected(int position)
    {
      int childCount = SlidingTabLayout.this.tabStrip.getChildCount();
      // Only one tab stays selected, so any selected-state styling in the tab layout follows the
      // page.
      for (int i = 0; i < childCount; i++) {
        SlidingTabLayout.this.tabStrip.getChildAt(i).setSelected(i == position);
      }
      // A selection without a drag, as from setCurrentItem without smooth scrolling, brings no
      // onPageScrolled calls, so the indicator is moved here.
      if (this.scrollState == ViewPager.SCROLL_STATE_IDLE && position >= 0 && position < childCount)
      {
        SlidingTabLayout.this.tabStrip.setScrollPosition(position, 0.0F);
        scrollToTab(position, 0);
      }
    }
  }
  
  private final class TabClickListener
    implements View.OnClickListener
  {
    @Override
    public void onClick(View v)
    {
      // Finds the tapped tab's index by identity among the strip's children. A view that is not
      // found does nothing.
      for (int i = 0; i < SlidingTabLayout.this.tabStrip.getChildCount(); i++)
      {
        if (v == SlidingTabLayout.this.tabStrip.getChildAt(i))
        {
          SlidingTabLayout.this.viewPager.setCurrentItem(i);
          return;
        }
      }
    }
  }
  
  /**
   * Supplies the indicator and divider colors of the tab at a position.
   */
  interface TabColorizer
  {
    int getIndicatorColor(int position);
  
    int getDividerColor(int position);
  }
}
