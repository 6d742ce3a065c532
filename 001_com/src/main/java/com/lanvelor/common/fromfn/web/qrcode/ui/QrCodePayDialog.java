/*
 * Builds the payment dialog: a full-window frame holding a white rounded card with a web view that
 * loads the given URL. The web view's client receives the listener passed in here, so page calls
 * and load errors flow from QrCodePayWebClient to it. Callers use init, then showQrCodePay, then
 * dismiss. Dismissing fires the dialog's dismiss listener, which releases the web view.
 */
package com.lanvelor.common.fromfn.web.qrcode.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lanvelor.common.fromfn.web.base.ui.Config;
import com.lanvelor.fnsdk.core.upd.FNDialog;
import com.lanvelor.common.fromfn.web.base.ui.FNWebView;
import com.lanvelor.common.fromfn.web.qrcode.FuncQrCodePay.FuncQrCodePayListener;

public class QrCodePayDialog {

    /**
     * Created in init through FNDialog; null before init and after dismiss.
     */
    Dialog dialog;

    /**
     * Stored only at the end of setupWebView, and released and cleared when the dialog is
     * dismissed.
     */
    FNWebView webView;

    private FuncQrCodePayListener listener;

    public QrCodePayDialog(FuncQrCodePayListener listener){
        this.listener = listener;
    }


    public void init(Context context, String url){

        // Order matters: setupWebView calls dialog.setContentView, which needs the dialog that
        // createDialog just made.
        createDialog(context);
        setupWebView(context, url);
    }



    private void setupWebView(Context context, String url){

        // Initialised first because the card size below uses Config.dpiToPx and Config.screenWidth
        // and screenHeight.
        Config.init(context);

        FrameLayout fl = new FrameLayout(context){

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                super.onWindowFocusChanged(hasFocus);

                // Window attributes are reapplied each time the content gains focus. This
                // stretches the dialog window over the whole screen with a 0.3 dim behind it, and
                // from Android P on lets it extend into a short-edge cutout.
                if(hasFocus){
                    if(dialog != null){
                        WindowManager.LayoutParams wLP = dialog.getWindow().getAttributes();
                        wLP.width = WindowManager.LayoutParams.MATCH_PARENT;
                        wLP.height = WindowManager.LayoutParams.MATCH_PARENT;
                        wLP.dimAmount = 0.3f;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            wLP.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                        }
                        dialog.getWindow().setAttributes(wLP);
                        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    }
                }
            }
        };
        dialog.setContentView(fl);

        RelativeLayout webContainer = new RelativeLayout(context){
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return super.onTouchEvent(event);
            }
        };
        // The MATCH_PARENT values are overwritten just below by the fixed card size, centred in
        // the frame.
        FrameLayout.LayoutParams wlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.CENTER;
        wlp.width = Config.dpiToPx(280.0f);
        wlp.height = Config.dpiToPx(402.0f);
        int swidth = Config.screenWidth;
        int sheight = Config.screenHeight;
        // Each side is clamped to the screen on its own: a converted width of 840 on a screen 720
        // wide becomes 720, whatever happens to the height.
        if(wlp.width > swidth){
            wlp.width = swidth;
        }
        if(wlp.height > sheight){
            wlp.height = sheight;
        }
        // Two identical white colours make the gradient a flat white fill, with corners rounded by
        // 13 dp.
        int round = Config.dpiToPx(13.0f);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
        drawable.setCornerRadius(round);
        webContainer.setBackgroundDrawable(drawable);
        webContainer.setLayoutParams(wlp);
        webContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        webContainer.setPadding(Config.dpiToPx(13), Config.dpiToPx(0.0f), Config.dpiToPx(13), Config.dpiToPx(0.0f));
        fl.addView(webContainer);

        FNWebView webView = new FNWebView(context);

        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webview中缓存
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        webSettings.setSupportMultipleWindows(true);// 设置支持多窗口
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);


        // The client passes page calls and main-frame load errors to the listener given in the
        // constructor.
        QrCodePayWebClient webViewClient = new QrCodePayWebClient(webView);
        webViewClient.setFuncQrCodePayListener(this.listener);
        webView.setWebViewClient(webViewClient);
        webView.setBackgroundDrawable(null);


        RelativeLayout.LayoutParams wvlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, wvlp);


        // Loading starts here, before showQrCodePay makes the dialog visible.
        webView.loadUrl(url);

        this.webView = webView;
    }



    private void createDialog(Context context){
        dialog = FNDialog.getDialog(context);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The null check covers a dismiss that happens before setupWebView has stored the
                // view, and a second dismiss event.
                if(webView != null){
                    webView.release();
                    webView = null;
                }
            }
        });
    }

    public void showQrCodePay(){
        if(dialog != null){
            dialog.show();
        }
    }


    /**
     * After this the dialog is null, so showQrCodePay does nothing until init is called again.
     */
    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }


}
