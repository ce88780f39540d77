/*
 * Hot ranking screen: a new HotFragment fills fl_content of the shared activity_fragment layout,
 * under a back toolbar.
 */
package com.daldalia.globalhot.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daldalia.globalhot.R;
import com.daldalia.globalhot.ui.fragment.HotFragment;

/**
 * 热门排行: HotFragment (7/30/90 day tabs) under a toolbar.
 */
public class HotActivity extends BaseActivity {

    /**
     * Launches the screen with no extras; the fragment gets no arguments from here.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, HotActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        setBackToolbar("热门排行");
        // On a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, new HotFragment())
                    .commit();
        }
    }
}
