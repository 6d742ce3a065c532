/*
 * Builds in code a bottom panel that explains how a card payment that is short of the price, or
 * above it, is converted into credit. The panel has a header with a close icon and the channel
 * name, a notice title and message, a rate line and a confirm button. The constructor stores the
 * trade data first and then builds the views, which place each other through fixed ids. The
 * presenter exists only after setController, and onDetached lets it either hand on the pay request
 * or hide the dialog.
 */
package com.welvaren.sdk.pay.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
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

public class PayDialog extends BaseOverlayView implements PayContract {

    /**
     * Decides in addMessages whether the texts use coin or the currency unit.
     */
    final WelvarenTradeInfo tradeInfo;
    /**
     * The option's name becomes the header title.
     */
    final ChannelNode payOption;
    /**
     * Prefixed to the rate line text.
     */
    final String productName;
    Button confirmButton;
    /**
     * This is null until setController runs; onDetached checks for that.
     */
    PayDialogPresenter presenter;

    /**
     * A single listener instance serves both the close icon and the confirm button.
     */
    private final View.OnClickListener clickListener = new PayDialogClickListener(this);
    /**
     * Scratch params reused by every add method; a view keeps the instance it is given, so a new
     * one is created before each view is set up.
     */
    private RelativeLayout.LayoutParams params;
    private TextView titleView;
    ImageView closeIcon;
    private TextView rateView;

    public PayDialog(Context context, WelvarenTradeInfo info, ChannelNode option, String product) {
        super(context);
        this.tradeInfo = info;
        this.payOption = option;
        this.productName = product;

        // The fields are assigned above because addHeader and addMessages read them. The views are
        // built with fixed ids: 10401 for the header, 10406 for the title and 10407 for the
        // message, which later rules refer to.
        addHeader(context);
        addBottomBar(context);
        addMessages(context);
        addConfirmButton(context);
        initAnimations(context);
    }

    @Override
    public void setController(OverlayController controller) {
        super.setController(controller);
        // Created after super.setController so that controller is already set when it is
        // passed on.
        presenter = new PayDialogPresenter(this, controller);
    }

    /**
     * Before setController there is no presenter, so detaching does nothing.
     */
    @Override
    public void onDetached() {
        if (presenter != null) {
            presenter.handleResult();
        }
    }

    @Override
    protected RelativeLayout createLayout(final Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setId(1004);
        // Full width and 380 dp high; initAnimations slides by the same 380 dp so the panel moves
        // fully off screen.
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dpToPx(context, 380)));
        // The eight values are corner radii in x/y pairs: top-left, top-right, bottom-right and
        // bottom-left. Only the top two corners get 12 dp, and the bottom stays square.
        DrawableUtil.setBackground(layout, "#FFFFFFFF",
                new float[]{
                        DensityUtil.dpToPx(context, 12), DensityUtil.dpToPx(context, 12),
                        DensityUtil.dpToPx(context, 12), DensityUtil.dpToPx(context, 12),
                        0, 0, 0, 0
                });
        return layout;
    }

    protected void addBottomBar(final Context context) {
        // Height 0 with BELOW the header and ALIGN_PARENT_BOTTOM stretches the inherited container
        // from under the header down to the bottom.
        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.addRule(RelativeLayout.BELOW, 10401);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.setLayoutParams(params);
        rootLayout.addView(container);
    }

    private void addMessages(final Context context) {
        TextView title = new TextView(context);
        title.setId(10406);
        title.setTextSize(18);
        title.setTextColor(Color.parseColor("#FF1A1A1A"));
        title.setText(LocalizedStrings.get("温馨提示"));
        // Width 0 with both parent edges lets the title fill the width less the 32 dp margins.
        params = new RelativeLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.BELOW, 10401);
        params.topMargin = DensityUtil.dpToPx(context, 20);
        params.leftMargin = DensityUtil.dpToPx(context, 32);
        params.rightMargin = DensityUtil.dpToPx(context, 32);
        contentLayout.addView(title, params);

        TextView messageFront = new TextView(context);
        messageFront.setId(10407);
        messageFront.setTextSize(14);
        messageFront.setTextColor(Color.parseColor("#FFA3A3A3"));
        // Coin payments name the unit literally as coin; other payments use PayDataManager's
        // currency unit in the same sentence.
        if (TradeChecker.isCoinPayment(tradeInfo)) {
            messageFront.setText(String.format(LocalizedStrings.get("若点卡支付金额不足以支付本次商品，或者超出商品定价部分，都将以固定比例折算为%s存入当前角色"), "coin"));
        } else {
            messageFront.setText(String.format(LocalizedStrings.get("若点卡支付金额不足以支付本次商品，或者超出商品定价部分，都将以固定比例折算为%s存入当前角色"), PayDataManager.getInstance().getCurrencyUnit()));
        }
        params = new RelativeLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Aligning both edges to the title gives the message the same width and margins.
        params.addRule(RelativeLayout.ALIGN_LEFT, 10406);
        params.addRule(RelativeLayout.ALIGN_RIGHT, 10406);
        params.addRule(RelativeLayout.BELOW, 10406);
        params.topMargin = DensityUtil.dpToPx(context, 8);
        contentLayout.addView(messageFront, params);

        rateView = new TextView(context);
        rateView.setId(10408);
        rateView.setTextSize(14);
        rateView.setTextColor(Color.parseColor("#FFCB200F"));
        // The rate line has three cases. A coin payment shows the coin amount, and any other
        // payment with an empty exchange rate hides the line with INVISIBLE, which keeps its
        // space. Otherwise the line shows the exchange rate and unit.
        if (TradeChecker.isCoinPayment(tradeInfo)) {
            rateView.setVisibility(View.VISIBLE);
            // The parts are joined with no space before " = ". For example, product "Gem", country
            // "TWD" and amount "100" give "GemTWD = 100coin".
            rateView.setText(productName + PayDataManager.getInstance().getSelectedCountry().getName() + " = " +
                    PayDataManager.getInstance().formatAmountInCents(tradeInfo) + "coin");
        } else if (Ut.isStringEmpty(PayDataManager.getInstance().getExchangeRate())) {
            rateView.setVisibility(View.INVISIBLE);
        } else {
            rateView.setVisibility(View.VISIBLE);
            rateView.setText(productName + PayDataManager.getInstance().getSelectedCountry().getName() + " = " +
                    PayDataManager.getInstance().getExchangeRate() + PayDataManager.getInstance().getCurrencyUnit());
        }
        params = new RelativeLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_LEFT, 10407);
        params.addRule(RelativeLayout.ALIGN_RIGHT, 10407);
        params.addRule(RelativeLayout.BELOW, 10407);
        params.topMargin = DensityUtil.dpToPx(context, 4);
        contentLayout.addView(rateView, params);
    }

    private void addHeader(final Context context) {
        RelativeLayout titleBar = new RelativeLayout(context);
        // Id 10401 is the anchor that the bottom bar and title place themselves BELOW.
        titleBar.setId(10401);
        params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 48));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleBar.setLayoutParams(params);
        rootLayout.addView(titleBar);

        closeIcon = new ImageView(context);
        // The close icon shares one click listener with the confirm button.
        closeIcon.setOnClickListener(clickListener);
        closeIcon.setImageDrawable(UiUtils.loadDrawable("ic_close.png"));
        params = new RelativeLayout.LayoutParams(
                DensityUtil.dpToPx(context, 12),
                DensityUtil.dpToPx(context, 12)
        );
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.leftMargin = DensityUtil.dpToPx(context, 24);
        closeIcon.setLayoutParams(params);
        titleBar.addView(closeIcon);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        // The title shows the chosen option's name.
        titleView.setText(payOption.getName());
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(titleView, params);
    }

    private void addConfirmButton(final Context context) {
        confirmButton = new Button(context);
        DrawableUtil.setBackground(confirmButton, PayColors.PRIMARY_COLOR, DensityUtil.dpToPx(context, 24));
        confirmButton.setTextSize(18);
        confirmButton.setText(LocalizedStrings.get("确定"));
        confirmButton.setTextColor(Color.parseColor("#FFFFFFFF"));
        confirmButton.setOnClickListener(clickListener);
        // Width 0 with both parent edges makes the button 44 dp high and span the width less 48 dp
        // on each side, sitting 24 dp above the bottom.
        params = new RelativeLayout.LayoutParams(0, DensityUtil.dpToPx(context, 44));
        params.leftMargin = DensityUtil.dpToPx(context, 48);
        params.rightMargin = DensityUtil.dpToPx(context, 48);
        params.bottomMargin = DensityUtil.dpToPx(context, 24);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        confirmButton.setLayoutParams(params);
        contentLayout.addView(confirmButton);
    }

    private void initAnimations(final Context context) {
        // The panel slides in from 380 dp below its place over 200 ms, and fillAfter keeps it at
        // the end position.
        showAnimation = new TranslateAnimation(0, 0, DensityUtil.dpToPx(context, 380), 0);
        showAnimation.setFillAfter(true);
        showAnimation.setRepeatCount(0);
        showAnimation.setDuration(200);
        // The hide animation is the reverse move, also 380 dp over 200 ms. It reads the inherited
        // context field rather than the argument.
        hideAnimation = new TranslateAnimation(0, 0, 0, DensityUtil.dpToPx(this.context, 380));
        hideAnimation.setFillAfter(true);
        hideAnimation.setRepeatCount(0);
        hideAnimation.setDuration(200);
    }

}
