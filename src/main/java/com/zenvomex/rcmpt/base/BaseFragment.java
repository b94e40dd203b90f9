/*
 * onCreateView runs buildLayout on fresh builders, inflates getLayoutResId without attaching it,
 * binds the views and calls initView before returning the root. Bound views are released in
 * onDestroyView. Requests added with addDisposable are disposed only in onDestroy, so a request
 * can still finish between the two.
 */
package com.zenvomex.rcmpt.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.missmess.messui.BuilderKit;
import com.missmess.messui.builtin.LoadViewBuilderRaw;
import com.missmess.messui.builtin.RefreshBuilderRaw;
import com.missmess.messui.builtin.SystemUIBuilderRaw;
import com.missmess.messui.builtin.TitleBuilderRaw;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment 基类：布局 getLayoutResId，buildLayout 设置页面，绑定视图后 initView。
 * Requests added with addDisposable end with the fragment.
 */
public abstract class BaseFragment extends Fragment {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Unbinder unbinder;
    private String pageTitle;

    protected abstract int getLayoutResId();

    protected abstract void initView(View rootView, Bundle savedInstanceState);

    public abstract void buildLayout(BuilderKit<TitleBuilderRaw, LoadViewBuilderRaw, RefreshBuilderRaw, SystemUIBuilderRaw> kit);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        buildLayout(new BuilderKit<>(new TitleBuilderRaw(), new LoadViewBuilderRaw(), new RefreshBuilderRaw(), new SystemUIBuilderRaw()));
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView(rootView, savedInstanceState);
        return rootView;
    }

    /** The page name of this fragment. */
    public void setPageTitle(String title) {
        pageTitle = title;
    }

    public void showToast(String msg) {
        // A detached fragment has no context, so the toast is dropped rather than shown.
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public Activity getHostActivity() {
        // Null while the fragment is not attached.
        return getActivity();
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so a later onDestroyView does not unbind a second time.
            unbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Requests end with the fragment itself, not with its view.
        disposables.clear();
        super.onDestroy();
    }
}
