/*
 * Main screen: three bottom tabs backed by one ViewPagerFragmentAdapter, each tab drawn with the
 * adapter's custom icon view. On a fresh start, onCreate also launches SoftUpdateService to look
 * for a new version. On every creation it asks for write access to external storage if that is not
 * yet granted.
 */
package com.daldalia.globalhot.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import com.daldalia.globalhot.R;
import com.daldalia.globalhot.adapter.ViewPagerFragmentAdapter;
import com.daldalia.globalhot.ui.fragment.IndexFindFragment;
import com.daldalia.globalhot.ui.fragment.IndexMsgFragment;
import com.daldalia.globalhot.ui.fragment.IndexMyFragment;
import com.daldalia.globalhot.utils.update.SoftUpdateService;

/**
 * 主页: 消息 / 发现 / 我的, with the tabs at the bottom.
 */
public class MainActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private ViewPagerFragmentAdapter mAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initUI();
        // 后台检测更新, once per fresh start
        if (savedInstanceState == null) {
            startService(new Intent(this, SoftUpdateService.class));
        }
        // the update apk is saved to external storage, which Android 6+ grants at run time
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Uses request code 0; this class does not override the permission result callback, so
            // the answer is not handled here.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    private void initUI() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);

        // The activity's own fragment manager holds the three pages.
        mAdapter = new ViewPagerFragmentAdapter(this, getSupportFragmentManager());
        mAdapter.addPage("消息", R.mipmap.ic_tab_msg, IndexMsgFragment.class, null);
        mAdapter.addPage("发现", R.mipmap.ic_tab_find, IndexFindFragment.class, null);
        mAdapter.addPage("我的", R.mipmap.ic_tab_my, IndexMyFragment.class, null);

        // All three pages stay alive, so no tab is rebuilt when switching.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // setupWithViewPager creates plain tabs from the page titles, so the custom views can only
        // be set after it runs, one for each adapter page.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            // getTabAt can return null, hence the check.
            if (tab != null) {
                tab.setCustomView(mAdapter.getTabView(i));
            }
        }
    }
}
