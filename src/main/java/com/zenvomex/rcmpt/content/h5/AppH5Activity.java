/*
 * Shows a web page in a WebView. start passes the url as an extra, and initView loads it with
 * JavaScript on and takes the page's title when loading finishes. Back, from the toolbar icon or
 * the system, walks the page history before closing the screen.
 */
package com.zenvomex.rcmpt.content.h5;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvomex.corelib.RooLoadBuilder;
import com.zenvomex.corelib.RooRefreshBuilder;
import com.zenvomex.corelib.RooTitleBuilder;
import com.zenvomex.rcmpt.R;
import com.zenvomex.rcmpt.base.BaseActivity;
import com.missmess.messui.BuilderKit;
import com.missmess.messui.builtin.SystemUIBuilderRaw;

/**
 * 网页：打开 intent 中 "url" 的页面
 */
public class AppH5Activity extends BaseActivity {
    protected WebView web_view;

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, AppH5Activity.class).putExtra("url", url));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    public void buildLayout(BuilderKit<RooTitleBuilder, RooLoadBuilder, RooRefreshBuilder, SystemUIBuilderRaw> kit) {
        kit.sb.enable().overlap(0).statusBarColor(0xffffffff);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The icon goes through onBackPressed, so it also steps back in web history first.
        findViewById(R.id.ic_goback).setOnClickListener(v -> onBackPressed());
        web_view = findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The toolbar title follows each finished page, including pages reached by links.
                setTitleText(view.getTitle());
            }
        });
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // For example, after following two links, two presses step back through pages and the
        // third closes the activity.
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
