/*
 * Lists the scripture catalog and lets the user open or search it. On first creation it reads
 * db.csv from the assets into Catalog's three parallel lists (title, type, directory, one index
 * per row), and showList renders either every title or only the search hits. The query listener
 * fills searchResults with [match position, catalog index] pairs and sets searching, and
 * onItemClick uses that flag to map a tapped row back to a catalog index before starting
 * ContentActivity or CategoryActivity. Ads are set up 100 ms after onCreate, and onStart picks the
 * language resources that the menu and the no-result text read.
 */
package com.dramevik.buddhistscriptures;

import a.a.k.a_2;
import a.a.k.l;
import a.a.k.w;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import app.common.data.Catalog;
import app.reader.callbacks.FullPageAdListener;
import b.c.b.a.a.h;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SupercategoryActivity extends l implements AdapterView.OnItemClickListener {
    public AdView bannerAd;
    /**
     * Stays null until the delayed ad setup in onCreate runs, which is why onItemClick checks it
     * before use.
     */
    public h interstitialAd;
    public ListView listView;
    // Defining Array Adapter, it is used to provide a data source for the list.
    public ArrayAdapter<String> adapter;
    public SearchView searchView;
    /**
     * Filled only by the query listener. Each entry holds the match position in the title at index
     * 0 and the catalog index at index 1, and entries are sorted by position, so row n of the
     * search list is entry n.
     */
    public List<List<Integer>> searchResults;
    public TextView noResultView;
    /**
     * True while the list shows search hits instead of the whole catalog; onItemClick reads it to
     * decide how to map a row position.
     */
    public boolean searching = false;
    /**
     * Set by the focus listener and read by the home button on large screens.
     */
    public boolean searchFocused = false;
    public SharedPreferences settingsPrefs;
    public SharedPreferences pref;
    /**
     * Locale-specific resources chosen in onStart; the menu and the no-result text take their
     * strings from here rather than from the activity.
     */
    public Resources resources;
    public MenuItem settingsMenuItem;

    // Define a ContentType to categorize the content
    public enum ContentType {
        /**
         * Article rows open ContentActivity, Book rows open CategoryActivity.
         */
        Article, Book
    }

    // When user clicks one content in the list
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent();
        // While searching, row i is a position in searchResults, not in Catalog, so the catalog
        // index comes from element 1 of that entry; e.g. if hits sort as [[0,7],[2,3]], tapping
        // row 1 opens catalog entry 3.
        if (searching) {
            Log.i("debug", String.valueOf(i));
            int index = searchResults.get(i).get(1);
            Log.i("debug", String.valueOf(index));
            if (Catalog.types.get(index) == ContentType.Article) {
                intent.setClass(this, ContentActivity.class);
                intent.putExtra("directory", Catalog.directories.get(index));
                // send_cat is one-based: catalog index 4 is sent as 5. send_subcat is 1 for every
                // article opened from this list.
                intent.putExtra("send_cat", index + 1);
                intent.putExtra("send_subcat", 1);
            } else {
                intent.setClass(this, CategoryActivity.class);
                Log.i("debug", Catalog.titles.get(index));
                intent.putExtra("directory", Catalog.directories.get(index));
                intent.putExtra("title", Catalog.titles.get(index));
            }
        } else {
            // Without a search the list holds every title in catalog order, so the row position is
            // the catalog index itself.
            if (Catalog.types.get(i) == ContentType.Article) {
                Log.i("debug", "Article");
                intent.setClass(this, ContentActivity.class);
                intent.putExtra("send_cat", i + 1);
                intent.putExtra("send_subcat", 1);
            } else {
                Log.i("debug", "Book");
                intent.setClass(this, CategoryActivity.class);
            }
            intent.putExtra("directory", Catalog.directories.get(i));
            intent.putExtra("title", Catalog.titles.get(i));
        }
        // The target activity is started first. The interstitial is attempted only afterwards, and
        // only when Catalog.shouldShowAd agrees, the ad object exists and its a() check returns
        // true.
        startActivity(intent);
        // If there is a ad available, show it.
        if (Catalog.shouldShowAd()) {
            if (interstitialAd != null && interstitialAd.a()) {
                interstitialAd.a_5.c();
            }
        }
    }

    // Made a listview to show the content from array
    public void showList(List<String> list) {
        // Font size is read on each call, so a size changed in settings takes effect the next time
        // the list is rebuilt; 32 is used when no size is stored.
        final int textSize = this.settingsPrefs.getInt("size_of_font", 32);
        Log.i("debug", "reset list");
        // A new adapter replaces the old one on each call. onStart relies on adapter still being
        // null to know the list has never been filled.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View view = super.getView(position, convertView, parent);
                TextView textView = view.findViewById(android.R.id.text1);
                textView.setTextSize(textSize);
                ViewGroup.LayoutParams params = textView.getLayoutParams();
                // WRAP_CONTENT lets rows grow with larger font sizes; padding is 25 pixels on the
                // left, top and bottom and none on the right.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                final int padding = 25;
                textView.setPadding(padding, padding, 0, padding);
                textView.setLayoutParams(params);
                return view;
            }
        };
        listView.setAdapter(adapter);
    }

    public boolean isLargeScreen() {
        // Masks out the size bits of screenLayout and compares them with LARGE, so both large and
        // extra-large screens count; a normal phone screen (size 2) is below LARGE (3).
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public void showAll() {
        showList(Catalog.titles);
    }

    @Override
    public void onBackPressed() {
        // If the screen is large or the search view is collapsed then continue, else collapse it first
        if (this.isLargeScreen() || searchView.j()) {
            super.onBackPressed();
        } else {
            // Collapses the search view instead of leaving, so on a small screen a back press
            // first closes an open search.
            searchView.setIconified(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supercategory);

        Toolbar toolbar = findViewById(R.id.toolbar_supercategory);
        this.a(toolbar);
        // Get the settings preferences, contains cross activity preferences
        this.settingsPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Get the pref, contains the local activity preferences
        this.pref = this.getSharedPreferences("pref", MODE_PRIVATE);

        // Configure the action bar when one is present
        a_2 actionBar = this.j();
        if (actionBar != null) {
            actionBar.c(true);
        }

        noResultView = findViewById(R.id.no_result_supercategory);
        // Get the list view to show items
        listView = findViewById(R.id.supercategory_listview);
        // Set supercategory_list ClickListener
        listView.setOnItemClickListener(this);

        // Read articles from db file
        try {
            InputStream inputStream;
            // Catalog's lists outlive this activity instance, so the file is parsed only while
            // titles is still empty; otherwise every row would be appended a second time.
            if (Catalog.titles.isEmpty()) {
                inputStream = this.getAssets().open("db.csv");
                // Read every line
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parsedContent;
                    List<String> chineseContent = new ArrayList<>();
                    // Quoted lines: strip the surrounding quotes from the first and last fields
                    if (line.contains("\"")) {
                        // Splitting on the quote-comma-quote separator leaves the outer quotes on
                        // the first and last fields, so the first loses its leading character and
                        // the last its trailing one.
                        parsedContent = line.split("\",\"");
                        chineseContent.add(parsedContent[0].substring(1));
                        int i = parsedContent.length;
                        parsedContent[i - 1] = parsedContent[i - 1].substring(0, parsedContent[i - 1].length() - 1);
                    } else {
                        parsedContent = line.split(",");
                        chineseContent.add(parsedContent[0]);
                    }

                    // Lines with fewer than three fields are logged and skipped without adding
                    // anything, so the three Catalog lists always grow together and stay the same
                    // length.
                    if (parsedContent.length < 3) {
                        Log.e("Supercat", "db.txt formating issue");
                    } else {
                        Catalog.titles.add(chineseContent.get(0));
                        Log.i("debug", parsedContent[1]);
                        // Setting the content type for each
                        if (parsedContent[1].equals("a") || parsedContent[1].equals("A")) {
                            Catalog.types.add(ContentType.Article);
                        } else {
                            Catalog.types.add(ContentType.Book);
                        }
                        Catalog.directories.add(parsedContent[2]);
                    }
                }
                reader.close();
            }
        } catch (IOException e) {
            // On a read failure the stack trace is printed and the activity continues with
            // whatever rows were already added.
            e.printStackTrace();
        }

        // Ad setup is deferred by 100 ms through a Handler on the thread running onCreate; until
        // it runs, bannerAd and interstitialAd are null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bannerAd = findViewById(R.id.ad_banner_supercategory);
                bannerAd.setVisibility(View.VISIBLE);

                interstitialAd = new h(getApplicationContext());
                interstitialAd.a(getString(R.string.fullpage_ad_unit_id));
                // The callback builds a fresh request, with npa=1 unless "pa", and loads the
                // interstitial again.
                interstitialAd.a(new b.c.b.a.a.b_2() {
                    @Override
                    public void a() {
                        b.c.b.a.a.d adRequest = FullPageAdListener.reloadRequest(settingsPrefs);
                        interstitialAd.a_5.a(adRequest.a);
                    }
                });

                b.c.b.a.a.d adRequest;

                // Only the "pa" setting gives a plain request. Any other value, including the
                // default "none", adds the extra npa=1 through AdMobAdapter, and the same request
                // is used for both the banner and the interstitial.
                if (settingsPrefs.getString("type_of_ads", "none").equals("pa")) {
                    adRequest = new b.c.b.a.a.d.a_2().a();
                } else {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    b.c.b.a.a.d.a_2 builder = new b.c.b.a.a.d.a_2();
                    builder.a(AdMobAdapter.class, extras);
                    adRequest = builder.a();
                }

                bannerAd.a(adRequest);
                interstitialAd.a_5.a(adRequest.a);
            }
        }, 100);
    }

    // Create Search button
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_supercategory, menu);
        settingsMenuItem = menu.findItem(R.id.action_settings_supercategory);
        // Reads from resources, which onStart assigns, so the menu title follows the chosen
        // language.
        settingsMenuItem.setTitle(resources.getString(R.string.action_settings));
        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search_supercategory).getActionView();
        searchView.setQueryHint(resources.getString(R.string.search_content));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Adding the search button on the bottom of SearchView
        searchView.setSubmitButtonEnabled(true);
        // Customize the button to indicator
        ((ImageView) this.searchView.findViewById(R.id.search_go_btn)).setImageResource(R.drawable.ic_check_circle);
        // If is not large screen, then it can collapse the searchView
        searchView.setIconifiedByDefault(!isLargeScreen());
        // Set a listener for the query text
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean a(String query) {
                // Any earlier no-result message is hidden before each query is evaluated.
                noResultView.setVisibility(View.GONE);
                // An empty query restores the full catalog and leaves search mode, so row
                // positions map straight to catalog indices again.
                if (query == null || query.isEmpty()) {
                    showAll();
                    searching = false;
                    return false;
                }
                /*
                 * mode 0-> normal
                 * mode 1-> &
                 * mode 2->+
                 * */
                searchResults = new ArrayList<>();
                List<String> queryList = new ArrayList<>();
                int mode = 0;
                // If it is in quoted mode, extract the content
                if (query.contains("\"&\"")) {
                    String quotedTerms = query.substring(query.indexOf("\"") + 1, query.lastIndexOf("\""));
                    String[] keywords = quotedTerms.split("\"&\"");
                    queryList.addAll(Arrays.asList(keywords));
                    mode = 1;
                } else if (query.contains("”&“")) {
                    // Same extraction for curly quotes, which need a closing curly quote before
                    // the separator and an opening one after it.
                    String quotedTerms = query.substring(query.indexOf("“") + 1, query.lastIndexOf("”"));
                    String[] keywords = quotedTerms.split("”&“");
                    queryList.addAll(Arrays.asList(keywords));
                    mode = 1;
                } else if (query.contains("\"+\"")) {
                    String quotedTerms = query.substring(query.indexOf("\"") + 1, query.lastIndexOf("\""));
                    // split takes a regular expression, so + must be escaped here; & needs no
                    // escaping in the branches above.
                    String[] keywords = quotedTerms.split("\"\\+\"");
                    queryList.addAll(Arrays.asList(keywords));
                    mode = 2;
                } else if (query.contains("”+“")) {
                    String quotedTerms = query.substring(query.indexOf("“") + 1, query.lastIndexOf("”"));
                    String[] keywords = quotedTerms.split("”\\+“");
                    queryList.addAll(Arrays.asList(keywords));
                    mode = 2;
                }
                // If not in any mode, just pass the not modified query string
                else {
                    queryList.add(query);
                }
                // Check each article
                for (int i = 0; i < Catalog.titles.size(); i++) {
                    List<Integer> searchResult = null;
                    boolean undecided = true;
                    for (String item : queryList) {
                        if (!undecided) {
                            break;
                        }
                        int location = Catalog.titles.get(i).indexOf(item);
                        if (location >= 0) {
                            if (mode == 0 || mode == 2) {
                                searchResult = new ArrayList<>();
                                searchResult.add(location);
                                searchResult.add(i);
                            } else {
                                // In mode 1 a found term settles nothing yet, so the loop moves on
                                // to the next term.
                                continue;
                            }
                        } else if (mode != 1) {
                            continue;
                        }
                        // Reached on the first match in modes 0 and 2, or on the first miss in
                        // mode 1; either one settles the title.
                        undecided = false;
                    }
                    // In mode 1, undecided still being true means every keyword was found. The
                    // position recorded is that of the first keyword.
                    if (undecided && mode == 1) {
                        searchResult = new ArrayList<>();
                        searchResult.add(Catalog.titles.get(i).indexOf(queryList.get(0)));
                        searchResult.add(i);
                    }
                    if (searchResult != null) {
                        searchResults.add(searchResult);
                    }
                }

                // Hits are ordered by where the match starts, so titles containing the term near
                // their beginning come first; Collections.sort is stable, so equal positions keep
                // catalog order.
                Collections.sort(searchResults, new Comparator<List<Integer>>() {
                    public int compare(List<Integer> list, List<Integer> list2) {
                        return list.get(0).compareTo(list2.get(0));
                    }
                });

                List<String> queryTitle = new ArrayList<>();
                for (int index = 0; index < searchResults.size(); index++) {
                    queryTitle.add(Catalog.titles.get(searchResults.get(index).get(1)));
                }
                showList(queryTitle);

                // Set even when nothing matched, so an empty hit list is still treated as search
                // results.
                searching = true;
                if (queryTitle.isEmpty()) {
                    noResultView.setVisibility(View.VISIBLE);
                    noResultView.setTextSize(settingsPrefs.getInt("size_of_font", 32));
                    noResultView.setText(resources.getString(R.string.no_search_result));
                }
                return false;
            }

            @Override
            public boolean b(String s) {
                // This callback changes nothing and returns false.
                return false;
            }
        });
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchFocused = true;
                } else {
                    // Losing focus ends the search and restores the full list, whatever query text
                    // remains.
                    searchFocused = false;
                    searching = false;
                    noResultView.setVisibility(View.GONE);
                    showAll();
                }
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.action_settings_supercategory: {
                // Open the settings
                startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                return true;
            }
            case android.R.id.home: {
                // On a large screen the search view stays expanded, so home first only drops
                // search focus; on a small screen it first collapses an open search view. Only
                // when neither applies is the activity finished.
                if (this.isLargeScreen()) {
                    if (this.searchFocused) {
                        this.searchView.clearFocus();
                        return true;
                    }
                } else {
                    if (!searchView.j()) {
                        this.searchView.setIconified(true);
                        return true;
                    }
                }
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        Log.i("debug", "onStart in supercat");
        // Get language resources
        String langPref = settingsPrefs.getString("type_of_lang", getString(R.string.trad_chinese));
        Context context;
        if (langPref.equals(getString(R.string.sim_chinese))) {
            context = w.b(this, "zh");
        } else {
            context = w.b(this, "en");
        }
        // Get resources
        resources = context.getResources();
        // Set resource for title
        this.setTitle(resources.getString(R.string.app_name));
        // Fill the list on first start
        if (adapter == null) {
            this.showAll();
        }
        // searchView is assigned only in onCreateOptionsMenu, so this step is skipped until the
        // menu has been created.
        if (this.searchView != null) {
            this.searchView.a(null, true);
        }
        super.onStart();
    }
}
