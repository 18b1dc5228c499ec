package androidx.appcompat.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.R;

/**
 * Stand-in for the app-compat search view, handing on to the framework SearchView. Its go button
 * carries the id R.id.search_go_btn.
 */
public class SearchView extends android.widget.SearchView {
    private OnQueryTextListener listener;

    /** The query listener: a(query) runs on submit, b(text) on each change. */
    public interface OnQueryTextListener {
        boolean a(String query);

        boolean b(String newText);
    }

    public SearchView(Context context) {
        super(context);
        findViewById(getResources().getIdentifier("search_go_btn", "id", "android")).setId(R.id.search_go_btn);
        // The keyboard's search key submits the text as it stands, an empty one too, which the
        // screens take as "show everything again".
        TextView queryText = findViewById(getResources().getIdentifier("search_src_text", "id", "android"));
        // Every press of the search key reaches the listener, even with blank text, unlike the
        // AndroidX SearchView, which submits only text that is not blank once trimmed.
        queryText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (listener != null) {
                    listener.a(getQuery().toString());
                }
                return true;
            }
        });
    }

    /** Whether it is iconified. */
    public boolean j() {
        return isIconified();
    }

    /** Sets the query, and submits it when asked to. */
    public void a(CharSequence query, boolean submit) {
        setQuery(query, submit);
    }

    public void setOnQueryTextListener(final OnQueryTextListener listener) {
        this.listener = listener;
        super.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return listener.a(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return listener.b(newText);
            }
        });
    }
}
