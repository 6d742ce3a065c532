/*
 * Shows a URL in an FNWebView inside a dialog taken from FNDialog, under a top bar with close,
 * back, forward and refresh buttons. init builds everything and show only displays it. The content
 * is 80% of the screen in each dimension, or the full screen size when fullScreen is set. A
 * global-layout listener shrinks the content to the root view height when that is smaller and
 * restores it afterwards. Dismissing the dialog releases the web view and detaches the listener.
 * One shared click listener tells the buttons apart by comparing the clicked view with the stored
 * button fields.
 */
package com.lanvelor.common.fromfn.web.policy.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.view.Gravity;
import android.graphics.Color;

import com.lanvelor.common.fromfn.web.base.ui.Config;
import com.lanvelor.fnsdk.core.upd.FNDialog;
import com.lanvelor.common.fromfn.web.base.ui.FNWebView;
import com.lanvelor.common.fromfn.web.utils.LogUtil;

public class PolicyDialog {
    /**
     * Id given to the top bar so the web frame can be placed below it with RelativeLayout.BELOW.
     */
    public static final int ID_VIEW_TOP = 83914753;
    Dialog dialog;
    FNWebView webView;
    boolean fullScreen;
    RelativeLayout contentLayout;
    /**
     * Content height chosen in buildContent; it is the upper bound that the layout listener
     * restores.
     */
    int dialogHeight;
    /**
     * Root view height seen on the last global layout pass; it is 0 until the first pass.
     */
    int lastHeight;
    private boolean landscape;
    ImageButton closeButton;
    ImageButton refreshButton;
    ImageButton backButton;
    ImageButton forwardButton;
    /**
     * Used in dp for the web frame's left, right and bottom padding; the top padding stays 0.
     */
    public int FRAME_PADDING_LEFT = 0;
    /**
     * Icon size in dp; each bar button is BTN_SIZE + 16 dp square. buildContent resets it to 15,
     * so a value set before init is lost.
     */
    public int BTN_SIZE = 15;
    ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public PolicyDialog() {
    }

    /**
     * Order matters: createDialog must run before buildContent, which calls dialog.setContentView,
     * and installLayoutListener must run after it, since it reads contentLayout's layout params.
     */
    public void init(Context context, String url, boolean fullScreen) {
        Config.init(context);
        this.landscape = Config.screenWidth > Config.screenHeight;
        this.fullScreen = fullScreen;
        this.createDialog(context);
        this.buildContent(context, url);
        this.installLayoutListener();
    }

    private void installLayoutListener() {
        // These are the very params contentLayout uses, so changing params.height and calling
        // requestLayout resizes it in place.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.contentLayout.getLayoutParams();
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener(){
            public void onGlobalLayout() {
                // Shrink the content to the root view height when it becomes smaller than the dialog (e.g. soft keyboard shown)
                int heightDifference = PolicyDialog.this.contentLayout.getRootView().getHeight();
                LogUtil.i(PolicyDialog.this.dialogHeight + "==usableHeightSansKeyboard==" + heightDifference);
                // Acting only when the root height changes stops the loop in which requestLayout
                // triggers another global layout.
                if (heightDifference != PolicyDialog.this.lastHeight) {
                    // Trace with dialogHeight 1000: a first pass at root 1000 or 600 sets 1000; a
                    // later drop to 600 sets 600; a return to 1000 sets 1000 through the else
                    // branch; a root of 1200 sets 1000. After the first pass the content follows
                    // the root height but never exceeds dialogHeight.
                    if ((PolicyDialog.this.lastHeight <= 0 || PolicyDialog.this.dialogHeight <= heightDifference) && heightDifference != PolicyDialog.this.dialogHeight) {
                        params.height = PolicyDialog.this.dialogHeight;
                    } else {
                        params.height = heightDifference;
                    }
                    PolicyDialog.this.contentLayout.requestLayout();
                    PolicyDialog.this.lastHeight = heightDifference;
                }
            }
        };
        this.contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    private void buildContent(Context context, String url) {
        Config.init(context);
        FrameLayout rootLayout = new FrameLayout(context){

            @Override
            public void onWindowFocusChanged(boolean hasWindowFocus) {
                // Runs on each focus gain. When fullScreen is set, it stretches the dialog window
                // to MATCH_PARENT (-1) in both directions and dims what lies behind it at 0.7.
                super.onWindowFocusChanged(hasWindowFocus);
                if (PolicyDialog.this.fullScreen && hasWindowFocus && PolicyDialog.this.dialog != null) {
                    WindowManager.LayoutParams lp = PolicyDialog.this.dialog.getWindow().getAttributes();
                    lp.width = -1;
                    lp.height = -1;
                    lp.dimAmount = 0.7f;
                    PolicyDialog.this.dialog.getWindow().setAttributes(lp);
                }
            }
        };
        this.dialog.setContentView(rootLayout);
        RelativeLayout contentLayout = new RelativeLayout(context){

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return super.onTouchEvent(event);
            }
        };
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentParams.gravity = Gravity.CENTER;
        // The cast truncates: a 1080 x 1920 screen gives 864 x 1536 when not fullScreen.
        int contentWidth = this.fullScreen ? Config.screenWidth : (int)((double)Config.screenWidth * 0.8);
        int contentHeight = this.fullScreen ? Config.screenHeight : (int)((double)Config.screenHeight * 0.8);
        contentParams.width = contentWidth;
        contentParams.height = contentHeight;
        this.dialogHeight = contentHeight;
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rootLayout.addView(contentLayout);
        this.contentLayout = contentLayout;
        RelativeLayout topBarLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams topBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        topBarParams.height = Config.dpiToPx(35.0f);
        topBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int uRadius = Config.dpiToPx(5.0f);
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{-2050428, -70496});
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top corners are rounded by 5 dp.
        gradient.setCornerRadii(new float[]{uRadius, uRadius, uRadius, uRadius, 0.0f, 0.0f, 0.0f, 0.0f});
        topBarLayout.setId(ID_VIEW_TOP);
        topBarLayout.setBackgroundDrawable(gradient);
        contentLayout.addView(topBarLayout, topBarParams);
        this.BTN_SIZE = 15;
        ImageButton topCloseButton = new ImageButton(context);
        topCloseButton.setImageDrawable(Config.getDrawable("fn_policy_dlg_btn_close.png"));
        int padding = Config.dpiToPx(8);
        topCloseButton.setPadding(padding, padding, padding, padding);
        // Button bounds add 16 dp to the icon size, leaving room for the 8 dp padding on each
        // side.
        int buttonWidth = Config.dpiToPx(this.BTN_SIZE + 16);
        int buttonHeight = Config.dpiToPx(this.BTN_SIZE + 16);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParams.width = buttonWidth;
        closeParams.height = buttonHeight;
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeParams.rightMargin = Config.dpiToPx(12);
        topCloseButton.setLayoutParams(closeParams);
        topCloseButton.setBackgroundDrawable(null);
        topCloseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        topCloseButton.setOnClickListener(this.clickListener);
        this.closeButton = topCloseButton;
        topBarLayout.addView(this.closeButton);
        ImageButton topBackButton = new ImageButton(context);
        topBackButton.setImageDrawable(Config.getDrawable("fn_policy_dlg_btn_back.png"));
        topBackButton.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backParams.width = buttonWidth;
        backParams.height = buttonHeight;
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.leftMargin = Config.dpiToPx(12);
        topBackButton.setLayoutParams(backParams);
        topBackButton.setBackgroundDrawable(null);
        topBackButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        topBackButton.setOnClickListener(this.clickListener);
        this.backButton = topBackButton;
        topBarLayout.addView(this.backButton);
        // Space left across contentWidth after four icon widths and two 35 dp blocks, split three
        // ways. If dpiToPx(15) were 15 and dpiToPx(35) 35, a width of 864 gives (864 - 60 - 70) /
        // 3 = 244 by integer division. It goes negative on narrow content.
        int gap = (contentWidth - Config.dpiToPx(this.BTN_SIZE) * 4 - Config.dpiToPx(35.0f) * 2) / 3;
        ImageButton topForwardButton = new ImageButton(context);
        topForwardButton.setImageDrawable(Config.getDrawable("fn_policy_dlg_btn_forward.png"));
        topForwardButton.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams forwardParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        forwardParams.width = buttonWidth;
        forwardParams.height = buttonHeight;
        forwardParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        forwardParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Offset from the left edge is 20 dp plus one icon plus the gap, minus the padding so the
        // icon rather than the padded edge sits there; with the numbers above and padding 8, 20 +
        // 15 + 244 - 8 = 271.
        forwardParams.leftMargin = Config.dpiToPx(20) + Config.dpiToPx(this.BTN_SIZE) + gap - padding;
        topForwardButton.setLayoutParams(forwardParams);
        topForwardButton.setBackgroundDrawable(null);
        topForwardButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        topForwardButton.setOnClickListener(this.clickListener);
        this.forwardButton = topForwardButton;
        topBarLayout.addView(this.forwardButton);
        ImageButton topRefreshButton = new ImageButton(context);
        topRefreshButton.setImageDrawable(Config.getDrawable("fn_policy_dlg_btn_refresh.png"));
        topRefreshButton.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams refreshParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        refreshParams.width = buttonWidth;
        refreshParams.height = buttonHeight;
        refreshParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        refreshParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Mirrors the forward button's left margin, measured from the right, so forward and
        // refresh sit symmetrically between back and close.
        refreshParams.rightMargin = gap + (Config.dpiToPx(20) + Config.dpiToPx(this.BTN_SIZE)) - padding;
        topRefreshButton.setLayoutParams(refreshParams);
        topRefreshButton.setBackgroundDrawable(null);
        topRefreshButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        topRefreshButton.setOnClickListener(this.clickListener);
        this.refreshButton = topRefreshButton;
        topBarLayout.addView(this.refreshButton);
        RelativeLayout frameLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Two equal stops give a plain white background for the area behind the web view.
        GradientDrawable frameGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE, Color.WHITE});
        frameParams.addRule(RelativeLayout.BELOW, ID_VIEW_TOP);
        frameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        frameLayout.setBackgroundDrawable(frameGradient);
        frameLayout.setPadding(Config.dpiToPx(this.FRAME_PADDING_LEFT), 0, Config.dpiToPx(this.FRAME_PADDING_LEFT), Config.dpiToPx(this.FRAME_PADDING_LEFT));
        frameLayout.setLayoutParams(frameParams);
        contentLayout.addView(frameLayout);
        FNWebView webView = new FNWebView(context);
        RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(webView, webParams);
        this.webView = webView;
        // The URL is loaded only after the view tree is built and set as the dialog's content.
        this.webView.loadUrl(url);
    }

    private void createDialog(Context context) {
        this.dialog = FNDialog.getDialog(context);
        // The dismiss handler is the only cleanup: it releases the web view, detaches the layout
        // listener and drops contentLayout. It runs only while webView is non-null, so a second
        // dismissal does nothing.
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtil.i("\u5f39\u7a97\u5173\u95ed\u4e86");
                if (PolicyDialog.this.webView != null) {
                    if (PolicyDialog.this.webView != null) {
                        PolicyDialog.this.webView.release();
                        PolicyDialog.this.webView = null;
                    }
                    if (PolicyDialog.this.contentLayout != null) {
                        // removeOnGlobalLayoutListener exists only from API 16; below that the
                        // listener stays attached.
                        if (Build.VERSION.SDK_INT >= 16) {
                            PolicyDialog.this.contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(PolicyDialog.this.layoutListener);
                        }
                        PolicyDialog.this.contentLayout = null;
                    }
                }
            }
        });
    }

    /**
     * Does nothing before init has created the dialog.
     */
    public void show() {
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    /**
     * Initialized with the instance, before init runs, so buildContent can hand it to all four
     * buttons.
     */
    private View.OnClickListener clickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if (v == PolicyDialog.this.closeButton) {
                if (PolicyDialog.this.dialog != null) {
                    PolicyDialog.this.dialog.dismiss();
                }
            } else if (v == PolicyDialog.this.refreshButton) {
                // One full turn about the button's own centre (relative-to-self pivots at 0.5)
                // over 500 ms at linear speed, played once as feedback while the page reloads.
                RotateAnimation ra = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
                ra.setDuration(500L);
                ra.setRepeatMode(1);
                ra.setInterpolator(new LinearInterpolator());
                PolicyDialog.this.refreshButton.startAnimation(ra);
                if (PolicyDialog.this.webView != null) {
                    PolicyDialog.this.webView.reload();
                }
            } else if (v == PolicyDialog.this.backButton) {
                // Back and forward act only when the web view's history allows, and are ignored
                // after dismissal has released the view.
                if (PolicyDialog.this.webView != null && PolicyDialog.this.webView.canGoBack()) {
                    PolicyDialog.this.webView.goBack();
                }
            } else if (v == PolicyDialog.this.forwardButton && PolicyDialog.this.webView != null && PolicyDialog.this.webView.canGoForward()) {
                PolicyDialog.this.webView.goForward();
            }
        }
    };

}
