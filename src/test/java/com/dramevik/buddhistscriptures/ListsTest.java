/*
 * Robolectric tests of the list screens: the catalog read from db.csv into the static Catalog
 * lists, a book's categories, and a category's files. They drive search through each SearchView
 * and check substring search, & (all quoted terms) and + (any term, sorted), straight and curly
 * quotes, the no-result label and the return of the full list. Clicks are followed to the intents
 * they start. The last tests count the every-third ad rule and check banner and full-page ad
 * requests.
 */
package com.dramevik.buddhistscriptures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.common.data.Catalog;

import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /**
     * Reads rows from the adapter instead of child views, so rows off screen count and nothing
     * depends on layout.
     */
    private static List<String> rows(ListView listView) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            rows.add((String) listView.getAdapter().getItem(i));
        }
        return rows;
    }

    private static Intent click(Activity activity, ListView listView, int position) {
        // No view is needed for the click. The next started intent is returned, or null if the
        // click started nothing.
        listView.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void submitEmpty(SearchView searchView) {
        // Clears the query without submitting, then fires the keyboard search action on the query
        // field itself. The field is found by its "search_src_text" platform id, so an empty query
        // still reaches the screen's submit handling.
        searchView.a("", false);
        TextView queryText = searchView.findViewById(searchView.getResources().getIdentifier("search_src_text", "id", "android"));
        queryText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static SupercategoryActivity catalog() {
        // Each call builds and sets up a new catalog activity.
        return Robolectric.buildActivity(SupercategoryActivity.class).setup().get();
    }

    @Test
    public void catalogListsDbCsvAndOpensArticlesAndBooks() {
        SupercategoryActivity activity = catalog();
        // The lists follow db.csv order and stay index-aligned: index 1 is "Sutra of Kind Speech"
        // with "kind_speech".
        assertEquals(Arrays.asList("Sutra of the Quiet Mind", "Sutra of Kind Speech", "Book of Daily Practice"), Catalog.titles);
        assertEquals(Arrays.asList("quiet_mind", "kind_speech", "daily_practice"), Catalog.directories);
        assertEquals(Catalog.titles, rows(activity.listView));
        TextView row = (TextView) activity.adapter.getView(0, null, activity.listView);
        assertEquals(32f, row.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);

        // Entry 1 opens the reader directly with just the directory. Entry 2 opens the category
        // list with both title and directory.
        Intent article = click(activity, activity.listView, 1);
        assertEquals(ContentActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("kind_speech", article.getStringExtra("directory"));
        Intent book = click(activity, activity.listView, 2);
        assertEquals(CategoryActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("daily_practice", book.getStringExtra("directory"));
        assertEquals("Book of Daily Practice", book.getStringExtra("title"));

        // A second catalog activity must not append db.csv again, so the static lists still hold
        // three entries.
        catalog();
        assertEquals(3, Catalog.titles.size());
    }

    @Test
    public void catalogSearchModesSortNoResultAndRestore() {
        SupercategoryActivity activity = catalog();
        SearchView searchView = activity.searchView;
        // A bare word filters by substring and keeps catalog order.
        searchView.a("Sutra", true);
        assertEquals(Arrays.asList("Sutra of the Quiet Mind", "Sutra of Kind Speech"), rows(activity.listView));
        // Quoted terms joined by & keep only titles that contain every term.
        searchView.a("\"Sutra\"&\"Mind\"", true);
        assertEquals(Arrays.asList("Sutra of the Quiet Mind"), rows(activity.listView));
        // Curly quotes must behave like straight ones.
        searchView.a("\u201cSutra\u201d&\u201cMind\u201d", true);
        assertEquals(Arrays.asList("Sutra of the Quiet Mind"), rows(activity.listView));
        // + keeps titles matching any term and sorts them alphabetically, so "Kind Speech" comes
        // before "Quiet Mind" although "Mind" was typed first.
        searchView.a("\"Mind\"+\"Speech\"", true);
        assertEquals(Arrays.asList("Sutra of Kind Speech", "Sutra of the Quiet Mind"), rows(activity.listView));
        searchView.a("\u201cPractice\u201d+\u201cMind\u201d", true);
        assertEquals(Arrays.asList("Book of Daily Practice", "Sutra of the Quiet Mind"), rows(activity.listView));
        // Filtered row 1 maps back to its own entry, "quiet_mind", not to catalog index 1, which
        // is "kind_speech".
        assertEquals("quiet_mind", click(activity, activity.listView, 1).getStringExtra("directory"));
        assertEquals(View.GONE, activity.noResultView.getVisibility());

        // No match leaves the adapter empty and shows the label.
        searchView.a("lotus", true);
        assertEquals(0, activity.listView.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.noResultView.getVisibility());
        assertEquals("No result", activity.noResultView.getText().toString());

        // After an empty submit the full list and the original positions return, so row 2 opens a
        // book again.
        submitEmpty(searchView);
        assertEquals(Catalog.titles, rows(activity.listView));
        assertEquals(View.GONE, activity.noResultView.getVisibility());
        assertEquals(CategoryActivity.class.getName(), click(activity, activity.listView, 2).getComponent().getClassName());

        // Expands the search so focus can be given to and taken from the query field below.
        searchView.setIconified(false);
        searchView.a("Kind", true);
        View queryText = searchView.findViewById(searchView.getResources().getIdentifier("search_src_text", "id", "android"));
        queryText.requestFocus();
        queryText.clearFocus();
        // Focus leaving the query field restores the full catalog even though "Kind" was
        // submitted.
        assertEquals(Catalog.titles, rows(activity.listView));
    }

    @Test
    public void bookListsCategoriesAndCategoryListsFirstLines() {
        Intent open = new Intent().putExtra("directory", "daily_practice").putExtra("title", "Book of Daily Practice");
        CategoryActivity book = Robolectric.buildActivity(CategoryActivity.class, open).setup().get();
        assertEquals("Book of Daily Practice", book.getTitle().toString());
        // Categories are the book's folders, one row each, in the asset listing's order.
        assertEquals(Arrays.asList("Evening", "Morning"), rows(book.listView));
        Intent category = click(book, book.listView, 1);
        assertEquals(SubcategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("Morning", category.getStringExtra("title"));
        // Only .txt files are sent, as full paths under book and category with the extension
        // removed.
        assertEquals(Arrays.asList("daily_practice/Morning/bell", "daily_practice/Morning/breath"),
                category.getSerializableExtra("file_directories"));

        Intent evening = click(book, book.listView, 0);
        SubcategoryActivity list = Robolectric.buildActivity(SubcategoryActivity.class, evening).setup().get();
        assertEquals("Evening", list.getTitle().toString());
        // Rows show titles for the files rather than their path names.
        assertEquals(Arrays.asList("Evening Lamp", "Evening Rest", "Evening Walk"), rows(list.listView));
        Intent file = click(list, list.listView, 1);
        assertEquals(ContentActivity.class.getName(), file.getComponent().getClassName());
        assertEquals("daily_practice/Evening/rest", file.getStringExtra("directory"));
        // send_subcat is the row's position in the unfiltered list plus one, so row 1, "Evening
        // Rest", sends 2.
        assertEquals(2, file.getIntExtra("send_subcat", 0));

        list.searchView.a("\"Walk\"+\"Rest\"", true);
        assertEquals(Arrays.asList("Evening Rest", "Evening Walk"), rows(list.listView));
        Intent found = click(list, list.listView, 1);
        assertEquals("daily_practice/Evening/walk", found.getStringExtra("directory"));
        // Filtered row 1 is "Evening Walk", unfiltered row 2, so it sends 3.
        assertEquals(3, found.getIntExtra("send_subcat", 0));
        // No file title holds both terms, so the label shows.
        list.searchView.a("\"Evening\"&\"Dawn\"", true);
        assertEquals(View.VISIBLE, list.noResultView.getVisibility());
        submitEmpty(list.searchView);
        // An empty submit brings back all three files and hides the label.
        assertEquals(3, list.listView.getAdapter().getCount());
        assertEquals(View.GONE, list.noResultView.getVisibility());
    }

    @Test
    public void everyThirdOpenedItemIsDueAnAd() {
        int due = 0;
        for (int i = 0; i < 6; i++) {
            if (Catalog.shouldShowAd()) {
                due++;
            }
        }
        // Any six calls in a row give exactly two due ads, whatever the static counter held
        // before, so the result does not depend on test order.
        assertEquals(2, due);
    }

    @Test
    public void listsLoadBannersAndShowFullPageAds() {
        SupercategoryActivity catalog = catalog();
        Intent files = new Intent().putExtra("title", "Morning")
                .putExtra("file_directories", new ArrayList<>(Arrays.asList("daily_practice/Morning/bell")));
        SubcategoryActivity list = Robolectric.buildActivity(SubcategoryActivity.class, files).setup().get();
        // Right after setup the banner is still hidden; it shows only once its delayed load runs.
        assertEquals(View.GONE, catalog.findViewById(R.id.ad_banner_supercategory).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, catalog.bannerAd.getVisibility());
        // With no stored consent, the banner request carries npa=1 in the AdMobAdapter extras
        // bundle.
        assertEquals("1", catalog.bannerAd.loaded.a.getBundle(AdMobAdapter.class.getName()).getString("npa"));
        assertEquals(View.VISIBLE, list.bannerAd.getVisibility());
        assertTrue(list.bannerAd.loaded.a.containsKey(AdMobAdapter.class.getName()));

        // Opening three items makes one ad due; showing it gets a fresh non-personalized request.
        for (int i = 0; i < 3; i++) {
            click(catalog, catalog.listView, 0);
            click(list, list.listView, 0);
        }
        // Six openings in a row reach at least one multiple of three whatever the counter held, so
        // a full-page ad has been due.
        assertTrue(catalog.interstitialAd.a());
        assertEquals("1", catalog.interstitialAd.a_5.loaded.getBundle(AdMobAdapter.class.getName()).getString("npa"));
        // Both screens' last full-page requests carry the non-personalized extra.
        assertEquals("1", list.interstitialAd.a_5.loaded.getBundle(AdMobAdapter.class.getName()).getString("npa"));
    }
}
