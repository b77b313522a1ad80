package au.com.renritro.myshave.helpers;

/**
 * This class declares no fields or methods.
 */
class SlidingTabStrip$1
{
}
