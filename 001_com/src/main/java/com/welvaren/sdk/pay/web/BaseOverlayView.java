/*
 * Base for overlay views. The constructor builds a loading view, asks the subclass for its main
 * panel through createLayout, and creates a container that holds a full-size content layout. A
 * controller is injected later with setController, and playShowAnimation runs showAnimation on the
 * panel once a subclass has set it.
 */
package com.welvaren.sdk.pay.web;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.welvaren.sdk.ui.overlay.OverlayController;

public abstract class BaseOverlayView {

	protected RelativeLayout rootLayout;
	protected FrameLayout container;
	protected RelativeLayout contentLayout;
	protected OverlayController controller;
	public Context context;
	protected Animation showAnimation=null,hideAnimation=null;
	private LoadingStateView loadingView;
	/**
	 * createLayout is called from here, before any subclass constructor body runs, so an override
	 * may use only the context it is given and none of its own fields.
	 */
	public BaseOverlayView(Context context){
		this.context=context;
		loadingView = new LoadingStateView(context);
		rootLayout=createLayout(context);
		container = new FrameLayout(context);
		contentLayout=new RelativeLayout(context);
		// The content layout fills the container in both directions.
		FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(lp);
		container.addView(contentLayout);
	}
	public View getRootLayout(){
		return rootLayout;
	}
	public FrameLayout getContainer(){
		return container;
	}
	public RelativeLayout getContentLayout(){
		return contentLayout;
	}

	public void setController(OverlayController controller) {
		this.controller=controller;
	}

	public abstract void onDetached();
	
	public void playShowAnimation(){
		// Does nothing until a subclass assigns showAnimation.
		if(getRootLayout()!=null&&showAnimation!=null){
			getRootLayout().setAnimation(showAnimation);
			showAnimation.start();
		}
	}
	/**
	 * 创建main panel<br>
	 */
	protected abstract RelativeLayout createLayout(Context context);

	/**
	 * 返回一个加载视图对象
	 * @return 一个加载视图对象
	 */
	public LoadingStateView getLoadingView(){
		return loadingView;
	}
	
}
