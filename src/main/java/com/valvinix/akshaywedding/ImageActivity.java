/*
 * Shows the gallery images full screen in a ViewPager, starting at the index passed in the
 * "position" extra. On API 21 and above the status bar color is set first. The adapter is built
 * without a click listener, so taps on pages do nothing here. findCachedView stores each
 * findViewById result by id in a lazily created map.
 */
package com.valvinix.akshaywedding;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.akshaywedshetal.R;

import java.util.HashMap;

public final class ImageActivity extends AppCompatActivity {

    private HashMap viewCache;

    private final View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setStatusBarColor exists only from API 21, and the system bar flag must be set for the
        // color to be drawn.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }

        setContentView(R.layout.activity_image);
        // Defaults to the first image, index 0, when the extra is missing.
        int position = getIntent().getIntExtra("position", 0);

        ViewPager viewPager = (ViewPager) this.findCachedView(ResourceIds.ViewIds.viewPager);
        viewPager.setAdapter(new GalleryPagerAdapter(this));
        // Called after setAdapter so there are pages to move to; ViewPager clamps out-of-range
        // indexes into the page range.
        viewPager.setCurrentItem(position);
    }
}
