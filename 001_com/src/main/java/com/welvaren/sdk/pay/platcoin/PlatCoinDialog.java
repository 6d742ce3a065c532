/*
 * Builds, entirely in code, a 340dp white panel for buying platform coins. The panel holds a
 * header with a close icon and the channel name, the user's account line, a prompt that may show
 * exchange details, a three-column grid of six fixed coin amounts, and a confirm button. Views are
 * positioned through a chain of ids set during construction, and the panel slides in and out by
 * its own height. Its presenter exists only after setController runs, and clicks go to listener
 * objects that receive this dialog. selectedIndex, tradeInfo, presenter and the two buttons are
 * package-private, so other classes in this package can reach them.
 */
package com.welvaren.sdk.pay.platcoin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.pay.core.util.DensityUtil;
import com.welvaren.sdk.pay.core.util.DrawableUtil;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.sdk.pay.cache.PayDataManager;
import com.welvaren.sdk.pay.web.BaseOverlayView;
import com.welvaren.sdk.pay.web.PayColors;
import com.welvaren.sdk.ui.overlay.OverlayController;
import com.welvaren.utils.Ut;

import java.util.ArrayList;
import java.util.List;

public class PlatCoinDialog extends BaseOverlayView implements PlatCoinContract {

    /**
     * These are the fixed coin amounts on offer, stored as numeric strings. The grid builds one
     * cell per entry, in this order, and tags each cell with its index here.
     */
    static final List coinOptions = new ArrayList();

    static
    {
        coinOptions.add("100");
        coinOptions.add("500");
        coinOptions.add("1000");
        coinOptions.add("5000");
        coinOptions.add("10000");
        coinOptions.add("20000");
    }

    /**
     * This is the trade the dialog was opened for. The hint text formats its amount, and the field
     * is readable within the package.
     */
    final WelvarenTradeInfo tradeInfo;
    private final ChannelNode payOrder;
    private final String accountName;

    /**
     * This stays null until setController runs, because the presenter needs the controller.
     */
    PlatCoinPresenter presenter;

    ImageView closeIcon;
    Button confirmButton;

    /**
     * These are scratch params reused by every builder method. Each method assigns a fresh
     * instance before configuring it, so no two views share a params object.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private TextView titleView;
    private TextView accountView;
    private TextView hintView;
    private GridLayout coinGrid;

    /**
     * This is the index into coinOptions of the chosen amount. It starts at 0 to match the first
     * cell, which addCoinOptions marks as selected.
     */
    int selectedIndex = 0;

    /**
     * The same listener instance is attached to both the close icon and the confirm button.
     */
    private final View.OnClickListener clickListener = new CoinClickListener(this);

    public PlatCoinDialog(Context context, WelvarenTradeInfo tradeInfo, ChannelNode payOrder, String accountName) {
        super(context);
        this.tradeInfo = tradeInfo;
        this.payOrder = payOrder;
        this.accountName = accountName;

        // The header defines id 10501, which the bottom area is laid out below. The animations are
        // set up last, for the finished 340dp panel.
        addHeader(context);
        addBottomBar(context);

        addBody(context);
        initAnimations(context);
    }


    @Override
    public void setController(OverlayController dialog) {
        super.setController(dialog);
        // The presenter is built here rather than in the constructor because it needs the
        // controller stored by super.setController.
        this.presenter = new PlatCoinPresenter(this, controller);
    }

    @Override
    public void onDetached() {

    }

    @Override
    protected RelativeLayout createLayout(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        // The root panel is full width, 340dp tall and white. The first four of its eight
        // corner-radius values are 12dp and the rest are 0. Its height equals the distance the
        // show and hide animations travel.
        layout.setId(1005);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 340));
        layout.setLayoutParams(params);
        DrawableUtil.setBackground(layout, "#FFFFFFFF",
                new float[]{DensityUtil.dpToPx(context, 12), DensityUtil.dpToPx(context, 12), DensityUtil.dpToPx(context, 12),
                        DensityUtil.dpToPx(context, 12), 0,0,0,0});

        return layout;
    }


    protected void addBottomBar(Context context) {
        // A height of 0 plus BELOW the header and ALIGN_PARENT_BOTTOM stretches the area from
        // under the 48dp header to the bottom of the 340dp root, which leaves about 292dp.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams.addRule(RelativeLayout.BELOW, 10501);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.setLayoutParams(layoutParams);
        rootLayout.addView(container);
    }

    private void addHeader(Context context) {
        RelativeLayout topBar = new RelativeLayout(context);
        // Id 10501 is the anchor that addBottomBar places its area below.
        topBar.setId(10501);
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 48));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topBar.setLayoutParams(layoutParams);
        rootLayout.addView(topBar);

        closeIcon = new ImageView(context);
        closeIcon.setOnClickListener(clickListener);
        closeIcon.setImageDrawable(UiUtils.loadDrawable("ic_close.png"));
        layoutParams = new RelativeLayout.LayoutParams(
                DensityUtil.dpToPx(context, 12), DensityUtil.dpToPx(context, 12));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The close icon is 12dp square, centered vertically and inset 24dp from the left.
        layoutParams.leftMargin = DensityUtil.dpToPx(context, 24);
        closeIcon.setLayoutParams(layoutParams);
        topBar.addView(closeIcon);

        titleView = new TextView(context);
        titleView.setTextSize(16);
        titleView.setTextColor(0xff000000);
        // The title is the pay channel's name, centered in the 48dp bar.
        titleView.setText(payOrder.getName());
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        topBar.addView(titleView, layoutParams);
    }

    private void addBody(Context context) {
        // The body views chain by id: the hint goes below 10502, the grid below 10503 and the
        // button below 10504, so a changed id must be changed on both sides.
        addAccountInfo(context);
        addHintText(context);
        addCoinGrid(context);
        addConfirmButton(context);
    }

    private void addAccountInfo(Context context) {
        accountView = new TextView(context);
        accountView.setId(10502);
        // This shows the logged-in user's username from LoginManager, not the accountName
        // argument, through a localized format with one %s slot.
        accountView.setText(String.format(LocalizedStrings.get("账号信息：%s"), LoginManager.getInstance().getCurrentUser().username));
        accountView.setTextColor(Color.parseColor("#FF1A1A1A"));
        accountView.setTextSize(18);
        accountView.setEllipsize(TextUtils.TruncateAt.END);
        accountView.setSingleLine();
        // A width of 0 with both parent-edge rules stretches the line across the panel, less 32dp
        // on each side. A long name is cut with an ellipsis on a single line.
        layoutParams = new RelativeLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.topMargin = DensityUtil.dpToPx(context, 24);
        layoutParams.leftMargin = DensityUtil.dpToPx(context, 32);
        layoutParams.rightMargin = DensityUtil.dpToPx(context, 32);
        accountView.setLayoutParams(layoutParams);
        contentLayout.addView(accountView);
    }

    private void addHintText(Context context) {
        hintView = new TextView(context);
        hintView.setId(10503);
        // With no exchange rate, only the plain prompt is shown. Otherwise the prompt's %s gets
        // accountName, the selected country's name, " = ", the formatted amount and "coins",
        // joined with no extra spaces.
        if (Ut.isStringEmpty(PayDataManager.getInstance().getExchangeRate()))
            hintView.setText(LocalizedStrings.get("请选择充值平台币金额"));
        else
            hintView.setText(String.format(LocalizedStrings.get("请选择充值平台币金额，%s"), accountName + PayDataManager.getInstance().getSelectedCountry().getName() + " = " + PayDataManager.getInstance().formatAmountInCents(tradeInfo) + "coins"));

        hintView.setTextColor(Color.parseColor("#FFA3A3A3"));
        hintView.setTextSize(14);
        layoutParams = new RelativeLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligning left and right to 10502 gives the hint the same width as the account line,
        // directly under it.
        layoutParams.addRule(RelativeLayout.BELOW, 10502);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 10502);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 10502);
        layoutParams.topMargin = DensityUtil.dpToPx(context, 4);
        hintView.setLayoutParams(layoutParams);
        contentLayout.addView(hintView);
    }

    private void addCoinGrid(Context context) {
        coinGrid = new GridLayout(context);
        coinGrid.setId(10504);
        coinGrid.setOrientation(GridLayout.HORIZONTAL);
        // Three columns with horizontal flow put the six options into two rows: indices 0-2 first,
        // then 3-5.
        coinGrid.setColumnCount(3);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW, 10503);
        layoutParams.topMargin = DensityUtil.dpToPx(context, 12);
        coinGrid.setLayoutParams(layoutParams);
        contentLayout.addView(coinGrid);

        addCoinOptions(context, coinGrid);
    }

    private void addCoinOptions(Context context, GridLayout root) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        int screenWidth = outMetrics.widthPixels;
        // The usable width is the screen width less 64dp and 16dp. For example, 1080px at density
        // 3 gives 1080 - 192 - 48 = 840px, so each cell is 280px, with integer division truncating
        // any remainder.
        screenWidth = screenWidth - DensityUtil.dpToPx(context, 64) - DensityUtil.dpToPx(context, 16);

        // width of each of the three grid columns
        int optionWidth = screenWidth / 3;
        for (int i = 0; i < coinOptions.size(); i++) {
            TextView optionView = new TextView(context);
            // The first drawable and color use the accent color and the second uses grey
            // #FFB4B4B4, both with a 1dp border and 12dp corners. DrawableUtil decides which view
            // state each one covers.
            StateListDrawable selectDrawable = DrawableUtil.createStateDrawable(
                    DrawableUtil.createRoundedDrawable("#FFFFFFFF", PayColors.ACCENT_COLOR,
                            DensityUtil.dpToPx(context, 1), DensityUtil.dpToPx(context, 12)),
                    DrawableUtil.createRoundedDrawable("#FFFFFFFF", "#FFB4B4B4",
                            DensityUtil.dpToPx(context, 1), DensityUtil.dpToPx(context, 12)));
            optionView.setBackground(selectDrawable);
            ColorStateList colorStateList = DrawableUtil.createColorStateList(PayColors.ACCENT_COLOR, "#FFB4B4B4");
            optionView.setTextColor(colorStateList);
            optionView.setGravity(Gravity.CENTER);
            optionView.setTextSize(16);
            // The label appends " coins" to the raw amount, for example "500 coins".
            optionView.setText(coinOptions.get(i) + " coins");
            // The tag holds the cell's index in coinOptions, so a click can be mapped back to an
            // amount.
            optionView.setTag(i);
            // Each cell gets its own listener, which holds this dialog and the grid.
            optionView.setOnClickListener(new CoinOptionListener(this, root));
            // Each cell is optionWidth by 48dp with a 4dp margin all round; the width and height
            // are carried over from the FrameLayout params.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(new FrameLayout.LayoutParams(optionWidth, DensityUtil.dpToPx(context, 48)));
            params.setMargins(DensityUtil.dpToPx(context, 4), DensityUtil.dpToPx(context, 4),
                    DensityUtil.dpToPx(context, 4), DensityUtil.dpToPx(context, 4));
            root.addView(optionView, params);
            // Only the first cell starts out selected, which agrees with selectedIndex being 0.
            if (i == 0) {
                optionView.setSelected(true);
            }
        }
    }

    private void addConfirmButton(Context context) {
        confirmButton = new Button(context);
        DrawableUtil.setBackground(confirmButton, PayColors.PRIMARY_COLOR, DensityUtil.dpToPx(context, 24));
        confirmButton.setTextSize(18);
        confirmButton.setText(LocalizedStrings.get("确定"));
        confirmButton.setTextColor(Color.parseColor("#FFFFFFFF"));
        // Confirm shares clickListener with the close icon, so that one listener must tell the two
        // views apart.
        confirmButton.setOnClickListener(clickListener);
        // A width of 0 with both parent-edge rules stretches the button across the panel, less
        // 48dp on each side. It is 44dp tall and sits 32dp under the grid.
        layoutParams = new RelativeLayout.LayoutParams(0, DensityUtil.dpToPx(context, 44));
        layoutParams.leftMargin = DensityUtil.dpToPx(context ,48);
        layoutParams.rightMargin = DensityUtil.dpToPx(context ,48);
        layoutParams.topMargin = DensityUtil.dpToPx(context ,32);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.BELOW, 10504);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        confirmButton.setLayoutParams(layoutParams);
        contentLayout.addView(confirmButton);
    }

    private void initAnimations(Context context) {
        // Show slides the panel up from 340dp below, which is its own height, into its resting
        // place in 200ms, running once. fillAfter keeps the end position after the animation
        // finishes.
        showAnimation = new TranslateAnimation(0.0F, 0.0F, 1.0F * DensityUtil.dpToPx(context, 340), 0.0F);
        showAnimation.setFillAfter(true);
        showAnimation.setRepeatCount(0);
        showAnimation.setDuration(200L);
        // Hide runs the reverse, ending 340dp down, and fillAfter holds the panel there.
        hideAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 1.0F * DensityUtil.dpToPx(this.context, 340));
        hideAnimation.setFillAfter(true);
        hideAnimation.setRepeatCount(0);
        hideAnimation.setDuration(200L);
    }

}
