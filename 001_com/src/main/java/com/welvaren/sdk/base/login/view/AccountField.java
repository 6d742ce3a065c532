/*
 * Builds the account input row on top of LoginColors. It sets the label, appends an arrow image
 * button to the shared container and caps input at 50 characters. The down-arrow drawable is shown
 * first, while the up-arrow drawable is only stored in its public field.
 */
package com.welvaren.sdk.base.login.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.UiUtils;

public class AccountField extends LoginColors {
    public final Drawable downArrowDrawable;
    public final ImageButton arrowButton;
    public final Drawable upArrowDrawable;

    public AccountField(Context context) {
        super(context);
        label.setText(LocalizedStrings.get("账    号"));
        ImageButton button = new ImageButton(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The button is fixed at 40 by 40 dp, overriding the MATCH_PARENT and WRAP_CONTENT values.
        // With 10 dp padding on each side, a 20 by 20 dp area is left for the FIT_XY image.
        int i = UiUtils.dp(10);
        int j = UiUtils.dp(10);
        params.width = UiUtils.dp(40);
        params.height = UiUtils.dp(40);
        button.setLayoutParams(params);
        button.setPadding(j, i, j, i);
        upArrowDrawable = UiUtils.createAssetSelector("base_login_arrow_up_gray.png", "base_login_arrow_up_gray_pressed.png");
        downArrowDrawable = UiUtils.createAssetSelector("base_login_arrow_down_gray.png", "base_login_arrow_down_gray_pressed.png");
        button.setImageDrawable(downArrowDrawable);
        button.setBackgroundDrawable(null);
        button.setScaleType(ImageView.ScaleType.FIT_XY);
        arrowButton = button;
        container.addView(arrowButton);
        InputFilter[] filters = new InputFilter[1];
        InputFilter inputfilter = new InputFilter.LengthFilter(50);
        filters[0] = inputfilter;
        inputField.setFilters(filters);
    }
}
