/*
 * Builds and shows a modal exit confirmation with a close button, a tappable promotional picture
 * and a confirm-exit button, keeping every piece in static fields that the package's listeners
 * read. show and openExitPage depend on the context and device info that init stores, so init
 * comes first and again after reset. ExitUiLoader's result handler fills itemUrl and imagePath,
 * directly or through downloadImage, but show reads imagePath only while building, so a picture
 * that finishes downloading appears from the next show. ButtonClickListener dismisses the dialog,
 * calls the stored logout listener or hands itemUrl to openExitPage, which appends session
 * parameters via buildQueryString.
 */
package com.welvaren.sdk.base.login.ui.logout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.graphics.Color;

import com.welvaren.net.WelvarenLogoutListener;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.database.DeviceInfo;
import com.welvaren.sdk.base.login.BaseLoginView;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.login.TopLineView;
import com.welvaren.sdk.base.ui.AccountConfig;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.WebDialog;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.HttpUtils;

import java.net.URLEncoder;

public class LogoutDialog
{
  /**
   * Replaced on every show; the click listener dismisses whichever instance this holds at the time
   * of the tap.
   */
  static Dialog dialog = null;
  /**
   * Context from init that every view is built with and that starts activities and locates the
   * cache directory; reset sets it to null, so init must run again before the next show.
   */
  static Context appContext;
  /**
   * ButtonClickListener identifies a tap by comparing the clicked view with these four references,
   * so show must assign them the exact instances it adds to the dialog.
   */
  static Button confirmButton;
  static Button closeButton;
  static FrameLayout itemLayout;
  static ImageView itemImageView;
  /**
   * Local file of the server picture; while empty, show falls back to bundled drawables. It is set
   * by ExitUiLoader when the cached file already exists, or by ImageDownloadCallback after a
   * download.
   */
  static String imagePath = "";
  /**
   * Page opened by picture taps; empty disables those taps. Only non-empty server values overwrite
   * it.
   */
  static String itemUrl = "";
  /**
   * Sampled once in init, unlike the card size in show, which compares the current screen
   * dimensions; picture, padding and exit button sizes therefore follow the orientation at init
   * time.
   */
  private static boolean landscape = false;
  /**
   * Supplies gameId, sent as client_id both here and in ExitUiLoader.
   */
  public static DeviceInfo sdkConfig = null;
  private static GradientDrawable normalBackground, pressedBackground;
  /**
   * Set on every show and called after dismissal when the confirm button is tapped.
   */
  static WelvarenLogoutListener logoutListener;

  /**
   * Stores the context and device info that show and openExitPage need, and fixes the orientation
   * flag.
   */
  public static void init(Context context)
  {
    appContext = context;
    sdkConfig = DeviceInfo.getInstance(context);
    landscape = Ut.isScreenLandscape(context);
  }

  /**
   * The activity is used only to initialise UiUtils; every view is created with appContext
   * instead.
   */
  public static void show(Activity activity, WelvarenLogoutListener listener)
  {
    logoutListener = listener;
    // UiUtils is initialised before any dp() conversion or screen-size read that follows.
    com.welvaren.sdk.base.ui.UiUtils.init(activity.getApplicationContext());
    FrameLayout rootLayout = new FrameLayout(appContext);
    // The transparent root fills the window.
    FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    rootLayout.setBackgroundColor(0);
    rootLayout.setLayoutParams(rootParams);
    FrameLayout contentLayout = new FrameLayout(appContext);
    FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    // The card is centred in the root.
    contentParams.gravity = Gravity.CENTER;
    // Landscape screens use the shared login-view dimensions, portrait ones a fixed 320 dp width
    // with the shared portrait height.
    if (com.welvaren.sdk.base.ui.UiUtils.screenWidth > com.welvaren.sdk.base.ui.UiUtils.screenHeight)
    {
      contentParams.width = com.welvaren.sdk.base.ui.UiUtils.dp(BaseLoginView.LANDSCAPE_WIDTH);
      contentParams.height = com.welvaren.sdk.base.ui.UiUtils.dp(BaseLoginView.LANDSCAPE_HEIGHT);
    }
    else
    {
      contentParams.width = com.welvaren.sdk.base.ui.UiUtils.dp(320.0F);
      contentParams.height = com.welvaren.sdk.base.ui.UiUtils.dp(BaseLoginView.PORTRAIT_HEIGHT);
    }
    contentLayout.setLayoutParams(contentParams);
    // One radius rounds both the card background and the top strip, so their corners line up.
    final int cornerRadius = com.welvaren.sdk.base.ui.UiUtils.dp(5.0F);
    // Both gradient stops are white, which gives a flat white card.
    GradientDrawable contentBackground = new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE, Color.WHITE});
    contentBackground.setCornerRadius(cornerRadius);
    TopLineView topLineView = new TopLineView(appContext);
    topLineView.setRadius(cornerRadius);
    topLineView.setLineColor(com.welvaren.sdk.base.ui.UiUtils.getThemeColor());
    FrameLayout.LayoutParams topLineParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    // Integer division of the pixel radius: if dp(5) is 15 px the strip is 5 px tall, and an 8 px
    // radius would give 2 px.
    topLineParams.height = (cornerRadius / 3);
    // The theme-colored strip is pinned to the card's top edge.
    topLineParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    topLineView.setLayoutParams(topLineParams);
    contentLayout.setBackgroundDrawable(contentBackground);
    contentLayout.addView(topLineView);
    Button topCloseButton = new Button(appContext);
    LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(com.welvaren.sdk.base.ui.UiUtils.dp(40.0F), com.welvaren.sdk.base.ui.UiUtils.dp(40.0F));
    // The 40 dp close button sits at the top right.
    closeParams.gravity = Gravity.RIGHT;
    closeParams.topMargin = com.welvaren.sdk.base.ui.UiUtils.dp(2.0F);
    topCloseButton.setLayoutParams(closeParams);
    // Pixels, because dp() has already converted the size.
    topCloseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, com.welvaren.sdk.base.ui.UiUtils.dp(20.0F));
    topCloseButton.setTextColor(-7500403);
    topCloseButton.setPadding(0, 0, 0, 0);
    normalBackground = new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE, Color.WHITE});
    pressedBackground = new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -1579033, -1579033 });
    normalBackground.setCornerRadius(com.welvaren.sdk.base.ui.UiUtils.dp(3.0F));
    normalBackground.setStroke(com.welvaren.sdk.base.ui.UiUtils.dp(0.5F), -7500403);
    pressedBackground.setCornerRadius(com.welvaren.sdk.base.ui.UiUtils.dp(3.0F));
    pressedBackground.setStroke(com.welvaren.sdk.base.ui.UiUtils.dp(0.5F), -7500403);
    // The close button carries no text; its look comes entirely from the two-image selector.
    topCloseButton.setBackgroundDrawable(AccountConfig.createImageSelector("logout.png", "logout_blue.png"));
    topCloseButton.setOnClickListener(clickListener);
    // Kept so the click listener can recognise this instance as the close button.
    closeButton = topCloseButton;
    FrameLayout itemFrame = new FrameLayout(appContext);
    LinearLayout.LayoutParams itemParams;
    // Frame size follows the init orientation: 360 by 180 dp with a 4 dp top margin in landscape,
    // 300 by 180 dp with 15 dp in portrait.
    if (landscape)
    {
      itemParams = new LinearLayout.LayoutParams(com.welvaren.sdk.base.ui.UiUtils.dp(360.0F), com.welvaren.sdk.base.ui.UiUtils.dp(180.0F));
      itemParams.topMargin = com.welvaren.sdk.base.ui.UiUtils.dp(4.0F);
    }
    else
    {
      itemParams = new LinearLayout.LayoutParams(com.welvaren.sdk.base.ui.UiUtils.dp(300.0F), com.welvaren.sdk.base.ui.UiUtils.dp(180.0F));
      itemParams.topMargin = com.welvaren.sdk.base.ui.UiUtils.dp(15.0F);
    }
    itemParams.gravity = Gravity.CENTER_HORIZONTAL;
    itemFrame.setLayoutParams(itemParams);
    // The frame itself is the visible tap target that leads to itemUrl.
    itemFrame.setOnClickListener(clickListener);
    itemLayout = itemFrame;
    LinearLayout itemContent = new LinearLayout(appContext);
    RelativeLayout.LayoutParams itemContentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    itemContent.setLayoutParams(itemContentParams);
    if (landscape)
      itemContent.setPadding(com.welvaren.sdk.base.ui.UiUtils.dp(120.0F), com.welvaren.sdk.base.ui.UiUtils.dp(120.0F), com.welvaren.sdk.base.ui.UiUtils.dp(120.0F), 0);
    else
      itemContent.setPadding(com.welvaren.sdk.base.ui.UiUtils.dp(80.0F), com.welvaren.sdk.base.ui.UiUtils.dp(80.0F), com.welvaren.sdk.base.ui.UiUtils.dp(80.0F), 0);
    ImageView imageView = new ImageView(appContext);
    LinearLayout.LayoutParams imageParams = null;
    if (landscape)
      imageParams = new LinearLayout.LayoutParams(com.welvaren.sdk.base.ui.UiUtils.dp(100.0F), com.welvaren.sdk.base.ui.UiUtils.dp(40.0F));
    else
      imageParams = new LinearLayout.LayoutParams(com.welvaren.sdk.base.ui.UiUtils.dp(60.0F), com.welvaren.sdk.base.ui.UiUtils.dp(30.0F));
    imageParams.gravity = Gravity.CENTER_HORIZONTAL;
    imageView.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
    imageView.setLayoutParams(imageParams);
    imageView.setOnClickListener(clickListener);
    // The image stays hidden and the frame behind it receives the taps.
    imageView.setVisibility(View.GONE);
    itemImageView = imageView;
    // Downloaded picture first, then the bundled game picture, then the default one
    Drawable itemDrawable = null;
    if (!"".equals(imagePath))
      itemDrawable = com.welvaren.sdk.base.ui.UiUtils.loadDrawableFromFile(imagePath);
    if (itemDrawable == null)
      itemDrawable = com.welvaren.sdk.base.ui.UiUtils.loadDrawable("base_authlogout_img_game.jpg");
    if (itemDrawable == null)
      itemDrawable = AccountConfig.getDrawable("base_authlogout_img_default");
    // When none of the three sources yields a drawable, the frame has no background but still
    // reacts to taps.
    if (itemDrawable != null)
      itemFrame.setBackgroundDrawable(itemDrawable);
    itemContent.addView(imageView);
    itemFrame.addView(itemContent);
    LinearLayout buttonRow = new LinearLayout(appContext);
    buttonRow.setOrientation(LinearLayout.HORIZONTAL);
    buttonRow.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    buttonRowParams.topMargin = com.welvaren.sdk.base.ui.UiUtils.dp(20.0F);
    buttonRow.setLayoutParams(buttonRowParams);
    // The exit button's width matches the picture frame for the same orientation, 360 or 300 dp,
    // so the two line up.
    Button exitButton = new Button(appContext);
    if (landscape)
      exitButton.setLayoutParams(new LinearLayout.LayoutParams(com.welvaren.sdk.base.ui.UiUtils.dp(360.0F), com.welvaren.sdk.base.ui.UiUtils.dp(40.0F)));
    else
      exitButton.setLayoutParams(new LinearLayout.LayoutParams(com.welvaren.sdk.base.ui.UiUtils.dp(300.0F), com.welvaren.sdk.base.ui.UiUtils.dp(40.0F)));
    exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, com.welvaren.sdk.base.ui.UiUtils.dp(20.0F));
    exitButton.setTextColor(-7500403);
    // The label is looked up through LocalizedStrings with the literal as its key.
    exitButton.setText(LocalizedStrings.get("确认退出"));
    exitButton.setPadding(0, 0, 0, 0);
    normalBackground = new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, new int[] {Color.WHITE, Color.WHITE});
    pressedBackground = new GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, new int[] { -1579033, -1579033 });
    normalBackground.setCornerRadius(com.welvaren.sdk.base.ui.UiUtils.dp(3.0F));
    normalBackground.setStroke(com.welvaren.sdk.base.ui.UiUtils.dp(0.5F), -7500403);
    pressedBackground.setCornerRadius(com.welvaren.sdk.base.ui.UiUtils.dp(3.0F));
    pressedBackground.setStroke(com.welvaren.sdk.base.ui.UiUtils.dp(0.5F), -7500403);
    exitButton.setBackgroundDrawable(com.welvaren.sdk.base.ui.UiUtils.createSelector(normalBackground, pressedBackground));
    exitButton.setOnClickListener(clickListener);
    confirmButton = exitButton;
    buttonRow.addView(exitButton);
    LinearLayout mainLayout = new LinearLayout(appContext);
    // Close button, picture, then the exit button row, from top to bottom.
    mainLayout.setOrientation(LinearLayout.VERTICAL);
    RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    mainLayout.setLayoutParams(mainParams);
    mainLayout.setPadding(0, 0, 0, 0);
    mainLayout.addView(topCloseButton);
    mainLayout.addView(itemFrame);
    mainLayout.addView(buttonRow);
    contentLayout.addView(mainLayout);
    rootLayout.addView(contentLayout);
    dialog = DialogFactory.create(appContext);
    dialog.setOnKeyListener(backKeyListener);
    // Being cancelable lets a back press that the key listener does not consume close the dialog;
    // touches outside the card are ignored.
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setOnDismissListener(new DismissListener());
    // Resource 0 means no window animation, so the dialog appears and disappears at once.
    dialog.getWindow().setWindowAnimations(0);
    // The dialog gets the transparent full-window root, with the card centred inside it.
    dialog.setContentView(rootLayout);
    dialog.show();
    com.welvaren.sdk.base.util.ButtonLayouts.apply(appContext, confirmButton, closeButton);
  }

  /**
   * Drops the context, views, listener and dialog without dismissing the dialog. imagePath,
   * itemUrl, sdkConfig, landscape and the last back-press time are kept, so the next show reuses
   * the cached picture and link once init has run again.
   */
  public static void reset()
  {
    appContext = null;
    confirmButton = null;
    closeButton = null;
    itemLayout = null;
    itemImageView = null;
    logoutListener = null;
    dialog = null;
  }

  /**
   * Shared with BackKeyListener. Starting at 0 means the first back press is always consumed,
   * because the current time is far more than a second past 0.
   */
  static long lastBackPressTime = 0L;
  /**
   * A single listener instance serves every dialog this class creates.
   */
  private static DialogInterface.OnKeyListener backKeyListener = new BackKeyListener();

  /**
   * Builds pageUrl plus the session query and shows it in the SDK web dialog. In region "8", when
   * the checked package is installed, a VIEW intent is started instead.
   */
  static void openExitPage(String pageUrl)
  {
    WelvarenParameters parameters = new WelvarenParameters();
    LoginManager.getInstance();
    LoginManager.gameConfig.fillParameters(parameters);
    parameters.add("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
    parameters.add("client_id", sdkConfig.gameId);
    // For example, pairs client_id "a b" and oauth_token "t" give the url
    // pageUrl?client_id=a+b&oauth_token=t.
    String query = buildQueryString(parameters);
    String url = pageUrl + "?" + query;
    if ("8".equals(WelvarenSDK.mRegion))
    {
      PackageManager packageManager = appContext.getPackageManager();
      PackageInfo packageInfo = null;
      try
      {
        // getPackageInfo throws NameNotFoundException when the package is absent; swallowing it
        // leaves packageInfo null, which selects the web dialog.
        packageInfo = packageManager.getPackageInfo("com.facebook.katana", 0);
      }
      catch (PackageManager.NameNotFoundException e)
      {
      }
      // Without the Facebook app the page opens in the SDK's web dialog
      if (packageInfo == null)
      {
        new WebDialog(appContext, url, null).show("logout", "");
      }
      else
      {
        try
        {
          // The intent carries pageUrl alone, without the session query, and a failure to start
          // the activity is swallowed.
          appContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("fb://facewebmodal/f?href=" + pageUrl)));
        }
        catch (Exception e)
        {
        }
      }
    }
    else
    {
      new WebDialog(appContext, url, null).show("logout", "");
    }
  }

  /**
   * Starts an asynchronous download; on success the callback points imagePath at targetPath, which
   * show reads on its next call.
   */
  static void downloadImage(String url, String targetPath)
  {
    new HttpUtils().download(url, targetPath, true, true, new ImageDownloadCallback(targetPath));
  }

  /**
   * Joins key=value pairs with '&', URL-encoding both sides, so spaces become '+'; a null
   * parameter object gives an empty string.
   */
  public static String buildQueryString(WelvarenParameters parameters)
  {
    if (parameters == null)
      return "";
    StringBuilder builder = new StringBuilder();
    boolean first = true;
    for (int i = 0; i < parameters.size(); i++)
    {
      // Pairs with a null key or value are dropped without leaving a stray '&', because first only
      // flips once a pair is written.
      if ((parameters.getKey(i) == null) || (parameters.getValue(i) == null))
        continue;
      if (first)
        first = false;
      else
        builder.append("&");
      builder.append(URLEncoder.encode(parameters.getKey(i)) + "=" + URLEncoder.encode(parameters.getValue(i)));
    }
    return builder.toString();
  }

  /**
   * Declared after its uses, but static initialisers finish when the class loads, before show can
   * run, so show never sees it null.
   */
  private static View.OnClickListener clickListener = new ButtonClickListener();
}
