/*
 * Hosts three swipeable tabs, for profile, feed and sponsors, in a ViewPager with a sliding tab
 * strip, built from the ordered tabItems list through TabPagerAdapter. TabItem maps each tab's
 * type number to the fragment it creates. The pager adapter records whichever FeedFragment it
 * creates or restores in a static field, so refreshFeed can tell that fragment to re-read its
 * local data. The options menu opens DonateActivity for the participant stored in the local
 * database.
 */
package au.com.renritro.myshave.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import au.com.renritro.myshave.R;
import au.com.renritro.myshave.helpers.SlidingTabLayout;
import au.com.renritro.myshave.model.Participant;

import com.parse.ParseAnalytics;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseDrawerActivity {

  /**
   * This holds the feed fragment the pager most recently created or restored. Being static, it can
   * outlive this activity, so refreshFeed checks isAdded before using it.
   */
  static FeedFragment feedFragment;

  private ViewPager viewPager;
  private SlidingTabLayout tabLayout;

  List<TabItem> tabItems = new ArrayList<>();

  @Override
  protected int getNavigationId() {
    return 0;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    ParseAnalytics.trackAppOpenedInBackground(getIntent());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    // Each tab's type number matches a case in TabItem.createFragment, and the order of the list
    // is the order of the tabs.
    tabItems.add(new TabItem(getString(R.string.profile), 0));
    tabItems.add(new TabItem(getString(R.string.feed), 1));
    tabItems.add(new TabItem(getString(R.string.sponsors), 2));

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getSupportActionBar().setElevation(0);
    }

    viewPager = (ViewPager) findViewById(R.id.viewPager);
    viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
    // A limit of 10 is more than the three tabs, so every page's fragment stays created while the
    // others are shown, and the feed keeps its view.
    viewPager.setOffscreenPageLimit(10);

    tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
    tabLayout.setTabViewIds(R.layout.tab_view, 0);
    tabLayout.setViewPager(viewPager);
    tabLayout.setDividerColors(getResources().getColor(R.color.tab_divider));
    tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.tab_indicator));

    // Passing zero for both animations disables the transition into this activity.
    overridePendingTransition(0, 0);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
  }

  static class TabItem {
    private final CharSequence title;
    private final int type;

    TabItem(CharSequence title, int type) {
      this.title = title;
      this.type = type;
    }

    Fragment createFragment() {
      switch (this.type) {
        case 0:
          return ProfileFragment.newInstance();
        case 1:
          // FragmentPagerAdapter calls getItem only when no fragment already exists for the
          // position. A fragment restored after recreation skips this line and is set in
          // instantiateItem.
          feedFragment = FeedFragment.newInstance();
          return feedFragment;
        case 2:
          return SponsorFragment.newInstance();
        default:
          // Only types 0 to 2 are valid, and any other type throws.
          throw new IllegalStateException();
      }
    }

    CharSequence getTitle() {
      return title;
    }
  }


  class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
    }

    @Override
    public Fragment getItem(int i) {
      return tabItems.get(i).createFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // The superclass returns the fragment the FragmentManager already holds for this position,
      // or calls getItem for a new one, so checking here catches both cases.
      Object item = super.instantiateItem(container, position);
      if (item instanceof FeedFragment) {
        feedFragment = (FeedFragment) item;
      }
      return item;
    }

    @Override
    public int getCount() {
      return tabItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return tabItems.get(position).getTitle();
    }
  }

  @Override
  public void refreshFeed() {
    // isAdded guards against a fragment from an earlier activity instance that is no longer
    // attached.
    if (feedFragment != null && feedFragment.isAdded()) {
      feedFragment.refresh();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main_activity_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_donate) {
      Intent intent = new Intent(this, DonateActivity.class);
      Participant participant = new Select()
        .from(Participant.class)
        .querySingle();

      // This expects a stored Participant row. The id is turned into a String by concatenation and
      // passed under the person_id extra.
      intent.putExtra("person_id", "" + participant.getPersonId());
      startActivity(intent);

      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

}
