/*
 * Builds a payment panel where the user types a card serial number and password to pay for the
 * selected product. The constructor lays out a title bar, an input area, a conversion note, a
 * price line and a confirm button, then prepares slide animations. Views are chained by fixed
 * numeric IDs through RelativeLayout BELOW and ALIGN rules, so each ID must stay unique and set
 * before use. Clicks on the close icon and confirm button go to one shared PayVerifyClickListener.
 * The presenter exists only after setController runs, and onDetached asks it to report the
 * outcome.
 */
package com.welvaren.sdk.pay.mycard;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.pay.cache.PayDataManager;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.sdk.ui.overlay.OverlayController;
import com.welvaren.sdk.pay.web.BaseOverlayView;
import com.welvaren.sdk.pay.web.PayColors;
import com.welvaren.sdk.pay.core.util.DensityUtil;
import com.welvaren.sdk.pay.core.util.DrawableUtil;
import com.welvaren.sdk.pay.core.util.TradeChecker;
import com.welvaren.utils.Ut;

public class PayVerifyDialog extends BaseOverlayView implements MyCardContract {
    /**
     * Package-private rather than private, so other classes in this package can reach the inputs
     * and button directly.
     */
    ImageView closeIcon;
    EditText serialInput;
    EditText passwordInput;
    Button confirmButton;

    MyCardPresenter presenter;
    final WelvarenTradeInfo tradeInfo;
    final ChannelNode product;
    private final String unitName;

    /**
     * One listener instance serves both the close icon and the confirm button.
     */
    private final View.OnClickListener clickListener = new PayVerifyClickListener(this);

    private TextView titleView;
    private TextView priceTip;

    /**
     * Scratch params reused by every init step; each step replaces it with a new object, so no
     * earlier assignment should be held or changed later.
     */
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * Title bar comes first because the bottom area and the serial label anchor BELOW its ID
     * 10301.
     */
    public PayVerifyDialog(Context context, WelvarenTradeInfo tradeInfo, ChannelNode selectedProduct, String unitName) {
        super(context);
        this.tradeInfo = tradeInfo;
        this.product = selectedProduct;
        this.unitName = unitName;
        initTitleBar(context);
        initBottomArea(context);
        initContent(context);
        initAnimations(context);
    }

    @Override
    public void setController(OverlayController controller) {
        super.setController(controller);
        // Passes the inherited controller field that super.setController has just set.
        presenter = new MyCardPresenter(this, this.controller);
    }

    @Override
    protected RelativeLayout createLayout(Context context) {
        RelativeLayout parent = new RelativeLayout(context);
        parent.setId(1003);
        parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(context, 380)));
        DrawableUtil.setBackground(parent, "#FFFFFFFF",
                new float[]{DensityUtil.dpToPx(context, 12), DensityUtil.dpToPx(context, 12),
                DensityUtil.dpToPx(context, 12), DensityUtil.dpToPx(context, 12), 0, 0, 0, 0});
        return parent;
    }

    protected void initBottomArea(Context context) {
        // A zero height with both BELOW the title bar and ALIGN_PARENT_BOTTOM stretches the
        // container to fill the space between them.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams.addRule(RelativeLayout.BELOW, 10301);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.setLayoutParams(layoutParams);
        rootLayout.addView(container);
    }

    @Override
    public void onDetached() {
        if (presenter != null) {
            presenter.reportResult();
        }
    }

    private void initTitleBar(Context context) {
        RelativeLayout titleBar = new RelativeLayout(context);
        titleBar.setId(10301);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(context, 48));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleBar.setLayoutParams(layoutParams);
        rootLayout.addView(titleBar);

        closeIcon = new ImageView(context);
        closeIcon.setOnClickListener(clickListener);
        closeIcon.setImageDrawable(UiUtils.loadDrawable("ic_close.png"));
        // A 12dp icon, vertically centred and inset 24dp from the left edge of the title bar.
        layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 12), DensityUtil.dpToPx(context, 12));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.leftMargin = DensityUtil.dpToPx(context, 24);
        closeIcon.setLayoutParams(layoutParams);
        titleBar.addView(closeIcon);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        // The title shows the selected product's name.
        titleView.setText(product.getName());
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(titleView, layoutParams);
    }

    private void initContent(Context context) {
        // Making the content focusable lets it take focus, so neither input has to hold it when
        // the panel opens.
        contentLayout.setFocusable(true);
        contentLayout.setFocusableInTouchMode(true);

        initSerialField(context);

        initPasswordField(context);

        initWarningText(context);

        initConfirmButton(context);
    }

    private void initSerialField(Context context) {
        // 序列号输入框标签
        TextView tv = new TextView(context);
        tv.setId(10302);
        tv.setTextSize(18);
        tv.setTextColor(Color.parseColor("#FF1A1A1A"));
        tv.setText(LocalizedStrings.get("序列号"));
        // Zero width plus ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT with 32dp margins makes the
        // label span the panel less the margins.
        layoutParams = new RelativeLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.BELOW, 10301);
        layoutParams.leftMargin = DensityUtil.dpToPx(context, 32);
        layoutParams.rightMargin = DensityUtil.dpToPx(context, 32);
        contentLayout.addView(tv, layoutParams);

        // 序列号输入框
        serialInput = new EditText(context);
        serialInput.setSingleLine();
        serialInput.setId(10303);
        DrawableUtil.setBackground(serialInput, "#FFEDEDED",
                DensityUtil.dpToPx(context, 16));
        serialInput.setTextSize(16);
        serialInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        serialInput.setTextColor(Color.parseColor("#FFA3A3A3"));
        serialInput.setPadding(DensityUtil.dpToPx(context, 12), 0, DensityUtil.dpToPx(context, 12), 0);
        layoutParams = new RelativeLayout.LayoutParams(0, DensityUtil.dpToPx(context, 32));
        // Aligning both edges to label 10302 gives the input the same width as its label.
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 10302);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 10302);
        layoutParams.addRule(RelativeLayout.BELOW, 10302);
        layoutParams.topMargin = DensityUtil.dpToPx(context, 4);
        contentLayout.addView(serialInput, layoutParams);
    }

    private void initPasswordField(Context context) {
        // 密码输入框标签
        TextView tv = new TextView(context);
        tv.setId(10304);
        tv.setTextSize(18);
        tv.setTextColor(Color.parseColor("#FF1A1A1A"));
        tv.setText(LocalizedStrings.get("密码"));
        layoutParams = new RelativeLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchors to the serial input 10303, so this label and every view below it inherit the
        // same left and right edges.
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 10303);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 10303);
        layoutParams.addRule(RelativeLayout.BELOW, 10303);
        layoutParams.topMargin = DensityUtil.dpToPx(context, 12);
        contentLayout.addView(tv, layoutParams);

        // 密码输入框
        passwordInput = new EditText(context);
        passwordInput.setSingleLine();
        passwordInput.setId(10305);
        passwordInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        DrawableUtil.setBackground(passwordInput, "#FFEDEDED",
                DensityUtil.dpToPx(context, 16));
        passwordInput.setTextSize(16);
        // Combining TYPE_CLASS_TEXT with the password variation masks the typed characters.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setTextColor(Color.parseColor("#FFA3A3A3"));
        passwordInput.setPadding(DensityUtil.dpToPx(context, 12), 0, DensityUtil.dpToPx(context, 12), 0);
        layoutParams = new RelativeLayout.LayoutParams(0, DensityUtil.dpToPx(context, 32));
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 10304);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 10304);
        layoutParams.addRule(RelativeLayout.BELOW, 10304);
        layoutParams.topMargin = DensityUtil.dpToPx(context, 4);
        contentLayout.addView(passwordInput, layoutParams);
    }

    private void initWarningText(Context context) {
        // 温馨提示标题
        TextView tv = new TextView(context);
        tv.setId(10306);
        tv.setTextSize(14);
        tv.setTextColor(Color.parseColor("#FF1A1A1A"));
        tv.setText(LocalizedStrings.get("温馨提示"));
        layoutParams = new RelativeLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The warning title hangs below the password input 10305 with a larger 20dp gap that
        // separates it from the inputs.
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 10305);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 10305);
        layoutParams.addRule(RelativeLayout.BELOW, 10305);
        layoutParams.topMargin = DensityUtil.dpToPx(context, 20);
        contentLayout.addView(tv, layoutParams);

        // 温馨提示内容
        tv = new TextView(context);
        tv.setId(10307);
        tv.setTextSize(12);
        tv.setTextColor(Color.parseColor("#FFA3A3A3"));
        // Coin payments fill the %s placeholder with the literal "coin"; other payments use
        // PayDataManager's currency unit, so the same localized sentence serves both cases.
        if (TradeChecker.isCoinPayment(tradeInfo)) {
            tv.setText(String.format(LocalizedStrings.get("若点卡支付金额不足以支付本次商品，或者超出商品定价部分，都将以固定比例折算为%s存入当前角色"), "coin"));
        } else {
            tv.setText(String.format(LocalizedStrings.get("若点卡支付金额不足以支付本次商品，或者超出商品定价部分，都将以固定比例折算为%s存入当前角色"), PayDataManager.getInstance().getCurrencyUnit()));
        }
        layoutParams = new RelativeLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 10306);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 10306);
        layoutParams.addRule(RelativeLayout.BELOW, 10306);
        layoutParams.topMargin = DensityUtil.dpToPx(context, 8);
        contentLayout.addView(tv, layoutParams);

        // 温馨提示中的价格
        priceTip = new TextView(context);
        priceTip.setId(10308);
        priceTip.setTextSize(12);
        priceTip.setTextColor(Color.parseColor("#FFCB200F"));
        // For a coin payment the line reads unitName, then the selected country's name, " = ", the
        // amount formatted by formatAmountInCents and "coin"; with unitName "1" and country name
        // "A" this gives "1A = <amount>coin".
        if (TradeChecker.isCoinPayment(tradeInfo)) {
            priceTip.setVisibility(View.VISIBLE);
            priceTip.setText(unitName + PayDataManager.getInstance().getSelectedCountry().getName() + " = " +
                    PayDataManager.getInstance().formatAmountInCents(tradeInfo) + "coin");
        } else {
            // Without an exchange rate there is nothing to show. INVISIBLE rather than GONE keeps
            // the view's space, so the confirm button anchored below 10308 keeps the same offset
            // either way.
            if (Ut.isStringEmpty(PayDataManager.getInstance().getExchangeRate())) {
                priceTip.setVisibility(View.INVISIBLE);
            } else {
                priceTip.setVisibility(View.VISIBLE);
                // The non-coin line joins unitName, the country name, " = ", the exchange rate
                // string and the currency unit.
                priceTip.setText(unitName + PayDataManager.getInstance().getSelectedCountry().getName() + " = " +
                        PayDataManager.getInstance().getExchangeRate() + PayDataManager.getInstance().getCurrencyUnit());
            }
        }
        layoutParams = new RelativeLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 10307);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 10307);
        layoutParams.addRule(RelativeLayout.BELOW, 10307);
        layoutParams.topMargin = DensityUtil.dpToPx(context, 4);
        contentLayout.addView(priceTip, layoutParams);
    }

    private void initConfirmButton(Context context) {
        confirmButton = new Button(context);
        DrawableUtil.setBackground(confirmButton, PayColors.PRIMARY_COLOR,
                DensityUtil.dpToPx(context, 24));
        confirmButton.setTextSize(18);
        confirmButton.setText(LocalizedStrings.get("确定"));
        confirmButton.setTextColor(Color.parseColor("#FFFFFFFF"));
        confirmButton.setOnClickListener(clickListener);
        // Zero width with ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT and 48dp margins makes the
        // button span the panel less 96dp.
        layoutParams = new RelativeLayout.LayoutParams(0, DensityUtil.dpToPx(context, 44));
        layoutParams.leftMargin = DensityUtil.dpToPx(context, 48);
        layoutParams.rightMargin = DensityUtil.dpToPx(context, 48);
        layoutParams.topMargin = DensityUtil.dpToPx(context, 20);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.BELOW, 10308);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        confirmButton.setLayoutParams(layoutParams);
        contentLayout.addView(confirmButton);
    }

    private void initAnimations(Context context) {
        // Slides the panel up from 380dp below its resting place, its full height, to zero over
        // 200ms.
        showAnimation = new TranslateAnimation(0.0f, 0.0f, DensityUtil.dpToPx(context, 380), 0.0f);
        // setFillAfter keeps the view at the animation's end position when it finishes.
        showAnimation.setFillAfter(true);
        showAnimation.setRepeatCount(0);
        showAnimation.setDuration(200);

        // Reverses the show animation, moving the panel down 380dp so it ends fully below its
        // resting place.
        hideAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, DensityUtil.dpToPx(this.context, 380));
        hideAnimation.setFillAfter(true);
        hideAnimation.setRepeatCount(0);
        hideAnimation.setDuration(200);
    }
}
