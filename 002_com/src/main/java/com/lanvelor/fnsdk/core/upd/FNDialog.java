/*
 * Wraps an Android Dialog in a full-screen, title-less window whose content is a root frame
 * holding a subclass layout. Each constructor builds the window first and the layout second, so
 * the window feature is requested before setContentView runs. Subclasses give a layout id through
 * getResId and bind their views in inflate, which runs after the layout is inflated. The two
 * static flags are shared by all instances and only affect windows built after they change. A
 * dismiss listener calls release, which drops the context; dismiss drops the dialog, after which
 * show and hide do nothing and isShowing returns false.
 */
package com.lanvelor.fnsdk.core.upd;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class FNDialog {
	protected Context context;

	/**
	 * Read once at construction; nothing here updates it after a rotation.
	 */
	protected int orientation;
	protected Resources resources;
	protected String packageName;
	/**
	 * Inflated subclass layout, or null when getResId returns 0 and inflate builds nothing, in
	 * which case findViewById always returns null.
	 */
	protected View view;
	protected Dialog dialog;
	protected FrameLayout layoutAll;

	/**
	 * Static, so a change applies to every FNDialog and to later getDialog(Context) calls; windows
	 * already built keep their setup.
	 */
	private static boolean fullScreen = true;
	private static boolean noTitleBar = true;

	public FNDialog(Context context) {
		this.context = context;
		this.orientation = context.getResources().getConfiguration().orientation;
		this.resources = context.getResources();
		this.packageName = context.getPackageName();

		this.setUpDialog();
	}

	/**
	 * Builds an OptionalCancelDialog instead of the owner-aware full-screen dialog; cancelable
	 * reaches only setCanceledOnTouchOutside.
	 */
	public FNDialog(Context context, boolean cancelable) {
		this.context = context;
		this.orientation = context.getResources().getConfiguration().orientation;
		this.resources = context.getResources();
		this.packageName = context.getPackageName();

		this.setUpDialogCancelable(cancelable);
	}

	private void setUpDialog() {
		this.dialog = getDialog(this, context);
		this.dialog.setOnDismissListener(new DialogDismissReleaser(this));

		this.setUpLayout();
	}

	private void setUpDialogCancelable(boolean cancelable) {
		this.dialog = getDialog(context, cancelable);
		this.dialog.setOnDismissListener(new DialogDismissReleaser(this));

		this.setUpLayout();
	}

	private void setUpLayout() {

		// The root is created before the subclass layout so the layout can be added to it as a
		// full-size child.
		this.layoutAll = new RootFrameLayout(this, this.context);

		// An id of 0 means there is no layout file to inflate; the subclass may then assign
		// this.view itself in inflate.
		int resId = getResId();
		if (resId != 0) {
			LayoutInflater inflater = LayoutInflater.from(this.context);
			this.view = inflater.inflate(resId, null);
		}

		// Runs after inflation so that subclass lookups through findViewById see the inflated
		// tree.
		inflate();

		if (null != this.view) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			this.layoutAll.addView(this.view, lp);
		}

		// Content is set only after getDialog has requested FEATURE_NO_TITLE, which Android
		// requires to happen before setContentView.
		this.dialog.setContentView(layoutAll);
	}

	public static void setFullScreen(boolean flag) {
		fullScreen = flag;
	}

	public static void setNoTitleBar(boolean flag) {
		noTitleBar = flag;
	}

	public void dismiss() {
		if (null != this.dialog) {
			this.dialog.dismiss();
			// Clearing the reference makes repeated calls do nothing.
			this.dialog = null;
		}
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findViewById(int id) {
		if (null != this.view) {
			return (T) this.view.findViewById(id);
		}

		return null;
	}

	/**
	 * The same full-screen dialog with no owner, for pages that build their own content (the web
	 * pages: captcha, QR-code pay, policy). The back key cancels it.
	 */
	public static Dialog getDialog(Context context) {
		return getDialog(null, context);
	}

	/**
	 * The owner, possibly null, is handed to FullScreenDialog unchanged. The window is stretched
	 * to MATCH_PARENT both ways with no margins or weights and full opacity, and touching outside
	 * always cancels this dialog.
	 */
	protected static Dialog getDialog(FNDialog owner, Context context) {
		Dialog dialog = new FullScreenDialog(owner, context, 0);

		Window window = dialog.getWindow();

		if (noTitleBar) {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		if (fullScreen) {
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.CENTER;
		lp.horizontalMargin = 0.0F;
		lp.verticalMargin = 0.0F;
		lp.horizontalWeight = 0.0F;
		lp.verticalWeight = 0.0F;
		lp.alpha = 1.0F;

		window.setAttributes(lp);
		// Removing the background drawable, making the decor transparent and zeroing its padding
		// let the content fill the window edge to edge.
		window.setBackgroundDrawable(null);

		// Also pushes the edited attributes to the dialog's own callback.
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);

		View decorView = window.getDecorView();
		decorView.setBackgroundColor(0x00000000);
		decorView.setPadding(0, 0, 0, 0);

		return dialog;
	}

	/**
	 * Same window setup as the static getDialog, but the dialog is an OptionalCancelDialog bound
	 * to this wrapper and outside-touch cancel follows the argument.
	 */
	protected Dialog getDialog(Context context, boolean cancelable) {
		Dialog dialog = new OptionalCancelDialog(this, context, 0);

		Window window = dialog.getWindow();

		if (noTitleBar) {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		if (fullScreen) {
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.CENTER;
		lp.horizontalMargin = 0.0F;
		lp.verticalMargin = 0.0F;
		lp.horizontalWeight = 0.0F;
		lp.verticalWeight = 0.0F;
		lp.alpha = 1.0F;

		window.setAttributes(lp);
		window.setBackgroundDrawable(null);

		dialog.onWindowAttributesChanged(lp);
		// Passing true turns on cancel-on-touch-outside, and false turns it off.
		dialog.setCanceledOnTouchOutside(cancelable);

		View decorView = window.getDecorView();

		decorView.setBackgroundColor(0x00000000);
		decorView.setPadding(0, 0, 0, 0);

		return dialog;
	}

	protected abstract int getResId();

	protected int getDialogWindowType() {
		return WindowManager.LayoutParams.TYPE_APPLICATION;
	}

	public void hide() {
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.hide();
		}
	}

	protected abstract void inflate();

	public boolean isShowing() {
		return (this.dialog != null && this.dialog.isShowing());
	}

	protected abstract void onBackPressed();

	/**
	 * Invoked by the dismiss listener after each dismissal; only the context is cleared, while the
	 * dialog and view references are kept.
	 */
	protected void release() {
		this.context = null;
	}

	public void show() {
		if (null != this.dialog) {
			this.dialog.show();
		}
	}

}
