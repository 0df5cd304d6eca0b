/*
 * Gives MVP screens a fixed startup order, a reusable loading dialog, toast messages and presenter
 * teardown. onCreate asks the subclass for its layout, title, components and data in that order.
 * onDestroy hides the dialog and destroys the presenter before the activity goes away.
 */
package com.fenrorex.education.common.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.fenrorex.education.common.ui.mvp.IPresenter;
import com.fenrorex.education.common.ui.mvp.IView;

public abstract class BaseMvpActivity<P extends IPresenter> extends Activity implements IView {
    protected P mPresenter;
    protected Context mContext;
    private ProgressDialog mLoading;

    public abstract int initContextView(Bundle savedInstanceState);

    public abstract int initTitleRes();

    public abstract void setupActivityComponent();

    public abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the subclass hooks run, so they can already use mContext.
        mContext = this;
        setContentView(initContextView(savedInstanceState));
        setTitle(initTitleRes());
        // Runs after setContentView so components can look up views; initData comes last so that
        // views and components are in place when it runs.
        setupActivityComponent();
        initData(savedInstanceState);
    }

    @Override
    public void showLoading() {
        // One dialog is created lazily and reused for every later showLoading.
        if (mLoading == null) {
            mLoading = new ProgressDialog(this);
        }
        mLoading.show();
    }

    @Override
    public void hideLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(int resId) {
        showMessage(getString(resId));
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
