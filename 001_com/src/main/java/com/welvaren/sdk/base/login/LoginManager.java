/*
 * Runs the SDK's login dialog from start to finish. It builds one full-screen dialog that holds a
 * centred content frame with two layers: a page container and a loading overlay on top of it. From
 * the saved accounts it chooses how to start: auto login, a filled login form, a new third-party
 * sign-in, or a silent guest login. It moves between pages with slide animations and keeps a chain
 * of previous pages for going back. It sends the login, register and third-party token requests.
 * The shown successful-login path then goes through onLoginResult and afterLogin, which save the
 * account, build the result bundle and pass it to the caller's listener. The dialog, context and
 * current user are static; the page views are instance fields that reset clears. Every entry point
 * dismisses the old dialog and calls init before it shows any page.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.SdkLog;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.net.WelvarenLogoutListener;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.BgpManager;
import com.welvaren.sdk.ConfigFields;
import com.welvaren.sdk.EventTracker;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.MetaDataReader;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.database.AccountDataHelper;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.database.LoginInfo;
import com.welvaren.sdk.base.database.OverseaAccountDao;
import com.welvaren.sdk.base.database.OverseaUserDao;
import com.welvaren.sdk.base.database.UserRecord;
import com.welvaren.sdk.base.login.callback.ForgetPsdCallback;
import com.welvaren.sdk.base.login.callback.LoginData;
import com.welvaren.sdk.base.login.limit.LimitScene;
import com.welvaren.sdk.base.login.limit.LoginLimitChecker;
import com.welvaren.sdk.base.login.third.GoogleLogin;
import com.welvaren.sdk.base.login.ui.bind.BindActionRouter;
import com.welvaren.sdk.base.login.ui.bind.BindPanelHolder;
import com.welvaren.sdk.base.login.ui.forgetPsd.ForgetPsdPresenter;
import com.welvaren.sdk.base.login.ui.forgetPsd.ForgetPsdView;
import com.welvaren.sdk.base.login.ui.login.LoginPresenterWrapper;
import com.welvaren.sdk.base.login.ui.login.LoginView;
import com.welvaren.sdk.base.login.ui.login.accounts.AccountHistoryView;
import com.welvaren.sdk.base.login.ui.logout.LogoutDialog;
import com.welvaren.sdk.base.login.ui.register.LoginSubmitter;
import com.welvaren.sdk.base.login.ui.register.RegisterView;
import com.welvaren.sdk.base.third.HuaWeiEntry;
import com.welvaren.sdk.base.ui.AccountConfig;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.base.ui.WebDialog;
import com.welvaren.sdk.base.util.LanguageUtil;
import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.sdk.base.util.NetworkUtil;
import com.welvaren.utils.common.StringUtil;
import com.welvaren.sdk.base.push.PushManager;
import com.welvaren.sdk.recharge.RechargeLauncher;
import com.welvaren.sdk.data.SdkDataManager;
import com.welvaren.sdk.event.WelvarenMedia;
import com.welvaren.sdk.pay.third.ThirdPayManager;
import com.welvaren.sdk.pay.channel3.PayConfig;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.HttpGlobalConfig;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;
import com.welvaren.net.Utility;

/**
 * Reached through getInstance. The static fields below are shared across entry points and outlive
 * each dialog; instance page fields are rebuilt after reset.
 */
public class LoginManager {
	/**
	 * Request codes handed to the provider sign-in calls and later sent back as the request type.
	 * loginByAccountType sets 1101 to 1104. loginWithApple stores whatever code it is given, and
	 * the Apple callback passes it on to loginWithAppleToken.
	 */
	public static int googleLoginCode = 0;
	public static int facebookLoginCode = 0;
	public static int appleLoginCode = 0;
	public static int huaweiLoginCode = 0;
	/**
	 * When true, a first-time user gets the login form instead of silent guest login. It also
	 * changes the agreement fallback address and the forget-password hint.
	 */
	public static boolean overseasMode = false;
	/**
	 * Page code of the page last requested: 1000 for login, 1004 for register and phone bind, 1005
	 * and 1006 for the password pages, or the code given to showBindPage.
	 */
	public static int currentPage = 0;
	static final String TAG = LoginManager.class.getSimpleName();
	/**
	 * Created by init through createDialog and set to null by dismissDialog. login uses it being
	 * non-null as the sign that a dialog is live for the 2000 ms throttle.
	 */
	static Dialog dialog = null;
	/**
	 * Set by init, and by fetchGameConfig when nothing has set it yet; release sets it to null.
	 * Every view, preference and request in this class reads it.
	 */
	static Context context = null;
	/**
	 * Device and game fields written into every request body and into the "common" query string
	 * built after login.
	 */
	public static DeviceInfo gameConfig = null;
	/**
	 * Replaced by afterLogin on each successful login and set to null by clearLoginState; read
	 * through getCurrentUser, which never returns null.
	 */
	static LoginInfo currentUser = null;
	/**
	 * Used to prefill the account field each time the forget-password page is shown.
	 */
	public static String lastUsername = "";
	
	/**
	 * Localized text set at the end of init.
	 */
	String failMessage;
	
	/**
	 * Also replaced by showRegisterPage, so after the register page is built it holds the register
	 * page's wrapper.
	 */
	LoginPresenterWrapper loginPresenter;
	ForgetPsdPresenter forgetPsdPresenter; 
	BindActionRouter bindPresenter;
	LoginSubmitter phoneBindPresenter;		
	
	/**
	 * Written as 1 by doLogin, 2 by switchAccount and 3 by startBinding and bindAccount.
	 */
	int loginMode = 0;
	
	/*页面相关的变量*/
	FrameLayout contentLayout = null;
	private ViewGroup rootView = null;
	private FrameLayout loadingLayout = null;
	FrameLayout container = null;
	/**
	 * Head of the back chain: each page shown through switchView records the page it replaced, and
	 * goBackPage follows those links.
	 */
	private LoginPage currentView = null;
	LoginView loginView = null;
	private LoginView secondLoginView = null;
	private ForgetPsdView forgetPsdView = null;
	private ForgetPsdView resetPsdView = null;
	private BindPanelHolder bindView = null;
	private RegisterView phoneBindView = null;	//绑定手机页面
	private AutoLoginView autoLoginView = null;
	private LoginView welcomeView = null;
	private LoginView regView = null;
	LoadingView loadingPresenter = null;
	private WebPageView tipView = null;
	
	/**
	 * Receives the final login bundle or the forwarded provider errors; release sets it to null.
	 */
	volatile WelvarenDialogListener loginListener = null;
	/**
	 * Rebuilt in afterLogin around each new result bundle.
	 */
	volatile LoginListener loginCallback = null;
	public int defaultPage = 1005;
	public int loginType = 0;

	/**
	 * Keeps the primary and secondary saved-account slots and the account history; created anew by
	 * every init.
	 */
	private AccountStore accountManager = null;
	/**
	 * Reversed copy of the stored history, loaded lazily by getAccountList and kept until
	 * accountListLoaded is cleared.
	 */
	private ArrayList accountList = null;
	
	/**
	 * Time of the last doLogin. login ignores calls that come within 2000 ms of it while a dialog
	 * exists.
	 */
	private long lastShowTime = 0;

	/**
	 * Random state of the Apple authorization currently open; the callback uses it once and then
	 * sets it to null.
	 */
	private String appleAuthState = null;
	
	/**
	 * 顶部的状态条
	 */
	private TopLineView topLine = null;
	/**
	 * Set by hideAutoLogin and cleared by showAutoLogin, so other code can tell whether the
	 * auto-login panel is still up.
	 */
	boolean autoDialogHidden = false;
	/**
	 * Private so that getInstance is the only way to get an instance.
	 */
	private LoginManager() {}

	private static LoginManager instance = null;
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static LoginManager getInstance() {
		if(instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}
	
	/**
	 * Gives an empty LoginInfo rather than null, so callers such as switchAccount can call
	 * isTmpAccount or read suid before anyone has logged in.
	 */
	public LoginInfo getCurrentUser() {
		return currentUser==null ? new LoginInfo() : currentUser;
	}
	
	public AccountStore getAccountManager() {
		return this.accountManager;
	}
	
	/**
	 * Removes the page views first so they can be attached again to a later dialog. It dismisses
	 * only a dialog that is showing, then sets the static to null, after which showDialog does
	 * nothing until init runs again.
	 */
	public void dismissDialog() {
		SdkLog.log("SdkTrace", "dismiss");
		clearContainer();
		if(dialog!=null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
	
	/**
	 * Does nothing when no dialog has been created since the last dismissDialog.
	 */
	final void showDialog() {
		if(dialog != null)
			dialog.show();
	}
	/**
	 * Brings back a dialog that was created but hidden, and always puts the filled login page in
	 * front of whatever page was there.
	 */
	public void showDialogIfHidden(){
		if(dialog != null && !dialog.isShowing()){
			showDialog();
			showLoginPageFilled();
		}
	}
	
	/**
	 * Drops the cached page views and layout so the next init builds them again. It also clears
	 * the cached account list so getAccountList reads the store again.
	 */
	final void reset(){
		if(container !=null) {
			container.removeAllViews();
		}
		contentLayout = null;
		rootView = null;
		loadingLayout = null;
		container = null;
		currentView = null;
		loginView = null;
		secondLoginView = null;
		bindView = null;
		autoLoginView = null;
		welcomeView = null;
		regView = null;
		loadingPresenter = null;
		tipView = null;
		topLine = null;
		resetTime = 0;
		accountList = null;
		accountListLoaded = false;
	}
	
	/**
	 * Order matters. The static context must be set first because later helpers read it.
	 * UiUtils.init must run before buildLayout, which uses screen size and dp conversion. The
	 * dialog and rootView must both exist before setContentView.
	 */
	private void init(Context context) {
		LoginManager.context = context;
		UiUtils.init(context.getApplicationContext());
		// Turns off the response cache for GET and POST, so every login request goes to the
		// server.
		HttpGlobalConfig.setTimeout(1L);
		HttpUtils.httpCache.setEnabled(HttpMethod.GET, false);
		HttpUtils.httpCache.setEnabled(HttpMethod.POST, false);
		AccountDataHelper.init(context);
		OverseaAccountDao.init(context);
		OverseaUserDao.init(context);
		gameConfig = DeviceInfo.getInstance(context);
		accountManager = new AccountStore(context);
		createDialog(context);	//创建登录界面
		buildLayout(context);
		GoogleLogin.init(context);
		// The root view fills the whole dialog window; RootClickListener handles taps outside the
		// centred content frame.
		dialog.setContentView(rootView);
		rootView.setOnClickListener(new RootClickListener(this));

		failMessage = LocalizedStrings.get("登录失败，请重新登录");
	}
	
	/**
	 * The back key is handled by keyListener. The dialog can be cancelled with back but not by
	 * touching outside it, and window animations are turned off with 0.
	 */
	private void createDialog(Context context) {
		dialog = DialogFactory.create(context);
		dialog.setOnKeyListener(keyListener);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new DialogDismissListener(this));
		Window window = dialog.getWindow();
		window.setWindowAnimations(0);
	}

	/**
	 * Builds this stack: rootView (transparent, full size) holds rootLayout (screen-sized,
	 * centred), which holds contentLayout (fixed dp size). contentLayout holds container for pages
	 * and loadingLayout for the loading and tip views.
	 */
	private void buildLayout(Context context) {
		rootView= new FrameLayout(context);
		FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT
				);
		rootView.setBackgroundColor(Color.TRANSPARENT);
		rootView.setLayoutParams(rootParams);
		//Define total application layout
		contentLayout = new FrameLayout(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT
				);
		params.gravity = Gravity.CENTER;
		// Picks the landscape or portrait dp size from the screen size at the time of the call.
		// The layout is not rebuilt until the next init.
		if(UiUtils.screenWidth>UiUtils.screenHeight){	//横屏尺寸
			params.width = UiUtils.dp(BaseLoginView.LANDSCAPE_WIDTH);
			params.height = UiUtils.dp(BaseLoginView.LANDSCAPE_HEIGHT);
		}else{//竖屏尺寸
			params.width = UiUtils.dp(BaseLoginView.PORTRAIT_WIDTH);
			params.height = UiUtils.dp(BaseLoginView.PORTRAIT_HEIGHT);
		}
		contentLayout.setLayoutParams(params);

		ensureTopLine();
		//Define layouts
		loadingLayout = new FrameLayout(context);
		loadingLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		container = new FrameLayout(context);
		container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		contentLayout.addView(container);
		// Added after the container so the loading layer draws above every page.
		contentLayout.addView(loadingLayout);
		FrameLayout rootLayout= new FrameLayout(context);
		FrameLayout.LayoutParams rootLayoutParams= new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT
		);
		rootLayoutParams.gravity = Gravity.CENTER;
		// In portrait the screen width and height are swapped. For example, a 1080 by 1920 screen
		// gives a rootLayout 1920 wide and 1080 tall.
		if(UiUtils.screenWidth>UiUtils.screenHeight){//横屏
			rootLayoutParams.width = UiUtils.screenWidth;
			rootLayoutParams.height = UiUtils.screenHeight;
		}else{//竖屏
			rootLayoutParams.width = UiUtils.screenHeight;
			rootLayoutParams.height = UiUtils.screenWidth;
		}
		rootLayout.setLayoutParams(rootLayoutParams);
		rootLayout.addView(contentLayout);
		rootView.addView(rootLayout);
		//Define presenters
		loadingPresenter = new LoadingView(context);
		loadingLayout.addView(loadingPresenter.getView());
		tipView = new WebPageView(context);
		loadingLayout.addView(tipView.getView());
		//Init layout

		container.removeAllViews();
		// The overlay stays hidden until showLoadingMessage makes it visible.
		loadingLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 请求登录
	 * @param listener
	 */
	public void login(Context context, WelvarenDialogListener listener) {
		// Throttle: a second call 1500 ms after doLogin returns early while the dialog is
		// non-null. Once dismissDialog has set dialog to null, the next call goes through at once.
		if (dialog != null) {
			if (System.currentTimeMillis() - lastShowTime < 2000) {
				Ut.base_i("sdk", "请不要频繁调用登录接口");
				return;
			}
		}
        Ut.base_i("sdk log","调用登录接口");
		doLogin(context,listener);
	}

	/**
	 * Steps in order: track the start, record the show time, raise the stored login counter, tear
	 * down any old dialog and views, keep the listener, rebuild the layout, and choose the first
	 * page.
	 */
	void doLogin(Context context, WelvarenDialogListener listener) {
		EventTracker.track(context, WelvarenSDK.TAG_LOGIN, "start", "");//登录流程统计
		lastShowTime = System.currentTimeMillis();//保存登录界面展示时间
		loginMode = 1;
		// The count lives in the "user_stat" preferences; the first call stores 1 when nothing was
		// stored.
		saveLoginCount(context, getLoginCount(context) + 1);
		dismissDialog();
		reset();
		loginListener = listener;
		init(context);
		chooseLoginPage(); //确定登录界面
	}
	
	/**
	 * 请求绑定用户
	 * @param listener
	 */
	public void startBinding(Context context, WelvarenDialogListener listener) {
		// Unlike doLogin this path does not call reset, so page views built by an earlier init are
		// kept while the dialog and layout are built again.
		loginMode = 3;
		dismissDialog();
		loginListener = listener;
		init(context);
		showDialog();
		showRegisterPage();
	}
	
	/**
	 * 显示协议界面
	 */
	public void showAgreement() {
		// Prefers the configured privacyProtocolUrl, read by reflection. Any exception during that
		// read leaves the address empty, so one of the fallback addresses is used.
		String url = "";
		try {
			url = (String) Ut.getStaticField(ConfigFields.getConfigClass(), "privacyProtocolUrl", "");
		} catch(Exception e) {
		}
		
		if(Ut.isStringEmpty(url)) {
			if(LoginManager.overseasMode){
				url="http://service.example/service/202001/04-1253.html";
			} else {
				url = ServerConfig.webUrl + "user/aggreement";
			}
		}
		WebDialog webDialog = new WebDialog(context, url, null);
		webDialog.show("PROTOCOL",LocalizedStrings.get("服务条款"));
	}
	
	/**
	 * 显示主登录界面
	 */
	private void chooseLoginPage() {
		// Looks for an account in this order: primary slot, secondary slot, then the newest entry
		// of the history. For example, a newest entry named "google_123" turns on the filled form
		// and a new Google sign-in. An entry from either slot that has an empty autoStr leaves
		// isNewUser true, so that user goes down the new-user branch.
		LoginInfo infoDefaultLogin = null;
		boolean isNewUser = true;
		boolean needShowAutoDialog = false;
		// Runs first because it prepares the account storage that the reads below use.
		checkStoragePermission();

		WelvarenSDK.getInstance().activityBeforeLoginUILog(context);
		
		LoginInfo infoCheckAuto = accountManager.getAccount(AccountStore.PRIMARY);
		
		if(infoCheckAuto==null) {
			infoCheckAuto = accountManager.getAccount(AccountStore.SECONDARY);
		}
		
		if(infoCheckAuto==null) {
			LoginInfo[] loginAccountList = accountManager.getAllAccounts();
			if(loginAccountList!=null && loginAccountList.length>0) {
				infoCheckAuto = loginAccountList[loginAccountList.length-1];
				// Matches the provider name anywhere in the username, so any name containing one
				// of these words counts as a third-party account.
				if (infoCheckAuto != null && (infoCheckAuto.username.contains("facebook") 
						|| infoCheckAuto.username.contains("google") 
						|| infoCheckAuto.username.contains("apple") 
						|| infoCheckAuto.username.contains("huawei"))) {
					isNewUser = false;
					needShowAutoDialog = true;
					infoDefaultLogin = infoCheckAuto;
					infoCheckAuto = null;
				}else if (infoCheckAuto != null && StringUtil.isNotEmpty(infoCheckAuto.autoStr) && !"0".equals(infoCheckAuto.autoStr)) {
					isNewUser = false;
				}else {
					infoCheckAuto = null;
					needShowAutoDialog = true;
					isNewUser = false;
				}
				
			} else {
				needShowAutoDialog = true;
				infoCheckAuto = null;
			}
		} else {
			needShowAutoDialog = true;
		}
		
		// For an entry found only in the history, needShowAutoDialog stays false. In that case
		// autoLogin shows just the loading overlay and does not call showDialog.
		if (infoCheckAuto!=null && StringUtil.isNotEmpty(infoCheckAuto.autoStr)) {
			autoLogin(infoCheckAuto, needShowAutoDialog);
		} else if(infoDefaultLogin!=null) {
			//直接显示填充的登录界面
			showDialog();
			showLoginPageFilled();
			loginByAccountType(infoDefaultLogin);
		} else if (isNewUser) {
			if (LoginManager.overseasMode) {
				//直接显示登录界面
				showDialog();
				showLoginPageFilled();
			}else {
				//游客静默登录
				silentLogin((Activity) context);
			}
		} else {
			//直接显示登录界面
			showDialog();
			showLoginPageFilled();
		}
	}

	/**
	 * Tested in this order, so a name containing both "facebook" and "google" goes to the first
	 * branch. Facebook and Google are signed out before a new sign-in starts. A name that matches
	 * none of the four does nothing.
	 */
	private void loginByAccountType(LoginInfo infoDefaultLogin) {
		if (infoDefaultLogin.username.contains("facebook")){
			facebookLoginCode = 1101;
			WelvarenSDK.getInstance().facebookLogout();
			WelvarenSDK.getInstance().facebookSignIn((Activity)context, facebookLoginCode);
		}else if (infoDefaultLogin.username.contains("google")){
			googleLoginCode = 1102;
			GoogleLogin.signOut(context);
			GoogleLogin.signIn((Activity)context);
		} else if (infoDefaultLogin.username.contains("apple")) {
			loginWithApple(context, 1103);
		}else if (infoDefaultLogin.username.contains("huawei")) {
			huaweiLoginCode = 1104;
			HuaWeiEntry.getInstance().login2((Activity)context, huaweiLoginCode);
		} 
	}

	/**
	 * When runtime permission applies: if write access is granted and the flag (default true) is
	 * set, storage is prepared. If the flag was false, meaning denial was recorded earlier and
	 * access is now granted, grantStorage runs and the flag goes back to true. If access is
	 * denied, false is recorded and storage is still prepared.
	 */
	private void checkStoragePermission() {
		if (Ut.needRequestPermission(context)){
			if (ActivityCompat.checkSelfPermission(context,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
				boolean hasGrantedPermission = context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE).getBoolean("sdcard_permission",true);
				if (hasGrantedPermission){
					accountManager.prepareStorage();
				}else {
					accountManager.grantStorage();
					SharedPreferences acountSharedPreferences= context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
					SharedPreferences.Editor preferenceEditor= acountSharedPreferences.edit();
					preferenceEditor.putBoolean("sdcard_permission",true).apply();
				}
			}else {
				SharedPreferences acountSharedPreferences= context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
				SharedPreferences.Editor preferenceEditor= acountSharedPreferences.edit();
				preferenceEditor.putBoolean("sdcard_permission",false).apply();
				accountManager.prepareStorage();
			}
		}else {
			accountManager.prepareStorage();
		}
	}

	/**
	 * 切换账号界面
	 * @param context
	 * @param listener
	 */
	public void switchAccount(Context context, WelvarenDialogListener listener) {
		// A temporary account sees bind page 1100 first. Any other account with a non-empty suid
		// sees bind page 1000. Only when no user is known does the plain login page appear.
		loginMode = 2;
		dismissDialog();
		loginListener = listener;
		init(context);
		showDialog();
		Ut.base_i("sdk log", "调用切换接口");
		WelvarenSDK.getInstance().activityBeforeLoginUILog(context);
		//如果是临时账号,切换之前绑定页面
		if (getCurrentUser().isTmpAccount()){
			showBindPage(1100);
		}else if (getCurrentUser().suid!= null&& !"".equals(getCurrentUser().suid)){
			showBindPage(1000);
		}else {
			showLoginPage();
		}
	}

	
	/**
	 * Builds the top line only once and leaves it hidden. Its height is cornerRadius/3 with
	 * integer division; for example dp(2) of 6 px gives 2 px.
	 */
	private void ensureTopLine() {
		if(topLine == null) {
			int cornerRadius = UiUtils.dp(2.0F);
			GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] {Color.WHITE, Color.WHITE});
			gd.setCornerRadius(cornerRadius);
			TopLineView tl = new TopLineView(context);
			tl.setRadius(cornerRadius);
            tl.setLineColor(UiUtils.getStatusBarHeight());
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			params.height = cornerRadius/3;
			params.gravity = Gravity.TOP|Gravity.CENTER;
			tl.setLayoutParams(params);
			topLine = tl;
			topLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Removes the content frame's background before the auto-login panel is shown.
	 */
	private void clearBackground() {
		contentLayout.setBackgroundDrawable(null);
	}
	
	/**
	 * The view is reused between calls. It replaces whatever the container held without going
	 * through switchView, so currentView and the back chain are left as they were.
	 */
	private void showAutoLogin(String username) {
		SdkLog.log("SdkTrace", "showAuto");
		if(autoLoginView == null) {
			autoLoginView = new AutoLoginView(context);
			autoLoginView.closeButton.setOnClickListener(new AutoLoginClickListener(this));
		}
		autoLoginView.setUsername(username);
		container.removeAllViews();
		container.addView(autoLoginView.getView());
		autoDialogHidden = false;
	}
	
	/**
	 * The flag is set before the view is touched, so it is recorded even when no panel was ever
	 * built.
	 */
	final void hideAutoLogin() {
		SdkLog.log("SdkTrace", "hideAuto");
		autoDialogHidden = true;
		if(autoLoginView != null) {
			autoLoginView.hide();
		}
		if(container != null)
			container.removeAllViews();
	}
	
	/**
	 * Both null checks let this be called after reset or release without failing; in that case it
	 * does nothing.
	 */
	public void showLoadingMessage(String message) {
		SdkLog.log("SdkTrace", "showLoading");
		if(loadingPresenter != null) {
			loadingPresenter.show(message);
		}
		if(loadingLayout != null) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
	}
	
	final void hideLoading() {
		SdkLog.log("SdkTrace", "hideLoading");
		if(loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
		if(loadingPresenter != null) {
			loadingPresenter.hide();
		}
	}
	
	/**
	 * True only while the overlay layer exists and is visible.
	 */
	final boolean isLoading() {
		return loadingLayout!=null && loadingLayout.getVisibility() == View.VISIBLE;
	}
	
	private void clearContainer() {
		if(container != null){
			container.removeAllViews();
		}
	}

	/**
	 * 返回上一页
	 */
	public boolean goBack() {
		// Uses the sliding animation; see goBackPage for the return value.
		return goBackPage(true);
	}

	/**
	 * The keyboard is hidden first. During an animation it returns true and changes nothing. When
	 * there is no previous page, the current view stays visible, currentView becomes null and
	 * false is returned.
	 */
	private boolean goBackPage(boolean slide) {
		hideCurrentKeyboard();
		if(animating) return true;
		LoginPage prevView = currentView==null ? null : currentView.getPreviousPage();
		LoginPage shownView = currentView;
		switchViewsAnimated(shownView==null?null:shownView.getView(),
				prevView==null?null:prevView.getView(),
				true, slide
		);
		currentView = prevView;
		return currentView != null;
	}
	
	/**
	 * Same as showLoginPageFilled except that the login button starts disabled.
	 */
	final void showLoginPage() {
		currentPage = 1000;
		if(loginView == null) {
			loginView = new LoginView(context);
			loginPresenter = new LoginPresenterWrapper(context, loginView);
			loginView.bindLoginData(pageListener);
		}
		loginView.refresh();
		loginView.setLoginEnabled(false);
		switchView(loginView.getLoginPresenter());
	}
	
	/**
	 * The view and its presenter are built once and reused. The view is refreshed on every call,
	 * which puts it back into login mode after handleLoginError or the register page have used it.
	 */
	public void showLoginPageFilled() {
		currentPage = 1000;
		if(loginView == null) {
			loginView = new LoginView(context);
			loginPresenter = new LoginPresenterWrapper(context, loginView);
			loginView.bindLoginData(pageListener);
		}
	    
		loginView.refresh();
		loginView.setLoginEnabled(true);
		switchView(loginView.getLoginPresenter());
	}
	
	/**
	 * 显示忘记密码界面
	 */
	public void showForgetPsd() {
		// The first call builds the page and applies mode 1005. Later calls set the localized
		// labels again, and outside overseas mode the hint includes the platform name. Both paths
		// prefill lastUsername.
		currentPage = 1005;
		if(forgetPsdView == null) {
			forgetPsdView = new ForgetPsdView(context);
			forgetPsdPresenter = new ForgetPsdPresenter(context, forgetPsdView);
			forgetPsdView.setCallback(clickListener);
			forgetPsdView.setCallback(forgetListener);
			forgetPsdView.applyMode(1005);
			forgetPsdView.backButton.setVisibility(View.VISIBLE);
		} else {
			forgetPsdView.inputField.label.setText(LocalizedStrings.get("账    号"));
			forgetPsdView.sendButton.setText(LocalizedStrings.get("送信"));
			forgetPsdView.tipView.setText(LocalizedStrings.get("将会向您注册填写的email信箱中发送信件"));
			if(LoginManager.overseasMode){
				forgetPsdView.inputField.inputField.setHint(LocalizedStrings.get("请输入手游会员账号"));
			}else {
				forgetPsdView.inputField.inputField.setHint(String.format(LocalizedStrings.get("请输入%s手游会员账号"), AccountConfig.getInstance().getPlatformName()));
			}
		}
		forgetPsdView.inputField.inputField.setText(lastUsername);
		switchView(forgetPsdView);
	}
	
	/**
	 * 显示邮箱重置密码信息界面
	 */
	final void showResetEmail() {
		// The tip is set on every call, including the first, as two localized sentences joined
		// together.
		currentPage = 1006;
		if(resetPsdView == null) {
			resetPsdView = new ForgetPsdView(context);
			resetPsdView.setCallback(clickListener);
			resetPsdView.applyMode(1006);
			resetPsdView.setCallback(forgetListener);
			resetPsdView.backButton.setVisibility(View.VISIBLE);
		} else {
			resetPsdView.sendButton.setText(LocalizedStrings.get("登录信箱") );
			resetPsdView.resendButton.setText(LocalizedStrings.get("重发信件"));
			resetPsdView.inputField.label.setText(LocalizedStrings.get("账    号"));
			
		}
		resetPsdView.tipView.setText( LocalizedStrings.get("信件已经寄至")+LocalizedStrings.get("请登录email信箱，按照信件内的提示重置您的密码。"));
		switchView(resetPsdView);
	}
	
	public void showRegisterPage() {
		// Building regView replaces loginPresenter, so the shared presenter field then points at
		// the register page's wrapper.
		currentPage = 1004;
		if(regView == null) {
			regView = new LoginView(context);
			regView.bindLoginData(pageListener);
			loginPresenter = new LoginPresenterWrapper(context, regView);
			regView.setLoginType(1004);
		}
		switchView(regView.getLoginPresenter());
	}

	/**
	 * 显示手机号帮定页面
	 */
	public void showPhoneBind() {
		// A new view and presenter are built on every call, so anything typed on an earlier visit
		// is lost.
		currentPage = 1004;
		if (phoneBindView!=null){
			phoneBindView = null;
		}
		phoneBindView = new RegisterView(context);
		phoneBindPresenter = new LoginSubmitter(context,phoneBindView);
		phoneBindView.setCallback(phoneListener);
		switchView(phoneBindView);
	}

	/**
	 * Names of up to 22 characters are shown whole. A 25-character name becomes its first 21
	 * characters plus "...", 24 characters in all.
	 */
	private void showBindPage(int page) {
		LoginManager.currentPage = page;
		if(bindView == null) {
			bindView = new BindPanelHolder(context);
			bindPresenter = new BindActionRouter(context, bindView);
			bindView.handleEvent(pageListener);
		}
		// 过长的用户名截断显示
		if(getCurrentUser().username.length() <= 22) {
			bindView.getPanelView().userName = getCurrentUser().username;
		} else {
			String shortName = getCurrentUser().username.substring(0, 21);
			bindView.getPanelView().userName = shortName + "...";
		}
		bindView.setBindType(page);
		switchView(bindView.getPanelView());
	}

	/**
	 * Only a temporary account gets a rebuilt dialog with bind page 1201 and its hint hidden.
	 * Because reset has just run, the bind view here is always new. Other accounts get an alert
	 * offering close or contact service.
	 */
	public void bindAccount(Context context, WelvarenDialogListener listener) {
		if (getCurrentUser().isTmpAccount()){
			//游客账号 允许绑定
			loginMode = 3;
			dismissDialog();
			reset();
			loginListener = listener;
			init(context);
			showDialog();
			if(bindView == null) {
				bindView = new BindPanelHolder(LoginManager.context);
				bindPresenter = new BindActionRouter(LoginManager.context, bindView);
				bindView.handleEvent(pageListener);
			}
			bindView.getPanelView().userName = getCurrentUser().username;
			bindView.getPanelView().hintText.setVisibility(View.INVISIBLE);
			bindView.setBindType(1201);
			switchView(bindView.getPanelView());
		}else {
			//已绑定过
			showAlert(LocalizedStrings.get("该账号非临时账号，无需绑定！"));
		}
	}
	
	/**
	 * Logout has its own dialog; init is called before show.
	 */
	public void logout(Activity activity, WelvarenLogoutListener listener) {
		LogoutDialog.init(activity);
		LogoutDialog.show(activity, listener);
	}

	/**
	 * Calls that come during an animation are dropped. The replaced page is recorded as the new
	 * page's previous page so goBackPage can return to it.
	 */
	void switchView(LoginPage page) {
		if(animating) {
			return;
		}
		ensureTopLine();
		LoginPage prevView = currentView;
		switchViews(
				prevView==null ? null : prevView.getView(),
				page==null ? null : page.getView(),
						false
		);
		if(page != null) {
			page.setPreviousPage(prevView);
		}
		currentView = page;
	}
	
	/**
	 * Compares by identity, so only the exact view instance counts as present.
	 */
	private boolean containsView(View v) {
		if(container != null) {
			for(int i=0;i<container.getChildCount(); i++) {
				if(v == container.getChildAt(i)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Always animates; it is used for forward moves only.
	 */
	private void switchViews(View vhide, View vshow, boolean goingBack) {
		switchViewsAnimated(vhide, vshow, goingBack, true);
	}
	
	/**
	 * Set while a slide runs. In this class it is cleared only on the non-animated path; after an
	 * animated switch, clearing it is left to the listener attached to the hide animation.
	 */
	boolean animating = false;
	long resetTime = 0;
	/**
	 * With only one view given, that view is attached if needed and made visible, with no
	 * animation. Offsets are fractions of the view's own width. Going forward the hidden view
	 * moves from 0 to -1 and the shown view from 1 to 0; going back the signs are reversed. Each
	 * slide takes 250 ms.
	 */
	private void switchViewsAnimated(View vhide, View vshow,
			boolean goingBack, boolean animated) {
		if(vshow == null && vhide == null)return;
		
		if(vshow != null && vhide == null) {
			if(!containsView(vshow)) {
				if(container != null)container.addView(vshow);
			}
			vshow.setVisibility(View.VISIBLE);
			return;
		}
		if(vshow == null && vhide != null) {
			if(!containsView(vhide)) {
				if(container != null)container.addView(vhide);
			}
			vhide.setVisibility(View.VISIBLE);
			return;
		}
		
		animating = true;
		
		int[] pos = {0, -1, 1, 0};
		if(goingBack) {
			pos = new int[]{0, 1, -1, 0};
		}
		TranslateAnimation hideAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, pos[0], 
				Animation.RELATIVE_TO_SELF, pos[1], 
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0
				);
		TranslateAnimation showAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, pos[2],
				Animation.RELATIVE_TO_SELF, pos[3],
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0
				);
		hideAnim.setDuration(250);
		hideAnim.setRepeatCount(0);
		hideAnim.setInterpolator(new LinearInterpolator());
		
		showAnim.setDuration(250);
		showAnim.setRepeatCount(0);
		showAnim.setInterpolator(new LinearInterpolator());
		
		// The listener gets both views so it can finish the switch when the hide animation ends.
		hideAnim.setAnimationListener(new SwitchAnimationListener(this, vhide, vshow));
		
		//准备显示页面
		if(!containsView(vhide)) {
			container.addView(vhide);
		}
		if(!containsView(vshow)) {
			container.addView(vshow);
		}
		
		vhide.clearAnimation();
		vshow.clearAnimation();
		
		if(animated) {
			vhide.startAnimation(hideAnim);
			vshow.startAnimation(showAnim);
		} else {
			animating = false;
		}
		// Without animation the old view is gone at once; with animation it stays visible while it
		// slides out.
		vhide.setVisibility(animated?View.VISIBLE:View.GONE);
		vshow.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Waits 100 ms before handing the page to ShowPageRunnable.
	 */
	private void postShowView(LoginPage page) {
		if(page == null) return;
		container.postDelayed(new ShowPageRunnable(this, page), 100);
	}
	
	/**
	 * Only the account history page and the register page have password fields handled here; the
	 * history page also collapses its account list.
	 */
	final void hideCurrentKeyboard() {
		if(currentView != null) {
			if(currentView instanceof AccountHistoryView && ((AccountHistoryView) currentView).passwordPanel!=null) {
				hideKeyboard(((AccountHistoryView) currentView).passwordPanel.inputField);
				((AccountHistoryView) currentView).hideAccountList();
			}
			else if(currentView instanceof RegisterView && ((RegisterView) currentView).passwordField!=null) {
				hideKeyboard(((RegisterView) currentView).passwordField.inputField);
			}
		}
	}
	
	/**
	 * Uses the field's window token, so the field must be attached to a window.
	 */
	public void hideKeyboard(EditText editText) {
		InputMethodManager manager = (InputMethodManager) 
		context.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	/**
	 * Type 1002 registers. Types 1003 and 1004 bind to the current guest account. Any other type
	 * is sent as a plain login with type 1000; for example, 1001 becomes 1000. A bind type without
	 * a valid temporary current user shows a toast and sends nothing.
	 */
	public void submitLogin(AccountHistoryView view, int type, String username, String password) {
		if (view.passwordPanel!=null){			
			hideKeyboard(view.passwordPanel.inputField);
		}
		LoginRequest request = null;
		String hint;
		
		LoginRequest loginRequest = new LoginRequest(this);
		loginRequest.username = username;
		loginRequest.password = password;

		if(type == 1002)	{	//普通注册
			EventTracker.track(context, "reg_33", "reg_name_click_submit", "");
			loginRequest.type = 1002;
			hint = LocalizedStrings.get("注册中...");
			request = loginRequest;
		}else if(type != 1003 && type != 1004){	//默认登录
			loginRequest.type = 1000;
			hint = LocalizedStrings.get("登录中...");
			request = loginRequest;
		}else {
			loginRequest.type = type == 1003 ? 1003 : 1004;
			if (type == 1003) {
				hint = LocalizedStrings.get("登录并绑定中...");
			}else {
				hint = LocalizedStrings.get("注册并绑定中...");
			}
			
			//绑定参数
			if(!getCurrentUser().isValid()) {
				MessageUtil.showToast(context, LocalizedStrings.get("请先登录"));
				hint = null;
			} else if (!getCurrentUser().isTmpAccount()){//保证只有临时账号才可以绑定
				MessageUtil.showToast(context, LocalizedStrings.get("该账号无需绑定"));
				hint = null;
			} else {
				loginRequest.gameUser = getCurrentUser().username;
				loginRequest.needBind = "1";
				loginRequest.bindSuid = getCurrentUser().suid;
				request = loginRequest;
			}
		}
		
		if(hint != null) {
			showLoadingMessage(hint);
		}
		if(request != null) {
			requestLogin(request);
		}
	}
	
	/**
	 * Always sends type 1004 with the login-and-bind hint, and applies the same current-user
	 * checks as submitLogin.
	 */
	public void submitBindLogin(RegisterView regView, String username, String password) {
		String hint = null;
		if (regView.passwordField!=null){			
			hideKeyboard(regView.passwordField.inputField);
		}
		LoginRequest loginRequest = new LoginRequest(this);
		loginRequest.username = username;
		loginRequest.password = password;

		loginRequest.type = 1004;
		String bindHint = LocalizedStrings.get("登录并绑定中...");
		
		//绑定参数
		if(!getCurrentUser().isValid()) {
			MessageUtil.showToast(context, LocalizedStrings.get("请先登录"));
			loginRequest = null;
		} else if (!getCurrentUser().isTmpAccount()){//保证只有临时账号才可以绑定
			MessageUtil.showToast(context, LocalizedStrings.get("该账号无需绑定"));
			loginRequest = null;
		} else {
			loginRequest.gameUser = getCurrentUser().username;
			loginRequest.needBind = "1";
			loginRequest.bindSuid = getCurrentUser().suid;
			hint = bindHint;
		}
		
		if(hint != null) {
			showLoadingMessage(hint);
		}
		if(loginRequest != null) {
			requestLogin(loginRequest);
		}
	}
	
	/**
	 * Does nothing on a null context. Without the client id from the manifest meta-data it only
	 * shows a toast. Otherwise it opens the Apple authorization page in a WebDialog that asks for
	 * a code and an id_token returned in the URL fragment.
	 */
	public void  loginWithApple(Context context, int code) {
		if (context !=null) {
			appleLoginCode = code;
			String welvarenAppleClientId= Ut.getMetaDataString(context, "com.welvaren.ios.client.id");
			if(Ut.isStringEmpty(welvarenAppleClientId)){
				Ut.toastMsg(context, "IOS 登录失败，联系星河团队，配置IOS clientId");
			}else {
				String redirectUrl=ServerConfig.authUrl+ "user/apple/login_with_token";
				
				WelvarenParameters parameters=new WelvarenParameters();
				parameters.add("client_id", welvarenAppleClientId);
				parameters.add("redirect_uri", redirectUrl);
				parameters.add("response_type", "code id_token");
				parameters.add("response_mode", "fragment");
				// A fresh state is stored for each authorization request, replacing any earlier
				// one. IosLoginWelvarenDialogListenerImpl accepts only a callback that echoes it.
				appleAuthState = newAuthState();
				parameters.add("state", appleAuthState);
				
				String url="https://appleid.apple.com/auth/authorize?"+Utility.encodeUrl(parameters);
				Ut.base_i("AppleLogin","IOS request Url:"+url);
				// The host of the built address may be rewritten before the page is loaded.
				url = BgpManager.resolveHost(url);
				WebDialog webDialog=new WebDialog(LoginManager.context, url , new IosLoginWelvarenDialogListenerImpl(this));
				webDialog.show(LocalizedStrings.get("Apple登录"));
			}
		}
	}

	/**
	 * Turns 16 random bytes into 32 lowercase hex characters, two for each byte; for example a
	 * byte of 10 gives "0a" and a byte of -1 gives "ff".
	 */
	private static String newAuthState() {
		byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
	
	/**
	 * 游客静默登录
	 * @param activity
	 */
	public void silentLogin(Activity activity) {
		// When silent login is turned on, it starts the Huawei sign-in with code 1104; otherwise
		// it logs in a guest user.
		Ut.base_i("start silentLogin");
		if (SdkDataManager.getInstance().isSilentLoginEnabled()) {
			huaweiLoginCode = 1104;
			HuaWeiEntry.getInstance().login2(activity, huaweiLoginCode);
		} else {
			loginTempUser();
		}
	}
	
	/**
	 * Replaced on every loginTempUser call, so only the latest guest login is referenced here.
	 */
	TempUserManager tempUserManager = null;
	public void loginTempUser() {
		if(tempUserManager != null) {
			tempUserManager = null;
		}
		tempUserManager = new TempUserManager(context, new TempUserListener(this));
		tempUserManager.login();
	}
	
	/**
	 * Codes 2003 and 2004 open a yes/no dialog whose confirm listener is given the code. Any other
	 * code just shows the server message as a toast.
	 */
	void showLoginError(int code, String message) {
		String errMsg = null;
		if (code == 2003) {
			errMsg = LocalizedStrings.get("您已经绑定facebook账号,是否使用facebook账号登录？");
		} else if (code == 2004) {
			errMsg = LocalizedStrings.get("您已经绑定google账号,是否使用google账号登录？");
		} else {
			MessageUtil.showToast(context, message);
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(LocalizedStrings.get("帮助")).setMessage(errMsg);
		builder.setPositiveButton(LocalizedStrings.get("是"), new ConfirmLoginListener(this,code))
				.setNegativeButton(LocalizedStrings.get("否"), new CancelListener(this))
				.show();

	}

	/**
	 * Posts the address with is_ajax set; ResetEmailCallback handles the reply.
	 */
	public void sendResetEmail(String receiver) {
		RequestParams signParams = new RequestParams();
		gameConfig.fillQueryParams(signParams);
		signParams.addBodyParameter("email", receiver);
		signParams.addBodyParameter("is_ajax", "yes");

		String url = ServerConfig.getApiUrl() + "user/password/get_back_by_mail_result";
		HttpUtils client = new HttpUtils();
		client.send(context, HttpMethod.POST, url, signParams, new ResetEmailCallback(this));
	}

	public void setAccountListLoaded(boolean loaded) {
		this.accountListLoaded = loaded;
	}
	private boolean accountListLoaded = false;
	/**
	 * The list is loaded and reversed only once; stored a, b, c comes back as c, b, a. It stays
	 * cached until reset, clearLoginState, removeAccount or setAccountListLoaded(false) clears the
	 * flag.
	 */
	public ArrayList getAccountList() {
		if(!accountListLoaded) {
			accountList = accountManager.loadAll();
			Collections.reverse(accountList);//倒序
			accountListLoaded = true;
		}
		return accountList;
	}

	/**
	 * Keeps any context already set and posts the game id as client_id; GameConfigCallback handles
	 * the reply.
	 */
	public void fetchGameConfig(Context context) {
		if(LoginManager.context==null){
			LoginManager.context = context;
		}
		String url = ServerConfig.apiUrl + "setting/game/game_op_conf";
		RequestParams signParams = new RequestParams();
		signParams.addBodyParameter("client_id", DeviceInfo.getInstance(LoginManager.context).gameId);
		HttpUtils client = new HttpUtils();
		client.send(context,HttpMethod.POST, url, signParams, new GameConfigCallback(this));
	}

	/**
	 * With the dialog, the auto-login panel is shown; without it, only the loading overlay.
	 * isAutoLogin is set so that afterLogin shows the bind page instead of finishing at once.
	 */
	public void autoLogin(LoginInfo infoCheckAuto, boolean needShowAutoDialog) {
		SdkLog.log("SdkTrace", "start Auto, needShowAutoDialog = "+ needShowAutoDialog);
		if(needShowAutoDialog) {
			clearBackground();
			showDialog();
			showAutoLogin(infoCheckAuto.username);
		} else {
			showLoadingMessage(LocalizedStrings.get("登录中..."));
		}
		
		isAutoLogin = true;
		String url = ServerConfig.getApiUrl() + "service/user/auto_login";
		RequestParams signParams = new RequestParams();
		gameConfig.fillQueryParams(signParams);
		signParams.addBodyParameter("autoStr", infoCheckAuto.autoStr);
		HttpUtils client = new HttpUtils();
		client.configCurrentHttpCacheExpiry(100L);
		signParams.addHeader("Cookie", LanguageUtil.getSpecLang(context));
		client.send(context,HttpMethod.POST, url, signParams, new CallbackAutoLogin(this, needShowAutoDialog, infoCheckAuto));
	}
	
	/**
	 * After this, context and listener are null, so init must run again before any page or
	 * request.
	 */
	public void release() {
		reset();
		LogoutDialog.reset();
		phoneBindPresenter = null;
		loginPresenter = null;
		bindPresenter = null;
		forgetPsdPresenter = null;
		context = null;
		loginListener = null;
	}
	
	/**
	 * The failed account is removed from the saved slots only when the network is available, so a
	 * failure while offline keeps it. Then the login form is shown or refreshed, and any password
	 * that was typed is cleared.
	 */
	void handleLoginError(LoginInfo infoCheckAuto, boolean needShowAutoDialog,
			String msg) {
		Ut.base_i("sdk log", "msg:" + msg);
		//非网络异常时从记住列表中移除自动登录失败的账号
		if (NetworkUtil.isNetworkAvailable(context)) {
			removeAccount(infoCheckAuto);
		}
		if (needShowAutoDialog) {
			MessageUtil.showToast(context, msg);
			showLoginPageFilled();
		}else {
			// Nothing is shown when the dialog has already been dismissed.
			if(dialog != null) {
				if(!dialog.isShowing()) {
					Ut.base_i("sdk log", "isShowing:" + "false");
					showDialog();
					showLoginPageFilled();
				} else {
					MessageUtil.showToast(context, msg);
					Ut.base_i("sdk log", "isShowing:" + "true");
					if (loginView!=null){
						loginView.setLoginType(1000);
						loginView.refresh();
						loginView.setLoginEnabled(true);
					}else {
						showDialog();
						showLoginPageFilled();
					}
				}
			}
		}
		if (loginView!=null && loginView.getLoginPresenter().passwordPanel!=null) {
			loginView.getLoginPresenter().passwordPanel.inputField.setText("");
			loginView.clearInputs();
		}
	}
	
	/**
	 * 提交登录
	 * @param loginRequest
	 */

	private boolean isAutoLogin = false;
	/**
	 * Clears isAutoLogin so that a manual login finishes directly in afterLogin. The callback gets
	 * a copy of the request.
	 */
	public void requestLogin(LoginRequest loginRequest) {
		isAutoLogin = false;
		RequestParams signParams = new RequestParams();
		gameConfig.fillQueryParams(signParams);
		signParams.addBodyParameter("redirect_uri", ServerConfig.redirectUri); 
		String url = "";
		String action; 
		// Types 1002 and 1004 use the register endpoint; every other type uses the login endpoint.
		// 1003 adds the bind fields and 1004 adds the temporary user name.
		if(loginRequest.type == 1002) {
			action = "reg";
			url = "user/entry/register";
		}
		else if(loginRequest.type == 1003) {
			action = "login";
			url = "user/entry/login";
			signParams.addBodyParameter("game_user", ""+loginRequest.gameUser);
			signParams.addBodyParameter("need_bind", ""+loginRequest.needBind);
			signParams.addBodyParameter("game_bind_suid", ""+loginRequest.bindSuid);
		} else if(loginRequest.type == 1004) {
			action = "reg";
			url = "user/entry/register";
			signParams.addBodyParameter("tmp_user_name", ""+loginRequest.gameUser);
		}else {
			action = "login";
			url = "user/entry/login";
		}  
		
		signParams.addBodyParameter("_a", action);
		
		signParams.addBodyParameter("user_name", loginRequest.username);
		signParams.addBodyParameter("user_pwd", loginRequest.password);
		// Captcha fields are sent only once the caller has filled them in.
		if(loginRequest.captchaId!=null) {
			signParams.addBodyParameter("captchaId", loginRequest.captchaId);
		}
		
		if(loginRequest.captcha!=null) {
			signParams.addBodyParameter("captcha", loginRequest.captcha);
		}

		signParams.addHeader("Cookie", LanguageUtil.getSpecLang(context));
		url = ServerConfig.getApiUrl() + url;
		LoginRequest request = new LoginRequest(this, loginRequest);
		HttpUtils client = new HttpUtils();
		client.configCurrentHttpCacheExpiry(100L);
		client.send(context,HttpMethod.POST, url, signParams, new LoginResponseCallback(this, request));
	}

	/**
	 * Type 1003 adds the current guest name, its access token and bind_tmp_user=yes, so the Google
	 * account is bound to that guest. Any other type is a plain login.
	 */
	public void loginWithGoogle(int UserType,String idToken,String account){
		showLoadingMessage(LocalizedStrings.get("登录中..."));
		RequestParams signParams = new RequestParams();
		gameConfig.fillQueryParams(signParams);
		signParams.addBodyParameter("redirect_uri", ServerConfig.redirectUri);
		signParams.addBodyParameter("id_token",idToken);
		if (WelvarenSDK.getInstance() !=null && WelvarenSDK.getInstance().mContext !=null){
			signParams.addBodyParameter("pkg",WelvarenSDK.getInstance().mContext.getPackageName());
		}
		if (UserType == 1003){
			signParams.addBodyParameter("tmp_user_name",getCurrentUser().username);
			signParams.addBodyParameter("oauth_token",getInstance().getCurrentUser().accessToken);
			signParams.addBodyParameter("bind_tmp_user","yes");
		}
		String url = ServerConfig.getApiUrl() + "user/google/login_with_token";
		HttpUtils client = new HttpUtils();
		//是UserType进行标记，方便区分是否是绑定行为和登陆行为
		LoginRequest request = new LoginRequest(this);
		request.type= UserType;
		client.configCurrentHttpCacheExpiry(100L);
		client.send(context,HttpMethod.POST, url, signParams, new LoginResponseCallback(this, request));
	}

	/**
	 * Same binding rule as loginWithGoogle; the Facebook access token is sent as fb_access_token.
	 */
	public void loginWithFacebook(int UserType,String token){
		SdkLog.log("SdkTrace", "start FB login");
		showLoadingMessage(LocalizedStrings.get("登录中..."));
		RequestParams signParams = new RequestParams();
		gameConfig.fillQueryParams(signParams);
		signParams.addBodyParameter("redirect_uri", ServerConfig.redirectUri);
		signParams.addBodyParameter("fb_access_token",token);
		Ut.base_i("sdk log", "id_token received");
		if (UserType == 1003){
			signParams.addBodyParameter("tmp_user_name",getCurrentUser().username);
			signParams.addBodyParameter("oauth_token",getInstance().getCurrentUser().accessToken);
			signParams.addBodyParameter("bind_tmp_user","yes");
		}
		String url = ServerConfig.getApiUrl() + "user/fb/login_with_token";
		HttpUtils client = new HttpUtils();
		//是Usertype进行标记，方便区分是否是绑定行为和登陆行为
		LoginRequest request = new LoginRequest(this);
		request.type = UserType;
		client.configCurrentHttpCacheExpiry(100L);
		client.send(context,HttpMethod.POST, url, signParams, new LoginResponseCallback(this, request));
		
	}

	/**
	 * Posts to the auth host. bind_tmp_user is always sent: yes with the guest token for type
	 * 1003, no otherwise.
	 */
	private void loginWithAppleToken(String idToken,String code,int UserType){
		String url=ServerConfig.authUrl+ "user/apple/login_with_token";
		Ut.base_i("AppleLogin", "ios login token and code received");
		RequestParams signParams = new RequestParams();
		gameConfig.fillQueryParams(signParams);
		signParams.addBodyParameter("identityToken", idToken);
		signParams.addBodyParameter("authorizationCode", code);
		if (UserType== 1003){
			signParams.addBodyParameter("oauth_token",getInstance().getCurrentUser().accessToken);
			signParams.addBodyParameter("bind_tmp_user","yes");
		}else {
			signParams.addBodyParameter("bind_tmp_user","no");
		}
		HttpUtils client = new HttpUtils();
		//是UserType进行标记，方便区分是否是绑定行为和登陆行为
		LoginRequest request = new LoginRequest(this);
		request.type= UserType;
		client.configCurrentHttpCacheExpiry(100L);
		showLoadingMessage(LocalizedStrings.get("登录中..."));
		client.send(context,HttpMethod.POST, url, signParams, new LoginResponseCallback(this, request));
	}

	/**
	 * Unlike the other token logins, this fills body parameters, sends with GET and passes no
	 * context to send.
	 */
	public void loginWithHuawei(String authorizationCode,int UserType){
		String url=ServerConfig.apiUrl + "user/huawei/login_with_token";
		showLoadingMessage(LocalizedStrings.get("登入中..."));
		RequestParams signParams = new RequestParams();
		gameConfig.fillBodyParams(signParams);
		if (UserType== 1003){
			signParams.addBodyParameter("oauth_token",getInstance().getCurrentUser().accessToken);
			signParams.addBodyParameter("bind_tmp_user","yes");
		}else {
			signParams.addBodyParameter("bind_tmp_user","no");
		}
		signParams.addBodyParameter("authorizationCode", authorizationCode);
		HttpUtils client = new HttpUtils();
		//是UserType进行标记，方便区分是否是绑定行为和登陆行为
		LoginRequest request = new LoginRequest(this);
		request.type= UserType;
		client.configCurrentHttpCacheExpiry(100L);
		showLoadingMessage(LocalizedStrings.get("登入中..."));
		client.send(HttpMethod.GET, url, signParams, new LoginResponseCallback(this, request));
	}

	/**
	 * Two buttons: close, and contact customer service.
	 */
	private void showAlert(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setTitle(LocalizedStrings.get("提示"));
		builder.setPositiveButton(LocalizedStrings.get("关闭"), new CloseListener(this));
		builder.setNegativeButton(LocalizedStrings.get("联系客服"), new ContactServiceListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
	 * Returns only when both json and value are null; otherwise the account is parsed from json
	 * alone. The login limit is checked after afterLogin has already saved the account and
	 * notified the listener.
	 */
	public void onLoginResult(int action, JSONObject json, Bundle value) {
		if(json == null && value == null) {
			SdkLog.log("SdkTrace", "json or value null");
			return;
		}
		LoginInfo loginInfo = LoginInfo.fromJson(json);

		//登录之后操作
		afterLogin(action,loginInfo);
		SdkLog.log("SdkTrace", "start get user limit");
		LoginLimitChecker.checkUserLimit(context,loginInfo.suid, LimitScene.LOGIN, new LimitCheckCallback(this));
	}

	/**
	 * Action 1100 saves the account in the primary slot and clears the secondary slot; every other
	 * action does the reverse. The "login ever" flag is saved only after the branch, so a
	 * first-ever login always finishes at once, and on later auto logins the welcome-back bind
	 * page is shown instead.
	 */
	private void afterLogin(int action, LoginInfo info) {
		SdkLog.log("SdkTrace", "doLastLoginStep");
		if (action == 1100) {
			accountManager.setAccount(null, AccountStore.SECONDARY);
			accountManager.setAccount(info, AccountStore.PRIMARY);
			accountManager.saveAccount(info);
		} else {
			accountManager.setAccount(null, AccountStore.PRIMARY);
			accountManager.setAccount(info, AccountStore.SECONDARY);
			accountManager.saveAccount(info);
			Ut.base_i("sdk log", "saveLoginEver");
		}
		currentUser = info;
		// Only the two bind actions record the username.
		if (action == 1003 || action == 1004) {
			BindAccountRecorder recorder = new BindAccountRecorder(context);
			if (info != null) {
				recorder.record(info.username);
			}
		}
		// An isNewGameUser of "0" counts as a login event; any other value, or a null info, counts
		// as a registration.
		if (info != null && "0".equals(info.isNewGameUser)) {
			WelvarenMedia.getInstance().loginEvent(context);
		} else {
			WelvarenMedia.getInstance().registerEvent(context);
		}
		Bundle bundle = buildLoginBundle(info);
		bundle.putString("common", buildRequestParams(currentUser, gameConfig));
		loginCallback = new LoginResultListener(this, bundle);
		// Region "8" finishes at once whatever the login history.
		if ("8".equals(WelvarenSDK.mRegion)) {
			if (loginListener != null) {
				loginListener.onComplete(bundle);
			}
			dismissDialog();
		} else if (isLoginEver(context)) {
			SdkLog.log("SdkTrace", "login ever");
			// Here the listener is not called; the bind page is shown instead, page 1100 for
			// temporary accounts and 1000 for others.
			if (isAutoLogin) {
				SdkLog.log("SdkTrace", "isAutoLogin");
				if (info.isTmpAccount()) {
					SdkLog.log("SdkTrace", "showTempWelback");
					showBindPage(1100);
				} else {
					SdkLog.log("SdkTrace", "showNormalWelback");
					showBindPage(1000);
				}
				isAutoLogin = false;
			} else {
				SdkLog.log("SdkTrace", "isNot AutoLogin");
				if (loginListener != null) {
					loginListener.onComplete(bundle);
				}
				dismissDialog();
			}
		} else {
			SdkLog.log("SdkTrace", "not login ever");
			if (loginListener != null) {
				loginListener.onComplete(bundle);
			}
			dismissDialog();
		}
		saveLoginEver(context, true);
		// Push registration runs only when the Firebase class is present at runtime.
		if ("6".equals(WelvarenSDK.mRegion)) {
			try {
				Class.forName("com.google.firebase.iid.FirebaseInstanceId");
				PushManager.getInstance().register(context, info.suid);
			} catch (ClassNotFoundException e) {
				Ut.base_i("sdk log", e.toString());
			}
		}
		if (context != null) {
			SharedPreferences.Editor editor = context.getSharedPreferences("login_type", Context.MODE_MULTI_PROCESS).edit();
			editor.putBoolean("assistant_logout", false);
			editor.apply();
		}
		// Payment setup depends on the region code; other regions skip it.
		if ("5".equals(WelvarenSDK.mRegion)) {
			PayConfig.getInstance().loadPayConfig(context);
		} else if ("6".equals(WelvarenSDK.mRegion)) {
			RechargeLauncher.init(context);
		} else if ("8".equals(WelvarenSDK.mRegion)) {
			ThirdPayManager.getInstance().init(context);
		}
		SdkLog.log("SdkTrace", "after login");
		WelvarenSDK.getInstance().updateUserInfoToAssistant();
		Ut.base_i("sdk log", "updateUserInfoToAssistant");
	}
	
	/**
	 * Needs both a current user and a valid one.
	 */
	public boolean isLoggedIn() {
		return currentUser!=null && currentUser.isValid();
	}
	
	/**
	 * The cache flag is cleared even when nobody is logged in. When someone is logged in, both
	 * slots are emptied and the stored entry is updated.
	 */
	public void clearLoginState() {
		accountListLoaded=false;
		if(isLoggedIn()) {
			if(accountManager != null) {
				accountManager.setAccount(null, AccountStore.PRIMARY);
				accountManager.setAccount(null, AccountStore.SECONDARY);
				accountManager.updateAccount(currentUser);
			}
			currentUser = null;
		}
	}

	/**
	 * Empties each slot whose suid matches the account's, ignoring case, then updates the stored
	 * entry. A null account or store changes only the cache flag.
	 */
	private void removeAccount(LoginInfo account){
		accountListLoaded=false;
		if(account!=null && accountManager!=null) {
			LoginInfo lastAccount = accountManager.getAccount(AccountStore.PRIMARY);
			if(lastAccount != null) {
				if(account.suid!=null && account.suid.equalsIgnoreCase(lastAccount.suid)) {
					accountManager.setAccount(null, AccountStore.PRIMARY);
				}
			}
			LoginInfo secondLastAccount = accountManager.getAccount(AccountStore.SECONDARY);
			if(secondLastAccount != null) {
				if(account.suid!=null && account.suid.equalsIgnoreCase(secondLastAccount.suid)) {
					accountManager.setAccount(null, AccountStore.SECONDARY);
				}
			}

			accountManager.updateAccount(account);
		}
	}

	/**
	 * A null or blank name is ignored. Slots are matched by username, ignoring case, before the
	 * name is removed from history.
	 */
	private void removeAccountByName(String username){
		if (username == null || username.trim().length() == 0) return;
		if(accountManager!=null) {
			LoginInfo lastAccount = accountManager.getAccount(AccountStore.PRIMARY);
			if(lastAccount != null) {
				if(username.equalsIgnoreCase(lastAccount.username)) {
					accountManager.setAccount(null, AccountStore.PRIMARY);
				}
			}
			LoginInfo secondLastAccount = accountManager.getAccount(AccountStore.SECONDARY);
			if(secondLastAccount != null) {
				if(username.equalsIgnoreCase(secondLastAccount.username)) {
					accountManager.setAccount(null, AccountStore.SECONDARY);
				}
			}

			accountManager.removeByName(username);
		}
	}

	/**
	 * A null info gives an empty bundle. serverLastLogin comes from the local user record, or "0"
	 * when there is none.
	 */
	private Bundle buildLoginBundle(LoginInfo info) {
		Bundle bundle = new Bundle();
		if(info != null) {
			bundle.putString("suid", info.suid);
			bundle.putString("username", info.username);
			bundle.putString("timestamp", info.timestamp);
			bundle.putString("signStr", info.signStr);
			bundle.putString("suidSignStr", info.suidSignStr);
			bundle.putString("targetServerId", info.targetServerId);
			bundle.putString("isNewGameUser", info.isNewGameUser);
			bundle.putString("is_tmp_account", info.tmpAccount);
			bundle.putString("access_token", info.accessToken);
			UserRecord userRecord = OverseaUserDao.queryByAccountAndGame(OverseaUserDao.getDatabase(),info.suid, WelvarenSDK.mClientId);
			bundle.putString("serverLastLogin", userRecord!=null ? userRecord.ts:"0");
		}
		return bundle;	
	}

	/**
	 * Returns an encoded query string. The server id is sent under two keys, as are the game id
	 * (game_id and client_id) and the device id (device_id and did). Null device model or OS
	 * release values are sent as empty strings.
	 */
	private String buildRequestParams(LoginInfo info, DeviceInfo gameConfig) {
        WelvarenParameters parameters = new WelvarenParameters();
        parameters.add("oauth_token", info.accessToken);
        parameters.add("suid", info.suid);
        parameters.add("game_id", gameConfig.gameId);
        parameters.add("server_id", gameConfig.serverId);
        parameters.add("serverId", gameConfig.serverId);
        parameters.add("client_id", gameConfig.gameId);
        parameters.add("channel_id", gameConfig.channelId);
        parameters.add("device_id", gameConfig.did);
        parameters.add("android_id",gameConfig.androidId);
        parameters.add("advertising_id",gameConfig.advertisingId);
        parameters.add("did", gameConfig.did);
        parameters.add("appVersion", gameConfig.appVersion);
        parameters.add("sdkVersion", WelvarenSDK.SDK_VERSION);
        parameters.add("device", Build.MODEL == null ? "" : Build.MODEL);
        parameters.add("osVersion", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        parameters.add("nm", gameConfig.networkType);
        parameters.add("mno", gameConfig.mobileOperator);
        parameters.add("areaId", gameConfig.areaId);
        parameters.add("screen", gameConfig.screenSize);
        parameters.add("os", "android");
        parameters.add("deviceType", "android");
        parameters.add("comeFrom", gameConfig.comeFrom);
        parameters.add("mac", MetaDataReader.getMac(context));
        return Utility.encodeUrl(parameters);
    }
	
	/**
	 * Records the event, then shows the dialog with the message as its title and a retry button.
	 */
	void showPasswordError(String msg) {
        EventTracker.track(context,"pwd_06", "pwd_open_hint", "");
        showPasswordErrorDialog(msg,LocalizedStrings.get("再试一次"));
    }

    /**
     * 密码错误对话框
     */
    private void showPasswordErrorDialog(String title, String tip) {
        // The dialog cannot be cancelled, so the user must choose either password recovery or
        // retry.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String message = LocalizedStrings.get("账号或密码输入错误");
        builder.setTitle(title).setMessage(message);
        builder.setPositiveButton(LocalizedStrings.get("找回密码"), new ForgetPasswordListener(this))
                .setNegativeButton(tip, new RetryListener(this))
                .setCancelable(false).show();
    }
	
	/**
	 * Preference file and keys for the login counter and the "logged in before" flag.
	 */
	private static String PREF_NAME = "user_stat";
	private static String KEY_LOGIN_COUNT = "login_count";
	private static String KEY_LOGIN_EVER = "login_ever";
	
	private int getLoginCount(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_LOGIN_COUNT, 0);
	}
	
	private void saveLoginCount(Context context, int count) {
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_LOGIN_COUNT, count).apply();
	}
	
	/**
	 * False until the first afterLogin has completed.
	 */
	private boolean isLoginEver(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(KEY_LOGIN_EVER, false);
	}
	
	private void saveLoginEver(Context context, boolean loginEver) {
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_LOGIN_EVER, loginEver).apply();
	}
	
	/**
	 * One listener of each kind per manager, handed to each page when it is built.
	 */
	private DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);
	private View.OnClickListener clickListener = new ForgetPsdClickListener(this);
	private com.welvaren.sdk.base.login.callback.LoginListener phoneListener = new PhoneBindListener(this);
	private ForgetPsdCallback forgetListener = new ForgetPsdListener(this);
	private LoginData pageListener = new LoginDataListener(this);

	/**
	 * Handles the Apple authorization result from the WebDialog and forwards every other outcome
	 * to the caller's listener.
	 */
	public static class IosLoginWelvarenDialogListenerImpl implements WelvarenDialogListener {
		final LoginManager owner;

		public IosLoginWelvarenDialogListenerImpl(LoginManager owner) {
			this.owner = owner;
		}

		/**
		 * The state is cleared before it is compared, so it is accepted at most once. A missing or
		 * different state is logged and ends the flow without a login request or any listener
		 * call.
		 */
		@Override
		public void onComplete(Bundle values) {
			try {
				String expectedState = owner.appleAuthState;
				owner.appleAuthState = null;
				// For example, a second callback carrying the same state finds expectedState null
				// and is rejected.
				if (expectedState == null || !expectedState.equals(values.getString("state"))) {
					Ut.base_i("AppleLogin", "state mismatch");
					return;
				}
				String id_token = values.getString("id_token");
				String code = values.getString("code");
				// Passes the stored request code as the type, so 1003 binds to the guest account.
				owner.loginWithAppleToken(id_token, code, LoginManager.appleLoginCode);
			} catch (Exception e) {
				Ut.base_i("AppleLogin", "参数解析失败");
			}
		}

		/**
		 * Not passed on when no listener is registered.
		 */
		@Override
		public void onWelvarenException(WelvarenException e) {
			if (owner.loginListener != null) {
				owner.loginListener.onWelvarenException(e);
			}
		}

		@Override
		public void onError(DialogError e) {
			if (owner.loginListener != null) {
				owner.loginListener.onError(e);
			}
		}

		@Override
		public void onCancel() {
			if (owner.loginListener != null) {
				owner.loginListener.onCancel();
			}
		}
	}
}
