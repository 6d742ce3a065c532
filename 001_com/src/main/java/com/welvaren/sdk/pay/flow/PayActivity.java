/*
 * Hosts the pay flow inside a delegated activity: start() records the trade info in a static field
 * and opens the activity, and onCreate builds a full-screen layout, hands it to a PayPageNavigator
 * and starts a TradeFlow with that trade info. start() therefore has to run before onCreate, or
 * the flow starts with whatever trade info was stored last, or null.
 */
package com.welvaren.sdk.pay.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.base.activity.ActivityDelegate;
import com.welvaren.sdk.pay.cache.PayDataManager;

public class PayActivity extends ActivityDelegate implements PayHost {
    /**
     * Carries the trade info from start() to onCreate across the activity launch; it is not
     * cleared after use.
     */
    private static WelvarenTradeInfo pendingTradeInfo;

    private PageNavigator pageManager;
    private TradeFlow flow;
    private Activity activity;

    public PayActivity(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.activity != null) {
            RelativeLayout layout = new RelativeLayout(activity);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            layout.setBackgroundColor(-2039584);
            activity.setContentView(layout);

            initPages(layout);

            flow = new TradeFlow(this, pageManager);
            flow.startTrade(activity, pendingTradeInfo);
        }
    }

    /**
     * Forces portrait each time the activity resumes, before the delegate's own resume runs.
     */
    @Override
    public void onResume() {
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onResume();
    }

    public static void start(Context context, WelvarenTradeInfo data) {
        // The saved selection is restored before the trade info is stored and the activity opened.
        PayDataManager.getInstance().restoreSelection(context, data);
        pendingTradeInfo = data;
        Intent intent = new Intent();
        openSdkActivity(context, intent, "welvarenThirdPayActivity");
    }

    private void initPages(RelativeLayout layout) {
        pageManager = new PayPageNavigator(this, activity);
        pageManager.setContainer(layout);
    }

    /**
     * The flow decides every back press, and TradeFlow.handleBack returns true on all its paths.
     */
    @Override
    public boolean onBackPressed() {
        return flow.handleBack(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
