/*
 * Puts a 48 dp button on an activity's decor view and, on tap, opens the assistant web page in a
 * full-size dialog. show moves to the UI thread and calls attach. attach reuses the button if it
 * is still attached to the same activity; otherwise it builds a new one. The touch listener moves
 * the button only up and down, by changing its top margin, and turns a touch that never moved more
 * than 10 pixels into a click. updateUserInfo sets the query string added to the page URL, so it
 * must run before a tap for the page to get the player.
 */
package com.welvaren.net;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.CallbackManager;
import com.welvaren.sdk.ServerConfig;

import java.io.InputStream;

/**
 * The assistant float: a small button over the game (one per activity) that can be dragged along
 * the screen edge; a tap opens the platform's assistant page (ServerConfig.webUrl) in a web view
 * dialog. The button image is the asset "welvaren_assistant_float.png" (a round badge without it).
 */
public class Plugin {

    private static final String FLOAT_ASSET = "welvaren_assistant_float.png";
    private static final Plugin INSTANCE = new Plugin();

    private ImageView floatView;
    private Activity activity;
    private String userQuery = "";

    public static Plugin getInstance() {
        return INSTANCE;
    }

    /** The logged-in player, whom the assistant page is opened for. */
    public void updateUserInfo(String uid, String token) {
        // Both values are URL-encoded so their characters can't break the query. The string is
        // kept for every later page open and stays "" until this is called.
        userQuery = "?uid=" + Uri.encode(uid) + "&oauth_token=" + Uri.encode(token);
    }

    public void show(final Activity act, CallbackManager cbm) {
        if (act == null) {
            return;
        }
        // Views may only be changed on the UI thread, so attach runs there wherever show is called
        // from.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                attach(act);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void attach(final Activity act) {
        // The same activity with the button still in its window only makes it visible again, so
        // repeated show calls don't stack buttons.
        if (floatView != null && activity == act && floatView.getParent() != null) {
            floatView.setVisibility(View.VISIBLE);
            return;
        }
        // Takes the old button off its previous parent so that activity stops showing it; the new
        // activity then gets a new ImageView.
        if (floatView != null && floatView.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        activity = act;
        // Converts 48 dp to pixels. For example, density 3.0 gives 144 px, and the starting top
        // margin is twice that, 288 px.
        int size = (int) (48 * act.getResources().getDisplayMetrics().density);
        floatView = new ImageView(act);
        floatView.setImageDrawable(loadIcon(act));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START);
        lp.topMargin = size * 2;
        ViewGroup decor = (ViewGroup) act.getWindow().getDecorView();
        decor.addView(floatView, lp);
        floatView.setOnTouchListener(new View.OnTouchListener() {
            float downY;
            int startMargin;
            boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) v.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getRawY();
                        startMargin = p.topMargin;
                        moved = false;
                        // Consuming DOWN is what lets the listener receive the MOVE and UP events
                        // of the same gesture.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dy = event.getRawY() - downY;
                        // Example: down at rawY 500 with margin 288, then a move to 480 gives dy
                        // -20, which is past 10, so the margin becomes 268. The top is held at 0;
                        // the bottom has no limit.
                        if (Math.abs(dy) > 10) {
                            moved = true;
                            p.topMargin = Math.max(0, startMargin + (int) dy);
                            v.setLayoutParams(p);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!moved) {
                            // performClick reaches the click listener below. Once moved is set in
                            // a gesture, releasing never opens the page.
                            v.performClick();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAssistant(act);
            }
        });
    }

    private Drawable loadIcon(Activity act) {
        InputStream in = null;
        try {
            in = act.getAssets().open(FLOAT_ASSET);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                return new BitmapDrawable(act.getResources(), bitmap);
            }
        } catch (Exception ignored) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Used when the asset is missing or can't be decoded: a translucent blue oval drawn at the
        // button's size.
        GradientDrawable badge = new GradientDrawable();
        badge.setShape(GradientDrawable.OVAL);
        badge.setColor(Color.parseColor("#CC2D8CF0"));
        return badge;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void openAssistant(Activity act) {
        Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView web = new WebView(act);
        web.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this web view rather than in an outside
        // browser.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(ServerConfig.webUrl + userQuery);
        dialog.setContentView(web, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }
}
