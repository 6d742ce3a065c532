/*
 * Builds a login and registration form in code on top of the layouts inherited from
 * AccountHistoryView, switches that form between modes, and hands the entered account and password
 * to the listener. createView creates every widget, keeps the ones that change in inherited
 * fields, and wires them to one shared click listener, one long-click listener and one
 * editor-action listener, each built with this dialog. It ends by calling onModeChanged(1000), so
 * the login styling and visibility are applied only after all views exist. onModeChanged stores
 * the mode in maxCount and restyles the tabs, main button, hints, agreement row and third-party
 * icons. submitLogin reads maxCount and both fields, then dispatches them as one parameter set.
 */
package com.welvaren.sdk.base.login.ui.login.accounts;

import com.welvaren.utils.common.BitmapUtil;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.code.StatusCodes;
import com.welvaren.sdk.base.login.view.AccountField;
import com.welvaren.sdk.base.login.view.LoginColors;
import com.welvaren.sdk.base.login.view.PasswordField;
import com.welvaren.sdk.base.third.ThirdSdkManager;
import com.welvaren.sdk.base.ui.AccountConfig;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.base.util.ButtonLayouts;

/**
 * The form widgets live in inherited fields such as contentLayout, titleLayout, parentView,
 * loginPanel and passwordPanel, so createView must fill them before onModeChanged or submitLogin
 * touches them.
 */
public class LoginDialog extends AccountHistoryView {
    /**
     * One instance serves the two tabs, the main button, the agreement icon and link, every
     * third-party icon, the trial image and the resend button, so the listener receives this
     * dialog to tell those views apart.
     */
    private View.OnClickListener clickListener = new LoginClickListener(this);

    /**
     * Attached to the login tab, the main button, both fields' long-click targets and the account
     * arrow button; the register tab gets no long-click handler.
     */
    private View.OnLongClickListener longClickListener = new LoginLongClickListener(this);

    /**
     * Only the password field uses this, so a keyboard action from the account field is not routed
     * here.
     */
    private TextView.OnEditorActionListener editorActionListener = new LoginEditorActionListener(this);

	public LoginDialog(Context context) {
		super(context);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void createView(Context context) {
		// Runs before the first UiUtils.dp and loadDrawable calls below, and passes the
		// application context rather than the dialog's context.
		UiUtils.init(context.getApplicationContext());
		
		// 背景切角
		GradientDrawable dr = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
			Color.WHITE, Color.WHITE
		});
		dr.setCornerRadius(UiUtils.dp(2));
		contentLayout.setBackground(dr);
		
		// An absent key yields an empty string, which matches none of the language checks below,
		// so the default link order and the default trial image apply.
		SharedPreferences preferences = context.getSharedPreferences("language", context.MODE_PRIVATE);
		String language = preferences.getString("language", "");
		
		// 标题栏
		titleBar.setVisibility(View.GONE);
		optionsView.setVisibility(View.GONE);
		
		// 登录标题栏
		TextView title1 = new TextView(context);
		title1.setText(com.welvaren.sdk.LocalizedStrings.get("会员登入"));
		title1.setGravity(Gravity.CENTER);
		// Both tabs get the same 45dp height and weight 1, so they take equal room in titleLayout.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			UiUtils.dp(45));
		lp.weight = 1;
		title1.setLayoutParams(lp);
		title1.getPaint().setFakeBoldText(true);
		// Text sizes throughout are given in pixels via UiUtils.dp, so they follow the same
		// scaling as the layout sizes rather than the system font scale.
		title1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(20));
		// Orange with the check background marks the active tab, and grey 0xffb4b4b4 with the
		// uncheck background marks the other; onModeChanged swaps these pairs.
		title1.setTextColor(0xffff6c00);
		Drawable d1 = UiUtils.loadDrawable("base_login_title_check.png");
		title1.setBackgroundDrawable(d1);
		title1.setOnClickListener(clickListener);
        title1.setOnLongClickListener(longClickListener);
		headerText = title1;

        titleLayout.addView(title1);
		
		// 注册标题栏
		TextView registerTitle = new TextView(context);
		registerTitle.setText(com.welvaren.sdk.LocalizedStrings.get("会员注册"));
		registerTitle.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			UiUtils.dp(45));
		lp2.weight = 1;
		registerTitle.setLayoutParams(lp2);
		registerTitle.getPaint().setFakeBoldText(true);
		registerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(20));
		registerTitle.setTextColor(0xffb4b4b4);
		Drawable d2 = UiUtils.loadDrawable("base_login_title_uncheck.png");
		registerTitle.setBackgroundDrawable(d2);
		registerTitle.setOnClickListener(clickListener);
		footerText = registerTitle;
		// In overseas mode the register tab starts hidden, and each onModeChanged branch that
		// makes it visible hides it again under the same condition.
		if(LoginManager.overseasMode){
            footerText.setVisibility(View.GONE);
		}
        titleLayout.addView(registerTitle);
		
		// 所有输入框, 半切角边框
		LinearLayout inputsLayout = new LinearLayout(context);
		inputsLayout.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT));
		inputsLayout.setOrientation(LinearLayout.VERTICAL);
		inputsLayout.setGravity(Gravity.CENTER);
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
			Color.TRANSPARENT,
			Color.TRANSPARENT
		});
		drawable.setCornerRadius(UiUtils.dp(3));
		drawable.setStroke(UiUtils.dp(1), LoginColors.borderColor);
		contentLayout.addView(inputsLayout);
		
		// 用户名输入框
        loginPanel = new AccountField(context);
		loginPanel.inputField.setHint(com.welvaren.sdk.LocalizedStrings.get("请输入手游会员账号"));
		// The hint set just above is always replaced here; outside overseas mode the platform name
		// from AccountConfig fills the %s slot. The login branch of onModeChanged repeats this
		// choice.
		if(LoginManager.overseasMode){
            loginPanel.inputField.setHint(com.welvaren.sdk.LocalizedStrings.get("请输入手游会员账号"));
		} else {
            loginPanel.inputField.setHint(String.format(com.welvaren.sdk.LocalizedStrings.get("请输入%s手游会员账号"), AccountConfig.getInstance().getPlatformName()));
		}
        // The arrow opens the account list through the inherited toggleClickListener, and both
        // fields share the same inputWatcher as their textFilter.
        loginPanel.arrowButton.setOnClickListener(toggleClickListener);
        loginPanel.textFilter = inputWatcher;
		inputsLayout.addView(loginPanel.container);
		
		// 分割线
		View divider = new View(context);
		divider.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			UiUtils.dp(1)));
		divider.setBackgroundColor(LoginColors.borderColor);
		dividerView = divider;
		
		// 间隔图片1
		ImageView img1 = new ImageView(context);
		img1.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			UiUtils.dp(6)));
		img1.setBackgroundDrawable(UiUtils.loadDrawable("bottom.png"));
		inputsLayout.addView(img1); 
		
		// 密码输入框
        passwordPanel = new PasswordField(context);
        passwordPanel.inputField.setHint(com.welvaren.sdk.LocalizedStrings.get("请输入登录密码"));
        passwordPanel.inputField.setOnEditorActionListener(editorActionListener);
        passwordPanel.textFilter = inputWatcher;
		inputsLayout.addView(passwordPanel.container);

		// 间隔图片2
		ImageView img2 = new ImageView(context);
		img2.setLayoutParams(new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			UiUtils.dp(6)));
		img2.setBackgroundDrawable(UiUtils.loadDrawable("bottom.png"));
		inputsLayout.addView(img2);
		
		// 登录按钮
		LinearLayout lnLoginButtons = new LinearLayout(context);
		LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		param4.topMargin = 0;
		lnLoginButtons.setLayoutParams(param4);
		lnLoginButtons.setOrientation(LinearLayout.HORIZONTAL);
		
		Button btn6 = new Button(context);
		LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			UiUtils.dp(40));
		param5.topMargin = UiUtils.dp(10);
		btn6.setLayoutParams(param5);
		btn6.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(20));
		btn6.setTextColor(0xffffffff);
		btn6.setText(com.welvaren.sdk.LocalizedStrings.get("登入"));
		btn6.setPadding(0, 0, 0, 0);
		
		// The normal and pressed drawables differ only in theme colour, and createSelector
		// combines them so the button shows the pressed colour while touched.
		GradientDrawable drawable6 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
			UiUtils.getThemeColor(), UiUtils.getThemeColor()
		});
		drawable6.setCornerRadius(UiUtils.dp(3));

		GradientDrawable drawable7 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
			UiUtils.getThemePressedColor(), UiUtils.getThemePressedColor()
		});
		drawable7.setCornerRadius(UiUtils.dp(3));
		
		btn6.setBackgroundDrawable(UiUtils.createSelector(drawable6, drawable7));
		// switchButton is the main action button; onModeChanged sets its label for each mode, and
		// its click goes to the shared listener.
		switchButton = btn6;
        switchButton.setOnClickListener(clickListener);
		lnLoginButtons.addView(btn6);
		contentLayout.addView(lnLoginButtons);

        // Holds the agreement row: the check icon, the accept text and the terms link, centred
        // under the main button.
        LinearLayout agreenmentLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, 
			LinearLayout.LayoutParams.WRAP_CONTENT);
		lp4.topMargin = UiUtils.dp(0);
		lp4.gravity = Gravity.CENTER_HORIZONTAL;
		agreenmentLayout.setLayoutParams(lp4);
		agreenmentLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		//勾图标
        ImageView clickImage = new ImageView(context);
		LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(UiUtils.dp(25), UiUtils.dp(25));
		lp5.topMargin = UiUtils.dp(5);
		clickImage.setLayoutParams(lp5);
		// setAutoFillEnabled later swaps this image between point.png and off.png to show the
		// checked state.
		clickImage.setBackgroundDrawable(UiUtils.loadDrawable("point.png"));
		//勾图标点击事件
		clickImage.setOnClickListener(clickListener);
        expandIcon = clickImage;
        agreenmentLayout.addView(clickImage);

		// 同意条款提示文字
		TextView acceptText = new TextView(context);
		LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			UiUtils.dp(25));
		lp7.topMargin = UiUtils.dp(7);
		lp7.leftMargin = UiUtils.dp(5);
		acceptText.setLayoutParams(lp7);
		acceptText.setPadding(0, 0, 0, 0);
		acceptText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(12));
		acceptText.setTextColor(0xffa5a5a5);
		acceptText.setText(com.welvaren.sdk.LocalizedStrings.get("我已阅读并接受"));
		// The accept text and the terms link both start hidden; the onModeChanged(1000) call at
		// the end of createView makes them visible.
		acceptText.setVisibility(View.GONE);
        selectedNameText = acceptText;
		
		// 服务规章链接
		TextView emptyButton = new TextView(context);
		LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			UiUtils.dp(25));
		lp6.topMargin = UiUtils.dp(7);
		emptyButton.setLayoutParams(lp6); 
		emptyButton.setPadding(0, 0, 0, 0);
		emptyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(12));
		emptyButton.setTextColor(0xff3497f4);
		emptyButton.setText(com.welvaren.sdk.LocalizedStrings.get("服务规章"));
		emptyButton.setVisibility(View.GONE);
		emptyButton.setOnClickListener(clickListener);
        this.emptyText = emptyButton;

        // Only the stored language value "10" puts the link before the accept text; every other
        // value, including an empty one, puts the text first.
        if("10".equals(language)){
        	agreenmentLayout.addView(emptyButton);
        	agreenmentLayout.addView(acceptText);
        }else{
        	agreenmentLayout.addView(acceptText);
        	agreenmentLayout.addView(emptyButton);
        }
		contentLayout.addView(agreenmentLayout);

		//第三方登录
		LinearLayout thirdLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
		lp3.gravity = Gravity.CENTER;
		thirdLayout.setLayoutParams(lp3);
		contentLayout.addView(thirdLayout);

		ImageView img3 = new ImageView(context);
		LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(
                UiUtils.dp(40),
                UiUtils.dp(40));
		lp8.topMargin = UiUtils.dp(10);
        lp8.leftMargin = UiUtils.dp(10);
		img3.setLayoutParams(lp8);
		img3.setBackgroundDrawable(UiUtils.loadDrawable("facebook.png"));
		avatarImage = img3;
		avatarImage.setVisibility(View.GONE);
		
		//脸书点击事件
		img3.setOnClickListener(clickListener);

        // Starts with 160x40dp params for a wide image; when the channel checked just below is
        // enabled, the params become a 40dp square and the circular image is used instead.
        ImageView img4 = new ImageView(context);
		lp8 = new LinearLayout.LayoutParams(
                UiUtils.dp(160),
                UiUtils.dp(40));
        lp8.leftMargin = UiUtils.dp(10);
        lp8.topMargin = UiUtils.dp(10);
		img4.setLayoutParams(lp8);

		if(ThirdSdkManager.getInstance().isChannelEnabled("huawei")){
            lp8 = new LinearLayout.LayoutParams(
					UiUtils.dp(40),
					UiUtils.dp(40));
            lp8.leftMargin = UiUtils.dp(10);
            lp8.topMargin = UiUtils.dp(10);
            img4.setLayoutParams(lp8);
			img4.setBackground(UiUtils.loadDrawable("google_circle.png"));
		}else{
			img4.setBackground(UiUtils.loadDrawable("google.png"));
		}
		
		clearIcon = img4;
		clearIcon.setVisibility(View.GONE);
		
		//google点击事件
		img4.setOnClickListener(clickListener);
		
		// 试玩按钮
        ImageView img5 = new ImageView(context);
        // Region "8" gets a larger 60dp trial image with no top margin; any other region gets 40dp
        // with a 10dp top margin like the other icons.
        if("8".equals(WelvarenSDK.mRegion)){
            lp8 = new LinearLayout.LayoutParams(UiUtils.dp(60), UiUtils.dp(60));
            lp8.leftMargin = UiUtils.dp(10);
        } else {
            lp8 = new LinearLayout.LayoutParams(UiUtils.dp(40), UiUtils.dp(40));
            lp8.topMargin = UiUtils.dp(10);
            lp8.leftMargin = UiUtils.dp(10);
        }
        img5.setLayoutParams(lp8);
		// Picks the trial image by the stored language value; an unmatched value, including the
		// empty default, falls back to try_btn.png.
		if("5".equals(language)){
            img5.setBackgroundDrawable(UiUtils.loadDrawable("try_btn_th.png"));
		}else if("1".equals(language)){
			img5.setBackgroundDrawable(UiUtils.loadDrawable("try_btn_cn.png"));
		}else if("8".equals(language)){
			img5.setBackgroundDrawable(UiUtils.loadDrawable("try_btn_vn.png"));		
		} else if("9".equals(language)){
			img5.setBackgroundDrawable(UiUtils.loadDrawable("try_btn_pt.png"));		
		}  else if("10".equals(language)){
			img5.setBackgroundDrawable(UiUtils.loadDrawable("try_btn_ar.png"));		
		}  else if("11".equals(language)){
			img5.setBackgroundDrawable(UiUtils.loadDrawable("try_btn_tr.png"));		
		}  else if("12".equals(language)){
            img5.setBackgroundDrawable(UiUtils.loadDrawable("try_btn_in.png"));
        }  else if("13".equals(language)){
            img5.setBackgroundDrawable(UiUtils.loadDrawable("try_btn_fr.png"));
        }  else if("14".equals(language)){
            img5.setBackgroundDrawable(UiUtils.loadDrawable("try_btn_de.png"));
        }  else if("15".equals(language)){
            img5.setBackgroundDrawable(UiUtils.loadDrawable("try_btn_es.png"));
        } else{
			img5.setBackgroundDrawable(UiUtils.loadDrawable("try_btn.png"));
		}
		
		// Unlike the other icons, the trial image is not hidden here; onModeChanged decides its
		// visibility by mode, region and overseasMode.
		dropdownArrow = img5;
		dropdownArrow.setOnClickListener(clickListener);
		
		//苹果登录按钮
        ImageView img6 = new ImageView(context);
		// This icon has no left margin, and it is added first in both layouts below, so it starts
		// the row.
		lp8 = new LinearLayout.LayoutParams(UiUtils.dp(40), UiUtils.dp(40));
        lp8.topMargin = UiUtils.dp(10);
        img6.setLayoutParams(lp8);
		img6.setBackgroundDrawable(UiUtils.loadDrawable("apple_logo.png"));
		closeIcon = img6;
		closeIcon.setVisibility(View.GONE);
		//苹果点击事件
		img6.setOnClickListener(clickListener);
        //华为
        ImageView img7 = new ImageView(context);
		lp8 = new LinearLayout.LayoutParams(
                UiUtils.dp(40), UiUtils.dp(40));
		lp8.topMargin = UiUtils.dp(10);
        lp8.leftMargin = UiUtils.dp(10);
		img7.setLayoutParams(lp8);
		img7.setBackgroundDrawable(UiUtils.loadDrawable("huawei_logo.png"));
		moreIcon = img7;
		moreIcon.setVisibility(View.GONE);
		img7.setOnClickListener(clickListener);

		// With the extra channel enabled, five icons are added and the trial image comes last;
		// otherwise moreIcon is never added, so its visibility changes in onModeChanged have no
		// effect on screen.
		if(ThirdSdkManager.getInstance().isChannelEnabled("huawei")){
			thirdLayout.addView(closeIcon);
			thirdLayout.addView(avatarImage);
			thirdLayout.addView(clearIcon);
			thirdLayout.addView(moreIcon);
			thirdLayout.addView(dropdownArrow);
		}else{
			thirdLayout.addView(closeIcon);
			thirdLayout.addView(avatarImage);
			thirdLayout.addView(dropdownArrow);
			thirdLayout.addView(clearIcon);
		}
		
		// 重发信件按钮
		Button sendagainButton = new Button(context);
		LinearLayout.LayoutParams param6 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			UiUtils.dp(40));
		param6.topMargin = UiUtils.dp(10);
		sendagainButton.setLayoutParams(param6);
		sendagainButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(20));
		sendagainButton.setTextColor(0xff8d8d8d);
        // This label is a literal and is not passed through LocalizedStrings.get like the other
        // texts; no onModeChanged branch changes this button's visibility.
        sendagainButton.setText("重發信件");
		sendagainButton.setPadding(0, 0, 0, 0);
		sendagainButton.setVisibility(View.GONE);
		GradientDrawable drawable3 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
				0xffffffff, 0xffffffff
		});
		GradientDrawable drawable4 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
				0xffE7E7E7, 0xffE7E7E7
		});
		drawable3.setCornerRadius(UiUtils.dp(3));
		drawable3.setStroke(UiUtils.dp(0.5f), 0xff8d8d8d);
		drawable4.setCornerRadius(UiUtils.dp(3));
		drawable4.setStroke(UiUtils.dp(0.5f), 0xff8d8d8d);
		sendagainButton.setBackgroundDrawable(UiUtils.createSelector(drawable3, drawable4));
        confirmButton = sendagainButton;
		confirmButton.setOnClickListener(clickListener);
		contentLayout.addView(sendagainButton);

		// 帐号下拉菜单, 当点击空白时应消失
        RelativeLayout accountDropdownView = new RelativeLayout(context);
		accountDropdownView.setLayoutParams(new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.MATCH_PARENT));
        // The overlay fills parentView rather than contentLayout, so the list can float over the
        // form; it is stored in accountListLayout and starts hidden.
        accountDropdownView.setOnClickListener(new DismissClickListener(this));

		// 下拉菜单本体
		RelativeLayout listContainer = new RelativeLayout (context);
		RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The list top is contentLayout's own top margin plus accountFieldBottom - 5 converted by
		// UiUtils.dp; for example, an accountFieldBottom of 50 gives dp(45) added to that margin.
		// The cast needs contentLayout to carry RelativeLayout params, or it throws
		// ClassCastException.
		int paddingTop = UiUtils.dp(LoginColors.accountFieldBottom - 5);
		rl1.topMargin = ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).topMargin + paddingTop;
		// The list has a fixed height of 138dp, so entries beyond that height are reached by
		// scrolling the ListView.
		rl1.height = dp(138);
		rl1.leftMargin = UiUtils.dp(leftMarginDp);
		rl1.rightMargin = UiUtils.dp(rightMarginDp);
		listContainer.setLayoutParams(rl1);
		
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
			0xffffffff, 0xffffffff
		});
		gd.setStroke(UiUtils.dp(1), LoginColors.borderColor);
        listContainer.setBackgroundDrawable(gd);
		// A 1dp padding keeps the list inside the 1dp stroke drawn by gd.
		final int pad = dp(1);
        listContainer.setPadding(pad, pad, pad, pad);
        accountDropdownView.addView(listContainer);
        accountListLayout = accountDropdownView;
        
        parentView.addView(accountDropdownView);
        
        accountListLayout.setVisibility(View.GONE);

        // The null check loads the delete icons only when normalIcon is not yet set, so repeated
        // createView calls reuse them.
        if(normalIcon == null){
			normalIcon = UiUtils.loadDrawable("base_login_btn_del.png");
			pressedIcon = UiUtils.loadDrawable("base_login_btn_del_pressed.png");
		}

		ListView bottomView = new ListView(context);
		bottomView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		adapter = new AccountListAdapter(this);
		bottomView.setAdapter(adapter);
		bottomView.setDivider(new ColorDrawable(0xffdadada));
		bottomView.setDividerHeight(UiUtils.dp(1));
		// A cache hint of 0 and a zero fading edge keep the white list free of the default scroll
		// shading.
		bottomView.setCacheColorHint(0);

		bottomView.setFadingEdgeLength(0);
		bottomView.setScrollingCacheEnabled(false);

		bottomView.setFooterDividersEnabled(false);

		listContainer.addView(bottomView);
        accountList = bottomView;

        // Long-click handlers are attached at the end, after both input panels and the main button
        // exist.
        switchButton.setOnLongClickListener(longClickListener);
		loginPanel.longClickTarget.setOnLongClickListener(longClickListener);
		loginPanel.arrowButton.setOnLongClickListener(longClickListener);
		passwordPanel.longClickTarget.setOnLongClickListener(longClickListener);

		// 1000 is not one of the three special codes, so this applies the login branch and sets up
		// the third-party icons on first display.
		onModeChanged(1000);

		// Called last, after onModeChanged has set texts and visibility, with every button and tab
		// view passed in.
		ButtonLayouts.apply(context, switchButton, closeIcon, dropdownArrow, switchButton, avatarImage, clearIcon, moreIcon, headerText, footerText, emptyText);
	}

	// 1002 注册, 1003 登录并绑定, 1004 注册并绑定, 其余为登录
	@Override
	public void onModeChanged(int newMaxCount) {
        // maxCount keeps the current mode, and submitLogin sends it as loginType unless neither
        // field was edited.
        maxCount = newMaxCount;
        if (newMaxCount == 1002) {
			// The registration branch converts each loaded drawable through
			// BitmapUtil.fromDrawable into a new BitmapDrawable, while the login branch sets the
			// loaded drawable directly.
			headerText.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.fromDrawable(UiUtils.loadDrawable("base_login_title_uncheck.png"))));
			footerText.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.fromDrawable(UiUtils.loadDrawable("base_login_title_check.png"))));
			headerText.setTextColor(0xffb4b4b4);
			footerText.setTextColor(0xffff6c00);
			optionsView.setVisibility(View.GONE);
			switchButton.setText(com.welvaren.sdk.LocalizedStrings.get("确认注册"));
			switchButton.setVisibility(View.VISIBLE);
			clearIcon.setVisibility(View.GONE);
			avatarImage.setVisibility(View.GONE);
			closeIcon.setVisibility(View.GONE);
			moreIcon.setVisibility(View.GONE);
			headerText.setVisibility(View.VISIBLE);
			footerText.setVisibility(View.VISIBLE);
			// In region "8" the trial image stays visible even on the registration tab; elsewhere
			// it is hidden.
			if("8".equals(WelvarenSDK.mRegion)){
				dropdownArrow.setVisibility(View.VISIBLE);
			}else{
				dropdownArrow.setVisibility(View.GONE);
			}
			if(LoginManager.overseasMode){
                footerText.setVisibility(View.GONE);
			}
			expandIcon.setVisibility(View.VISIBLE);
			selectedNameText.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
            loginPanel.arrowButton.setVisibility(View.GONE);
			// Both fields are cleared on entering registration, so text from the login form is not
			// carried into it.
			loginPanel.inputField.setText("");
			passwordPanel.inputField.setText("");
			loginPanel.inputField.setHint(com.welvaren.sdk.LocalizedStrings.get("请输入您常用的email信箱"));
			passwordPanel.inputField.setHint(com.welvaren.sdk.LocalizedStrings.get("请输入登录密码"));
            // Registration and both binding modes check the password toggle, and the login branch
            // unchecks it.
            passwordPanel.passwordToggle.setChecked(true);
		} else if (newMaxCount == 1003) {
			// Mode 1003 changes only the button label, footer text, hints and agreement row; tab
			// styling and third-party icon visibility stay as the previous mode left them.
			switchButton.setText(com.welvaren.sdk.LocalizedStrings.get("登录并绑定"));
			footerText.setVisibility(View.VISIBLE);
			if(LoginManager.overseasMode){
                footerText.setVisibility(View.GONE);
			}
			optionsView.setVisibility(View.GONE);
			footerText.setText(com.welvaren.sdk.LocalizedStrings.get("注册新账号并绑定"));
            loginPanel.arrowButton.setVisibility(View.GONE);
			loginPanel.inputField.setHint(com.welvaren.sdk.LocalizedStrings.get("email信箱"));
			passwordPanel.inputField.setHint(com.welvaren.sdk.LocalizedStrings.get("密码"));
            passwordPanel.passwordToggle.setChecked(true);
            expandIcon.setVisibility(View.GONE);
            selectedNameText.setVisibility(View.GONE);
		} else if (newMaxCount == 1004){
			// Mode 1004 matches registration except for its label, hides the trial image whatever
			// the region, and leaves the register tab's visibility unchanged.
			headerText.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.fromDrawable(UiUtils.loadDrawable("base_login_title_uncheck.png"))));
			footerText.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.fromDrawable(UiUtils.loadDrawable("base_login_title_check.png"))));
			headerText.setTextColor(0xffb4b4b4);
			footerText.setTextColor(0xffff6c00);
			optionsView.setVisibility(View.GONE);
			switchButton.setText(com.welvaren.sdk.LocalizedStrings.get("注册并绑定"));
			avatarImage.setVisibility(View.GONE);
			clearIcon.setVisibility(View.GONE);
			dropdownArrow.setVisibility(View.GONE);
			closeIcon.setVisibility(View.GONE);
			moreIcon.setVisibility(View.GONE);
			expandIcon.setVisibility(View.VISIBLE);
			selectedNameText.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
            loginPanel.arrowButton.setVisibility(View.GONE);
            loginPanel.inputField.setText("");
            passwordPanel.inputField.setText("");
            loginPanel.inputField.setHint(com.welvaren.sdk.LocalizedStrings.get("请输入您常用的email信箱"));
            passwordPanel.inputField.setHint(com.welvaren.sdk.LocalizedStrings.get("请输入登录密码"));
            passwordPanel.passwordToggle.setChecked(true);
		} else {
			headerText.setBackground(UiUtils.loadDrawable("base_login_title_check.png"));
			footerText.setBackground(UiUtils.loadDrawable("base_login_title_uncheck.png"));
			headerText.setTextColor(0xffff6c00);
			footerText.setTextColor(0xffb4b4b4);
			optionsView.setVisibility(View.GONE);
			switchButton.setText(com.welvaren.sdk.LocalizedStrings.get("登录"));
			switchButton.setVisibility(View.VISIBLE);
			// Each third-party icon is only ever made visible here, never hidden, so an icon whose
			// channel is disabled keeps the GONE state it was given before.
			if(ThirdSdkManager.getInstance().isChannelEnabled("facebook")){
                avatarImage.setVisibility(View.VISIBLE);
			}
			if(ThirdSdkManager.getInstance().isChannelEnabled("google")){
                clearIcon.setVisibility(View.VISIBLE);
			}
			// Overseas mode hides the trial image in login, and otherwise it is shown.
			if(LoginManager.overseasMode){
                dropdownArrow.setVisibility(View.GONE);
			}else{
                dropdownArrow.setVisibility(View.VISIBLE);
			}
			if(ThirdSdkManager.getInstance().isChannelEnabled("huawei")){
                moreIcon.setVisibility(View.VISIBLE);
            }
			headerText.setVisibility(View.VISIBLE);
			footerText.setVisibility(View.VISIBLE);
			if(LoginManager.overseasMode){
                footerText.setVisibility(View.GONE);
			}
			if(ThirdSdkManager.getInstance().isChannelEnabled("apple")){
                closeIcon.setVisibility(View.VISIBLE);
			}
			
            passwordPanel.passwordToggle.setChecked(false);
			expandIcon.setVisibility(View.VISIBLE);
			selectedNameText.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
            loginPanel.arrowButton.setVisibility(View.VISIBLE);
            if(LoginManager.overseasMode){
                loginPanel.inputField.setHint(com.welvaren.sdk.LocalizedStrings.get("请输入手游会员账号"));
            } else {
                loginPanel.inputField.setHint(String.format(com.welvaren.sdk.LocalizedStrings.get("请输入%s手游会员账号"), AccountConfig.getInstance().getPlatformName()));
            }
			passwordPanel.inputField.setHint(com.welvaren.sdk.LocalizedStrings.get("请输入登录密码"));
		}
	}
	
	@Override
	public void setAutoFillEnabled(boolean isChecked) {
		// The parent's state is updated first; the icon then shows point.png when checked and
		// off.png when unchecked.
		super.setAutoFillEnabled(isChecked);
		if (isChecked) {
            expandIcon.setBackground(UiUtils.loadDrawable("point.png"));
		} else {
            expandIcon.setBackground(UiUtils.loadDrawable("off.png"));
		}
	}
	
	@SuppressWarnings("deprecation")
	final void submitLogin() {
		// Nothing is sent when no listener is set.
		if (listener != null) {
			int type = maxCount;
            // If neither field was edited by the user, loginType becomes 1001 instead of the mode;
            // for example, in mode 1000 an untouched pre-filled account sends 1001, but typing in
            // either field sends 1000.
            if (!loginPanel.userEdited && !passwordPanel.userEdited) {
				type = 1001;
			}
			SsjjHaiWaiParams param = new SsjjHaiWaiParams();
			param.addObj("loginType", type);
            // Both values are trimmed, so leading or trailing spaces in the account or the
            // password are dropped before dispatch.
            param.add("userName", loginPanel.inputField.getText().toString().trim());
            param.add("userPassword", passwordPanel.inputField.getText().toString().trim());
			listener.dispatch(StatusCodes.getCodeZero(), StatusCodes.getCode211(), false, param);
		}
	}
}
