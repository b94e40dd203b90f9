// Stand-in for MagicIndicator (not served): a working tab strip.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Where a title sits in the strip, and where its text sits inside it. */
public class PositionData {
    /**
     * Only horizontal edges; MagicIndicator's also has top and bottom.
     */
    public int mLeft;
    public int mRight;
    public int mContentLeft;
    public int mContentRight;
}
