package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.Observable;

/**
 * Stand-in for the RxPermissions library, which no registry serves: it emits one Permission per name
 * from the current grant state.
 */
public class RxPermissions {
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Permission> requestEach(String... permissions) {
        // This never prompts, so an ungranted permission comes out denied, whereas the library
        // asks the user first.
        return Observable.fromArray(permissions).map(name ->
                new Permission(name, mActivity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED));
    }
}
