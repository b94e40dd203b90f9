/*
 * Supplies the title and the server page name that TextPageActivity fetches and shows for parent
 * supervision.
 */
package com.zenvomex.classtable.content;

/**
 * 家长监督
 */
public class ParentSuperviseActivity extends TextPageActivity {
    @Override
    protected String title() {
        return "家长监督";
    }

    @Override
    protected String page() {
        return "parentSupervise";
    }
}
