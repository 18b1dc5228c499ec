/*
 * Robolectric tests of behaviour shared by the catalog, the category file list and the reader.
 * Each screen's own settings menu item must start SettingsActivity, and Back or Home must first
 * collapse an expanded search before the screen can finish. A second test stores the simplified
 * Chinese language and checks that titles, menu items, search hints and the no-result label follow
 * it when the screens start.
 */
package com.dramevik.buddhistscriptures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import a.a.k.l;

import androidx.appcompat.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private static void assertSettingsOpen(l activity, int settingsItem) {
        // Each screen has its own settings item id, so the caller passes it in.
        shadowOf(activity).clickMenuItem(settingsItem);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Back, then Home, first collapse an expanded search; only the next press leaves. */
    private static void assertSearchCollapsesFirst(l activity, SearchView searchView) {
        // Expands the search as a user tap would.
        searchView.setIconified(false);
        activity.onBackPressed();
        // After Back the search must report j() true while the screen keeps running.
        assertTrue(searchView.j());
        assertFalse(activity.isFinishing());
        searchView.setIconified(false);
        // Home must do the same: collapse the search rather than finish.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(searchView.j());
        assertFalse(activity.isFinishing());
        // With the search already collapsed, Back finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyScreenOpensSettingsAndCollapsesSearchBeforeLeaving() {
        SupercategoryActivity catalog = Robolectric.buildActivity(SupercategoryActivity.class).setup().get();
        assertSettingsOpen(catalog, R.id.action_settings_supercategory);
        assertSearchCollapsesFirst(catalog, catalog.searchView);

        // SubcategoryActivity needs a title and a file_directories list, here a single path.
        Intent files = new Intent().putExtra("title", "Morning")
                .putExtra("file_directories", new ArrayList<>(Arrays.asList("daily_practice/Morning/bell")));
        SubcategoryActivity list = Robolectric.buildActivity(SubcategoryActivity.class, files).setup().get();
        assertSettingsOpen(list, R.id.action_settings_subcategory);
        assertSearchCollapsesFirst(list, list.searchView);

        ContentActivity reader = Robolectric.buildActivity(ContentActivity.class,
                new Intent().putExtra("directory", "kind_speech")).setup().get();
        assertSettingsOpen(reader, R.id.action_settings_content);
        assertSearchCollapsesFirst(reader, reader.searchView);
    }

    @Test
    public void screensFollowTheChosenLanguageOnStart() {
        // Stored before any screen is built, because the language is applied when a screen starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("type_of_lang", RuntimeEnvironment.getApplication().getString(R.string.sim_chinese)).commit();
        SupercategoryActivity catalog = Robolectric.buildActivity(SupercategoryActivity.class).setup().get();
        assertEquals("经文阅读", catalog.getTitle().toString());
        assertEquals("设置", catalog.settingsMenuItem.getTitle().toString());
        assertEquals("搜索", catalog.searchView.getQueryHint().toString());
        // A query with no match makes the label show so its translated text can be read.
        catalog.searchView.a("lotus", true);
        assertEquals("没有结果", catalog.noResultView.getText().toString());

        ContentActivity reader = Robolectric.buildActivity(ContentActivity.class,
                new Intent().putExtra("directory", "kind_speech")).setup().get();
        assertEquals("设置", reader.settingsItem.getTitle().toString());
        assertEquals("搜索", reader.searchView.getQueryHint().toString());
    }
}
