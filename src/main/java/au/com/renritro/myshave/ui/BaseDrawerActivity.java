/*
 * Wires up the navigation drawer once the layout is set. The toolbar's navigation button opens the
 * drawer, and each list entry starts the activity at the same index of NAVIGATION_TARGETS. The
 * drawer header is filled from the locally stored participant and profile picture. Subclasses give
 * their own drawer index through getNavigationId, and can reload in refreshFeed when
 * ProfileFragment reports a new shave date.
 */
package au.com.renritro.myshave.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.renritro.myshave.R;
import au.com.renritro.myshave.model.Participant;

import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.File;

/**
 * A screen with the navigation drawer: the toolbar's burger opens it, its entries lead to this
 * screen (0), Search shavers (1), Tips (2) and News (3), and its header shows the participant.
 */
public abstract class BaseDrawerActivity extends BaseActivity implements ProfileFragment.OnFragmentInteractionListener {

    /**
     * These indexes match the entries of R.array.drawer_items, so the two must change together.
     */
    private static final Class<?>[] NAVIGATION_TARGETS = {
            MainActivity.class, SearchShaverActivity.class, TipsActivity.class, NewsActivity.class};

    private DrawerLayout drawerLayout;

    protected abstract int getNavigationId();

    @Override
    public void setContentView(int layoutResID) {
        // The layout must contain R.id.toolbar, R.id.drawer_layout and R.id.drawer_list, because
        // super binds the toolbar that is used below.
        super.setContentView(layoutResID);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        ListView drawerList = (ListView) findViewById(R.id.drawer_list);
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_items)));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawer(GravityCompat.START);
                // Tapping the current screen's own entry only closes the drawer, instead of
                // stacking another copy of the screen.
                if (position != getNavigationId()) {
                    startActivity(new Intent(BaseDrawerActivity.this, NAVIGATION_TARGETS[position]));
                }
            }
        });
        onProfileImageChanged();
    }

    /**
     * Shows the participant's name and the saved "profile_pic" in the drawer's header.
     */
    @Override
    public void onProfileImageChanged() {
        // Takes the first Participant row. After logout there is none, and the name is left as it
        // was.
        Participant participant = new Select().from(Participant.class).querySingle();
        if (participant != null) {
            ((TextView) findViewById(R.id.drawer_name)).setText(participant.getFullName());
        }
        // The file lives in the app's private files directory and is decoded at full size each
        // time this runs.
        File profilePic = getFileStreamPath("profile_pic");
        if (profilePic.exists()) {
            ((ImageView) findViewById(R.id.drawer_profile_image))
                    .setImageBitmap(BitmapFactory.decodeFile(profilePic.getPath()));
        }
    }

    @Override
    public void onShaveDateChanged() {
        refreshFeed();
    }

    /**
     * Empty here, so a subclass overrides it to reload its content.
     */
    public void refreshFeed() {
    }
}
