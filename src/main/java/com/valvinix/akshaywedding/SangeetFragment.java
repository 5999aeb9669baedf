package com.valvinix.akshaywedding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.akshaywedshetal.R;

import java.util.HashMap;

/**
 * Static page inflated from fragment_sangeet. This class adds no listeners or other behaviour.
 */
public final class SangeetFragment extends android.support.v4.app.e {
    private HashMap viewCache;

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_sangeet, container, false);
    }

    @Override
    public final void r() {
        super.r();
        // The null check lets r() run safely when the cache was never created.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

}
