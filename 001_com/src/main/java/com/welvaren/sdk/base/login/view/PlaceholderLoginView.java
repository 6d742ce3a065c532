/*
 * A LoginColors subclass built with a null context; only subclasses or same-package code can
 * create it.
 */
package com.welvaren.sdk.base.login.view;

public class PlaceholderLoginView extends LoginColors {
    protected PlaceholderLoginView() {
        super(null);
    }
}
