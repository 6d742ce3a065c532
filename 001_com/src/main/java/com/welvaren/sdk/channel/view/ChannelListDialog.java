/*
 * Builds a bottom overlay that lists payment channels. It is a 360dp white panel with a title bar
 * and close icon, a scrolling list fed by PayChannelAdapter, a confirm button at the bottom, and
 * 200 ms slide animations. The dialog only draws; ChannelListPresenter holds the choice logic and
 * drives the view through refreshList and setConfirmEnabled. The presenter exists only after
 * setController runs. The list given to the constructor goes both to the adapter and to the
 * presenter.
 */
package com.welvaren.sdk.channel.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.pay.cache.callback.HaiWaiParamsCallback;
import com.welvaren.sdk.ui.overlay.OverlayController;
import com.welvaren.sdk.pay.web.BaseOverlayView;
import com.welvaren.sdk.pay.web.PayChannelAdapter;
import com.welvaren.sdk.pay.web.PayColors;
import com.welvaren.sdk.pay.core.util.DensityUtil;
import com.welvaren.sdk.pay.core.util.DrawableUtil;

import java.util.List;

public class ChannelListDialog extends BaseOverlayView implements ChannelListView {
    private List channels;


    private TextView titleView;

    /**
     * Scratch variable reused by each init method; every view gets its own new instance, so
     * earlier views keep their params.
     */
    private RelativeLayout.LayoutParams layoutParams;
    ImageView closeIcon;
    ChannelListPresenter presenter;
    private PayChannelAdapter adapter;

    /**
     * Field initializers run before the constructor body, so this listener exists when
     * initTitleBar and initButtons attach it.
     */
    private final View.OnClickListener clickListener = new ChannelClickListener(this);
    Button confirmButton;

    public ChannelListDialog(Context context, List channels) {
        super(context);
        this.channels = channels;
        initTitleBar(context);
        initButtons(context);
        initList(context);
        initAnimations(context);

        // Needs the adapter created in initList; run before it, this would throw
        // NullPointerException.
        refreshList();
    }

    @Override
    public void setController(OverlayController controller) {
        super.setController(controller);
        // The presenter's constructor at once sets the confirm button's colour from the initial
        // selection, so the button must already exist, as it does once the constructor has run.
        presenter = new ChannelListPresenter(this, controller, channels);
    }

    @Override
    public void onDetached() {

    }

    public void setListener(HaiWaiParamsCallback listener) {
        // Throws NullPointerException if called before setController, because presenter is still
        // null.
        presenter.setListener(listener);
    }

    @Override
    protected RelativeLayout createLayout(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setId(1002);
        // The 360dp height equals the slide distance in initAnimations.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 360.0F)));
        DrawableUtil.setBackground(layout, "#FFFFFFFF", new float[]{(float) DensityUtil.dpToPx(context, 12.0F), (float) DensityUtil.dpToPx(context, 12.0F), (float) DensityUtil.dpToPx(context, 12.0F), (float) DensityUtil.dpToPx(context, 12.0F), 0.0F, 0.0F, 0.0F, 0.0F});
        return layout;
    }

    @Override
    public void refreshList() {
        // Re-sends the constructor's list; the presenter calls this after rewriting selected flags
        // so the rows show the new choice.
        adapter.setItems(channels);
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        // Only swaps the background between PRIMARY_COLOR and DISABLED with the same 24dp radius;
        // the button's enabled state is left unchanged.
        if (enabled) {
            DrawableUtil.setBackground(confirmButton, PayColors.PRIMARY_COLOR, DensityUtil.dpToPx(this.context, 24.0F));
        } else {
            DrawableUtil.setBackground(confirmButton, PayColors.DISABLED, DensityUtil.dpToPx(this.context, 24.0F));
        }

    }

    private void initTitleBar(Context context) {
        RelativeLayout titleBar = new RelativeLayout(context);
        // The list's BELOW rule refers to this id, so change both together.
        titleBar.setId(10201);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 48.0F));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleBar.setLayoutParams(layoutParams);
        rootLayout.addView(titleBar);


        closeIcon = new ImageView(context);
        closeIcon.setOnClickListener(this.clickListener);
        closeIcon.setImageDrawable(UiUtils.loadDrawable("ic_close.png"));
        // A 12dp square icon, vertically centred, 24dp in from the left edge.
        layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 12.0F), DensityUtil.dpToPx(context, 12.0F));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.leftMargin = DensityUtil.dpToPx(context, 24.0F);
        closeIcon.setLayoutParams(layoutParams);
        titleBar.addView(closeIcon);

        titleView = new TextView(context);
        titleView.setText(LocalizedStrings.get("支付渠道"));
        titleView.setTextSize(18.0F);
        titleView.setTextColor(Color.BLACK);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar, not in the space to the right of the close icon.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(titleView, layoutParams);
    }

    private void initButtons(Context context) {
        confirmButton = new Button(context);
        // Starts in the enabled colour; the presenter created in setController then sets the real
        // state.
        DrawableUtil.setBackground(confirmButton, PayColors.PRIMARY_COLOR, DensityUtil.dpToPx(context, 24.0F));
        confirmButton.setTextSize(18);
        confirmButton.setText(LocalizedStrings.get("确定"));
        // The list's ABOVE rule refers to this id, so change both together.
        confirmButton.setId(10202);
        confirmButton.setTextColor(Color.parseColor("#FFFFFFFF"));
        confirmButton.setOnClickListener(clickListener);
        // Width 0 with ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT stretches the button
        // between the 48dp margins. 12 pins it to the bottom.
        layoutParams = new RelativeLayout.LayoutParams(0, DensityUtil.dpToPx(context, 44.0F));
        layoutParams.bottomMargin = DensityUtil.dpToPx(context, 24.0F);
        layoutParams.leftMargin = DensityUtil.dpToPx(context, 48.0F);
        layoutParams.rightMargin = DensityUtil.dpToPx(context, 48.0F);

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        confirmButton.setLayoutParams(layoutParams);
        this.rootLayout.addView(confirmButton);
    }

    private void initList(Context context) {
        ListView list = new ListView(context);

        // No divider lines between rows or before footers.
        list.setDividerHeight(0);
        list.setFooterDividersEnabled(false);

        list.setAnimationCacheEnabled(false);
        // Fully transparent selector, so tapped rows show no pressed highlight.
        list.setSelector(new ColorDrawable(Color.parseColor("#00000000")));
        list.setVerticalScrollBarEnabled(true);
        // Keeps the scrollbar visible instead of letting it fade out when scrolling stops.
        list.setScrollbarFadingEnabled(false);


        this.adapter = new PayChannelAdapter(context);
        // Row taps go to ChannelItemClickListener, which is given this dialog.
        this.adapter.setItemClickListener(new ChannelItemClickListener(this));
        list.setAdapter(this.adapter);

        // Height 0 with BELOW the title bar and ABOVE the button fills exactly the gap
        // between them.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams.addRule(RelativeLayout.BELOW, 10201);
        layoutParams.addRule(RelativeLayout.ABOVE, 10202);
        // 6dp side insets and a 16dp gap above the confirm button.
        layoutParams.leftMargin = DensityUtil.dpToPx(context, 6.0F);
        layoutParams.rightMargin = DensityUtil.dpToPx(context, 6.0F);
        layoutParams.bottomMargin = DensityUtil.dpToPx(context, 16.0F);
        list.setLayoutParams(layoutParams);
        this.rootLayout.addView(list);
    }

    private void initAnimations(Context context) {
        // Starts 360dp down, the panel's own height, so the panel rises fully into view over 200
        // ms; fillAfter keeps it at the end position.
        this.showAnimation = new TranslateAnimation(0.0F, 0.0F, (float) DensityUtil.dpToPx(context, 360.0F), 0.0F);
        this.showAnimation.setFillAfter(true);
        this.showAnimation.setRepeatCount(0);
        this.showAnimation.setDuration(200L);
        // Mirrors showAnimation and slides the panel 360dp down, so it ends entirely below its own
        // bounds.
        this.hideAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float) DensityUtil.dpToPx(this.context, 360.0F));
        this.hideAnimation.setFillAfter(true);
        this.hideAnimation.setRepeatCount(0);
        this.hideAnimation.setDuration(200L);
    }

}
