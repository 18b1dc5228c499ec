/*
 * Loads the start screen's full-page ad again each time the ads SDK calls a() on this listener.
 * The request is built from the consent choice stored in the default preferences.
 */
package app.reader.callbacks;

import android.content.SharedPreferences;
import android.os.Bundle;

import b.c.b.a.a.b_2;
import b.c.b.a.a.d;

import com.dramevik.buddhistscriptures.MainActivity;
import com.google.ads.mediation.admob.AdMobAdapter;

/**
 * The start screen's full-page ad listener: loads a fresh ad when the shown one closes, with
 * npa=1 unless the stored choice is "pa".
 */
public class FullPageAdListener implements b_2 {
    public MainActivity activity;

    public FullPageAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        d adRequest = reloadRequest(activity.defaultPrefs);
        // Passes the new request's a field to fullPageAd.a_5. The activity's defaultPrefs and
        // fullPageAd must be set before the callback fires.
        activity.fullPageAd.a_5.a(adRequest.a);
    }

    /** The request for a full-page ad loaded again on closing: npa=1 unless type_of_ads is "pa". */
    public static d reloadRequest(SharedPreferences settings) {
        d.a_2 requestBuilder = new d.a_2();
        // A missing key reads as "none", so the request is non-personalized until an answer is
        // stored. Only an exact "pa" leaves out the AdMobAdapter extras.
        if (!settings.getString("type_of_ads", "none").equals("pa")) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            requestBuilder.a(AdMobAdapter.class, extras);
        }
        return requestBuilder.a();
    }
}
