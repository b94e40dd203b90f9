/*
 * Builds a tab strip on MagicIndicator, using a CommonNavigator whose adapter reads titles and
 * weights from mTabList. Tabs come either from TabItem children declared in a layout, which
 * addView keeps in the list instead of the view tree, or from a ViewPager's page titles via
 * setupWithViewPager. Clicking a title calls setSelection, which routes through the ViewPager when
 * one is bound and otherwise through the FragmentContainerHelper. onPageSelected then notifies the
 * listener and records the index. All styling attributes are read in the constructor before
 * setupInternal builds the navigator, so they are fixed at construction.
 */
package com.zenvomex.rcmpt.widget.tabindicator;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.zenvomex.rcmpt.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

@NBSInstrumented
public class TabIndicator extends MagicIndicator {

    /**
     * These match the sentinels getLayoutDimension returns for wrap_content (-2) and match_parent
     * (-1). getIndicator compares mLineWidth with them to choose the line mode.
     */
    private static final int WRAP_CONTENT = -2;
    private static final int MATCH_EDGE = -1;

    private float roundRadius = 0;
    private int tabIndicatorHeight = 0;
    private int selectedColor = 0;
    private int unSelectedColor = 0;

    private int mTextSize = 0;
    private int mTabPadding;
    private int tabMode;
    private int tabIndicatorColor;
    private float mXOffset;
    private float mYOffset;
    private float mLineWidth;
    private boolean clipToPadding;
    private float mPivotX;
    private boolean mFollowTouch;

    /**
     * Bound to this indicator. setSelection uses it when no ViewPager has been set up.
     */
    private final FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper(this);
    private ViewPager mViewPager;
    /**
     * The adapter in setNavigator reads this list live for count, titles and weights, so callers
     * only need to notify the navigator after changing it.
     */
    private ArrayList<TabItem> mTabList;

    /**
     * This starts at 0, so setSelection(0) returns early before any page has been selected.
     */
    private int mLastSelectedIndex;

    private OnTabSelectedListener mOnTabSelectedListener;

    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabIndicator);
        // Each default is given in dp and converted to pixels.
        roundRadius = a.getDimension(R.styleable.TabIndicator_magicRoundRadius, UIUtil.dip2px(context, 2));
        tabIndicatorHeight = a.getDimensionPixelSize(R.styleable.TabIndicator_magicIndicatorHeight,
                UIUtil.dip2px(context, 3));
        mTextSize = a.getDimensionPixelSize(R.styleable.TabIndicator_magicTextSize, UIUtil.dip2px(context, 13));
        mXOffset = a.getDimension(R.styleable.TabIndicator_magicXOffset, -UIUtil.dip2px(context, 4));
        mYOffset = a.getDimension(R.styleable.TabIndicator_magicYOffset, 0);
        mTabPadding = a.getDimensionPixelSize(R.styleable.TabIndicator_magicTabPadding, UIUtil.dip2px(context, 10));
        // This yields a pixel width, or the -1/-2 sentinel for match_parent and wrap_content; the
        // attribute's own default is wrap_content.
        mLineWidth = a.getLayoutDimension(R.styleable.TabIndicator_magicLineWidth, WRAP_CONTENT);
        tabIndicatorColor = a.getColor(R.styleable.TabIndicator_magicIndicatorColor, getResources().getColor(R.color.colorAccent));
        selectedColor = a.getColor(R.styleable.TabIndicator_magicSelectedTextColor, getResources().getColor(R.color.colorAccent));
        unSelectedColor = a.getColor(R.styleable.TabIndicator_magicUnselectedTextColor, 0xff999999);
        tabMode = a.getInt(R.styleable.TabIndicator_magicTabMode, 0);
        // This reads android:clipToPadding. When it is false, setupInternal moves the horizontal
        // padding onto the navigator.
        clipToPadding = a.getBoolean(R.styleable.TabIndicator_android_clipToPadding, true);
        mPivotX = a.getFloat(R.styleable.TabIndicator_magicPivotX, 0.5f);
        mFollowTouch = a.getBoolean(R.styleable.TabIndicator_magicFollowTouch, true);
        a.recycle();

        mTabList = new ArrayList<>();

        // This must run last, because the navigator and its adapter read every field set above.
        setupInternal();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mOnTabSelectedListener = listener;
    }

    @Override
    public void addView(View child) {
        addViewInternal(child, -1, null);
    }

    @Override
    public void addView(View child, int index) {
        addViewInternal(child, index, null);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addViewInternal(child, -1, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        addViewInternal(child, index, params);
    }

    /**
     * TabItems never become child views. They are appended to the list, which ignores index and
     * params, and the navigator is refreshed. Any other view goes to the base class.
     */
    private void addViewInternal(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof TabItem) {
            mTabList.add((TabItem) child);
            if (getNavigator() != null) {
                getNavigator().notifyDataSetChanged();
            }
        } else {
            super.addView(child, index, params);
        }
    }

    public void setSelection(int position) {
        // Reselecting the recorded index does nothing, including clicks on the current title.
        if(position==mLastSelectedIndex){
            return;
        }
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        } else {
            mFragmentContainerHelper.handlePageSelected(position);
        }
    }

    /**
     * The base class updates the navigator first, then the listener runs, and finally the index is
     * recorded for setSelection's early return.
     */
    @Override
    public final void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        super.onPageSelected(position);
        if (mOnTabSelectedListener != null) {
            mOnTabSelectedListener.onTabSelected(position);
        }
        mLastSelectedIndex = position;
        NBSActionInstrumentation.onPageSelectedExit();
    }

    /**
     * Any adapter-less pager is rejected. Each page title becomes a new TabItem with the default
     * weight of 1.0.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        int count = viewPager.getAdapter().getCount();
        // Clearing replaces any TabItems that came from the layout.
        mTabList.clear();
        for (int i = 0; i < count; i++) {
            String title = viewPager.getAdapter().getPageTitle(i).toString();
            TabItem item = new TabItem(getContext());
            item.setText(title);
            mTabList.add(item);
        }

        if (getNavigator() != null) {
            getNavigator().notifyDataSetChanged();
        }

        // From here on, setSelection goes through the pager instead of the helper.
        mViewPager = viewPager;
        ViewPagerHelper.bind(this, viewPager);
    }

    private void setupInternal() {
        // With clipping off, the left and right padding move to the navigator, and the top and
        // bottom padding of this view are dropped to 0.
        if (!clipToPadding) {
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            setPadding(0, 0, 0, 0);
            setNavigator(paddingLeft, paddingRight);
        } else {
            setNavigator(0, 0);
        }
    }

    private void setNavigator(int paddingLeft, int paddingRight) {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode is on only when tabMode is 0, which is also the default.
        commonNavigator.setAdjustMode(tabMode == 0);
        commonNavigator.setScrollPivotX(mPivotX);
        commonNavigator.setLeftPadding(paddingLeft);
        commonNavigator.setRightPadding(paddingRight);
        commonNavigator.setFollowTouch(mFollowTouch);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MATCH_EDGE maps to mode 0 and WRAP_CONTENT to mode 1. Any other value uses mode
                // 2 with an exact width; for example, 24dp at density 2 gives a 48 px line.
                if (mLineWidth == MATCH_EDGE) {
                    linePagerIndicator.setMode(0);
                } else if (mLineWidth == WRAP_CONTENT) {
                    linePagerIndicator.setMode(1);
                } else {
                    linePagerIndicator.setMode(2);
                    linePagerIndicator.setLineWidth(mLineWidth);
                }
                linePagerIndicator.setXOffset(mXOffset);
                linePagerIndicator.setColors(tabIndicatorColor);
                linePagerIndicator.setRoundRadius(roundRadius);
                linePagerIndicator.setYOffset(mYOffset);
                // The two ends of the line use different interpolators, so during a transition
                // they move at different rates.
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                linePagerIndicator.setLineHeight(tabIndicatorHeight);
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView clipPagerTitleView = new ColorTransitionPagerTitleView(context);
                clipPagerTitleView.setNormalColor(unSelectedColor);
                clipPagerTitleView.setSelectedColor(selectedColor);
                clipPagerTitleView.setPadding(mTabPadding, 0, mTabPadding, 0);
                clipPagerTitleView.setText(mTabList.get(index).mText);
                // mTextSize is already in pixels, so the unit is set to PX to avoid a second
                // scaling.
                clipPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                clipPagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks go through setSelection, so the same-tab check and the pager or
                        // helper routing both apply.
                        selectTab(index, v);
                    }
                });
                return clipPagerTitleView;
            }

            final void selectTab(int position, View v) {
                setSelection(position);
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // The weight comes from the TabItem, defaulting to 1.0.
                return mTabList.get(index).mWeight;
            }
        });

        setNavigator(commonNavigator);
    }

    /**
     * The index must be within 0..size-1, because ArrayList.get throws otherwise.
     */
    public TabItem getTabAt(int position) {
        return mTabList.get(position);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
