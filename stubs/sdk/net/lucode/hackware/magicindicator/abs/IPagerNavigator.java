// Stand-in for MagicIndicator (not served): a working tab strip.
package net.lucode.hackware.magicindicator.abs;

/**
 * MagicIndicator's navigator interface also has scroll-state and attach/detach callbacks.
 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void notifyDataSetChanged();
}
