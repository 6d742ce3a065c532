/*
 * Contract for the host of a BaseOverlayView: it attaches and detaches views, optionally with a
 * DialogStyle, shows, hides or dismisses the overlay, and shows an error state with a click
 * listener.
 */
package com.welvaren.sdk.ui.overlay;

import android.view.View;

import com.welvaren.sdk.pay.cache.method.DialogStyle;
import com.welvaren.sdk.pay.web.BaseOverlayView;
import com.welvaren.xutils.http.HttpHandler;

public interface OverlayController {
	public void setCallback(HttpHandler callback);
	public void attachView(BaseOverlayView view);
	/**
	 * 附加覆盖视图和数据
	 */
	public void attachViewWithData(BaseOverlayView view,DialogStyle style);
	public void bindData(DialogStyle style);
	public void detachView(BaseOverlayView view);
	public boolean isShowing();
	public void show();
	public void hide();
	public void dismiss();
	public void showError(View.OnClickListener listener);
}
