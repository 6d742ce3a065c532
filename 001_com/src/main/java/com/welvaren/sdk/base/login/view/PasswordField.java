/*
 * Builds the password input row: it labels the field, appends a show/hide ToggleButton to the
 * container and caps input at 32 characters. PasswordWatcher reacts to typing, and
 * PasswordToggleListener switches the input type whenever the toggle changes.
 */
package com.welvaren.sdk.base.login.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.UiUtils;

public class PasswordField extends LoginColors {
    public final ToggleButton passwordToggle;

    public PasswordField(Context context) {
        super(context);
        label.setText(LocalizedStrings.get("密    码"));
        ToggleButton button = new ToggleButton(context);
        Drawable drawable = UiUtils.getStateDrawable("base_login_btn_psw_hide.png", "base_login_btn_psw_show.png", 0x10100a0);
        LinearLayout.LayoutParams params = UiUtils.createButtonParams(drawable, 36F);
        params.leftMargin = UiUtils.dp(2.0F);
        params.rightMargin = UiUtils.dp(1.0F);
        button.setLayoutParams(params);
        button.setBackgroundDrawable(drawable);
        // Empty on and off texts leave only the state drawable visible on the toggle.
        button.setTextOn("");
        button.setTextOff("");
        passwordToggle = button;
        container.addView(passwordToggle);
        // Unchecked means hidden; this runs before the listener is attached, so it fires no
        // tracking event.
        passwordToggle.setChecked(false);
        inputField.addTextChangedListener(new PasswordWatcher(this));
        passwordToggle.setOnCheckedChangeListener(new PasswordToggleListener(this, context));
        InputFilter[] ainputfilter = new InputFilter[1];
        ainputfilter[0] = new android.text.InputFilter.LengthFilter(32);
        inputField.setFilters(ainputfilter);
    }
}
