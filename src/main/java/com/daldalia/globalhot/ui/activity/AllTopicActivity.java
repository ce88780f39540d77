/*
 * Hosts AllTopicFragment in fl_content below a back toolbar and wires a MaterialSearchView over
 * it. Tapping img_search opens the search bar, and submitting a query starts SearchTopActivity
 * with that text. Text changes are ignored, so nothing is filtered while the user types.
 */
package com.daldalia.globalhot.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daldalia.globalhot.R;
import com.daldalia.globalhot.ui.fragment.AllTopicFragment;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

/**
 * 全部专题: AllTopicFragment (no country filter) under a toolbar whose search opens SearchTopActivity.
 */
public class AllTopicActivity extends BaseActivity {

    /**
     * Starts the screen from any Context; it needs no extras.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, AllTopicActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_topic);
        setBackToolbar("全部专题");
        // Declared final so the click listener below can open it.
        final MaterialSearchView searchView = (MaterialSearchView) findViewById(R.id.search_view);
        // Voice search is turned off, so the bar offers typed queries only.
        searchView.setVoiceSearch(false);
        searchView.setCursorDrawable(R.drawable.custom_cursor);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                SearchTopActivity.start(AllTopicActivity.this, query);
                // Returning false leaves the search view to run its own submit behaviour after
                // SearchTopActivity has been started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        findViewById(R.id.img_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search bar with its animation.
                searchView.showSearch(true);
            }
        });
        // On a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, new AllTopicFragment())
                    .commit();
        }
    }
}
