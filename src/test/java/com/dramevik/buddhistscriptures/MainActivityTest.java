/*
 * Robolectric tests of the start screen. They cover the first-run defaults written to the default
 * preferences, labels in the chosen language, and the buttons and settings item with the intents
 * they start. They also cover the ad-consent dialog, which cannot be cancelled, and the full-page
 * ad that is preloaded, shown on Enter and requested again. Some tests change the default locale,
 * so an @After method puts it back for later tests.
 */
package com.dramevik.buddhistscriptures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;


import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit creates a new instance for each test, so this captures the locale before that test
     * changes it.
     */
    private final Locale startLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(startLocale);
    }

    private SharedPreferences settings() {
        // These are the preferences the activity writes, read through the application so they
        // persist across the starts within one test.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startStoresFirstRunDefaultsAndShowsLabels() {
        MainActivity activity = start();
        // First run stores font size 32 and the trad_chinese string, then sets first_run to false
        // in the separate "pref" file so the defaults are written only once.
        assertEquals(32, settings().getInt("size_of_font", 0));
        assertEquals(activity.getString(R.string.trad_chinese), settings().getString("type_of_lang", ""));
        assertFalse(activity.getSharedPreferences("pref", 0).getBoolean("first_run", true));
        assertEquals("Scripture Reader", activity.getTitle().toString());
        assertEquals("Version 1.0", activity.versionView.getText().toString());
        assertEquals("Enter", activity.enterButton.getText().toString());
        assertEquals("Privacy policy", activity.privacyButton.getText().toString());
        // 32 sp, after converting the pixel size back with scaledDensity.
        assertEquals(32f, activity.enterButton.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);

        activity.enterButton.performClick();
        assertEquals(SupercategoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.privacyButton.performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://reader.example/privacy", privacy.getDataString());
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRunTakesSimplifiedChineseFromAHansLocaleAndLaterRunsKeepTheChoice() {
        // A zh-Hans locale must make the first run pick the simplified string and label the button
        // and menu in Chinese.
        Locale.setDefault(Locale.forLanguageTag("zh-Hans-CN"));
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.sim_chinese), settings().getString("type_of_lang", ""));
        assertEquals("进入", activity.enterButton.getText().toString());
        assertEquals("设置", activity.settingsItem.getTitle().toString());

        // The second start happens with first_run already false, so the values written here must
        // not be overwritten.
        settings().edit().putString("type_of_lang", activity.getString(R.string.trad_chinese)).putInt("size_of_font", 20).commit();
        activity = start();
        assertEquals(activity.getString(R.string.trad_chinese), settings().getString("type_of_lang", ""));
        assertEquals(20, settings().getInt("size_of_font", 0));
        // The English label, shown while the default locale is still Hans, proves the labels
        // follow the stored language.
        assertEquals("Enter", activity.enterButton.getText().toString());
    }

    @Test
    public void consentDialogCannotBeCancelledAndStoresTheAnswer() {
        start();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is not cancelable, so only its buttons close it.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs any work the button posts before the stored answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("npa", settings().getString("type_of_ads", ""));

        start();
        // With an answer stored no new dialog shows, so the latest dialog is the earlier,
        // dismissed one.
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());

        // Removing the answer brings the dialog back, and the positive button stores "pa".
        settings().edit().remove("type_of_ads").commit();
        start();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pa", settings().getString("type_of_ads", ""));
    }

    @Test
    public void fullPageAdIsPreloadedShownOnEnterAndLoadedAgain() {
        MainActivity activity = start();
        // InitListener's log line proves the SDK's init callback ran during start.
        assertTrue(ShadowLog.getLogsForTag("debug").stream().anyMatch(l -> l.msg.equals("Ads initialised")));
        // The preload carries npa=1 because no consent answer is stored yet.
        assertEquals("1", activity.fullPageAd.a_5.loaded.getBundle(AdMobAdapter.class.getName()).getString("npa"));

        activity.enterButton.performClick();
        // Enter shows the preloaded ad, and afterwards a fresh request is loaded, again
        // non-personalized.
        assertTrue(activity.fullPageAd.a());
        assertEquals("1", activity.fullPageAd.a_5.loaded.getBundle(AdMobAdapter.class.getName()).getString("npa"));

        settings().edit().putString("type_of_ads", "pa").commit();
        activity = start();
        // With "pa" stored the request gets no extras, so the loaded bundle is empty.
        assertTrue(activity.fullPageAd.a_5.loaded.isEmpty());
    }
}
