/*
 * Opens the parent-course home page in the inherited web page and adds a right-hand title button
 * that loads a second URL from the intent into the same web view.
 */
package com.zenvomex.classtable.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvomex.classtable.R;
import com.zenvomex.rcmpt.content.h5.AppH5Activity;

/**
 * 家长课：打开家长课首页，右上角"测评"打开测评页
 */
public class HomeEduActivity extends AppH5Activity {

    /**
     * Both URLs travel as intent extras, and the button reads evaluatingUrl back from the intent
     * only when it is tapped.
     */
    public static void start(Context context, String homeUrl, String evaluatingUrl) {
        context.startActivity(new Intent(context, HomeEduActivity.class)
                .putExtra("url", homeUrl)
                .putExtra("evaluatingUrl", evaluatingUrl));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Runs first so that the inherited layout and web_view exist before the button is set up.
        super.initView(savedInstanceState);
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setText("测评");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(v -> web_view.loadUrl(getIntent().getStringExtra("evaluatingUrl")));
    }
}
