/*
 * Supplies the title and the server page name that TextPageActivity uses to fetch and show the
 * customer service text.
 */
package com.zenvomex.classtable.content;

/**
 * 联系客服
 */
public class CustomServiceActivity extends TextPageActivity {
    @Override
    protected String title() {
        return "联系客服";
    }

    @Override
    protected String page() {
        return "customService";
    }
}
