/*
 * Shows one scripture text from the app's assets as a single scrolling block of HTML-styled text,
 * with a bookmark toggle, search highlighting and a delayed banner ad. onCreate reads
 * "<bookName>.txt", uses its first line as the title and joins the rest into htmlBuilder, which
 * stays the unhighlighted source that every search and cleared search is rebuilt from. Reading
 * positions are character offsets into the shown text: the bookmark is one int per book, stored in
 * the "pref" preferences under the book name, and the scroll position survives recreation through
 * the instance-state bundle. onStart sets localizedResources, which the options menu and search
 * listener read.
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
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import app.reader.callbacks.ScrollToOffsetRunnable;
import b.c.b.a.a.d;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ContentActivity extends l {
    public ScrollView scrollView;
    public TextView contentView;
    public String title;
    /**
     * Body lines after the title; each entry is set to null once it has been copied into
     * htmlBuilder, so the list ends up full of nulls.
     */
    public List<String> lines = new ArrayList<>();
    /**
     * Stays the plain HTML source after onCreate; search highlighting and clearing both rebuild
     * the shown text from it rather than from contentView.
     */
    public StringBuilder htmlBuilder = new StringBuilder();
    /**
     * Set by the search view's focus listener and read only by the tablet branch of the home
     * button.
     */
    public boolean searchFocused = false;
    public SharedPreferences appPrefs;
    public SharedPreferences.Editor prefEditor;
    public String bookName;
    public ToggleButton bookmarkToggle;
    public MenuItem settingsItem;
    public SearchView searchView;
    public TextView noResultView;
    public SharedPreferences defaultPrefs;
    public Resources localizedResources;
    public DisplayMetrics displayMetrics;
    public AdView adView;
    public int category = 1;
    public int subcategory = 1;

    /**
     * Converts a character offset into the pixel top of the line holding it, the same y scale as
     * ScrollView.getScrollY(). It needs the TextView to have been laid out, since getLayout() is
     * null before that.
     */
    public static int getLineTop(ContentActivity activity, int offset) {
        Layout layout = activity.contentView.getLayout();
        return layout.getLineTop(layout.getLineForOffset(offset));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        Toolbar toolbar = findViewById(R.id.toolbar_content);
        a(toolbar);

        displayMetrics = getApplicationContext().getResources().getDisplayMetrics();

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        appPrefs = getSharedPreferences("pref", MODE_PRIVATE);
        prefEditor = appPrefs.edit();

        Log.i("debug", "oncreate");

        Intent intent = getIntent();
        // Missing extras keep the field defaults of 1.
        category = intent.getIntExtra("send_cat", category);
        subcategory = intent.getIntExtra("send_subcat", subcategory);
        bookName = intent.getStringExtra("directory");

        a_2 actionBar = j();
        if (actionBar != null) {
            actionBar.c(true);
        }

        noResultView = findViewById(R.id.no_result_content);

        contentView = findViewById(R.id.main_content);

        scrollView = findViewById(R.id.scroll_text);
        // Keeps the bookmark toggle in step with scrolling: it shows checked while the top visible
        // line is near the saved bookmark line. Before the menu exists bookmarkToggle is null and
        // the check is skipped.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                double percent = 0.20;
                // Tolerance band is 20% of screen height; on a 2000 px tall screen that is 400 px
                // above or below the bookmark line.
                int percentHeight = (int) (percent * displayMetrics.heightPixels);

                Log.i("debug", "bookmark " + String.valueOf(bookmarkToggle == null));
                Log.i("debug", String.valueOf(getVisibleOffset()) + " " + String.valueOf(appPrefs.getInt(bookName, -999)));
                if (bookmarkToggle != null) {
                    // -1 is the default for a missing key, so any negative value means this book
                    // has no bookmark.
                    int saved_offset_value = appPrefs.getInt(bookName, -1);
                    if (saved_offset_value >= 0) {
                        int savedPosition = getLineTop(ContentActivity.this, saved_offset_value);
                        Log.i("debug", "inside " + saved_offset_value);
                        // Compares pixel tops rather than offsets so the band is in screen
                        // distance; e.g. bookmark top 5000 and band 400 accept a visible top from
                        // 4600 to 5400.
                        if (getLineTop(ContentActivity.this, getVisibleOffset()) <= savedPosition + percentHeight &&
                                getLineTop(ContentActivity.this, getVisibleOffset()) >= savedPosition - percentHeight) {
                            bookmarkToggle.setChecked(true);
                            return;
                        }
                    }
                    // Reached both when there is no bookmark and when the view is outside the
                    // band.
                    bookmarkToggle.setChecked(false);
                }
            }
        });

        try {
            // The book name from the intent picks the asset file; if it cannot be read, the toast
            // below is shown and the screen continues with whatever was built.
            InputStream file_handler = getAssets().open(bookName + ".txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(file_handler));
            String line = null;
            boolean first_line = false;

            while((line = reader.readLine()) != null) {
                if (!first_line) {
                    title = line;
                    this.setTitle(title);
                    first_line = true;
                    // The title is bolded and followed by a line break, so the body starts on the
                    // next line.
                    htmlBuilder.append("<b>" + title + "</b>");
                    htmlBuilder.append("<br>");
                    continue;
                }
                lines.add(line);
            }
            reader.close();
        } catch (IOException e) {
            Toast.makeText(this.getApplicationContext(), getString(R.string.error_cannot_read_db), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        for (int i = 0; i < lines.size(); ++i) {
            // A break goes before every body line except a blank first one; e.g. lines ["", "A"]
            // give title<br>, indent, <br>, indent, "A", so a blank first line adds no extra break
            // after the title.
            if (i > 0 || !lines.get(i).trim().isEmpty()) {
                htmlBuilder.append("<br>");
            }
            // Two en spaces indent each line, since Html.fromHtml collapses plain leading spaces.
            htmlBuilder.append("&ensp;&ensp;");
            htmlBuilder.append(lines.get(i).trim());
            // Drops the reference to the copied line so the raw text is not kept twice.
            lines.set(i, null);
        }

        contentView.setText(Html.fromHtml(htmlBuilder.toString()));

        // A stored bookmark decides where the book opens; the scroll is posted to run later on the
        // scroll view's queue.
        int saved_offset_value = appPrefs.getInt(bookName, -1);
        if (saved_offset_value != -1) {
            scrollView.post(new ScrollToOffsetRunnable(ContentActivity.this, saved_offset_value));
        }

        Handler handler = new Handler();
        // Loads the banner 100 ms after onCreate; the request form depends on the stored
        // type_of_ads.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adView = findViewById(R.id.ad_banner_content);
                adView.setVisibility(View.VISIBLE);
                d adRequest;
                String type = defaultPrefs.getString("type_of_ads", "none");
                // Only "pa" builds the request without extras; every other value, including the
                // "none" default, adds the "npa" extras through AdMobAdapter.
                if (type.equals("pa")) {
                    adRequest = new d.a_2().a();
                } else {
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    d.a_2 requestBuilder = new d.a_2();
                    requestBuilder.a(AdMobAdapter.class, extras);
                    adRequest = requestBuilder.a();
                }
                adView.a(adRequest);
            }
        },100);
    }

    /**
     * Highlights each character of queries separately, not the query as a whole: for queries "ab"
     * over "abca", positions 0 and 3 ('a') and 1 ('b') each get a one-character background span.
     * The spans go on a fresh copy parsed from builder, so earlier highlights vanish. With no
     * match, contentView is left unchanged and false is returned.
     */
    public boolean highlightMatches(StringBuilder builder, char[] queries) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(Html.fromHtml(builder.toString()));
        String text = spanBuilder.toString();
        boolean found = false;
        for (int i = 0; i < queries.length; ++i) {
            int idx = 0;
            int occurs = 0;
            // occurs caps matches per character at the text length; idx moves one past each hit,
            // so indexOf returns -1 once the text is used up.
            while (occurs < text.length() && (idx = text.indexOf(queries[i], idx)) != -1) {
                found = true;
                BackgroundColorSpan backSpan = new BackgroundColorSpan(getResources().getColor(R.color.textHighlight));
                spanBuilder.setSpan(backSpan, idx, idx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                idx += 1;
                occurs += 1;
            }
        }
        if (!found)
            return false;

        contentView.setText(spanBuilder);
        return true;
    }

    public final int getVisibleOffset()
    {
        int topVisibleLine = contentView.getLayout().getLineForVertical(scrollView.getScrollY());
        return contentView.getLayout().getLineStart(topVisibleLine);
    }

    public boolean isTablet() {
        // True for large and xlarge screen size classes.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public void onBackPressed() {
        // On phones a back press first goes to setIconified(true) while j() is false; the screen
        // closes only once j() is true. Tablets always close. Needs searchView, set in
        // onCreateOptionsMenu.
        if (isTablet() || searchView.j()) {
            super.onBackPressed();
        } else {
            searchView.setIconified(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_content, menu);

        MenuItem item = menu.findItem(R.id.app_bar_switch);
        // The toggle lives in the menu's action view, so it exists only after this method runs;
        // the scroll listener checks for null until then.
        bookmarkToggle = item.getActionView().findViewById(R.id.toggleButton);
        bookmarkToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("debug", String.valueOf(bookmarkToggle.isChecked()));
                if (bookmarkToggle.isChecked()) {
                    saveBookmark();
                } else {
                    removeBookmark();
                }
            }
        });

        // Initial state only shows whether any bookmark exists; the scroll listener then narrows
        // it to the bookmark's position.
        if (appPrefs.getInt(bookName, -1) == -1) {
            bookmarkToggle.setChecked(false);
        } else {
            bookmarkToggle.setChecked(true);
        }

        settingsItem = menu.findItem(R.id.action_settings_content);
        // Reads localizedResources, which onStart sets.
        settingsItem.setTitle(localizedResources.getString(R.string.action_settings));

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchItem = menu.findItem(R.id.action_search_content);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(localizedResources.getString(R.string.search_content));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);
        ImageView queryGoView = searchView.findViewById(R.id.search_go_btn);
        queryGoView.setImageResource(R.drawable.ic_check_circle);
        // Tablets keep the search field expanded; phones show it as an icon until opened.
        if (isTablet()) {
            searchView.setIconifiedByDefault(false);
        } else {
            searchView.setIconifiedByDefault(true);
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean a(String s) {
                noResultView.setVisibility(View.GONE);
                if (s != null && !s.isEmpty()) {
                    char[] queries = s.toCharArray();
                    boolean found = highlightMatches(htmlBuilder, queries);
                    if (!found) {
                        noResultView.setVisibility(View.VISIBLE);
                        noResultView.setTextSize(defaultPrefs.getInt("size_of_font", 32));
                        noResultView.setText(localizedResources.getString(R.string.no_search_result));
                    }
                } else {
                    contentView.setText(Html.fromHtml(htmlBuilder.toString()));
                }

                return false;
            }

            @Override
            public boolean b(String s) {
                return false;
            }
        });

        // Leaving the search field also hides the no-result label.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    searchFocused = true;
                } else {
                    searchFocused = false;
                    noResultView.setVisibility(View.GONE);
                }
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings_content) {
            Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
            startActivity(intent);
            return true;
        } else if (id == android.R.id.home) {
            // On tablets the home button first clears search focus; on phones it first runs
            // setIconified(true) while j() is false. Only when neither applies does it finish the
            // activity.
            if (isTablet()) {
                if (searchFocused) {
                    searchView.clearFocus();
                    return true;
                }
            } else if (!searchView.j()) {
                searchView.setIconified(true);
                return true;
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);
        // Bundle.getInt gives 0 if the key is absent, which scrolls to the top.
        final int offset = inState.getInt("ScrollViewContainerTextViewFirstVisibleCharacterOffset");
        Log.i("debug", "restore instance:" + offset);
        // Posted so the layout lookup runs later on the scroll view's queue instead of during
        // restoration.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int i = contentView.getLayout().getLineForOffset(offset);
                int y = contentView.getLayout().getLineTop(i);
                scrollView.scrollTo(0, y);
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i("debug", "save instance:" + getVisibleOffset());
        super.onSaveInstanceState(outState);
        // Saves the first visible character offset rather than a pixel y, so the same text line
        // can be found again if the layout changes.
        outState.putInt("ScrollViewContainerTextViewFirstVisibleCharacterOffset", getVisibleOffset());
    }

    @Override
    public void onStart() {
        String current_language = defaultPrefs.getString("type_of_lang", this.getString(R.string.trad_chinese));
        // Only the simplified-Chinese choice maps to "zh"; every other stored value, including the
        // traditional default, maps to "en".
        String language_code = current_language.equals(this.getString(R.string.sim_chinese)) ? "zh" : "en";
        localizedResources = w.b(this, language_code).getResources();
        int size = defaultPrefs.getInt("size_of_font", 32);
        contentView.setTextSize(size);
        super.onStart();
    }

    /**
     * Deleting the key makes later reads return the -1 default, which every check in this class
     * treats as no bookmark.
     */
    public final void removeBookmark() {
        prefEditor.remove(bookName);
        prefEditor.apply();
        Log.i("debug", String.valueOf(appPrefs.getInt(bookName, -1)));
    }

    public final void saveBookmark() {
        removeBookmark();
        // Stores the offset of the top visible line under the book name, replacing any earlier
        // bookmark.
        prefEditor.putInt(bookName, getVisibleOffset());
        prefEditor.apply();
    }
}
