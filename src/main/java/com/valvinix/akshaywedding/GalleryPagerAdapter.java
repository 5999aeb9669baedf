/*
 * Supplies the pages of a ViewPager, one for each entry in the gallery typed-array resource, and
 * each page is an inflated layout whose image view shows the drawable at that index. The
 * constructor loads the typed array once, and both getCount and instantiateItem read it by
 * position. A tap on a page hands its position to an optional listener. Page views are added to
 * the container when created and removed when destroyed, and the view itself is the page's key
 * object.
 */
package com.valvinix.akshaywedding;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.akshaywedshetal.R;

public final class GalleryPagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Null when the one-argument constructor is used; taps on pages are then ignored.
     */
    final ImageClickListener clickListener;
    /**
     * Loaded in the constructor and indexed by page position; its length sets the page count.
     */
    private TypedArray imageArray;

    public GalleryPagerAdapter(Context mContext) {
        this(mContext, null);
    }

    public GalleryPagerAdapter(Context mContext, ImageClickListener clickListener) {
        super();
        this.context = mContext;
        this.clickListener = clickListener;
        this.imageArray = this.context.getResources().obtainTypedArray(R.array.gallery);
    }

    public final int getCount() {
        return this.imageArray.length();
    }

    public final Object instantiateItem(ViewGroup collection, final int position) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.adapter_images, collection, false);
        ((AppCompatImageView) inflate.findViewById(ResourceIds.ViewIds.image)).setImageResource(this.imageArray.getResourceId(position, -1));
        inflate.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                ImageClickListener clickListener = GalleryPagerAdapter.this.clickListener;
                if (clickListener != null) {
                    clickListener.onImageClick(position);
                }

            }
        });
        // The view is attached here and is also returned as the page object, which
        // isViewFromObject relies on.
        collection.addView(inflate);
        return inflate;
    }

    public final void destroyItem(ViewGroup collection, int position, Object view) {
        // The object is the view returned by instantiateItem, so it can be cast and removed
        // directly.
        collection.removeView((View) view);
    }

    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
