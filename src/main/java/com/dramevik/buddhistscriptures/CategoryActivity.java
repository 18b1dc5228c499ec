/*
 * Shows one book's categories, using the intent extras "title" and "directory". onCreate lists the
 * book's asset folder, turns the entries into unique category names and shows them with the stored
 * font size. A tap lists the chosen folder's .txt files and starts SubcategoryActivity with their
 * paths, minus the extension. onCreate fills bookDirectory and categories and onItemClick reads
 * them, so clicks rely on onCreate having run first.
 */
package com.dramevik.buddhistscriptures;

import a.a.k.a_2;
import a.a.k.l;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity that lists a book's categories: the folders under the book's directory in the
 * assets.
 */
public class CategoryActivity extends l implements AdapterView.OnItemClickListener {
    public SharedPreferences settingsPrefs;
    public ListView listView;
    public String bookDirectory;
    /**
     * onItemClick maps a row position straight into this list, and the adapter shows the same
     * list.
     */
    public List<String> categories = new ArrayList<>();

    /**
     * Sends the category's name as "title" and the paths of its .txt files, without ".txt", as
     * "file_directories" to SubcategoryActivity.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, book "daily_practice" and category "Morning" give "daily_practice/Morning",
        // which becomes the prefix of every path sent on.
        String categoryDirectory = bookDirectory + "/" + categories.get(position);
        ArrayList<String> fileDirectories = new ArrayList<>();
        try {
            for (String file : getAssets().list(categoryDirectory)) {
                if (file.endsWith(".txt")) {
                    // Drops the four characters of ".txt", so "bell.txt" becomes
                    // "daily_practice/Morning/bell". Files without that ending are skipped.
                    fileDirectories.add(categoryDirectory + "/" + file.substring(0, file.length() - 4));
                }
            }
        } catch (IOException e) {
            // If listing fails, the error is printed and the intent still goes out with whatever
            // paths were gathered, possibly none.
            e.printStackTrace();
        }
        Intent intent = new Intent(this, SubcategoryActivity.class);
        intent.putExtra("title", categories.get(position));
        intent.putExtra("file_directories", fileDirectories);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        Toolbar toolbar = findViewById(R.id.toolbar_category);
        a(toolbar);
        settingsPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));
        bookDirectory = intent.getStringExtra("directory");
        a_2 actionBar = j();
        // When j() returns null the call below is skipped, so onCreate does not fail.
        // android.R.id.home presses are handled in onOptionsItemSelected.
        if (actionBar != null) {
            actionBar.c(true);
        }

        try {
            for (String name : getAssets().list(bookDirectory)) {
                // A host may list the files inside each folder too ("Evening/lamp.txt"), so the
                // category is the part before the first "/".
                String category = name.split("/")[0];
                // The contains check keeps the first occurrence and drops repeats, so rows follow
                // the order the asset listing returns. The check is linear per name.
                if (!categories.contains(category)) {
                    categories.add(category);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The size is read once and captured by the adapter, so a later change shows only after
        // the screen is created again. 32 applies when nothing is stored.
        final int fontSize = settingsPrefs.getInt("size_of_font", 32);
        listView = findViewById(R.id.category_listview);
        // Each row is the stock layout's text1 view. getView resets its size, padding and
        // wrap-content height on every call, so recycled rows are restyled too.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, categories) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = view.findViewById(android.R.id.text1);
                textView.setTextSize(fontSize);
                ViewGroup.LayoutParams params = textView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setPadding(25, 25, 0, 25);
                textView.setLayoutParams(params);
                return view;
            }
        });
        listView.setOnItemClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home closes this screen and returns true so the base class does not handle it as
            // well.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
