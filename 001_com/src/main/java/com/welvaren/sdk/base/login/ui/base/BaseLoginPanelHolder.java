package com.welvaren.sdk.base.login.ui.base;

/** What a presenter drives: the holder of a page's views (LoginView, BindPanelHolder). */
public abstract class BaseLoginPanelHolder {
}
