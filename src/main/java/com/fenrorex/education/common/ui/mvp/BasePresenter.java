/*
 * Holds the model and view for a presenter, and disposes every background task added through
 * addDisposable when onDestroy runs.
 */
package com.fenrorex.education.common.ui.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<M extends IModel, V extends IView> implements IPresenter {
    protected M mModel;
    protected V mRootView;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public BasePresenter(M model, V rootView) {
        mModel = model;
        mRootView = rootView;
    }

    public void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        mDisposables.dispose();
        // Dropping both references stops the presenter from holding the destroyed view.
        mModel = null;
        mRootView = null;
    }
}
