/*
 * Builds a three-button bottom bar over a two-page ViewPager and keeps the two in step. Button 0
 * shows page 0 and button 2 shows page 1. Button 1 has no page: it opens a separate activity with
 * the stored home address and returns the pager to page 0. When a page is selected, its index is
 * mapped back to a button index to decide which icon and label to light. One shared instance holds
 * the views passed to init, which must run before any page change or button tap.
 */
package com.zenvomex.classtable.content.main;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvomex.classtable.R;
import com.zenvomex.classtable.content.HomeEduActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * @description viewPager 按钮工具类
 */

public class ViewPagerUtil {

    /**
     * Tab items in button order. Index i matches the tag set on that item's view.
     */
    private List<TabItem> tabs;
    private ViewPager     viewPager;
    public  LinearLayout  tabContainer;
    private MainAdapter pagerAdapter;

    /**
     * viewPager页面切换监听
     */
    private void addPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Page 1 belongs to button 2, so the index is remapped before lighting. Example:
                // swiping to page 1 lights button 2 and dims buttons 0 and 1. Paging never lights
                // button 1.
                if (position == 1) {
                    position = 2;
                }
                for (int i = 0; i < tabs.size(); i++) {
                    if (i != position) {
                        tabs.get(i).iv_icon_light.setAlpha(0f);
                        tabs.get(i).tv_text.setAlpha(0.4f);
                    } else {
                        tabs.get(i).iv_icon_light.setAlpha(1f);
                        tabs.get(i).tv_text.setAlpha(1f);
                    }
                }
                // Reaching the first page informs the index fragment.
                if (position == 0) {
                    IndexFragment.getInstance().onTabSelected();
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private ViewPagerUtil() {
    }

    /**
     * The instance is created the first time getInstance touches this holder.
     */
    private static class InstanceHolder {
        private final static ViewPagerUtil INSTANCE = new ViewPagerUtil();
    }

    public final static ViewPagerUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化
     */
    public void init(Context context, LinearLayout tabContainer, ViewPager viewPager, FragmentManager fragmentManager) {
        // The container and the pager must be stored before buildTabs, which inflates into the
        // container and reads the pager's current item.
        this.tabContainer = tabContainer;
        this.viewPager = viewPager;
        buildTabs(context);
        pagerAdapter = new MainAdapter(fragmentManager);
        this.viewPager.setAdapter(pagerAdapter);
        addPageChangeListener();
     }


    /**
     * 创建底部按钮
     */
    private void buildTabs(Context context) {
        tabs = new ArrayList<>();
        tabs.add(new TabItem(R.drawable.ic_tab_my_class, R.drawable.ic_tab_my_class_light, "我的课程"));
        tabs.add(new TabItem(R.drawable.ic_parents, R.drawable.ic_parents_light, "家长课"));
        tabs.add(new TabItem(R.drawable.ic_tab_my, R.drawable.ic_tab_my_light, "我"));

        // The initial highlight follows the pager's current item at build time.
        int currItem = viewPager.getCurrentItem();
        for (int i = 0; i < tabs.size(); i++) {
            TabItem tab = tabs.get(i);

            //按钮布局view
            tab.itemView = LayoutInflater
                    .from(context)
                    .inflate(R.layout.item_tab,
                            tabContainer,
                            false);

            //图标
            tab.iv_icon = tab.itemView.findViewById(R.id.iv_icon);

            //覆盖图标
            tab.iv_icon_light = tab.itemView.findViewById(R.id.iv_icon_light);

            //按钮名称
            tab.tv_text = tab.itemView.findViewById(R.id.tv_text);

            tab.iv_icon.setImageResource(tab.getIconResource());
            tab.iv_icon_light.setImageResource(tab.getIconLightResource());
            tab.tv_text.setText(tab.getText());

            if (i == currItem) {
                tab.iv_icon_light.setAlpha(1f);
            } else {
                tab.iv_icon_light.setAlpha(0f);
            }
            tab.tv_text.setAlpha(i == currItem ? 1f : 0.4f);

            // The tag is the button index that onTabClick reads back.
            tab.itemView.setTag(i);
            tab.itemView.setOnClickListener(this::onTabClick);

            // Each view is inflated without attaching, so it is added here explicitly, in button
            // order.
            tabContainer.addView(tab.itemView);
        }

    }

    /**
     * viewPager button 点击
     */
    @SensorsDataInstrumented
    private void onTabClick(View view) {
        int tag = (int) view.getTag();
        // Tapping button 0 while already on page 0 counts as a reselect.
        if (tag == viewPager.getCurrentItem() && tag == 0) {
            IndexFragment.getInstance().onTabReselected();
        }

        if (tag == 0) {
            viewPager.setCurrentItem(0);
        } else if (tag == 2) {
            // Button 2 maps to page 1.
            viewPager.setCurrentItem(1);
        } else {
            //家长课
            Activity activity = (Activity) viewPager.getContext();
            // Button 1 opens a separate activity, using the pager's context cast to an Activity.
            // With no stored home address, the tap does nothing except tracking.
            String homeUrl    = HomeUrlConfig.getHomeUrl();

            if (activity != null && !homeUrl.isEmpty()) {
                HomeEduActivity.start(activity, homeUrl, HomeUrlConfig.getEvaluatingUrl());
                // The pager goes back to page 0 after the activity is started.
                viewPager.setCurrentItem(0);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    /**
     * viewPager 适配器
     */
    public static class MainAdapter extends FragmentStatePagerAdapter {

        MainAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Both pages are the shared singleton fragments. Positions other than 0 and 1 return
            // null, and the count of 2 keeps those positions out of range.
            if (position == 0) {
                return IndexFragment.getInstance();
            } else if (position == 1) {
                return MineFragment.getInstance();
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the second title.
            return position == 0 ? "首页" : "我的";
        }

    }
}
