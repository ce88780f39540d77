/*
 * Common base for the app's screens. Every resume and pause is passed to UmengStaHelper after the
 * platform call. Subclasses that call setBackToolbar after setContentView get a titled toolbar
 * whose up arrow finishes the activity.
 */
package com.daldalia.globalhot.ui.activity;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.daldalia.globalhot.R;
import com.daldalia.globalhot.helper.UmengStaHelper;

/**
 * Base of every screen: reports resume and pause to the statistics helper; the toolbar's back
 * arrow (android.R.id.home) closes the screen.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        UmengStaHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengStaHelper.onPause(this);
    }

    /**
     * Sets the layout's toolbar (id toolbar) as the action bar, titled, with a back arrow. The
     * arrow arrives in onOptionsItemSelected as android.R.id.home.
     */
    protected void setBackToolbar(String title) {
        // The layout must already be set and must contain a Toolbar with id toolbar, so
        // setBackToolbar has to follow setContentView.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Any other item goes to the default handling, so items added by subclasses still reach
        // their own code.
        return super.onOptionsItemSelected(item);
    }
}
