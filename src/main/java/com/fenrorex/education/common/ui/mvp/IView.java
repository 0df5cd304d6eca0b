/*
 * Screen actions a presenter may call: the loading dialog and short messages.
 */
package com.fenrorex.education.common.ui.mvp;

public interface IView {
    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void showMessage(int resId);
}
