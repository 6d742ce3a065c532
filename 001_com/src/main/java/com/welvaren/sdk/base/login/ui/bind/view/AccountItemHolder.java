/*
 * Builds one 40dp account row in code: a title on the left, a provider image to its right and an
 * action button at the right edge. It keeps references to all three for AccountListAdapter and
 * AccountItemClickListener, and the row and button share the panel's item click listener.
 */
package com.welvaren.sdk.base.login.ui.bind.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiUtils;

public class AccountItemHolder
{
    final BindPanelView panel;
    final RelativeLayout container;
    final TextView titleText;
    final ImageView providerIcon;
    final ImageButton actionIcon;
    RelativeLayout.LayoutParams layoutParams;

    AccountItemHolder(BindPanelView owner, Context context)
    {
        this.panel = owner;

        RelativeLayout containerLayout = new RelativeLayout(context);
        containerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtils.dp(40.0F)));
        Drawable selectorAccount = UiUtils.createSelector(new ColorDrawable(0), new ColorDrawable(0xFFEEEEEE));
        containerLayout.setBackgroundDrawable(selectorAccount);
        containerLayout.setOnClickListener(owner.itemClickListener);
        this.container = containerLayout;
        // Each new row replaces the panel's accountContainer. The addView calls below go through
        // that field, so they add to the row made just now.
        this.panel.accountContainer = containerLayout;

        TextView tvTitle = new TextView(context); //文字

        // The fixed id lets the provider image be placed RIGHT_OF the title. Ids only need to be
        // unique within one RelativeLayout, so rows reusing it do not clash.
        tvTitle.setId(111111);
        layoutParams = new RelativeLayout.LayoutParams(UiUtils.dp(90.0F),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.leftMargin = UiUtils.dp(20.0F);
        tvTitle.setLayoutParams(layoutParams);
        // Text size is given in raw pixels from a dp value, so the system font-scale setting does
        // not change it.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(15.0F));
        tvTitle.setTextColor(0xFF1F1F1F);
        tvTitle.setGravity(Gravity.CENTER_VERTICAL);

        tvTitle.setText("UserName");

        this.titleText = tvTitle;
        this.panel.accountContainer.addView(tvTitle, layoutParams);

        ImageView ivIcon = new ImageView(context);
        layoutParams = new RelativeLayout.LayoutParams(
                UiUtils.dp(160.0F),
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = UiUtils.dp(5.0F);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, tvTitle.getId());
        ivIcon.setLayoutParams(layoutParams);

        this.providerIcon = ivIcon;
        // The adapter replaces this tag with the image file name before clicks are matched.
        this.providerIcon.setTag(this);
        this.panel.accountContainer.addView(ivIcon, layoutParams);

        ImageButton actionButton = new ImageButton(context);
        layoutParams = new RelativeLayout.LayoutParams(UiUtils.dp(45.0F), UiUtils.dp(40.0F));
        layoutParams.rightMargin = UiUtils.dp(10.0F);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionButton.setLayoutParams(layoutParams);
        actionButton.setBackgroundDrawable(null);
        actionButton.setScaleType(ImageButton.ScaleType.FIT_XY);
        actionButton.setOnClickListener(owner.itemClickListener);
        this.actionIcon = actionButton;
        // Tagging the button with its holder lets AccountItemClickListener reach providerIcon when
        // the button, not the row, is clicked.
        this.actionIcon.setTag(this);
        this.panel.accountContainer.addView(actionButton);
    }
}
