/*
 * Base for the bind panel. buildLayout creates every widget once and stores it in a field, but
 * adds only an empty vertical container to the content layout. Subclasses then arrange those
 * stored widgets in showLoggedInLayout or showSwitchLayout, chosen by setBindType.
 * AccountItemClickListener, PanelButtonClickListener and AccountListAdapter read the package-level
 * fields. The key strings and bindType decide which bind code a row click sends, and every
 * instance shares the static provider lists.
 */
package com.welvaren.sdk.base.login.ui.bind.view;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.graphics.Color;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.login.BaseLoginView;
import com.welvaren.sdk.base.login.view.LoginColors;
import com.welvaren.sdk.base.ui.LayoutUtils;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.base.util.ButtonLayouts;
import com.welvaren.utils.Ut;

import java.util.ArrayList;

public abstract class BindPanelView extends BaseLoginView {
    protected ImageView bindPic;
    protected TextView welcomeText;
    public TextView hintText;
    protected Button enterText;
    protected TextView m4399Text;
    /**
     * Read when a layout is shown to build the welcome text, so it has to be set before
     * setBindType for the name to appear.
     */
    public String userName;
    protected LinearLayout headerLayout;
    public LinearLayout m4399Layout;
    /**
     * Root container of the panel's content; the show methods clear and refill it.
     */
    protected LinearLayout rl;
    protected View topLine;
    protected View bottomLine;

    /**
     * togFbButton is the large switch-account button and togGgButton the small switch icon; a
     * click on either sends code 210.
     */
    protected TextView togFbButton;
    protected ImageView togGgButton;

    protected ImageView ivClose;

    protected boolean landscape = false;

    /**
     * Sent with platform-row clicks as "bindType". It stays 1200 until setBindType stores a value
     * other than 1000.
     */
    int bindType = 1200;

    /**
     * Each key is searched for inside the provider image file name kept as a row's tag;
     * linkAccountText is compared with equals instead.
     */
    String key4399 = "4399";
    String keyWattgames = "wattgames";
    String linkAccountText = "Liên kết tài khoản";
    String keyFacebook = "facebook";
    String keyGoogle = "google";
    String keyApple = "apple";
    String keyHuawei = "huawei";
    /**
     * Static, so every panel and adapter shares one set. They stay null until the first
     * AccountListAdapter.getView call fills them.
     */
    static ArrayList aryProviderImg = null;
    static ArrayList aryProviderIcon = null;
    static ArrayList aryProviderLbl = null;
    protected ListView lvAccounts;
    /**
     * Points at the most recently built list row, since each AccountItemHolder overwrites it.
     */
    protected RelativeLayout accountContainer;

    protected BindPanelView(Context context) {
        super(context);
    }

    public void buildLayout(Context context) {
        landscape = Ut.isScreenLandscape(context);
        UiUtils.init(context.getApplicationContext());
        LinearLayout childLayout = new LinearLayout(context);
        childLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutUtils.setSize(childLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl = childLayout;
        // Only this container is attached now. The other widgets below stay detached until a
        // subclass show method adds them.
        contentLayout.addView(rl);

        GradientDrawable drawablechildLayout = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE, Color.WHITE});
        drawablechildLayout.setCornerRadius(UiUtils.dp(2.0F));
        childLayout.setBackground(drawablechildLayout);

        titleLayout.setVisibility(View.GONE);


        ImageView bindPic = new ImageView(context);
        LayoutUtils.setSizeGravityAndMargins(bindPic, UiUtils.dp(80.0F), UiUtils.dp(80.0F), 1, 0, UiUtils.dp(15.0F), 0, 0);
        this.bindPic = bindPic;

        TextView userNameText = new TextView(context);
        // setTextDirection exists from API level 17, so older devices skip it. Left-to-right keeps
        // the name's layout fixed in right-to-left locales.
        if (Build.VERSION.SDK_INT >= 17) {
            userNameText.setTextDirection(View.TEXT_DIRECTION_LTR);
        }
        LayoutUtils.setSizeGravityAndMargins(userNameText, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1, 0, UiUtils.dp(15.0F), 0, 0);
        userNameText.setText("UserName");
        userNameText.setTextColor(-9145228);
        userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(16.0F));
        this.welcomeText = userNameText;


        //切换
        TextView togFbButton = new TextView(context);
        LayoutUtils.setSizeGravityAndMargins(togFbButton, UiUtils.dp(160.0F), UiUtils.dp(40.0F), 1, 0, UiUtils.dp(15.0F), 0, 0);
        // 创建选择器
        Drawable selectFacebook = UiUtils.createAssetSelector("base_login_switch_account.png", "base_login_switch_account_pressed.png");

        togFbButton.setBackgroundDrawable(selectFacebook);
        // The switch-account, close and continue buttons all share buttonClickListener, which
        // tells them apart by object identity.
        togFbButton.setOnClickListener(buttonClickListener);
        togFbButton.setGravity(Gravity.CENTER);
        togFbButton.setTextColor(-1);
        togFbButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(16.0F));
        togFbButton.setText(LocalizedStrings.get("切换"));
        this.togFbButton = togFbButton;

        View topLineview = new View(context);
        LayoutUtils.setSizeAndMargins(topLineview, RelativeLayout.LayoutParams.MATCH_PARENT, UiUtils.dp(1.0F), 0, UiUtils.dp(25.0F), 0, 0);
        topLineview.setBackgroundColor(LoginColors.lineColor);
        this.topLine = topLineview;

        //头部
        LinearLayout layouttop = new LinearLayout(context);
        layouttop.setOrientation(LinearLayout.HORIZONTAL);
        LayoutUtils.setSize(layouttop, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.headerLayout = layouttop;

        //头部-切换
        LinearLayout leftLayouttop = new LinearLayout(context);
        LayoutUtils.setSizeAndGravity(leftLayouttop, WRAP_CONTENT, WRAP_CONTENT, 17);
        leftLayouttop.setOrientation(LinearLayout.VERTICAL);
        leftLayouttop.setPadding(0, 0, UiUtils.dp(10.0F), 0);
        // m4399Layout holds the switch text and icon stacked vertically; showSwitchLayout places
        // it in the header.
        this.m4399Layout = leftLayouttop;

        TextView leftTopText = new TextView(context);
        LayoutUtils.setSizeAndGravity(leftTopText, WRAP_CONTENT, WRAP_CONTENT, 17);
        leftTopText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(15.0F));
        leftTopText.setText(LocalizedStrings.get("切换"));
        leftTopText.setTextColor(-9145228);
        // The text also gets buttonClickListener, but that listener only acts on the icon, the
        // large switch button, the continue button and the close icon.
        leftTopText.setOnClickListener(buttonClickListener);
        this.m4399Text = leftTopText;

        ImageView leftTopImage = new ImageView(context);
        LayoutUtils.setSizeAndGravity(leftTopImage, UiUtils.dp(15.0F), UiUtils.dp(15.0F), 17);
        leftTopImage.setImageDrawable(UiUtils.loadDrawable("icon_switch.png"));
        leftTopImage.setOnClickListener(buttonClickListener);
        this.togGgButton = leftTopImage;



        leftLayouttop.addView(leftTopText);
        leftLayouttop.addView(leftTopImage);

        //关闭
        ImageView ivClose = new ImageView(context);
        LayoutUtils.setSize(ivClose, MATCH_PARENT, MATCH_PARENT);
        ivClose.setImageDrawable(UiUtils.loadDrawable("btn_welback_close.png"));
        this.ivClose = ivClose;
        this.ivClose.setOnClickListener(buttonClickListener);

        //列表
        ListView lvAccounts = new ListView(context);
        // The list is 120dp high and each row 40dp, so about three rows show before scrolling is
        // needed.
        LayoutUtils.setSize(lvAccounts, MATCH_PARENT, UiUtils.dp(120.0F));
        AccountListAdapter adapter = new AccountListAdapter(this);
        lvAccounts.setAdapter(adapter);
        lvAccounts.setDivider(new ColorDrawable(0xFFDADADA));
        lvAccounts.setDividerHeight(UiUtils.dp(1.0F));
        lvAccounts.setCacheColorHint(0x00000000);
        lvAccounts.setFadingEdgeLength(0);

        // More than three entries keeps the scroll bar visible without fading. On first build,
        // getCount here gives the flag count; on a later build it gives the size of the static
        // lists left by an earlier panel.
        if (adapter.getCount() > 3) {
            lvAccounts.setVerticalScrollBarEnabled(true);
            lvAccounts.setScrollbarFadingEnabled(false);
        }
        else {
            lvAccounts.setVerticalScrollBarEnabled(false);
        }

        this.lvAccounts = lvAccounts;


        View dvLine = new View(context);
        LayoutUtils.setSize(dvLine, MATCH_PARENT, UiUtils.dp(1.0F));
        dvLine.setBackgroundColor(LoginColors.lineColor);
        this.bottomLine = dvLine;

        TextView hintText = new TextView(context);
        LayoutUtils.setSizeGravityAndMargins(hintText, WRAP_CONTENT, WRAP_CONTENT, 1, 0, UiUtils.dp(10.0F), 0, 0);
        hintText.setText(LocalizedStrings.get("绑定账号可以保护您的游戏数据不会丢失"));
        hintText.setTextColor(-9145228);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(15.0F));
        this.hintText = hintText;


        Button button = new Button(context);
        LayoutUtils.setSizeGravityAndMargins(button, MATCH_PARENT, UiUtils.dp(40.0F), 1, UiUtils.dp(20.0F), UiUtils.dp(15.0F), UiUtils.dp(20.0F), 0);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(20.0F));
        button.setTextColor(-1);
        button.setText(LocalizedStrings.get("继续游戏"));
        button.setPadding(0, 0, 0, 0);

        GradientDrawable nickSelectorGradientNormal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{UiUtils.getThemeColor(), UiUtils.getThemeColor()});
        GradientDrawable nickSelectorGradientSelected = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{UiUtils.getThemePressedColor(), UiUtils.getThemePressedColor()});
        nickSelectorGradientNormal.setCornerRadius(UiUtils.dp(3.0F));
        nickSelectorGradientSelected.setCornerRadius(UiUtils.dp(3.0F));
        button.setBackgroundDrawable(UiUtils.createSelector(nickSelectorGradientNormal, nickSelectorGradientSelected));
        button.setOnClickListener(buttonClickListener);
            // Referred to as enterText; a click sends code 211, which closes the dialog.
            this.enterText = button;
        ButtonLayouts.apply(context, button, leftTopImage, togFbButton);

    }

    /**
     * 根据绑定类型不同更换用户中心内容。
     */
    public void setBindType(int bindType) {
        // 1000 selects the logged-in layout without touching bindType. 1100 is stored as 1200, and
        // any other value is stored as given. Example: setBindType(1201) stores 1201, so a later
        // platform-row click opens phone binding.
        if (bindType == 1000) {
            showLoggedInLayout();
        } else {
            if (bindType == 1100) {
                this.bindType = 1200;
            } else {
                this.bindType = bindType;
            }
            showSwitchLayout();
        }
    }


    protected abstract void showSwitchLayout();

    protected abstract void showLoggedInLayout();

    /**
     * Field initializers run right after super(context) returns, so both listeners exist before
     * BindPanelHolder calls buildLayout.
     */
    View.OnClickListener itemClickListener = new AccountItemClickListener(this);

    private View.OnClickListener buttonClickListener = new PanelButtonClickListener(this);


}
