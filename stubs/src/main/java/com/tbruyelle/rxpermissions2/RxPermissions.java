package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.Observable;

/**
 * Stand-in for the RxPermissions library, which no registry here serves: it asks no one and emits one
 * Permission per name from the activity's current grant state.
 */
public class RxPermissions {
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Permission> requestEach(String... permissions) {
        return Observable.fromArray(permissions).map(name ->
                new Permission(name, mActivity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED));
    }
}
