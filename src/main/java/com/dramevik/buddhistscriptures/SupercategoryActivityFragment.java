package com.dramevik.buddhistscriptures;

import a.k.a.c;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment showing the supercategory layout.
 */
public class SupercategoryActivityFragment extends c {

    /**
     * The view is inflated without attaching it to container, because the fragment host adds the
     * view itself.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_supercategory, container, false);
    }
}
