/*
 * Robolectric tests for ImageActivity's starting page. open builds the viewer from an intent,
 * checks that its pager has one page per gallery entry and returns the pager. The test expects
 * page 0 with no "position" extra and the extra's value when one is given.
 */
package com.valvinix.akshaywedding;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.akshaywedshetal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    private ViewPager open(Intent intent) {
        ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(viewer.getResources().obtainTypedArray(R.array.gallery).length(), pager.getAdapter().getCount());
        return pager;
    }

    @Test
    public void opensAtThePositionExtraOrTheFirstImage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class);
        assertEquals(0, open(intent).getCurrentItem());
        // putExtra changes the same intent and returns it, so the second launch carries position
        // 2.
        assertEquals(2, open(intent.putExtra("position", 2)).getCurrentItem());
    }
}
