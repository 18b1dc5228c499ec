/*
 * Robolectric tests of the settings screen. They cover its buttons and the intents they start,
 * finishing on Back, the language preference that relabels the screen at once, and the font-size
 * seek bar that stores a value and resizes the buttons. Opening idles 600 ms of posted tasks so
 * the delayed title resizing has run before anything is checked.
 */
package com.dramevik.buddhistscriptures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static SettingsActivity open() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    private static float sp(Button button) {
        // Button text size in sp: pixels divided by scaledDensity.
        return button.getTextSize() / button.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void settingsScreenButtonsOpenTheirAddressesAndFinish() {
        SettingsActivity activity = open();
        assertEquals("Version 1.0", activity.versionView.getText().toString());
        assertEquals("Back", activity.backButton.getText().toString());
        assertEquals(32f, sp(activity.shareButton), 0.01);

        activity.feedbackButton.performClick();
        assertEquals("https://reader.example/", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.shareButton.performClick();
        // While Robolectric does not check for handlers, share starts the store-scheme intent and
        // shows a "share" toast.
        assertEquals("market://details?id=com.dramevik.buddhistscriptures", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("share", ShadowToast.getTextOfLatestToast());

        String web = "https://play.google.com/store/apps/details?id=com.dramevik.buddhistscriptures";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With handler checks on, only the browser resolves the web address and the store-scheme
        // intent has no handler, so share falls back to the web intent.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.shareButton.performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());

        activity.backButton.performClick();
        // Back finishes the screen.
        assertTrue(activity.isFinishing());

        // Left before the delayed title resizing runs.
        Robolectric.buildActivity(SettingsActivity.class).setup().pause().stop().destroy();
        // The delayed task then runs after the activity is destroyed, and the test passes only if
        // that does not throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    @Test
    public void languageChoiceRelabelsAtOnceAndFontSizeBarStoresAndResizes() {
        SettingsActivity activity = open();
        // The preferences live in a platform fragment found by id, hence getFragmentManager.
        SettingsList list = (SettingsList) activity.getFragmentManager().findFragmentById(R.id.settings_list);
        assertEquals("Language:", list.languagePreference.getTitle().toString());
        assertEquals("Font size", list.fontSizePreference.getTitle().toString());

        ListView rows = list.getView().findViewById(android.R.id.list);
        // Row 0 is the language preference; clicking it opens a dialog with two choices.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        // Choosing item 1 must store sim_chinese and relabel the back button, title and preference
        // title at once, without reopening.
        shadowOf(dialog).clickOnItem(1);
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(activity.getString(R.string.sim_chinese), settings.getString("type_of_lang", ""));
        assertEquals("返回", activity.backButton.getText().toString());
        assertEquals("设置", activity.getTitle().toString());
        assertEquals("语言:", list.languagePreference.getTitle().toString());

        SeekBar bar = list.getView().findViewById(android.R.id.progress);
        // The bar spans 12 to 60. setProgress(20) must store 20, show "20" beside the bar and
        // resize the buttons right away.
        assertEquals(12, bar.getMin());
        assertEquals(60, bar.getMax());
        bar.setProgress(20);
        assertEquals(20, settings.getInt("size_of_font", 0));
        assertEquals("20", ((TextView) list.getView().findViewById(R.id.seekbar_value)).getText().toString());
        assertEquals(20f, sp(activity.feedbackButton), 0.01);

        // A fresh screen must read back both stored values: the Chinese label, P() returning 20
        // and 20 sp buttons.
        SettingsActivity reopened = open();
        SettingsList reopenedList = (SettingsList) reopened.getFragmentManager().findFragmentById(R.id.settings_list);
        assertEquals("语言:", reopenedList.languagePreference.getTitle().toString());
        assertEquals(20, reopenedList.fontSizePreference.P());
        assertEquals(20f, sp(reopened.backButton), 0.01);
    }
}
