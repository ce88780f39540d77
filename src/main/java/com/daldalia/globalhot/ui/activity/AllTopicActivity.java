package com.daldalia.globalhot.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.daldalia.globalhot.R;
import com.daldalia.globalhot.ui.fragment.AllTopicFragment;

/**
 * 全部专题: AllTopicFragment (no country filter) under a toolbar.
 */
public class AllTopicActivity extends BaseActivity {

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, AllTopicActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_topic);
        setBackToolbar("全部专题");
        // On a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, new AllTopicFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
