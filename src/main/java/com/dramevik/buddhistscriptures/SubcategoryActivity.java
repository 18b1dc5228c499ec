/*
 * Lists the first line of each text asset named in the "file_directories" intent extra, searches
 * those lines and opens ContentActivity for the chosen one. onCreate reads the lines into contents
 * in the order of directories, and 100 ms later sets up the banner and interstitial ads. onStart
 * builds language-specific resources and fills the list the first time. onCreateOptionsMenu reads
 * those resources and wires the search view, whose handler stores [match index, content index]
 * pairs in searchResults and sets filtered. onItemClick maps a tapped position through
 * searchResults while filtered is true, and losing search focus restores the full list.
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

/**
 * The activity that displays the subcategory list.
 */
public class SubcategoryActivity extends l implements AdapterView.OnItemClickListener {
    /**
     * Default shared preferences; the keys "type_of_lang", "size_of_font" and "type_of_ads" are
     * read from here.
     */
    public SharedPreferences settingsPrefs;
    public SharedPreferences appPrefs;
    public TextView noResultView;
    public ListView listView;
    public ArrayAdapter<String> listAdapter;
    public String subcategoryTitle;
    /**
     * Asset base names from the intent; onItemClick sends the entry at a content index as
     * "directory".
     */
    public ArrayList<String> directories;
    /**
     * One [index of the match within the line, position in contents] pair per matching line,
     * sorted by the first value and rebuilt on each search.
     */
    public List<List<Integer>> searchResults;
    /**
     * First line of each readable asset, in directory order; an empty file adds "".
     */
    public List<String> contents;
    public SearchView searchView;
    public Resources resources;
    public MenuItem settingsMenuItem;
    /**
     * Read by the home button on large screens to choose between clearing focus and finishing.
     */
    public boolean searchFocused = false;
    /**
     * True while the list shows search results, so a row position must be mapped through
     * searchResults.
     */
    public boolean filtered = false;
    public AdView bannerAd;
    /**
     * Null until the delayed ad setup in onCreate runs, which onItemClick checks before using it.
     */
    public h interstitialAd;

    public SubcategoryActivity() {
        contents = new ArrayList<>();
    }

    /**
     * To send the subcategory number and directory of the clicked item to ContentActivity,
     * then show the interstitial ad if it is due and loaded.
     * @param position View position
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, ContentActivity.class);
        if (filtered) {
            // Positions in contents are 0-based but "send_subcat" is 1-based: a row whose pair is
            // [2, 4] sends 5 and directories.get(4).
            intent.putExtra("send_subcat", searchResults.get(position).get(1) + 1);
            intent.putExtra("directory", directories.get(searchResults.get(position).get(1)));
        } else {
            intent.putExtra("send_subcat", position + 1);
            intent.putExtra("directory", directories.get(position));
        }

        // The next screen starts first; the interstitial call below runs only when
        // Catalog.shouldShowAd() is true, the delayed setup has created the ad and its a() check
        // passes.
        startActivity(intent);

        if(Catalog.shouldShowAd()) {
            if(interstitialAd != null && interstitialAd.a()) {
                interstitialAd.a_5.c();
            }
        }
    }

    /**
     * To set the values of the list view
     * @param groupNames
     */
    public void populateList(List<String> groupNames) {
        // Read once per call with a default of 32 and captured by the adapter, so a changed
        // setting shows at the next populateList.
        final int fontSize = settingsPrefs.getInt("size_of_font", 32);

        listAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_expandable_list_item_1, groupNames) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = view.findViewById(android.R.id.text1);
                textView.setTextSize(fontSize);

                // Each row wraps its height to the text and gets 25 px padding on the left, top
                // and bottom, with none on the right.
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setPadding(25, 25, 0, 25);
                textView.setLayoutParams(layoutParams);
                return view;
            }
        };

        // A new adapter replaces the old one on every call; onStart treats a non-null listAdapter
        // as already filled.
        listView.setAdapter(listAdapter);
    }

    public boolean isLargeScreen() {
        // Masks the size bits of screenLayout, so both large and xlarge screens count.
        return (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public void resetList() {
        // Restores the unfiltered list of every loaded first line.
        populateList(contents);
    }

    @Override
    public void onBackPressed() {
        // Large screens use the default back; on others it runs only when searchView.j() is true,
        // and otherwise the press collapses the search view to its icon.
        if (isLargeScreen()) {
            super.onBackPressed();
        } else if (searchView.j()) {
            super.onBackPressed();
        } else {
            searchView.setIconified(true);
        }
    }

    // To show the listview according to the content of subcategory.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategory);
        Toolbar toolbar = findViewById(R.id.toolbar_subcategory);
        a(toolbar);

        // Creating or accessing shared preferences value.
        settingsPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        appPrefs = getSharedPreferences("pref", MODE_PRIVATE);

        /* Assigning the "subcategory" text title as heading and creating a back button
         * on the action bar.
        */
        Intent intent = getIntent();
        subcategoryTitle = intent.getStringExtra("title");
        setTitle(subcategoryTitle);
        a_2 actionBar = j();
        if (actionBar != null) {
            actionBar.c(true);
        }

        noResultView = findViewById(R.id.no_result_subcategory);
        listView = findViewById(R.id.subcategory_listview);

        // Listener which wait for user generate action, like click to proceed navigation.
        listView.setOnItemClickListener(this);

        /* To get the directories sent with the intent.
         * Value directories means all directories of the subcategory files.
         */
        directories = (ArrayList<String>) intent.getSerializableExtra("file_directories");
        // Each name gets ".txt" appended and is opened from assets, and only the first line is
        // kept. A file that fails to open is logged and adds nothing.
        for (String file : directories) {
            try {
                InputStream inputStream = getAssets().open(file + ".txt");

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String text;

                try {
                    text = bufferedReader.readLine();
                    if (text == null) {
                        text = "";
                    }
                    contents.add(text);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached even when readLine fails, because the inner catch handles that error
                // before the close.
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Runs 100 ms later on this thread's looper; the banner turns visible and both ads load
        // then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bannerAd = findViewById(R.id.ad_banner_subcategory);
                bannerAd.setVisibility(View.VISIBLE);

                interstitialAd = new h(getApplicationContext());
                interstitialAd.a(getString(R.string.fullpage_ad_unit_id)); // insert unit id

                interstitialAd.a(new b.c.b.a.a.b_2() {
                    @Override
                    public void a() {
                        // The reload asks as the first load below does: npa=1 unless "pa".
                        b.c.b.a.a.d adRequest = FullPageAdListener.reloadRequest(settingsPrefs);
                        interstitialAd.a_5.a(adRequest.a);
                    }
                });

                b.c.b.a.a.d adRequest;
                // Only "pa" in "type_of_ads" gives a plain request; any other value, including the
                // "none" default, adds npa=1 extras for AdMobAdapter. The banner and the
                // interstitial share the one request.
                if (settingsPrefs.getString("type_of_ads", "none").equals("pa")) {
                    adRequest = new b.c.b.a.a.d.a_2().a();
                } else {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    b.c.b.a.a.d.a_2 requestBuilder = new b.c.b.a.a.d.a_2();
                    requestBuilder.a(AdMobAdapter.class, extras);
                    adRequest = requestBuilder.a();
                }
                bannerAd.a(adRequest);
                interstitialAd.a_5.a(adRequest.a);
            }
        }, 100);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_subcategory, menu);

        /* For searching related settings and menu item.
         * searchView is the object used for the whole searching setting.
         */
        settingsMenuItem = menu.findItem(R.id.action_settings_subcategory);
        // Uses resources built in onStart, so the labels follow the chosen language setting.
        settingsMenuItem.setTitle(resources.getString(R.string.action_settings));
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search_subcategory).getActionView();
        searchView.setQueryHint(resources.getString(R.string.search_content));
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        ImageView iconView = searchView.findViewById(R.id.search_go_btn);
        iconView.setImageResource(R.drawable.ic_check_circle);
        // Large screens show the search field open; smaller ones start with it collapsed to an
        // icon.
        searchView.setIconifiedByDefault(!isLargeScreen());

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Filters contents by the query; an empty or null query restores the full list
            // instead.
            @Override
            public boolean a(String query) {
                noResultView.setVisibility(View.GONE);
                if (query != null && !query.isEmpty()) {
                    searchResults = new ArrayList<>();
                    List<String> targets = new ArrayList<>();
                    List<String> tempList;
                    int searchMode = 0; // For detecting "&" or "+"

                    // Terms written in quotes and joined by & must all appear (mode 1); joined by
                    // +, any one is enough (mode 2); curly quotes work the same way. The text
                    // between the first and last quote is split, so "A"&"B" gives targets A and B.
                    if (query.contains("\"&\"")) {
                        tempList = Arrays.asList(query.substring(
                                query.indexOf("\"") + 1,
                                query.lastIndexOf("\"")).split("\"&\""));
                        targets.addAll(tempList);
                        searchMode = 1;
                    } else if (query.contains(("\u201d&\u201c"))) {
                        tempList = Arrays.asList(query.substring(
                                query.indexOf("\u201c") + 1,
                                query.lastIndexOf("\u201d")).split("\u201d&\u201c"));
                        targets.addAll(tempList);
                        searchMode = 1;
                    } else if (query.contains(("\"+\""))) {
                        // The + is escaped because split takes a regular expression.
                        tempList = Arrays.asList(query.substring(
                                query.indexOf("\"") + 1,
                                query.lastIndexOf("\"")).split("\"\\+\""));
                        targets.addAll(tempList);
                        searchMode = 2;
                    } else if (query.contains(("\u201d+\u201c"))) {
                        tempList = Arrays.asList(query.substring(
                                query.indexOf("\u201c") + 1,
                                query.lastIndexOf("\u201d")).split("\u201d\\+\u201c"));
                        targets.addAll(tempList);
                        searchMode = 2;
                    } else {
                        targets.add(query);
                    }

                    // Per line: mode 0 records the single target's match; mode 2 records the first
                    // target found and stops; mode 1 stops at the first missing target and records
                    // nothing, but if all are found undecided stays true. Example: targets A and B
                    // in mode 1 on a line holding both, with A at 7, gives [7, i].
                    for (int i = 0; i < contents.size(); i++) {
                        List<Integer> partialSearchResult = null;
                        boolean undecided = true;

                        for (String str : targets) {
                            if (!undecided) break;

                            // Plain, case-sensitive substring search; -1 means no match.
                            int index = contents.get(i).indexOf(str);

                            if (index >= 0) {
                                // "&" search keeps checking the remaining targets.
                                if (searchMode != 0 && searchMode != 2) {
                                    continue;
                                }
                                partialSearchResult = new ArrayList<>();
                                partialSearchResult.add(index); // Index
                                partialSearchResult.add(i);     // Directory containing the matching content.
                            } else if (searchMode != 1) {
                                continue;
                            }
                            undecided = false;
                        }

                        if (undecided && searchMode == 1) {
                            partialSearchResult = new ArrayList<>();
                            partialSearchResult.add(contents.get(i).indexOf(targets.get(0)));
                            partialSearchResult.add(i);
                        }

                        if (partialSearchResult != null) {
                            searchResults.add(partialSearchResult);
                        }
                    }

                    // Lines where the match comes earlier sort first; the sort is stable, so ties
                    // keep their order in contents.
                    Collections.sort(searchResults, new Comparator<List<Integer>>() {
                        @Override
                        public int compare(List<Integer> list1, List<Integer> list2) {
                            return list1.get(0).compareTo(list2.get(0));
                        }
                    });

                    List<String> searchViewDisplayText = new ArrayList<>();
                    for(int i = 0; i < searchResults.size(); i++) {
                        // Row k of the display list is the contents entry at the second value of
                        // searchResults k, which onItemClick relies on.
                        searchViewDisplayText.add(contents.get(searchResults.get(i).get(1)));
                    }
                    populateList(searchViewDisplayText);

                    filtered = true;

                    // No match leaves an empty list and shows the message at the list's font size.
                    if (searchViewDisplayText.isEmpty()) {
                        noResultView.setVisibility(View.VISIBLE);
                        noResultView.setTextSize(settingsPrefs.getInt("size_of_font", 32));
                        noResultView.setText(resources.getString(R.string.no_search_result));
                    }
                } else {
                    resetList();
                    filtered = false;
                }

                return false;
            }

            @Override
            public boolean b(String newText) {
                return false;
            }
        });

        /* The processes for clearing search focus and resetting the list
         * when the searchView has lost focus.
         */
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus drops any results and clears filtered, so row positions index
                // contents directly again.
                if (hasFocus) {
                    searchFocused = true;
                }
                else {
                    searchFocused = false;
                    filtered = false;
                    noResultView.setVisibility(View.GONE);
                    resetList();
                }
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == R.id.action_settings_subcategory) {
            Intent newIntent = new Intent(getApplicationContext(), SettingsActivity.class);
            startActivity(newIntent);
            return true;
        } else if (id == android.R.id.home) {
            if (isLargeScreen()) {
                if (searchFocused) {
                    searchView.clearFocus();
                } else {
                    finish();
                }
            } else if (searchView.j()) {
                finish();
            } else {
                searchView.setIconified(true);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        // The default traditional-Chinese name, like any name other than simplified Chinese, maps
        // to "en"; resources then comes from the context w.b returns.
        String specifiedLang = settingsPrefs.getString("type_of_lang",
                getString(R.string.trad_chinese));
        specifiedLang = specifiedLang.equals(getString(R.string.sim_chinese)) ?
                "zh" : "en";
        Context context = w.b(this, specifiedLang);
        resources = context.getResources();

        // Fills the list only on the first start, after onCreate has loaded contents.
        if(listAdapter == null) {
            resetList();
        }

        if (searchView != null) {
            searchView.a(null, true);
        }

        super.onStart();
    }
}
