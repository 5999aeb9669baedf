package com.valvinix.akshaywedding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.akshaywedshetal.R;

/**
 * Static page inflated from fragment_location. This class adds no listeners or other behaviour.
 */
public final class LocationFragment extends android.support.v4.app.Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_location, container, false);
    }
}
