/*
 * Shows a dialog that lets the user pick between two pay paths and reports the pick to a
 * PaySelectListener. show builds the whole view tree in code, using the discount layout when a
 * discount text is given and the default layout otherwise. It then opens an AlertDialog and swaps
 * the dialog's content for that tree. PaySelectClickListener compares clicks against the view
 * fields that show fills. The shared instance keeps those views, the listener and the dialog until
 * the next show.
 */
package com.welvaren.sdk.pay.channel4;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.ui.AccountConfig;
import com.welvaren.sdk.base.ui.IconTextButton;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.utils.Ut;

public class PaySelectDialog {

    /**
     * Set on each show; PaySelectClickListener calls it before closing the dialog.
     */
    PaySelectListener listener;


    /**
     * These are click targets that PaySelectClickListener compares by identity; which of them a
     * given show fills depends on the layout chosen.
     */
    ImageView googlePayView;

    TextView otherPayView;

    IconTextButton officialPayButton;

    /**
     * Replaced on each show; dismiss() acts on the most recent dialog.
     */
    AlertDialog dialog;

    private static PaySelectDialog instance;

    /**
     * Read on each show; in the default layout it picks 180 dp wide buttons in landscape and 150
     * dp in portrait.
     */
    private boolean landscape = false;

    public static PaySelectDialog getInstance() {
        if (instance == null)
            instance = new PaySelectDialog();
        return instance;
    }

    /**
     * A single listener serves every clickable view, so its onClick tells them apart by reference.
     */
    View.OnClickListener clickListener = new PaySelectClickListener(this);


    public void show(Context context, String discount, PaySelectListener listener) {
        this.listener = listener;
        landscape = Ut.isScreenLandscape(context);
        LinearLayout customLinearLayout = new LinearLayout(context);
        customLinearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        customLinearLayout.setLayoutParams(ll);

        // A discount that Ut.isStringEmpty treats as empty selects the default layout, which shows
        // no badge.
        if (!Ut.isStringEmpty(discount)) {

            buildDiscountLayout(context, customLinearLayout, discount);
        } else {

            buildDefaultLayout(context, customLinearLayout);
        }


        // The dialog is created without a title, message or buttons; the custom tree replaces its
        // content below.
        dialog = new AlertDialog.Builder(context, AlertDialog.THEME_TRADITIONAL).create();
        // PaySelectDismissListener receives this object, so every way of closing the dialog goes
        // through it.
        dialog.setOnDismissListener(new PaySelectDismissListener(this));

        dialog.show();

        // The content is set after show() because AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier.
        Window window = dialog.getWindow();
        if (window != null)
            window.setContentView(customLinearLayout);
    }

    /**
     * 构建默认的布局
     */
    private void buildDefaultLayout(Context context, LinearLayout parentLayout) {

        // A 2 dp corner radius for the white background that is applied to parentLayout below.
        int radius = UiUtils.dp(2.0F);

        GradientDrawable layoutBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFFFFFFF, 0xFFFFFFFF});
        layoutBg.setCornerRadius(radius);

        LinearLayout topConstraint = new LinearLayout(context);
        // The header bar is 50 dp high and has one flat tint, since both gradient colours are
        // equal.
        LinearLayout.LayoutParams topParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dp(50.0F));

        GradientDrawable topConstraintBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFE3EBED, 0xFFE3EBED});
        topConstraint.setBackground(topConstraintBg);
        topConstraint.setLayoutParams(topParam);


        TextView topBtn = new TextView(context);
        LinearLayout.LayoutParams topBtnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dp(50.0F));
        topBtnParams.leftMargin = UiUtils.dp(10.0F);

        topBtn.setLayoutParams(topBtnParams);
        topBtn.setGravity(Gravity.CENTER_VERTICAL);
        topBtn.setTextSize(20);
        // The region check comes first. After that, brand names are compared ignoring
        // case, and the first match wins. Anything unmatched falls back to the last text.
        if ("5".equals(WelvarenSDK.mRegion)) {

            topBtn.setText("Acme TH Game");
        } else if ("NetFun".equalsIgnoreCase(AccountConfig.getInstance().getBrandName())) {
            topBtn.setText("Northwind Game");
        } else if ("WattGames".equalsIgnoreCase(AccountConfig.getInstance().getBrandName())) {
            topBtn.setText("Contoso Game");
        } else if ("Funiverse".equalsIgnoreCase(AccountConfig.getInstance().getBrandName())) {
            topBtn.setText("Fabrikam Game");
        } else {
            topBtn.setText("Acme EN Game");

        }
        topBtn.setTextColor(0xFF137F94);

        topConstraint.addView(topBtn);


        parentLayout.setBackground(layoutBg);

        parentLayout.addView(topConstraint);


        LinearLayout secondLayout = new LinearLayout(context);

        // The second row is a 70 dp strip holding the localized prompt, indented 10 dp like the
        // header text.
        LinearLayout.LayoutParams secondLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dp(70.0F));
        secondLayout.setLayoutParams(secondLayoutParams);


        TextView secondLayoutTv = new TextView(context);
        LinearLayout.LayoutParams secondLayoutTvParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dp(70.0F));
        secondLayoutTvParams.leftMargin = UiUtils.dp(10.0F);

        secondLayoutTv.setLayoutParams(secondLayoutTvParams);
        secondLayoutTv.setTextSize(20);

        secondLayoutTv.setGravity(Gravity.CENTER_VERTICAL);
        secondLayoutTv.setText(LocalizedStrings.get("请选择充值方式"));

        secondLayoutTv.setTextColor(0xFF000000);
        secondLayout.addView(secondLayoutTv);

        parentLayout.addView(secondLayout);


        // The third row holds the two pay buttons side by side, centred.
        LinearLayout thirdLayout = new LinearLayout(context);
        thirdLayout.setOrientation(LinearLayout.HORIZONTAL);
        thirdLayout.setGravity(Gravity.CENTER);
        thirdLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


        ImageView thirdLayoutGoogle = new ImageView(context);

        LinearLayout.LayoutParams thirdLayoutGoogleParams;

        if (landscape) thirdLayoutGoogleParams = new LinearLayout.LayoutParams(UiUtils.dp(180.0F),
                UiUtils.dp(50.0F));
        else thirdLayoutGoogleParams = new LinearLayout.LayoutParams(UiUtils.dp(150.0F),
                UiUtils.dp(50.0F));

        // Both buttons have weight 1 on top of a fixed width, so any spare width in the row is
        // split equally; in landscape each starts at 180 dp, with a 4 dp gap before the second.
        thirdLayoutGoogleParams.weight = 1;
        thirdLayoutGoogle.setLayoutParams(thirdLayoutGoogleParams);
        Drawable drawable = UiUtils.loadDrawable("googlepay.png");
        thirdLayoutGoogle.setBackground(drawable);
        thirdLayoutGoogle.setOnClickListener(clickListener);
        // This image is the googlePayView target, so a click on it reports onSetlectGoogle.
        this.googlePayView = thirdLayoutGoogle;

        thirdLayout.addView(thirdLayoutGoogle);


        TextView thirdLayoutOther = new TextView(context);
        // The labelled block only limits the scope of thirdLayoutParams.
        thirdLayoutParams:
        {
            LinearLayout.LayoutParams thirdLayoutParams;
            if (landscape) thirdLayoutParams = new LinearLayout.LayoutParams(UiUtils.dp(180.0F),
                    UiUtils.dp(50.0F));
            else thirdLayoutParams = new LinearLayout.LayoutParams(UiUtils.dp(150.0F),
                    UiUtils.dp(50.0F));
            thirdLayoutParams.leftMargin = UiUtils.dp(4.0F);
            thirdLayoutParams.weight = 1;
            thirdLayoutOther.setLayoutParams(thirdLayoutParams);
        }
        thirdLayoutOther.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFE3EBED, 0xFFE3EBED}));
        thirdLayoutOther.setGravity(Gravity.CENTER);
        thirdLayoutOther.setTextSize(20);
        thirdLayoutOther.setTextColor(0xFF000000);
        thirdLayoutOther.setText(LocalizedStrings.get("第三方充值"));
        thirdLayoutOther.setOnClickListener(clickListener);
        // Stored as otherPayView, so a click on it reports onSelectOther.
        this.otherPayView = thirdLayoutOther;
        thirdLayout.addView(thirdLayoutOther);


        parentLayout.addView(thirdLayout);


    }




    /**
     * 构造有折扣的布局
     */
    private void buildDiscountLayout(Context context, LinearLayout parentLayout, String dicount) {
        LinearLayout customLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        customLinearLayout.setLayoutParams(ll);


        TextView topBtn = new TextView(context);

        LinearLayout.LayoutParams topBtnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        topBtnParams.topMargin = UiUtils.dp(15.0F);


        topBtn.setLayoutParams(topBtnParams);
        topBtn.setGravity(Gravity.CENTER);
        topBtn.setTextSize(18);
        // Fake bold draws the title heavier without needing a bold typeface.
        topBtn.getPaint().setFakeBoldText(true);
        topBtn.setTextColor(0xFF000000);
        topBtn.setText(LocalizedStrings.get("请选择充值方式"));

        // The outer layout gets a white background with 11 dp corners.
        setGradientBackground(parentLayout, "#FFFFFFFF", "#FFFFFFFF", UiUtils.dp(11.0F));
        parentLayout.addView(topBtn);


        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 20 dp of side padding and 10 dp of vertical padding around the button stack.
        container.setPadding(UiUtils.dp(20.0F), UiUtils.dp(10.0F), UiUtils.dp(20.0F), UiUtils.dp(10.0F));
        container.setLayoutParams(containerParams);


        RelativeLayout officialRelative = new RelativeLayout(context);
        // A 300 by 70 dp frame, taller than the 50 dp button, so that the badge can sit across the
        // button's top edge.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(UiUtils.dp(300.0F), UiUtils.dp(70.0F));

        officialRelative.setLayoutParams(param);

        this.officialPayButton = new IconTextButton(context);

        officialPayButton.setIcon(UiUtils.loadDrawable("pay_hot_icon.png"));
        officialPayButton.setIconSize(UiUtils.dp(25.0F), UiUtils.dp(25.0F));
        officialPayButton.setButtonText(LocalizedStrings.get("官方充值"));
        officialPayButton.setButtonTextSize(18);
        officialPayButton.setButtonTextColor(0xFF000000);
        officialPayButton.setButtonGravity(Gravity.CENTER);
        officialPayButton.setRoundBackground("#FFFFA740", UiUtils.dp(25.0F));

        LinearLayout.LayoutParams officialParam;
        if (landscape)
            officialParam = new LinearLayout.LayoutParams(UiUtils.dp(300.0F), UiUtils.dp(50.0F));
        else
            officialParam = new LinearLayout.LayoutParams(UiUtils.dp(300.0F), UiUtils.dp(50.0F));
        // A click on this button reports onSelectOther, like otherPayView does in the default
        // layout.
        officialPayButton.setOnClickListener(clickListener);
        officialPayButton.setBold(false);
        officialPayButton.setLayoutParams(officialParam);


        RelativeLayout.LayoutParams quintupleParam = new RelativeLayout.LayoutParams(UiUtils.dp(300.0F), UiUtils.dp(50.0F));

        // Bottom alignment places the 50 dp button from 20 to 70 dp inside the 70 dp frame.
        quintupleParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        TextView tw_quintuple = new TextView(context);
        tw_quintuple.setGravity(Gravity.CENTER);
        tw_quintuple.setBackground(UiUtils.loadDrawable("pay_guider_discount_num.png"));
        tw_quintuple.setText(dicount);
        tw_quintuple.setTextColor(0xFFFFFFFF);

        RelativeLayout.LayoutParams quintuplParams = new RelativeLayout.LayoutParams(UiUtils.dp(90.0F), UiUtils.dp(25.0F));

        quintuplParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        quintuplParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // With its 10 dp top margin the 25 dp badge spans 10 to 35 dp, overlapping the button's
        // top 15 dp, and it sits 20 dp from the right edge.
        quintuplParams.rightMargin = UiUtils.dp(20.0F);
        quintuplParams.topMargin = UiUtils.dp(10.0F);
        officialRelative.bringChildToFront(tw_quintuple);


        // The badge is added after the button, so it is drawn on top of it.
        officialRelative.addView(officialPayButton, quintupleParam);

        officialRelative.addView(tw_quintuple, quintuplParams);
        container.addView(officialRelative);



        ImageView otherPay = new ImageView(context);
        otherPayParam:
        {
            LinearLayout.LayoutParams otherParams;
            if (landscape)
                otherParams = new LinearLayout.LayoutParams(UiUtils.dp(300.0F), UiUtils.dp(50.0F));
            else otherParams = new LinearLayout.LayoutParams(UiUtils.dp(300.0F), UiUtils.dp(50.0F));

            // 15 dp above and below keep this image apart from the official button and from the
            // dialog edge.
            otherParams.topMargin = UiUtils.dp(15.0F);

            otherParams.bottomMargin = UiUtils.dp(15.0F);
            otherPay.setLayoutParams(otherParams);
        }
        otherPay.setBackground(UiUtils.loadDrawable("no_guider_google_pay.png"));

        otherPay.setOnClickListener(clickListener);
        // This image is stored as googlePayView, so in the discount layout it is the target that
        // reports onSetlectGoogle.
        this.googlePayView = otherPay;
        container.addView(otherPay);


        parentLayout.addView(container);
    }


    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse; equal start
     * and end colours give a flat fill.
     */
    public static void setGradientBackground(View view, String startColor, String endColor, int cornerRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        // 圆角
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(cornerRadius);

        view.setBackground(gradientDrawable);
    }

    /**
     * Valid only after show() has created the dialog; it closes the most recent one.
     */
    final void dismiss() {
        dialog.dismiss();
    }
}
