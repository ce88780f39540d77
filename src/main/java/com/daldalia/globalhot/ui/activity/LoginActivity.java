/*
 * Login screen with two tabs. onCreate reads the isIntentMain extra and passes it on in
 * LoginFragment's arguments. A ViewPagerFragmentAdapter then holds the login page and a register
 * page that gets no arguments. The TabLayout takes its tab titles from the adapter.
 */
package com.daldalia.globalhot.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.daldalia.globalhot.R;
import com.daldalia.globalhot.adapter.ViewPagerFragmentAdapter;
import com.daldalia.globalhot.ui.fragment.LoginFragment;
import com.daldalia.globalhot.ui.fragment.RegisterFragment;

/**
 * 登录 / 注册 tabs. isIntentMain is handed to LoginFragment: whether MainActivity opens after login.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Intent extra key; the fragment's argument uses LoginFragment.IS_INTENT_MAIN instead.
     */
    public static String IS_INTENT_MAIN = "isIntentMain";
    private boolean mIsIntentMain;

    public static void start(Context ctx, boolean isIntentMain) {
        Intent intent = new Intent(ctx, LoginActivity.class);
        intent.putExtra(IS_INTENT_MAIN, isIntentMain);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // A missing intent or a missing extra both count as false, so MainActivity is not opened
        // after login unless a caller asks for it.
        mIsIntentMain = getIntent() != null && getIntent().getBooleanExtra(IS_INTENT_MAIN, false);
        setBackToolbar("登录");
        initUI();
    }

    private void initUI() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        Bundle loginArgs = new Bundle();
        loginArgs.putBoolean(LoginFragment.IS_INTENT_MAIN, mIsIntentMain);
        // Pages are given as a fragment class plus an argument Bundle rather than as fragment
        // instances.
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(this, getSupportFragmentManager());
        adapter.addPage("登录", LoginFragment.class, loginArgs);
        adapter.addPage("注册", RegisterFragment.class, null);

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }
}
