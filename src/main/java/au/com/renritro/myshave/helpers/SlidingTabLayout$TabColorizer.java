package au.com.renritro.myshave.helpers;

/**
 * Supplies the indicator and divider colors of the tab at a position.
 */
interface SlidingTabLayout$TabColorizer
{
  int getIndicatorColor(int position);
  
  int getDividerColor(int position);
}
