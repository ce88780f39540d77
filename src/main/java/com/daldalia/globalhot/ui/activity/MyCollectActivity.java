/*
 * My collections screen: the fragment from MyCollectFragment.start() fills fl_content of the
 * shared activity_fragment layout, under a back toolbar.
 */
package com.daldalia.globalhot.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daldalia.globalhot.R;
import com.daldalia.globalhot.ui.fragment.MyCollectFragment;

/**
 * 我的收藏: MyCollectFragment under a toolbar.
 */
public class MyCollectActivity extends BaseActivity {

    /**
     * Launches the screen with no extras; the fragment gets no arguments from here.
     */
    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, MyCollectActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        setBackToolbar("我的收藏");
        // On a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, MyCollectFragment.start())
                    .commit();
        }
    }
}
