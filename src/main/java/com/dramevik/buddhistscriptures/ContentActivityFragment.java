/*
 * A fragment whose a() inflates R.layout.fragment_content into container without attaching it, and
 * holds no state.
 */
package com.dramevik.buddhistscriptures;

import a.k.a.c;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ContentActivityFragment extends c {

    public ContentActivityFragment() {
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content, container, false);
    }
}
