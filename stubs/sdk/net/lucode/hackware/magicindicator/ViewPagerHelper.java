// Stand-in for MagicIndicator (not served): a working tab strip.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {
    /** The indicator follows the pager's scrolling and selection. */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        // Unlike MagicIndicator's bind, scroll-state changes are not forwarded here.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
    }
}
