/*
 * Backs a tabbed pager. Pages are registered one at a time with a title, a fragment class and
 * optional arguments, and each fragment is later created by class name for its position. Parallel
 * lists indexed by page position hold the titles, fragment descriptions and optional tab icons, so
 * the addPage calls alone determine getCount.
 */
package com.daldalia.globalhot.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.globalhot.R;
import com.daldalia.globalhot.entity.ViewPagerFragmentIntity;

import java.util.ArrayList;

/**
 * 页面适配器
 */
public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Both addPage forms add to mTabTitles and mFragmentInfos together, so their sizes always
     * match; mTabImgs grows only in the icon form.
     */
    private ArrayList<String> mTabTitles;
    private ArrayList<ViewPagerFragmentIntity> mFragmentInfos;
    private Context ctx;
    private ArrayList<Integer> mTabImgs;

    public ViewPagerFragmentAdapter(Context ctx, FragmentManager fm) {
        super(fm);
        this.ctx = ctx;
        this.mTabTitles = new ArrayList<>();
        this.mFragmentInfos = new ArrayList<>();
        this.mTabImgs = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        ViewPagerFragmentIntity fragmentInfo = mFragmentInfos.get(position);

        // A new fragment is built from the stored class name and Bundle; a null Bundle leaves the
        // fragment without arguments.
        return Fragment.instantiate(ctx, fragmentInfo.getClazz().getName(), fragmentInfo.getBundle());
    }

    @Override
    public int getCount() {
        return mTabTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles.get(position);
    }


    /**
     * 添加页卡
     *
     * @param title
     * @param clazz
     * @param args:向Fragment传递的参数(若不需要传参数则为null)
     */
    public void addPage(String title, Class<?> clazz, Bundle args) {
        mTabTitles.add(title);
        mFragmentInfos.add(new ViewPagerFragmentIntity(clazz, args));
    }

    /**
     * 添加页卡
     *
     * @param title
     * @param clazz
     * @param args:向Fragment传递的参数(若不需要传参数则为null)
     */
    public void addPage(String title, int icon, Class<?> clazz, Bundle args) {
        mTabTitles.add(title);
        mTabImgs.add(icon);
        mFragmentInfos.add(new ViewPagerFragmentIntity(clazz, args));
    }

    /**
     * Reads mTabImgs at the same position as the title, so every page up to that position must
     * have been added through the icon form of addPage.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.tab_index_layout, null);
        ImageView iv_tab = view.findViewById(R.id.img_tab);
        TextView tv_tab = view.findViewById(R.id.tv_tab);

        iv_tab.setImageResource(mTabImgs.get(position));
        tv_tab.setText(mTabTitles.get(position));
        return view;
    }


    /**
     * Builds an argument Bundle holding the given string under the key "type", ready to pass as
     * args to addPage.
     */
    public Bundle getBundle(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        return bundle;
    }
}
