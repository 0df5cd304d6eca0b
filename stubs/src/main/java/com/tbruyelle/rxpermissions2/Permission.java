package com.tbruyelle.rxpermissions2;

/**
 * Stand-in for the RxPermissions library's result (see RxPermissions).
 */
public class Permission {
    public final String name;
    /**
     * The library's class also carries a shouldShowRequestPermissionRationale flag, which this
     * stub lacks.
     */
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
