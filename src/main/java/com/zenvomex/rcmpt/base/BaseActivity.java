/*
 * onCreate opens the shared stores, lets the subclass configure the builders, sets the content
 * view, applies kit.sb, binds the views, then calls initView and loadData in that order. The class
 * also owns a lazily created loading dialog and a CompositeDisposable of requests. onDestroy
 * dismisses the dialog, disposes every request and unbinds the views.
 */
package com.zenvomex.rcmpt.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvomex.corelib.RooLoadBuilder;
import com.zenvomex.corelib.RooRefreshBuilder;
import com.zenvomex.corelib.RooTitleBuilder;
import com.zenvomex.corelib.util.LogWriter;
import com.zenvomex.corelib.util.ToastUtils;
import com.zenvomex.rcmpt.R;
import com.missmess.messui.BuilderKit;
import com.missmess.messui.builtin.SystemUIBuilderRaw;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 页面基类：布局 getLayoutResId，buildLayout 设置页面，绑定视图后 initView，然后 loadData。
 * Requests added with addDisposable end with the page.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Unbinder unbinder;
    /**
     * Created on the first showLoading call and reused afterwards.
     */
    private ProgressDialog loadingDialog;

    protected abstract int getLayoutResId();

    protected abstract void initView(Bundle savedInstanceState);

    public abstract void buildLayout(BuilderKit<RooTitleBuilder, RooLoadBuilder, RooRefreshBuilder, SystemUIBuilderRaw> kit);

    /**
     * Runs after initView; empty by default.
     */
    public void loadData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first, so AppConfig's headers and store are ready before any subclass code sends a
        // request.
        AppConfig.init(this);
        LogWriter.init(this);
        ToastUtils.init(this);
        BuilderKit<RooTitleBuilder, RooLoadBuilder, RooRefreshBuilder, SystemUIBuilderRaw> kit =
                new BuilderKit<>(new RooTitleBuilder(), new RooLoadBuilder(), new RooRefreshBuilder(), new SystemUIBuilderRaw());
        // The kit is configured before setContentView, but kit.sb is applied only after the
        // content exists.
        buildLayout(kit);
        setContentView(getLayoutResId());
        kit.sb.apply(this);
        // Binding follows setContentView, since the views it finds come from that layout.
        unbinder = ButterKnife.bind(this);
        initView(savedInstanceState);
        loadData();
    }

    /**
     * Sets only the window title. setTitleText also updates a tv_title view when the layout has
     * one.
     */
    public void setPageTitle(String title) {
        setTitle(title);
    }

    public void setTitleText(String title) {
        setTitle(title);
        TextView titleView = findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCancelable(false);
        }
        // A finishing activity never shows the dialog.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public boolean isLoading() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showMessageRes(int resId) {
        showMessage(getString(resId));
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        // Disposes every request added through addDisposable, so their callbacks no longer run
        // once this page is gone.
        disposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
