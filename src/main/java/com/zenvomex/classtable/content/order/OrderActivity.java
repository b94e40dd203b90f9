/*
 * Supplies the title and the page key "orders" that the TextPageActivity base uses to build this
 * page.
 */
package com.zenvomex.classtable.content.order;

import com.zenvomex.classtable.content.TextPageActivity;

/**
 * 我的订单
 */
public class OrderActivity extends TextPageActivity {
    @Override
    protected String title() {
        return "我的订单";
    }

    @Override
    protected String page() {
        return "orders";
    }
}
