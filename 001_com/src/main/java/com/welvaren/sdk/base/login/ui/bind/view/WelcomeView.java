/*
 * Overrides BindPanelView's two layouts by rebuilding the container rl from the inherited views.
 * The logged-in layout shows a centred welcome line with the user's name, the toggle button, a
 * divider and the enter text; the switch layout puts the welcome line in the header, then the
 * account list between two dividers, the hint and the enter text. Each layout empties the
 * containers before adding, because welcomeText moves between headerLayout and rl and a view can
 * have only one parent.
 */
package com.welvaren.sdk.base.login.ui.bind.view;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.view.Gravity;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.LayoutUtils;
import com.welvaren.sdk.base.ui.UiUtils;

/**
 * Panel used when the platform account is off: the same views as WelcomeBackPanelView without
 * the platform's switch entry and avatar; the bind list shows the social accounts only.
 */
public class WelcomeView extends BindPanelView {

    public WelcomeView(Context context) {
        super(context);
    }

    @Override protected void showLoggedInLayout() {
        // Emptying the header frees welcomeText, which the switch layout put there; adding it to
        // rl while it still had a parent would throw.
        if (headerLayout != null) {
            headerLayout.removeAllViews();
        }
        if (rl != null) {
            LayoutUtils.setSizeAndMargins(topLine, MATCH_PARENT, UiUtils.dp(1.0F), 0, UiUtils.dp(25.0F), 0, 0);
            LayoutUtils.setSizeGravityAndMargins(welcomeText, WRAP_CONTENT, WRAP_CONTENT, 1, 0, UiUtils.dp(30.0F), 0, 0);
            welcomeText.setGravity(Gravity.CENTER);
            welcomeText.setText(LocalizedStrings.get("欢迎回来") + "\n" + userName);

            // Emptied first so that after the adds rl holds exactly these four views in this
            // order.
            rl.removeAllViews();
            rl.addView(welcomeText);
            rl.addView(togFbButton);
            rl.addView(topLine);
            rl.addView(enterText);
        }
    }

    @Override protected void showSwitchLayout() {
        if (headerLayout != null) {
            headerLayout.removeAllViews();
            if (rl != null) {
                // Frees welcomeText from rl, where the logged-in layout put it, before it joins
                // the header below.
                rl.removeAllViews();
            }
            LayoutUtils.setSizeAndMargins(welcomeText, UiUtils.dp(220.0F), UiUtils.dp(40.0F), UiUtils.dp(20.0F), UiUtils.dp(20.0F), 0, 0);
            welcomeText.setText(LocalizedStrings.get("欢迎回来") + "\n" + userName);
            headerLayout.addView(welcomeText);
        }
        if (rl != null) {
            LayoutUtils.setSizeAndMargins(topLine, MATCH_PARENT, UiUtils.dp(1.0F), 0, UiUtils.dp(15.0F), 0, 0);
            // Emptied again here because the block above runs only when headerLayout is non-null.
            rl.removeAllViews();
            rl.addView(headerLayout);
            rl.addView(topLine);
            rl.addView(lvAccounts);
            rl.addView(bottomLine);
            rl.addView(hintText);
            rl.addView(enterText);
        }
    }
}
