/*
 * Lets the base activity tear down whatever presenter it holds.
 */
package com.fenrorex.education.common.ui.mvp;

public interface IPresenter {
    void onDestroy();
}
