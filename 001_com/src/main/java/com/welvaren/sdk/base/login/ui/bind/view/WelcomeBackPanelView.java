/*
 * Panel used when platform accounts are enabled, built on BindPanelView's stored widgets. The
 * logged-in layout shows the avatar, welcome text, switch button, a line and the continue button.
 * The switch layout puts the avatar, welcome text, switch control and close icon in a header row
 * above the account list, hint and continue button. Each show method resizes the shared widgets
 * and moves them between containers.
 */
package com.welvaren.sdk.base.login.ui.bind.view;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.view.Gravity;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.LayoutUtils;
import com.welvaren.sdk.base.ui.UiUtils;

public class WelcomeBackPanelView extends BindPanelView {

    public WelcomeBackPanelView(Context context) {
        super(context);
    }

    @Override public void buildLayout(Context context) {
        super.buildLayout(context);
        // 用户头像
        bindPic.setImageDrawable(UiUtils.loadDrawable("base_login_user.png"));

    }

    @Override protected void showLoggedInLayout() {
        if(headerLayout!= null){
            // A view can have only one parent, so the header and rl are cleared before their
            // children are re-added elsewhere. Adding a view that is still attached would throw
            // IllegalStateException.
            headerLayout.removeAllViews();
        }

        if(rl!= null){
            LayoutUtils.setSizeAndMargins(topLine, MATCH_PARENT, UiUtils.dp(1.0F), 0, UiUtils.dp(25.0F), 0, 0);
            LayoutUtils.setSizeGravityAndMargins(bindPic, UiUtils.dp(80.0F), UiUtils.dp(80.0F), 1, 0, UiUtils.dp(15.0F), 0, 0);
            LayoutUtils.setSizeGravityAndMargins(welcomeText, WRAP_CONTENT, WRAP_CONTENT, 1, 0, UiUtils.dp(15.0F), 0, 0);
            welcomeText.setGravity(Gravity.CENTER);
            // The name is read now, so a later change to userName needs another setBindType call
            // to show.
            welcomeText.setText(LocalizedStrings.get("欢迎回来")+"\n"+userName);

            rl.removeAllViews();
            rl.addView(bindPic);
            rl.addView(welcomeText);
            rl.addView(togFbButton);
            rl.addView(topLine);
            rl.addView(enterText);

        }

    }

    @Override protected void showSwitchLayout() {

        if(headerLayout!= null){
            headerLayout.removeAllViews();

            // rl is cleared before bindPic and welcomeText move into the header, because after the
            // logged-in layout they are still children of rl.
            if(rl != null){
                rl.removeAllViews();
            }

            // The avatar is 40dp here, against 80dp in the logged-in layout.
            LayoutUtils.setSizeAndMargins(bindPic, UiUtils.dp(40.0F), UiUtils.dp(40.0F), UiUtils.dp(20.0F), UiUtils.dp(20.0F), 0, 0);
            headerLayout.addView(bindPic);

            LayoutUtils.setSizeAndMargins(welcomeText, UiUtils.dp(190.0F), UiUtils.dp(40.0F), UiUtils.dp(10.0F), UiUtils.dp(20.0F), 0, 0);
            welcomeText.setText(LocalizedStrings.get("欢迎回来")+"\n"+userName);
            headerLayout.addView(welcomeText);

            LayoutUtils.setSizeAndMargins(m4399Layout, UiUtils.dp(90.0F), UiUtils.dp(40.0F), 0, UiUtils.dp(20.0F), 0, 0);
            headerLayout.addView(m4399Layout);

            LayoutUtils.setSizeAndMargins(ivClose, UiUtils.dp(16.0F), UiUtils.dp(16.0F), UiUtils.dp(8.0F), UiUtils.dp(8.0F), 0, 0);
            headerLayout.addView(ivClose);
        }

        if(rl!= null){
            LayoutUtils.setSizeAndMargins(topLine, MATCH_PARENT, UiUtils.dp(1.0F), 0, UiUtils.dp(15.0F), 0, 0);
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
