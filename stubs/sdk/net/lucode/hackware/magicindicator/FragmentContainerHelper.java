// Stand-in for MagicIndicator (not served): a working tab strip.
package net.lucode.hackware.magicindicator;

/** Drives an indicator that has no pager (tabs over a fragment container). */
public class FragmentContainerHelper {
    private final MagicIndicator mMagicIndicator;

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        mMagicIndicator = magicIndicator;
    }

    public void handlePageSelected(int selectedIndex) {
        mMagicIndicator.onPageSelected(selectedIndex);
    }
}
