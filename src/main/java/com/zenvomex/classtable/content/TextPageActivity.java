/*
 * Shows a title and one text fetched from the server. Subclasses name the title and the server
 * page. initView wires up the views, and loadData requests that page's content for the current
 * user id and writes the result into tv_content. loadData relies on tv_content, so it must run
 * after initView.
 */
package com.zenvomex.classtable.content;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenvomex.classtable.R;
import com.zenvomex.classtable.api.ClassTableApi;
import com.zenvomex.corelib.RooLoadBuilder;
import com.zenvomex.corelib.RooRefreshBuilder;
import com.zenvomex.corelib.RooTitleBuilder;
import com.zenvomex.corelib.net.ApiFactory;
import com.zenvomex.corelib.net.request.RequestSubscriber;
import com.zenvomex.rcmpt.base.AppConfig;
import com.zenvomex.rcmpt.base.BaseActivity;
import com.zenvomex.rcmpt.net.ResponseTransformer;
import com.missmess.messui.BuilderKit;
import com.missmess.messui.builtin.SystemUIBuilderRaw;

/**
 * 文字页面：标题和从服务器取得的内容
 */
public abstract class TextPageActivity extends BaseActivity {
    /**
     * Set in initView and written only by the request's onSuccess.
     */
    private TextView tv_content;

    /** 页面标题 */
    protected abstract String title();

    /** 服务器上的页面名 */
    protected abstract String page();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_text_page;
    }

    @Override
    public void buildLayout(BuilderKit<RooTitleBuilder, RooLoadBuilder, RooRefreshBuilder, SystemUIBuilderRaw> kit) {
        kit.sb.enable().overlap(0).statusBarColor(0xffffffff);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleText(title());
        findViewById(R.id.ic_goback).setOnClickListener(v -> finish());
        tv_content = findViewById(R.id.tv_content);
    }

    @Override
    public void loadData() {
        showLoading();
        // A new API instance is created for each load rather than kept in a field.
        addDisposable(ApiFactory.create(ClassTableApi.class).getPageContent(page(), AppConfig.getUserId())
                .compose(ResponseTransformer.<String>create())
                .subscribeWith(new RequestSubscriber<String>() {
                    @Override
                    public void onSuccess(@Nullable String content) {
                        // A null content clears the text, because TextView shows null as empty.
                        tv_content.setText(content);
                    }

                    @Override
                    public void onFinish() {
                        // Hides the loading view that loadData showed before the request.
                        hideLoading();
                    }
                }));
    }
}
