/*
 * Robolectric tests for HomeActivity's navigation: the bottom bar, the drawer, the toolbar home
 * button, back handling, sharing and the event pages. Each test starts from a freshly set-up
 * activity. The helpers tapBottom and pickInDrawer act and then call idle, so fragment
 * transactions and the drawer slide finish before anything is checked. shown reads the fragment in
 * the container, and title reads the action bar title, so each check compares the page, title and
 * bottom selection after one user action.
 */
package com.valvinix.akshaywedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ImageButton;
import android.widget.TextView;

import com.akshaywedshetal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * These three arrays are parallel: index i pairs a bottom item id with the fragment class it
     * shows and the title string it sets, so their order and length must match.
     */
    private static final int[] BOTTOM_IDS = {R.id.mandva, R.id.invitation, R.id.marriage, R.id.sangeet, R.id.gallery};
    private static final Class<?>[] BOTTOM_PAGES = {MandavaFragment.class, InvitationFragment.class,
            MarriageFragment.class, SangeetFragment.class, GalleryFragment.class};
    private static final int[] BOTTOM_TITLES = {R.string.mandva, R.string.invitation, R.string.marriage,
            R.string.sangeet_sandhya, R.string.gallery};

    private HomeActivity home;
    private BottomNavigationView navigation;
    private NavigationView navView;
    private DrawerLayout drawer;

    @Before
    public void setUp() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        navigation = home.findViewById(R.id.navigation);
        navView = home.findViewById(R.id.nav_view);
        drawer = home.findViewById(R.id.drawer_layout);
    }

    /** Runs what is due and lets the drawer slide finish: Robolectric draws no frames to scroll it. */
    private void idle() {
        // Thirty 16 ms steps give roughly half a second of simulated frames. Calling computeScroll
        // each step advances the drawer's scroller by hand.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private void tapBottom(int id) {
        navigation.findViewById(id).performClick();
        idle();
    }

    private void openDrawer() {
        drawer.openDrawer(GravityCompat.START);
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    private void pickInDrawer(int id) {
        openDrawer();
        // Fires the menu item as a tap would, which reaches the drawer's selection listener; the
        // check after it requires the drawer to close itself.
        navView.getMenu().performIdentifierAction(id, 0);
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private String title() {
        return home.getSupportActionBar().getTitle().toString();
    }

    /**
     * Only checkable items count, so a menu with nothing checked, or an empty menu, gives false.
     */
    private boolean anyBottomItemChecked() {
        Menu menu = navigation.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isCheckable() && menu.getItem(i).isChecked()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startsTitledWithNoPageAndToolbarHomeButtonOpensDrawer() {
        assertEquals(home.getString(R.string.akshay_weds_hetal), title());
        assertFalse(anyBottomItemChecked());
        // No fragment exists at start, so the container shows only its own background until a page
        // is picked.
        assertTrue(home.getSupportFragmentManager().getFragments().isEmpty());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The toolbar's drawer toggle is the ImageButton among its children; clicking it must open
        // the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backClosesAnOpenDrawerAndOtherwiseLeaves() {
        openDrawer();
        // The first back press only closes the open drawer. The second, with the drawer shut,
        // finishes the activity.
        home.onBackPressed();
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());

        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void bottomItemsShowTheirPagesInTheContainer() {
        // The container starts with a background, and showing any page must clear it.
        assertTrue(home.findViewById(R.id.container).getBackground() != null);
        for (int i = 0; i < BOTTOM_IDS.length; i++) {
            tapBottom(BOTTOM_IDS[i]);
            assertEquals(BOTTOM_PAGES[i], shown().getClass());
            // Exactly one fragment after each tap means pages replace each other rather than
            // stack.
            assertEquals(1, home.getSupportFragmentManager().getFragments().size());
            assertEquals(home.getString(BOTTOM_TITLES[i]), title());
            assertEquals(BOTTOM_IDS[i], navigation.getSelectedItemId());
            assertNull(home.findViewById(R.id.container).getBackground());
        }
    }

    @Test
    public void pickingTheShownPageAgainStartsNoTransaction() {
        tapBottom(R.id.marriage);
        Fragment first = shown();
        // Tapping the item already shown must keep the same fragment instance and add none.
        tapBottom(R.id.marriage);
        assertSame(first, shown());
        assertEquals(1, home.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void drawerPageEntriesSelectTheBottomItemAndClose() {
        for (int i = 0; i < BOTTOM_IDS.length; i++) {
            // Drawer entries use the same ids as the bottom items, so picking one must also select
            // and check the matching bottom item.
            pickInDrawer(BOTTOM_IDS[i]);
            assertEquals(BOTTOM_IDS[i], navigation.getSelectedItemId());
            assertTrue(navigation.getMenu().findItem(BOTTOM_IDS[i]).isChecked());
            assertEquals(BOTTOM_PAGES[i], shown().getClass());
            assertEquals(home.getString(BOTTOM_TITLES[i]), title());
        }
    }

    @Test
    public void locationUnchecksTheBottomBarUntilTheNextBottomPick() {
        tapBottom(R.id.sangeet);
        // Location has no bottom item, so picking it must leave every bottom item unchecked until
        // the next bottom tap checks one again.
        pickInDrawer(R.id.location);
        assertEquals(LocationFragment.class, shown().getClass());
        assertEquals(home.getString(R.string.location), title());
        assertFalse(anyBottomItemChecked());

        tapBottom(R.id.invitation);
        assertTrue(anyBottomItemChecked());
        assertTrue(navigation.getMenu().findItem(R.id.invitation).isChecked());
        assertEquals(InvitationFragment.class, shown().getClass());
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() {
        pickInDrawer(R.id.share);
        // Share must start a chooser titled "Share via" that wraps a plain-text SEND intent. That
        // intent carries the app name as subject and the store address as text.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(home.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.weddingapp",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void eventPagesShowTheirLayouts() {
        Fragment[] pages = {new MandavaFragment(), new InvitationFragment(), new MarriageFragment(),
                new SangeetFragment(), new LocationFragment()};
        int[] texts = {R.string.mandva, R.string.invitation, R.string.marriage, R.string.sangeet_sandhya, R.string.location};
        for (int i = 0; i < pages.length; i++) {
            // Calls the static showFragment directly with fresh instances, including
            // LocationFragment, which no bottom item reaches. Each page's root view must be a
            // visible TextView holding its own title string.
            HomeActivity.showFragment(home, pages[i]);
            idle();
            TextView page = (TextView) shown().getView();
            assertTrue(page.isShown());
            assertEquals(home.getString(texts[i]), page.getText().toString());
        }
    }
}
