/*
 * Builds the register-and-bind panel in code on top of BaseLoginView: a title, account and
 * password fields, a register button, an agreement line and a back button. Clicks on the back
 * button, register button, agreement icon and terms text all go to one RegisterClickListener.
 * Editor actions in the password field go to a RegisterEditorListener, and edits in both fields go
 * to one FieldWatcher. submitRegister reads and trims both fields and hands them, with loginType,
 * to the LoginListener set through setCallback. LoginSubmitter reads isAgreed and the two fields'
 * inputs back from this view.
 */
package com.welvaren.sdk.base.login.ui.register;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.util.TypedValue;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.login.BaseLoginView;
import com.welvaren.sdk.base.login.callback.LoginListener;
import com.welvaren.sdk.base.login.view.AccountField;
import com.welvaren.sdk.base.login.view.LoginColors;
import com.welvaren.sdk.base.login.view.PasswordField;
import com.welvaren.sdk.base.login.view.TextFilter;
import com.welvaren.sdk.base.ui.AccountConfig;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.base.util.ButtonLayouts;

public class RegisterView extends BaseLoginView {
    /**
     * Static, so every instance shares one value; submitRegister passes it to onLogin as the login
     * type.
     */
    protected static int loginType = 1004;
    public AccountField accountField;
    public PasswordField passwordField;
    final ImageButton backButton;
    final Button registerButton;
    final TextView termsText;
    final ImageView pointIcon;
    /**
     * Starts true, and nothing in this class changes it; LoginSubmitter reads it through isAgreed.
     */
    boolean agreed = true;
    private final TextView titleView;
    private final TextView agreeText;
    private final View divider;
    /**
     * These listeners are built by field initializers, which run after super(context) and before
     * the constructor body, so they exist when the views are wired below. The final view fields
     * are still null at that point; FieldWatcher only stores the reference.
     */
    private TextFilter fieldListener = new FieldWatcher(this);
    private View.OnClickListener clickListener = new RegisterClickListener(this);
    private TextView.OnEditorActionListener editorListener = new RegisterEditorListener(this);

    /**
     * Stays null until setCallback is called; while it is null, submitRegister does nothing.
     */
    LoginListener callback = null;

    public RegisterView(final Context context) {
        super(context);
        // Initialised with the application context before any UiUtils.dp or drawable call below.
        UiUtils.init(context.getApplicationContext());

        // The base view's header extra area is hidden on this panel.
        headerExtraView.setVisibility(View.GONE);

        //返回按钮
        backButton = new ImageButton(context);
        backButton.setImageDrawable(UiUtils.createAssetSelector(
                "base_login_btn_back.png",
                "base_login_btn_back_pressed.png"));
        // 12 dp of padding on each side leaves an iconSize image inside a box of iconSize + 24.
        int padding = UiUtils.dp(12);
        backButton.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        backParams.width = UiUtils.dp(iconSize + 24);
        backParams.height = UiUtils.dp(iconSize + 24);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Subtracting the 12 dp padding puts the icon itself at titleLeft and centres it in the
        // title height. For example, with titleTop 10, titleHeight 44 and iconSize 24, the
        // button's top is 10 - 12 + 10 = 8 dp; the icon then spans 20 to 44 dp, centred in 10 to
        // 54.
        backParams.topMargin = UiUtils.dp(titleTop - 12 + (titleHeight - iconSize) / 2);
        backParams.leftMargin = UiUtils.dp(titleLeft - 12);
        backButton.setLayoutParams(backParams);
        // The background is removed so that only the asset selector set above draws.
        backButton.setBackgroundDrawable(null);
        backButton.setScaleType(ImageView.ScaleType.FIT_XY);

        backButton.setOnClickListener(clickListener);
        parentView.addView(backButton);

        //注册
        titleView = new TextView(context);
        titleView.setText(LocalizedStrings.get("会员注册"));
        titleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, UiUtils.dp(45.0F));
        // Weight 1 lets the title take the free width of titleLayout.
        titleParams.weight = 1.0F;
        titleView.setLayoutParams(titleParams);
        titleView.getPaint().setFakeBoldText(true);
        // The size is given in raw pixels, so the value returned by UiUtils.dp is used unchanged;
        // the button and agreement texts below follow the same pattern.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(20.0F));
        titleView.setTextColor(-0x9400);
        titleView.setBackgroundDrawable(
                UiUtils.loadDrawable("base_login_title_check.png"));
        titleLayout.addView(titleView);

        //登录表单
        LinearLayout formLayout = new LinearLayout(context);
        formLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        formLayout.setOrientation(LinearLayout.VERTICAL);
        formLayout.setGravity(Gravity.CENTER);
        GradientDrawable formBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, 0});
        formBg.setCornerRadius(UiUtils.dp(3.0F));
        formBg.setStroke(UiUtils.dp(1.0F), LoginColors.borderColor);
        contentLayout.addView(formLayout);

        // 账号输入
        accountField = new AccountField(context);
        // The %s in the hint is filled with the platform name from AccountConfig.
        accountField.inputField.setHint(String.format(
                LocalizedStrings.get("请输入%s手游会员账号"),
                AccountConfig.getInstance().getPlatformName()));
        // Both fields share fieldListener, so the first edit in either one clears the password
        // field.
        accountField.textFilter = fieldListener;
        accountField.arrowButton.setVisibility(View.GONE);
        formLayout.addView(accountField.container);

        //分割线
        divider = new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, UiUtils.dp(1.0F)));
        divider.setBackgroundColor(LoginColors.borderColor);

        // 6 dp strips drawn from bottom.png separate the fields; formLayout stacks account, strip,
        // password and strip in that order.
        ImageView splitImageView1 = new ImageView(context);
        splitImageView1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, UiUtils.dp(6.0f)));
        splitImageView1.setBackgroundDrawable(
                UiUtils.loadDrawable("bottom.png"));
        formLayout.addView(splitImageView1);

        //密码输入
        passwordField = new PasswordField(context);
        passwordField.inputField.setHint(LocalizedStrings.get("请输入登录密码"));
        // Only the password field gets the editor listener, so keyboard actions in the account
        // field never reach RegisterEditorListener.
        passwordField.inputField.setOnEditorActionListener(editorListener);
        passwordField.textFilter = fieldListener;
        formLayout.addView(passwordField.container);

        ImageView splitImageView2 = new ImageView(context);
        splitImageView2.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, UiUtils.dp(6.0f)));
        splitImageView2.setBackgroundDrawable(
                UiUtils.loadDrawable("bottom.png"));
        formLayout.addView(splitImageView2);

        // A horizontal row with no top margin that holds only the register button, which fills its
        // width.
        LinearLayout powerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams powerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        powerParams.topMargin = 0;
        powerLayout.setLayoutParams(powerParams);
        powerLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(powerLayout);
        // 注册按钮
        registerButton = new Button(context);
        LinearLayout.LayoutParams registerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                UiUtils.dp(40.0F));
        registerParams.topMargin = UiUtils.dp(10.0F);
        registerButton.setLayoutParams(registerParams);
        registerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(20.0F));
        registerButton.setTextColor(-1);
        registerButton.setText(LocalizedStrings.get("注册并绑定"));
        registerButton.setPadding(0, 0, 0, 0);
        // Both drawables get the same 3 dp corners, so the button's shape stays the same whichever
        // one the selector shows; they differ only in colour.
        GradientDrawable registerGradientDrawable1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFFF7800, 0xFFFF7800});
        GradientDrawable registerGradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFEA6E00, 0xFFEA6E00});
        registerGradientDrawable1.setCornerRadius(UiUtils.dp(3.0F));
        registerGradientDrawable2.setCornerRadius(UiUtils.dp(3.0F));
        registerButton.setBackgroundDrawable(UiUtils.createSelector(registerGradientDrawable1, registerGradientDrawable2));

        registerButton.setOnClickListener(clickListener);
        powerLayout.addView(registerButton);

        //会员条款
        LinearLayout agreeLineLayout = new LinearLayout(context);
        LinearLayout.LayoutParams agreeLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        agreeLineParams.topMargin = UiUtils.dp(5.0F);
        agreeLineParams.gravity = Gravity.CENTER_HORIZONTAL;
        agreeLineLayout.setLayoutParams(agreeLineParams);
        agreeLineLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(agreeLineLayout);

        // Clicks on the point icon go to the shared click listener; this class itself never
        // toggles agreed.
        pointIcon = new ImageView(context);
        LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(UiUtils.dp(25.0F), UiUtils.dp(25.0F));
        pointParams.topMargin = UiUtils.dp(5.0F);
        pointIcon.setLayoutParams(pointParams);
        pointIcon.setBackgroundDrawable(UiUtils.loadDrawable("point.png"));
        pointIcon.setOnClickListener(clickListener);
        agreeLineLayout.addView(pointIcon);

        agreeText = new TextView(context);
        LinearLayout.LayoutParams agreeTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiUtils.dp(33.0F));
        agreeTextParams.topMargin = UiUtils.dp(7.0F);
        agreeTextParams.leftMargin = UiUtils.dp(5.0F);
        agreeText.setLayoutParams(agreeTextParams);
        agreeText.setPadding(0, 0, 0, 0);
        agreeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(12.0f));
        agreeText.setTextColor(0xFFA5A5A5);
        agreeText.setText(LocalizedStrings.get("我已阅读并接受"));
        agreeLineLayout.addView(agreeText);

        // The terms text is a separate view with its own colour, so only it, not the agree text,
        // takes clicks.
        termsText = new TextView(context);
        LinearLayout.LayoutParams termsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiUtils.dp(33.0F));
        termsParams.topMargin = UiUtils.dp(7.0F);
        termsText.setLayoutParams(termsParams);
        termsText.setPadding(0, 0, 0, 0);
        termsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(12.0f));
        termsText.setTextColor(0xFF3497F4);
        termsText.setText(LocalizedStrings.get("服务规章"));
        termsText.setOnClickListener(clickListener);

        agreeLineLayout.addView(termsText);

        // footerLayout is added empty, as the last child of contentLayout.
        LinearLayout footerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams footerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        footerLayoutParams.topMargin = 0;
        footerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        footerLayout.setLayoutParams(footerLayoutParams);
        contentLayout.addView(footerLayout);

        // Runs last, once the three views it receives have been created and added to their
        // parents.
        ButtonLayouts.apply(context, registerButton, backButton, termsText);
    }

    /**
     * Package-private. Both inputs are trimmed, so "  abc  " reaches onLogin as "abc" and
     * whitespace-only input arrives as an empty string.
     */
    final void submitRegister() {
        if (callback != null) {
            callback.onLogin(loginType, accountField.inputField.getText().toString().trim(), passwordField.inputField.getText().toString().trim());
        }
    }


    /**
     * 设置回调
     *
     * @param callback 登录回调
     */
    public void setCallback(LoginListener callback) {
        // Replaces any earlier callback; passing null turns submitRegister into a no-op.
        this.callback = callback;
    }

    public boolean isAgreed() {
        return agreed;
    }

}
