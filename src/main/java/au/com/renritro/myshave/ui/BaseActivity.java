/*
 * Base for every screen. onCreate restores Icepick fields and sends the user to WelcomeActivity
 * when a login is required but none is saved. onSaveInstanceState stores the fields again, and
 * setContentView wires up the optional toolbar. Subclasses set requiresLogin and menuIconState in
 * their field initializers or before calling super.
 */
package au.com.renritro.myshave.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import au.com.renritro.myshave.R;
import au.com.renritro.myshave.helpers.AuthDataHelper;

import com.balysv.materialmenu.MaterialMenuDrawable;

import icepick.Icepick;

/**
 * Sends users without a saved login to the welcome screen, keeps Icepick state and binds the
 * layout's toolbar as the action bar with a menu icon.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Subclasses clear this before super.onCreate for screens that need no login.
     */
    protected boolean requiresLogin = true;

    /**
     * Subclasses set this before super.onCreate to start the menu icon in another state.
     */
    protected MaterialMenuDrawable.IconState menuIconState = MaterialMenuDrawable.IconState.BURGER;

    protected Toolbar toolbar;
    protected MaterialMenuDrawable materialMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
        // finish only schedules the close, so a subclass's onCreate keeps running after this
        // returns, even when the user has been sent away.
        if (requiresLogin && AuthDataHelper.getAuthData() == null) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Layouts without R.id.toolbar are allowed, and toolbar and materialMenu then stay null.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            materialMenu = new MaterialMenuDrawable(this, Color.WHITE);
            // menuIconState is read only here, so a change after setContentView needs a call to
            // materialMenu.setIconState.
            materialMenu.setIconState(menuIconState);
            toolbar.setNavigationIcon(materialMenu);
        }
    }
}
