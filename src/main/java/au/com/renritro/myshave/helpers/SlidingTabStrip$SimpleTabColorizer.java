package au.com.renritro.myshave.helpers;

/**
 * Colors repeat cyclically by position, so with two colors position 3 gets the second. An empty
 * array makes the modulo throw.
 */
class SlidingTabStrip$SimpleTabColorizer
  implements SlidingTabLayout$TabColorizer
{
  private int[] dividerColors;
  private int[] selectedIndicatorColors;
  
  @Override
  public final int getDividerColor(int position)
  {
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
