/*
 * Runs the main screen: a toolbar that opens a side drawer, a bottom navigation bar, and a
 * container where one section fragment at a time is swapped in. A bottom-bar selection makes the
 * tabs checkable again, clears the container background, replaces the fragment and sets the title.
 * Drawer entries for the same sections only select the matching bottom tab, so the bottom listener
 * does the work. Location is shown after the tabs are made uncheckable, share opens a chooser, and
 * the drawer closes after every drawer selection. Views are fetched through findCachedView, which
 * stores each findViewById result by id.
 */
package com.valvinix.akshaywedding;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.akshaywedshetal.R;

import java.util.HashMap;

public final class HomeActivity extends AppCompatActivity {

    /**
     * Handles bottom-bar taps and programmatic setSelectedItemId calls coming from the drawer
     * listener.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public final boolean onNavigationItemSelected(MenuItem item) {
            BottomNavigationView navigation = (BottomNavigationView) findCachedView(ResourceIds.ViewIds.navigation);
            // Undoes uncheckNavigationGroup so the chosen tab can show as selected again; group 0
            // is made checkable and exclusive.
            navigation.getMenu().setGroupCheckable(0, true, true);
            FrameLayout container = (FrameLayout) findCachedView(ResourceIds.ViewIds.container);
            // Resource id 0 removes any background from the container.
            container.setBackgroundResource(0);

            switch (item.getItemId()) {
                case R.id.mandva:
                    HomeActivity.showFragment(HomeActivity.this , new MandavaFragment());
                    HomeActivity.setTitleFromRes(HomeActivity.this, R.string.mandva);
                    return true;
                case R.id.invitation:
                    HomeActivity.showFragment(HomeActivity.this , new InvitationFragment());
                    HomeActivity.setTitleFromRes(HomeActivity.this, R.string.invitation);
                    return true;
                case R.id.marriage:
                    HomeActivity.showFragment(HomeActivity.this , new MarriageFragment());
                    HomeActivity.setTitleFromRes(HomeActivity.this, R.string.marriage);
                    return true;
                case R.id.sangeet:
                    HomeActivity.showFragment(HomeActivity.this , new SangeetFragment());
                    HomeActivity.setTitleFromRes(HomeActivity.this, R.string.sangeet_sandhya);
                    return true;
                case R.id.gallery:
                    HomeActivity.showFragment(HomeActivity.this , new GalleryFragment());
                    HomeActivity.setTitleFromRes(HomeActivity.this, R.string.gallery);
                    return true;
            }

            // Unknown ids also return true, which still marks the item as selected.
            return true;
        }
    };

    private final NavigationView.OnNavigationItemSelectedListener drawerListener = new NavigationView.OnNavigationItemSelectedListener() {
        @Override
        public final boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.location:
                    // Location has no bottom tab, so the tab group is made uncheckable first and
                    // no tab stays highlighted.
                    HomeActivity.resetNavigation(HomeActivity.this);
                    HomeActivity.showFragment(HomeActivity.this, new LocationFragment());

                    HomeActivity.setTitleFromRes(HomeActivity.this, R.string.location);
                    break;
                case R.id.marriage:
                    BottomNavigationView navigation = (BottomNavigationView) findCachedView(ResourceIds.ViewIds.navigation);
                    // Selecting the tab fires navigationListener, which keeps the fragment and
                    // title logic for each section in one place.
                    navigation.setSelectedItemId(R.id.marriage);
                    break;
                case R.id.sangeet:
                    BottomNavigationView navigation1 = (BottomNavigationView) findCachedView(ResourceIds.ViewIds.navigation);
                    navigation1.setSelectedItemId(R.id.sangeet);
                    break;
                case R.id.mandva:
                    BottomNavigationView navigation2 = (BottomNavigationView) findCachedView(ResourceIds.ViewIds.navigation);
                    navigation2.setSelectedItemId(R.id.mandva);
                    break;
                case R.id.invitation:
                    BottomNavigationView navigation3 = (BottomNavigationView) findCachedView(ResourceIds.ViewIds.navigation);
                    navigation3.setSelectedItemId(R.id.invitation);
                    break;
                case R.id.gallery:
                    BottomNavigationView navigation4 = (BottomNavigationView) findCachedView(ResourceIds.ViewIds.navigation);
                    navigation4.setSelectedItemId(R.id.gallery);
                    break;
                case R.id.share:
                    // Plain-text share of a fixed store link, with the app name as the subject,
                    // sent through a chooser so the user picks the target app.
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String shareMessage= "https://play.google.com/store/apps/details?id=com.example.weddingapp";
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                    break;
            }
            // Runs for every drawer item, including ids that no case matches.
            DrawerLayout drawer_layout = (DrawerLayout) findCachedView(ResourceIds.ViewIds.drawer_layout);
            drawer_layout.closeDrawers();
            return true;
        }
    };
    /**
     * Raw map from boxed view id to View, created on first use by findCachedView.
     */
    private HashMap viewCache;

    /**
     * Static wrappers take the activity explicitly so the anonymous listeners can call them.
     */
    public static final void resetNavigation(HomeActivity activity) {
        activity.uncheckNavigationGroup();
    }

    /**
     * When there is no support action bar, the title is left unchanged.
     */
    public static final void setTitleFromRes(HomeActivity homeActivity, int res) {
        ActionBar supportActionBar = homeActivity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(homeActivity.getString(res));
        }
    }

    /**
     * Each fragment is tagged with its class's canonical name. Tapping Gallery twice therefore
     * replaces the container once, and the second call finds the same tag at index 0 and does
     * nothing.
     */
    public static final void showFragment(HomeActivity homeActivity, Fragment fragment) {
        // Skip the transaction when the requested fragment is already the first one shown.
        boolean alreadyShown = false;
        FragmentManager supportFragmentManager = homeActivity.getSupportFragmentManager();
        if (supportFragmentManager.getFragments().size() > 0) {
            Fragment shownFragment = supportFragmentManager.getFragments().get(0);
            // TextUtils.equals tolerates null on either side instead of throwing.
            if (TextUtils.equals(shownFragment.getTag(), fragment.getClass().getCanonicalName())) {
                alreadyShown = true;
            }
        }
        if (!alreadyShown) {
            // No back-stack entry is recorded, so Back does not step back through earlier
            // sections. commit is asynchronous, so getFragments reflects the change only after it
            // runs.
            homeActivity.getSupportFragmentManager().beginTransaction().disallowAddToBackStack().replace(R.id.container, fragment, fragment.getClass().getCanonicalName()).commit();
        }
    }

    /**
     * Makes tab group 0 non-checkable so no tab appears selected; navigationListener turns
     * checking back on.
     */
    private final void uncheckNavigationGroup() {
        BottomNavigationView navigation = (BottomNavigationView) findCachedView(ResourceIds.ViewIds.navigation);
        navigation.getMenu().setGroupCheckable(0, false, true);
    }

    /**
     * The first call for an id runs findViewById and stores the result. Later calls return the
     * stored view, but a stored null reads back as null, so a missing view is looked up again on
     * each call.
     */
    public final View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    /**
     * Back is consumed when the drawer is open; only otherwise does the default handling run.
     */
    public final void onBackPressed() {
        DrawerLayout drawer_layout = (DrawerLayout) findCachedView(ResourceIds.ViewIds.drawer_layout);
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawers();
            return;
        }
        super.onBackPressed();
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before any lookup, or findViewById has no views to return.
        setContentView(R.layout.activity_home);
        // Once the toolbar is the support action bar, getSupportActionBar works in this method and
        // in setTitleFromRes.
        setSupportActionBar((Toolbar) findCachedView(ResourceIds.ViewIds.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            // Pressing this home button arrives in onOptionsItemSelected as android.R.id.home and
            // opens the drawer.
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
            supportActionBar.setTitle(getString(R.string.akshay_weds_hetal));
        }

        ((BottomNavigationView) findCachedView(ResourceIds.ViewIds.navigation))
                .setOnNavigationItemSelectedListener(this.navigationListener);
        ((NavigationView) findCachedView(ResourceIds.ViewIds.nav_view))
                .setNavigationItemSelectedListener(this.drawerListener);
        // The activity starts with no tab highlighted until the user makes the first selection.
        uncheckNavigationGroup();
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home button is handled here, and every other item goes to the default
        // handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        ((DrawerLayout) findCachedView(ResourceIds.ViewIds.drawer_layout)).openDrawer(GravityCompat.START);
        return true;
    }
}
