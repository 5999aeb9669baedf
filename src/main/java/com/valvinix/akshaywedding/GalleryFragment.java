/*
 * Plays a video bundled with the app and shows a paged image gallery on one screen. A tap on the
 * video shows or hides a control icon, and a shown icon hides itself 4000 ms later through the
 * Handler; tapping the icon flips its selected state and starts or pauses playback. The ViewPager
 * gets a GalleryPagerAdapter whose image taps open ImageActivity at that position, and two arrow
 * icons step the pager by one page and hide at either end. Every view is reached through
 * findCachedView, which needs getView() to be set, and the cache is emptied when the view is
 * destroyed.
 */
package com.valvinix.akshaywedding;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.akshaywedshetal.R;

import java.util.HashMap;

public final class GalleryFragment extends android.support.v4.app.Fragment {
    /**
     * Maps an Integer view id to the View found under the root view. It is created on first lookup
     * and emptied in onDestroyView, so views from a destroyed layout are not returned after the
     * layout is inflated again.
     */
    private HashMap viewCache;

    /**
     * Posted by scheduleControlsHide. It is removed when a tap hides the icon early and again in
     * onDestroy.
     */
    Runnable hideControlsTask = new Runnable() {
        public final void run() {
            AppCompatImageView iv = (AppCompatImageView) findCachedView(ResourceIds.ViewIds.ivControl);
            iv.setVisibility(View.GONE);
        }
    };
    /**
     * The no-argument constructor binds the Handler to the Looper of the thread that builds the
     * fragment, so the hide task runs on that thread.
     */
    Handler handler = new Handler();

    /**
     * Static, so it takes the fragment explicitly. The click listener only calls it after removing
     * any pending task or while the icon is hidden, which keeps at most one hide queued from that
     * path.
     */
    public static final void scheduleControlsHide(GalleryFragment fragment) {
        fragment.handler.postDelayed(fragment.hideControlsTask, 4000L);
    }



    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot lets the container add the returned view itself, while
        // its layout params still come from the container.
        return inflater.inflate(R.layout.fragment_gallery, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getActivity() may return null. The concatenation then puts the text "null" where the package name
        // goes.
        FragmentActivity activity = this.getActivity();
        // Video bundled as a raw resource, addressed by its resource id
        String path = "android.resource://" + (activity != null ? activity.getPackageName() : null) + "/" + R.raw.video;
        Log.d("PATH", Uri.parse(path).toString());
        ((VideoView) findCachedView(ResourceIds.ViewIds.videoView)).setVideoURI(Uri.parse(path));
        ((VideoView) findCachedView(ResourceIds.ViewIds.videoView)).setOnClickListener(new View.OnClickListener() {
            // This tap only toggles the control icon, not playback.
            public final void onClick(View it) {
                AppCompatImageView iv = (AppCompatImageView) findCachedView(ResourceIds.ViewIds.ivControl);
                // A visible icon hides at once, and its pending 4 s hide is cancelled so it cannot
                // fire later. A hidden icon is shown and its hide is scheduled.
                if (iv.getVisibility() == View.VISIBLE) {
                    handler.removeCallbacks(hideControlsTask);
                    iv.setVisibility(View.GONE);
                } else {
                    iv.setVisibility(View.VISIBLE);
                    scheduleControlsHide(GalleryFragment.this);
                }

            }
        });
        ((AppCompatImageView) findCachedView(ResourceIds.ViewIds.ivControl)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // The selected state doubles as the play flag. It is flipped before it is read, so
                // a first tap goes from unselected to selected and starts the video, and a second
                // tap pauses it.
                it.setSelected(!it.isSelected());
                if (it.isSelected()) {
                    ((VideoView) findCachedView(ResourceIds.ViewIds.videoView)).start();
                } else {
                    ((VideoView) findCachedView(ResourceIds.ViewIds.videoView)).pause();
                }

            }
        });
        ViewPager viewPager = (ViewPager) findCachedView(ResourceIds.ViewIds.viewPager);
        Context context = this.getContext();
        // Stops setup with a NullPointerException when getContext() gives no context. The video listeners
        // above are already attached by then.
        if (context == null) {
            throw new NullPointerException();
        }

        // The position passed in reaches ImageActivity as the "position" extra.
        ImageClickListener clickListener = new ImageClickListener() {
            public void onImageClick(int position) {
                // getContext() is read again at tap time, not taken from the context captured above.
                Intent intent = new Intent(GalleryFragment.this.getContext(), ImageActivity.class);
                intent.putExtra("position", position);
                GalleryFragment.this.startActivity(intent);
            }
        };
        // The adapter gets the context checked for null just above.
        viewPager.setAdapter(new GalleryPagerAdapter(context, clickListener));
        ((AppCompatImageView) findCachedView(ResourceIds.ViewIds.ivPrevious)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                ViewPager viewPager = (ViewPager) findCachedView(ResourceIds.ViewIds.viewPager);
                // On page 0 this asks for item -1, and ViewPager clamps it to 0, so the pager
                // stays put.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });
        ((AppCompatImageView) findCachedView(ResourceIds.ViewIds.ivNext)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                ViewPager viewPager = (ViewPager) findCachedView(ResourceIds.ViewIds.viewPager);
                // On the last page the index passes the end, and ViewPager clamps it to the last
                // item.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
        ViewPager pager = (ViewPager) findCachedView(ResourceIds.ViewIds.viewPager);
        // Hides the previous/next arrows on the first and last page
        ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
            // With 5 pages, position 0 hides the previous arrow, position 4 hides the next arrow,
            // and positions 1 to 3 show both. With no adapter set, the next arrow stays visible.
            public final void onPageSelected(int position) {
                AppCompatImageView arrow = (AppCompatImageView) findCachedView(ResourceIds.ViewIds.ivPrevious);
                arrow.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                arrow = (AppCompatImageView) findCachedView(ResourceIds.ViewIds.ivNext);
                ViewPager currentPager = (ViewPager) findCachedView(ResourceIds.ViewIds.viewPager);
                PagerAdapter adapter = currentPager.getAdapter();
                arrow.setVisibility(adapter != null && position == adapter.getCount() - 1 ? View.GONE : View.VISIBLE);
            }
        };
        pager.addOnPageChangeListener(pageListener);
    }

    // Looks up a view of the fragment's root view, caching it by id
    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Boxing the id gives the HashMap an Integer key.
        Integer key = id;
        View view = (View) this.viewCache.get(key);
        View root;
        // A lookup that found nothing is stored as null, and get() cannot tell that from an absent
        // key, so such ids are searched again on each call.
        if (view == null) {
            // Nothing is cached while getView() gives null, so a later call after getView() is set searches
            // again.
            root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(key, view);
        }

        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Unselecting the icon with the pause keeps the icon state and playback in step, so the
        // next icon tap flips to selected and starts the video again.
        AppCompatImageView controlView = (AppCompatImageView) this.findCachedView(ResourceIds.ViewIds.ivControl);
        controlView.setSelected(false);
        ((VideoView) findCachedView(ResourceIds.ViewIds.videoView)).pause();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        ((VideoView) this.findCachedView(ResourceIds.ViewIds.videoView)).suspend();
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops a queued hide so it does not run after the fragment is destroyed.
        handler.removeCallbacks(hideControlsTask);
    }

}
