package com.daldalia.globalhot;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daldalia.globalhot.entity.IndexMsgEntity;
import com.daldalia.globalhot.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends BackendTest {

    @Test
    public void startShowsTabsAndFirstNewsPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        String[] titles = {"消息", "发现", "我的"};
        for (int i = 0; i < 3; i++) {
            TextView title = (TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab);
            assertEquals(titles[i], title.getText().toString());
        }

        RecyclerView list = (RecyclerView) tabs.getRootView().findViewById(R.id.recyclerView);
        final BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getData().size() > 0;
            }
        });
        List<IndexMsgEntity.DataBean> expected = backendGet("news.php?uid=&page=1", IndexMsgEntity.class).getData();
        List<?> shown = adapter.getData();
        assertEquals(expected.size(), shown.size());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i).getTitle(), ((IndexMsgEntity.DataBean) shown.get(i)).getTitle());
        }
    }
}
