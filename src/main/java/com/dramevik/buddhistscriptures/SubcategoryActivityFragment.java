/*
 * Supplies the subcategory layout: a(...) inflates R.layout.fragment_subcategory against the given
 * container without attaching it and returns the view.
 */
package com.dramevik.buddhistscriptures;

import a.k.a.c;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment that inflates the subcategory layout.
 */
public class SubcategoryActivityFragment extends c {
    public SubcategoryActivityFragment() {
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_subcategory, container, false);
    }
}
