package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import b.c.b.a.a.d;

/**
 * Stand-in for the ads SDK's banner view. No ad service is behind it: it keeps the request it
 * was asked to load and shows nothing.
 */
public class AdView extends FrameLayout {
    /** The request last loaded, or null. */
    public d loaded;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a request. */
    public void a(d request) {
        loaded = request;
    }
}
