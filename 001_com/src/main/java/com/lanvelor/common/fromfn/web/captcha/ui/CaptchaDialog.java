/*
 * Builds a full-screen dialog that hosts a captcha page in a web view, shows a loading countdown
 * while the page loads, and reports the user's touches and the dialog's geometry to a listener.
 * init runs the steps in a fixed order: it creates the dialog, then the view tree, then the web
 * view inside the content area the view tree created, and finally starts the timeout timer.
 * Touches from the window's decor view and from the web view both go through handleTouch, which
 * shares the dialog bounds, the touch counter and the open time with the rest of the class.
 * Dismissing the dialog cancels the timer, releases the web view, and notifies and then drops the
 * listener.
 */
package com.lanvelor.common.fromfn.web.captcha.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lanvelor.common.fromfn.web.base.ui.Config;
import com.lanvelor.fnsdk.core.upd.FNDialog;
import com.lanvelor.common.fromfn.web.base.ui.FNWebView;
import com.lanvelor.common.fromfn.web.utils.LogUtil;

public class CaptchaDialog {
	
	/**
	 * 监听验证码事件
	 */
	public interface CaptchaDialogListener {
		
		/**
		 * 点击了关闭按钮 
		 */
		public void onClickClose();
		
		/**
		 * 对话框关闭
		 */
		public void onDialogDismiss();
		
		/**
		 * 上报行为数据 
		 */
		public void onTouchAction(long totalTime, int touchCount, int action, boolean inWebview, long x, long y);
		
		/**
		 * 上报对话框大小数据
		 */
		public void onCaptchaDialogSizeData(int width, int height, long x, long y);
	}
	
	/**
	 * RelativeLayout rules find siblings by these IDs: the refresh button is placed LEFT_OF the
	 * close button, and the content area sits BELOW the title.
	 */
	public static final int ID_BTN_CLOSE = 83922945; //关闭按钮
	public static final int ID_TV_TITLE = 83922946; //标题
	
	/**
	 * Set by loadCaptchaPage and cleared to null on dismiss, so refresh and dismiss handling skip
	 * a released view.
	 */
	FNWebView webView;
	
	public Dialog mDiaLog;
	
	/**
	 * Sizes in dp; initView converts them with Config.dpiToPx and clamps them to the screen minus
	 * a 10dp margin on each side.
	 */
	public static int FRAME_WIDTH_LANDSCAPE = 289; //边框宽度
	public static int FRAME_HEIGHT_LANDSCAPE = 260; //边框高度

	/**
	 * Buttons use this value minus their own 12dp padding as a margin, so each icon itself sits
	 * 18dp from the edge.
	 */
	public int FRAME_PADDING_LEFT = 18;
	
	public static int BTN_CLOSE_SIZE = 18; //关闭按钮大小

	public ImageButton btnRefresh;
	public ImageButton btnClose;
	
	public RelativeLayout mLayoutContent;

	/** 加载 **/
	public TextView mLoadingView;
	/** 超时倒计时 **/
	public CountDownTimer timer;
	/**
	 * Timeout for the loading countdown in milliseconds; init replaces this default with its time
	 * argument.
	 */
	public long mLoadingTime = 9 * 1000;

	private TextView titleView;
	
	/**
	 * Container position and size in pixels; initView sets them from the centered layout, and
	 * every ACTION_DOWN recomputes left and top from the touch.
	 */
	private int dialogLeft, dialogTop, dialogWidth, dialogHeight;
	CaptchaDialogListener listener;
	
	/** 内容区域在对话框中的位置 **/
	int contentLeft, contentTop;
	
	/**
	 * Set by captchaOpen; handleTouch reports seconds elapsed since this value, so captchaOpen
	 * should run when the page opens.
	 */
	private long openTime;
	private int touchCount;
	private long lastTouchTime;
	
	/**
	 * Order matters: setupDialog creates mDiaLog, which initView needs for setContentView, and
	 * initView creates mLayoutContent, which loadCaptchaPage adds the web view to.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void init(Context context, String url, long time) {
		mLoadingTime = time;
		// 初始化Dialog
		setupDialog(context);

		initView(context);
		loadCaptchaPage(context, url);
		initTimer();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void loadCaptchaPage(Context context, String url) {
		// The local variable shadows the field and is copied into it only after loading starts.
		FNWebView webView = new FNWebView(context);
		WebSettings webSettings = webView.getSettings();
		// With LOAD_NO_CACHE the page is fetched from the network instead of the cache, both on
		// load and on refresh.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setSavePassword(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(false);
		webView.setWebViewClient(new CaptchaWebClient(webView));
		LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// A transparent background lets the container's white rounded background show through.
		webView.setBackgroundColor(0);
		mLayoutContent.addView(webView, contentLayoutParams);
		webView.loadUrl(url);
		this.webView = webView;

		// The label is added after the web view so it draws on top of it; it stays hidden until
		// the timer's first visible tick.
		TextView textView = new TextView(context);
		textView.setText("努力加载中，请稍等...");
		textView.setVisibility(View.GONE);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		textView.setLayoutParams(layoutParams);
		mLayoutContent.addView(textView);
		mLoadingView = textView;

		// Returning false leaves the touch to the web view; the content offset maps the web view's
		// coordinates into container space.
		webView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				handleTouch(event, contentLeft, contentTop);
				return false;
			}
		});
	}

	/**
	 * The timer is stopped first so no later tick can show the label again; hiding is posted so it
	 * runs on the view's thread.
	 */
	public void hideLoadingView() {
		cancelTimer();
		if (mLoadingView != null) {
			mLoadingView.post(new Runnable() {
				@Override
				public void run() {
					mLoadingView.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Nulling the field makes repeated calls do nothing.
	 */
	final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	final void handleTouch(MotionEvent event, int left, int top) {
		// Example: a touch at (10, 20) in the web view with a content offset of (18, 48) becomes
		// (28, 68); the decor view passes 0, 0, so its points stay in window coordinates.
		float x = event.getX() + left;
		float y = event.getY() + top;
		// The point is shifted into dialog-container coordinates; the flag is true only when it
		// lies inside 0..dialogWidth and 0..dialogHeight.
		boolean inWebview = x >= 0 && y >= 0 && x <= dialogWidth && y <= dialogHeight;
		
		// Elapsed milliseconds, reported as whole seconds after division by 1000, so 2500 ms
		// becomes 2. Action codes are 1 for down, 2 for move and 3 for up.
		long time = System.currentTimeMillis() - openTime;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// rawX minus x gives the touched view's screen left edge, and subtracting the content
			// offset gives the container's edge. Example: raw 300, x 100 and left 18 give 182.
			dialogLeft = (int) (event.getRawX() - event.getX()) - left;
			dialogTop = (int) (event.getRawY() - event.getY()) - top;
			
			// Only a down increments the counter, so move and up reports carry the count of the
			// gesture they belong to.
			touchCount++;
			lastTouchTime = System.currentTimeMillis();
			if (listener != null) {
				listener.onTouchAction(time / 1000, touchCount, 1, inWebview, (long) event.getRawX(), (long) event.getRawY());
				listener.onCaptchaDialogSizeData(dialogWidth, dialogHeight, dialogLeft, dialogTop);
			}
		} else if (MotionEvent.ACTION_MOVE == event.getAction()) {
			// A down also sets lastTouchTime, so the first move report waits 185ms from the down.
			if (System.currentTimeMillis() - lastTouchTime > 185) { //移动数据至少间隔185ms上报
				lastTouchTime = System.currentTimeMillis();
				if (listener != null) {
					listener.onTouchAction(time / 1000, touchCount, 2, inWebview, (long) event.getRawX(), (long) event.getRawY());
				}
			}
		} else if (MotionEvent.ACTION_UP == event.getAction()) {
			// Up reports are not throttled; other actions, such as cancel, are not reported.
			if (listener != null) {
				listener.onTouchAction(time / 1000, touchCount, 3, inWebview, (long) event.getRawX(), (long) event.getRawY());
			}
		}
	}
	/**
	 * 初始化View
	 * 
	 * @param context
	 */
	public void initView(Context context) {
		// Config.init must come before any dpiToPx or screen size use below.
		Config.init(context);
		touchCount = 0;
		
		FrameLayout rootLayout = new FrameLayout(context);
		mDiaLog.setContentView(rootLayout);
		// The decor view receives touches that fall outside the web view; returning false keeps
		// normal dispatch.
		mDiaLog.getWindow().getDecorView().setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				handleTouch(event, 0, 0);
				return false;
			}
		});
		
		RelativeLayout dialogContainer = new RelativeLayout(context);
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 居中对齐
		frameLayoutParams.gravity = Gravity.CENTER;
		// 横屏宽高
		frameLayoutParams.width = Config.dpiToPx(FRAME_WIDTH_LANDSCAPE);
		frameLayoutParams.height = Config.dpiToPx(FRAME_HEIGHT_LANDSCAPE);
		// 宽高设置以屏幕为基准
		final int MAX_WIDTH = Config.screenWidth - Config.dpiToPx(10.0F) * 2;
		final int MAX_HEIGHT = Config.screenHeight - Config.dpiToPx(10.0F) * 2;
		// Example: if 289dp converts to 867px on a 720px-wide screen and 10dp is 30px, MAX_WIDTH
		// is 660, so the width becomes 660.
		if (frameLayoutParams.width > MAX_WIDTH) {
			frameLayoutParams.width = MAX_WIDTH;
		}
		if (frameLayoutParams.height > MAX_HEIGHT) {
			frameLayoutParams.height = MAX_HEIGHT;
		}
		
		// The position assumes the container is centered on the screen; this early report reaches
		// the listener only if it was set before init.
		dialogLeft = (Config.screenWidth - frameLayoutParams.width) / 2;
		dialogTop = (Config.screenHeight - frameLayoutParams.height) / 2;
		dialogWidth = frameLayoutParams.width;
		dialogHeight = frameLayoutParams.height;
		if (listener != null) {
			listener.onCaptchaDialogSizeData(dialogWidth, dialogHeight, dialogLeft, dialogTop);
		}
		
		dialogContainer.setLayoutParams(frameLayoutParams);
		dialogContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		final int radius = Config.dpiToPx(5.0F);
		// Both gradient colors are the same opaque white, so the result is a solid white fill with
		// rounded corners.
		GradientDrawable backgound = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xffffffff, 0xffffffff });
		backgound.setCornerRadius(radius);
		dialogContainer.setBackgroundDrawable(backgound);
		rootLayout.addView(dialogContainer);
		
		// 关闭按钮
		ImageButton closeIB = new ImageButton(context);
		closeIB.setImageDrawable(Config.getDrawable("exit_dlg_btn_close.png"));
		int p = Config.dpiToPx(12);
		closeIB.setPadding(p, p, p, p);
		RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The button measures BTN_CLOSE_SIZE plus 12dp of padding on each side, 42dp in total,
		// with an 18 − 12 = 6dp margin.
		closeLayoutParams.width = Config.dpiToPx(BTN_CLOSE_SIZE + 12 * 2);
		closeLayoutParams.height = Config.dpiToPx(BTN_CLOSE_SIZE + 12 * 2);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeLayoutParams.topMargin = Config.dpiToPx(FRAME_PADDING_LEFT - 12);
		closeLayoutParams.rightMargin = Config.dpiToPx(FRAME_PADDING_LEFT - 12);
		closeIB.setLayoutParams(closeLayoutParams);
		closeIB.setBackgroundDrawable(null);
		closeIB.setScaleType(ImageView.ScaleType.FIT_XY);
		closeIB.setOnClickListener(onClick);
		// The refresh button's LEFT_OF rule depends on this ID.
		closeIB.setId(ID_BTN_CLOSE);
		btnClose = closeIB;
		dialogContainer.addView(btnClose);

		// 刷新按钮
		ImageButton closeRB = new ImageButton(context);
		closeRB.setImageDrawable(Config.getDrawable("base_login_btn_refresh_red.png"));
		closeRB.setPadding(p, p, p, p);
		RelativeLayout.LayoutParams refreshLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		refreshLayoutParams.width = Config.dpiToPx(BTN_CLOSE_SIZE + 12 * 2);
		refreshLayoutParams.height = Config.dpiToPx(BTN_CLOSE_SIZE + 12 * 2);
		refreshLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		refreshLayoutParams.addRule(RelativeLayout.LEFT_OF, ID_BTN_CLOSE);
		refreshLayoutParams.topMargin = Config.dpiToPx(FRAME_PADDING_LEFT - 12);
		closeRB.setLayoutParams(refreshLayoutParams);
		closeRB.setBackgroundDrawable(null);
		closeRB.setScaleType(ImageView.ScaleType.FIT_XY);
		closeRB.setOnClickListener(onClick);
		btnRefresh = closeRB;
		dialogContainer.addView(btnRefresh);
		// The refresh button is built and wired to onClick but starts hidden; callers can show it
		// through btnRefresh.
		btnRefresh.setVisibility(View.GONE);
		
		TextView titleTextView = new TextView(context);
		titleTextView.setText("");
		RelativeLayout.LayoutParams txtLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		txtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		txtLayoutParams.topMargin = Config.dpiToPx(FRAME_PADDING_LEFT - 3);
		txtLayoutParams.leftMargin = Config.dpiToPx(FRAME_PADDING_LEFT);
		titleTextView.setLayoutParams(txtLayoutParams);
		TextPaint paint = titleTextView.getPaint();
		paint.setFakeBoldText(true);
		// The text size is given in pixels, converted from 20dp.
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Config.dpiToPx(20.0F));
		titleTextView.setTextColor(0xffe0b684);
		titleTextView.setText("安全校验");
		titleTextView.setId(ID_TV_TITLE);
		dialogContainer.addView(titleTextView);
		titleView = titleTextView;

		// This subclass records its own offset inside the container after every layout, which
		// handleTouch needs for web view touches.
		RelativeLayout layoutContent = new RelativeLayout(context) {
			@Override
			protected void onLayout(boolean changed, int l, int t, int r, int b) {
				super.onLayout(changed, l, t, r, b);
				if (mLayoutContent != null) {
					contentLeft = mLayoutContent.getLeft();
					contentTop = mLayoutContent.getTop();
				}
			}
		};
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.BELOW, ID_TV_TITLE);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.setMargins(Config.dpiToPx(FRAME_PADDING_LEFT), Config.dpiToPx(0.0F), Config.dpiToPx(FRAME_PADDING_LEFT), Config.dpiToPx(FRAME_PADDING_LEFT));
		layoutContent.setLayoutParams(layoutParams);
		dialogContainer.addView(layoutContent);
		
		// loadCaptchaPage adds the web view and the loading label to this field, so initView must
		// run first.
		mLayoutContent = layoutContent;
	}
	
	/**
	 * 设置Dialog相关内容
	 * 
	 * @param context
	 */
	private void setupDialog(Context context) {
		mDiaLog = FNDialog.getDialog(context);
		// Cleanup order: stop the timer, release the web view, then notify and null the listener,
		// so later dismiss calls send no further callbacks.
		mDiaLog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				cancelTimer();
				if (webView != null) {
					webView.release();
					webView = null;
				}
				if (listener != null) {
					listener.onDialogDismiss();
					listener = null;
				}
			}
		});
		mDiaLog.getWindow().setWindowAnimations(0);
		if (Build.VERSION.SDK_INT >= 11) {
			mDiaLog.getWindow().getDecorView().setSystemUiVisibility(0x00000400);
		} 
		WindowManager.LayoutParams params = mDiaLog.getWindow().getAttributes();
		// On API 28 and later, the window may extend into display cutouts along the short edges.
		if (Build.VERSION.SDK_INT >= 28) {
			params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}
		// The window fills the screen, so the centering in rootLayout is relative to the whole
		// display.
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.MATCH_PARENT;
		mDiaLog.getWindow().setAttributes(params);
	}

	/**
	 * 显示验证码
	 */
	public void showCaptcha() {
		// This does nothing once dismiss has nulled mDiaLog; a new init is needed to build another
		// dialog.
		if (mDiaLog != null)
			mDiaLog.show();
	}

	/**
	 * 关闭验证码
	 */
	public void dismiss() {
		// The dismiss listener set in setupDialog does the timer, web view and listener cleanup.
		if (mDiaLog != null) {
			mDiaLog.dismiss();
			mDiaLog = null;
		}
	}

	/**
	 * 刷新验证码
	 */
	public void refreshCaptcha() {
		// Posting through the content view runs the reload on its thread; webView is checked again
		// because a dismiss may null it before the runnable runs.
		if (this.webView == null || this.mLayoutContent == null)
			return;
		this.mLayoutContent.post(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					webView.reload();
				}
			}
		});
	}
	
	/**
	 * 验证码界面打开
	 */
	public void captchaOpen() {
		openTime = System.currentTimeMillis();
	}

	/*** 点击监听 ***/
	public View.OnClickListener onClick = new View.OnClickListener() {
		public void onClick(View v) {
			if (v == btnClose) {
				if (listener != null) {
					listener.onClickClose();
				}
				dismiss();
				LogUtil.i("点击了验证码关闭按钮");
			} else if (v == btnRefresh) {
				refreshCaptcha();
				LogUtil.i("点击了验证码刷新按钮");
			}
		}
	};

	/**
	 * 设置关闭按钮显示状态
	 * @param visible
	 */
	public void setCloseBtnVisibility(boolean visible) {
		// Only hiding is handled; passing true leaves the button's visibility unchanged.
		if (!visible && btnClose != null) {
			btnClose.setVisibility(View.GONE);
		}
	}

	/** 启动超时倒计时 **/
	public void initTimer() {
		// The countdown ticks once per second for mLoadingTime milliseconds.
		timer = new CountDownTimer(mLoadingTime, 1000) {
			@SuppressLint("DefaultLocale")
			@Override
			public void onTick(long millisUntilFinished) {
				// This skips the first tick. Example: with 9000 ms, the tick near 9000 is skipped,
				// and the tick near 7990 shows the label with 7 + 1 = 8 seconds.
				if (millisUntilFinished < mLoadingTime - 1000) {
					if (mLoadingView != null) {
						long second = millisUntilFinished / 1000 + 1;
						mLoadingView.setVisibility(View.VISIBLE);
						mLoadingView.setText(String.format("努力加载中，请稍等..(%d秒)", second));
					}
				}
			}

			@Override
			public void onFinish() {
				// The failure text is visible only if an earlier tick made the label visible and
				// hideLoadingView did not hide it.
				cancel();
				if (mLoadingView != null) {
					mLoadingView.setText("加载失败");
				}
			}

		}.start();
	}
	
	/**
	 * 设置验证码监听器
	 * @param listener CaptchaDialogListener
	 */
	public void setCaptchaDialogListener(CaptchaDialogListener listener) {
		// Set this before init to receive the initial size report from initView.
		this.listener = listener;
	}
	
}
