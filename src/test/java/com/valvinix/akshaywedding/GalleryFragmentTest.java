/*
 * Robolectric tests for the gallery page that HomeActivity shows from its bottom bar. Before each
 * test, openGallery builds the home activity, taps the gallery item and caches the video, play
 * control, pager and arrow views. Time moves only through idle, which runs the paused main looper
 * for a set number of milliseconds, so the timed hide of the control can be checked to the
 * millisecond. The tests cover playback and control toggling, the four-second auto-hide, arrow
 * paging, and the image tap that opens ImageActivity at the tapped position.
 */
package com.valvinix.akshaywedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.akshaywedshetal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private VideoView video;
    private View control;
    private ViewPager pager;
    private View previous;
    private View next;

    @Before
    public void openGallery() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        home.findViewById(R.id.gallery).performClick();
        // Runs what is already due, such as the fragment commit from the tap, without moving the
        // clock, so the lookups below find the gallery's views.
        idle(0);
        video = home.findViewById(R.id.videoView);
        control = home.findViewById(R.id.ivControl);
        pager = home.findViewById(R.id.viewPager);
        previous = home.findViewById(R.id.ivPrevious);
        next = home.findViewById(R.id.ivNext);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int videoState() {
        // ShadowVideoView keeps the last state the code asked for, such as START or PAUSE, so
        // playback can be checked without real media.
        return ((ShadowVideoView) shadowOf(video)).getCurrentVideoState();
    }

    @Test
    public void videoIsTheRawResourceAndTapsPlayAndPauseIt() {
        // The expected URI is built from the package and the raw resource id, so the video must
        // come from that raw resource rather than a file or network path.
        assertEquals("android.resource://com.akshaywedshetal/" + R.raw.video, shadowOf(video).getVideoURIString());

        assertTrue(control.isShown());
        video.performClick();
        assertFalse(control.isShown());
        video.performClick();
        assertTrue(control.isShown());

        control.performClick();
        assertTrue(control.isSelected());
        assertEquals(ShadowVideoView.START, videoState());
        control.performClick();
        assertFalse(control.isSelected());
        assertEquals(ShadowVideoView.PAUSE, videoState());

        // Starts playback again so that pausing the activity is the only cause of the paused,
        // unselected state checked next.
        control.performClick();
        controller.pause();
        assertFalse(control.isSelected());
        assertEquals(ShadowVideoView.PAUSE, videoState());
    }

    @Test
    public void shownControlHidesAfterFourSecondsUnlessHiddenByTap() {
        // The first tap hides the control and the second shows it, which schedules a hide; 3999 ms
        // later it is still visible and 1 ms after that it is gone.
        video.performClick();
        video.performClick();
        idle(3999);
        assertTrue(control.isShown());
        idle(1);
        assertFalse(control.isShown());

        // Trace from this show at time T: a tap at T+2000 hides it and another shows it again. At
        // T+4000, when the first hide would have run, the control must still be visible. It hides
        // only at T+6000, four seconds after the second show.
        video.performClick();
        idle(2000);
        video.performClick();
        assertFalse(control.isShown());
        video.performClick();
        idle(2000);
        assertTrue("the cancelled hide must not fire", control.isShown());
        idle(2000);
        assertFalse(control.isShown());
    }

    @Test
    public void arrowsStepOnePageAndHideAtTheEnds() {
        TypedArray gallery = home.getResources().obtainTypedArray(R.array.gallery);
        // The pager holds one page per entry of the gallery array; with a single entry neither
        // loop below runs.
        assertEquals(gallery.length(), pager.getAdapter().getCount());
        int last = gallery.length() - 1;
        gallery.recycle();

        assertEquals(0, pager.getCurrentItem());
        assertFalse(previous.isShown());
        assertTrue(next.isShown());
        // With five images, last is 4: each step forward shows the previous arrow, and the next
        // arrow hides only on page 4. The walk back then hides the previous arrow only on page 0.
        for (int page = 1; page <= last; page++) {
            next.performClick();
            assertEquals(page, pager.getCurrentItem());
            assertTrue(previous.isShown());
            assertEquals(page < last, next.isShown());
        }
        for (int page = last - 1; page >= 0; page--) {
            previous.performClick();
            assertEquals(page, pager.getCurrentItem());
            assertEquals(page > 0, previous.isShown());
            assertTrue(next.isShown());
        }
    }

    @Test
    public void tappingAnImageOpensTheViewerAtItsPosition() {
        next.performClick();
        next.performClick();
        // Lets the two page changes settle before the pager's children are inspected.
        idle(1000);
        TypedArray gallery = home.getResources().obtainTypedArray(R.array.gallery);
        int shownImage = gallery.getResourceId(2, 0);
        gallery.recycle();
        // The pager's children are not kept in position order, so the page for item 2 is found by
        // the drawable resource it was created from, not by its child index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            if (shadowOf(page.getDrawable()).getCreatedFromResId() == shownImage) {
                page.performClick();
            }
        }
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("position", -1));
    }
}
