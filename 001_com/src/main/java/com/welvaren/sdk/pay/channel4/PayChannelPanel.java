/*
 * Builds a full-screen pay panel: a top bar with the country selector and close button, a
 * scrolling column of channel buttons, and a right panel that is refilled for whichever channel
 * type is chosen. The constructor builds the tree once. Its last step, updateChannelSelection,
 * reads the country from the tag of CountrySelector.countryLabel and walks a per-country chain
 * gated by ChannelSwitch to show a default channel. showChannelDetail then sets the banner,
 * description and visibility, and fills detailContainer with pay rows, tiles, a bank page or an
 * amount panel. Shared fields such as currentChannelType, amount and currency carry state between
 * these steps.
 */
package com.welvaren.sdk.pay.channel4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.util.TypedValue;

import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.model.ConnectInfo;
import com.welvaren.sdk.base.ui.AccountConfig;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.pay.common.PlatPayManager;
import com.welvaren.sdk.pay.common.banking.BankButton;
import com.welvaren.sdk.pay.common.banking.BankButtonPanel;
import com.welvaren.sdk.pay.common.banking.BankingHelper;
import com.welvaren.sdk.pay.config.ChannelSwitch;
import com.welvaren.utils.Ut;
import com.welvaren.utils.common.BitmapUtil;
import com.welvaren.utils.common.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Not a View itself: it keeps its widgets in fields and exposes the finished tree as rootView.
 * Later calls therefore change views built once in the constructor instead of inflating new
 * screens. detailContainer, the lower area of the right panel, is the part that gets cleared and
 * rebuilt.
 */
public class PayChannelPanel {

   /**
    * Assigned as the last step of buildRootLayout, so it is set once the constructor returns. It
    * is the RootFrameLayout sized UiUtils.screenWidth by UiUtils.screenHeight.
    */
   public FrameLayout rootView;
   private LinearLayout topBar;
   private ScrollView channelScroll;
   private LinearLayout rightPanel;
   /**
    * Replaced by createAmountEdit on each amount panel build, so it refers to the box in the most
    * recently built detailLayout. It is null until showCoinPanel has run.
    */
   public EditText amountEdit;
   /**
    * Card number and card secret inputs. showChannelDetail makes them visible for type 1101 and
    * hides them in the other branches that touch them.
    */
   EditText cardNumberEdit;
   EditText cardPasswordEdit;
   Button payNowButton;
   public Button closeButton;
   Button topupSmallButton;
   Button topupLargeButton;
   public Button googleButton;
   public Button molEWalletButton;
   Button molPrepaidButton;
   Button mycardButton;
   Button easy2payMyButton;
   Button easy2payPhButton;
   public Button molPointsButton;
   public Button call12Button;
   public Button trueMoneyButton;
   public Button dtacButton;
   public Button linePayButton;
   public Button mpayButton;
   public Button trueWalletButton;
   public Button easy2payThButton;
   public Button newE2pThButton;
   Button newE2pIdrButton;
   Button paypalButton;
   public Button platformCoinButton;
   public Button codapayDefaultButton;
   Button codapayIndonesiaTwoButton;
   Button dcbButton;
   Button grabpayButton;
   Button indosatButton;
   Button telkomselButton;
   public Button molPayButton;
   Button molTelenorButton;
   Button fptButton;
   Button mobifoneButton;
   Button vnpButton;
   Button anpayButton;
   Button vttButton;
   Button momoButton;
   Button bankingButton;
   Button boletoButton;
   Button depositButton;
   Button lotericaButton;
   Button cardPaymentButton;
   Button caixaButton;
   Button internetBankingButton;
   Button ininalButton;
   /**
    * The amount panel built by buildCoinPanel or buildPlatformCoinPanel. It is created GONE and
    * replaced on each showCoinPanel call. It is null until the first such call, and the methods
    * that add it to detailContainer rely on a prior build.
    */
   private LinearLayout detailLayout;
   /**
    * Holds the marquee TextView of the notice bar built in buildTopBar.
    */
   private TextView coinTitleView;
   private TextView descriptionView;
   private TextView actionHintView;
   /**
    * Icon and red text inside hintContainer. They are added there in buildInputPanel, so hiding
    * hintContainer hides both.
    */
   private ImageView actionIcon;
   private TextView actionText;
   /**
    * RelativeLayout around bannerImage. Many branches toggle this view rather than the image, so a
    * banner shows only when both titleBar and bannerImage are visible.
    */
   private RelativeLayout titleBar;
   private ImageView bannerImage;
   private RelativeLayout hintContainer;
   /**
    * Vertical layout inside the right panel's ScrollView. Per-channel content (pay rows, tiles,
    * the amount panel, bank pages) is added here after removeAllViews, so earlier content does not
    * stack.
    */
   LinearLayout detailContainer;
   /**
    * Badge image and hint text of the amount panel. Both are replaced on every amount panel build
    * and stay null until the first one, which is why the end of showChannelDetail checks them for
    * null.
    */
   private ImageView coinBadge;
   private TextView hintView;
   /**
    * Filled by addChannelButton in creation order; hideChannelsByTag scans this list to hide
    * buttons by their tag.
    */
   private List<Button> channelButtons = new ArrayList<>();
   Button travelletButton;
   /**
    * Sized to PayTypes.SLOT_COUNT in the constructor. addPayRows then replaces it with an array
    * the length of the items shown, or sets it to null when it gets no items.
    */
   public PayRow[] payRows;
   /**
    * Handed to PlatPayManager.amountToGold by both amount panel builders as the receiver of the
    * conversion.
    */
   public CurrencyHandler listener;
   /**
    * Currency code of the current channel. Branches of showChannelDetail set it, as does the first
    * entry of a listed channel set. Non-1800 amount panels show it beside the amount box.
    */
   public String currency;
   /**
    * Set by loadChannelInfo from the host field of the matching ConnectInfo.
    */
   String channelId;
   /**
    * Public result text of the amount panel. Each build replaces it, starting as "0 Gem(s)" or "0
    * Credit(s)".
    */
   public TextView gemView;
   /**
    * Balance text in the amount panel. It is replaced on each build and starts from
    * PayChannelManager.channelTag.
    */
   public TextView balanceView;
   public Button coinTopupButton;
   Button coinPayButton;
   /**
    * Amount kept as text, not a number. It seeds the amount box in createAmountEdit and the
    * non-1800 conversion call. It is set from PayChannelManager.defaultRate for 1800, to fixed
    * strings such as "10000" for 1505 and 1600, or from a ConnectInfo port field.
    */
   String amount = "0";
   /**
    * Second value carried alongside amount. Several branches reset it to "0"; others read it from
    * a ConnectInfo delay field or from channelBadge.
    */
   String extraAmount = "0";
   String channelName;
   /**
    * Set from the host field of the ConnectInfo chosen for types 1404 and 1405.
    */
   String payChannelCode;
   /**
    * Type of the channel now shown. updateChannelSelection, updateDetail, showCoinPanel and most
    * showChannelDetail branches set it. showCodapayDescription and showInternetBankingDescription
    * read it to choose the banner.
    */
   public int currentChannelType;
   /**
    * Buttons of the bank rows built for type 1213, taken from BankButtonPanel.getButtons after the
    * rows are built.
    */
   public BankButton[] bankButtons;
   public PayButtonListener buttonListener;
   /**
    * Passed to the CountrySelector created in buildTopBar.
    */
   PayCallback callback = new ChannelPayCallback(this);
   /**
    * One listener set on the close, channel, topup, pay-now and amount panel buttons, and passed
    * to BankButtonPanel for type 1213. It receives the clicked view.
    */
   View.OnClickListener clickListener = new PaymentMethodClickListener(this);
   
   /**
    * Static, so all instances share it. It prefixes image names: while it holds "Global" they
    * become "Global_pay_codapay_normal.png" and "Global_codapay.png".
    */
   static String defaultCountry = "Global";
   
   /**
    * Context used to create every view in this panel and passed to the helpers that build pay rows
    * and tiles.
    */
   public Context context;
   /**
    * Tiles from buildChannelGrid or buildChannelList. The array is replaced on each build and
    * sized to the channel list.
    */
   ChannelGridItem[] channelGridItems;
   /**
    * Items from buildItemGrid or buildItemList for the list given to showChannelItemsFor.
    */
   ChannelListItem[] channelItems;
   /**
    * Overwritten in the constructor before any view is built. It picks the column width, the
    * button size, the amount box size and grid versus list layouts.
    */
   boolean isLandscape = true;

   /**
    * Names of the channel types this panel hands to its buttonListener, as the Thai pay dialog
    * (channel3.PayDialog) reads them.
    */
   public static final int GOOGLE_PAY = 1000, MOL_BANK = 1200, C12CALL = 1201, TRUEMONEY = 1202,
         DTAC = 1203, MOLPOINT = 1204, PSMS = 1207, E2P = 1208, EWALLET = 1209, MPAY = 1211,
         TRUEMONEY_CHANNEL = 1212, PLATMONEY = 1800;
   /** Buttons of the Thai pay dialog's listener that this panel does not build (they stay null). */
   public Button thirdPartyButton, ewalletButton, bankButton, walletButton, kbankButton;

   /**
    * Static forwarder to showBankTypeDetail. Together with the two below, it lets other classes
    * reach these members through a panel reference.
    */
   static void access$1400(PayChannelPanel panel, Context context, String bankType) {
      panel.showBankTypeDetail(context, bankType);
   }

   /**
    * Static forwarder to the private updateChannelSelection, so a caller outside this class can
    * re-run the default channel choice for a country and target layout.
    */
   static void access$1500(PayChannelPanel panel, LinearLayout layout, String country) {
      panel.updateChannelSelection(layout, country);
   }

   /**
    * Static forwarder to showChannelDetail with the given type.
    */
   static void access$1800(PayChannelPanel panel, int channelType) {
      panel.showChannelDetail(channelType);
   }

   /**
    * Order matters here. isLandscape must be read before buildRootLayout because button and column
    * sizes depend on it. listener must exist first because the build ends in
    * updateChannelSelection, which can reach showCoinPanel and pass listener to amountToGold.
    */
   public PayChannelPanel(Context context){
	   this.context=context;
      isLandscape = BitmapUtil.isLandscape(this.context);
      payRows = new PayRow[PayTypes.SLOT_COUNT];
      listener = new CurrencyHandler(this);
      buildRootLayout();
   }

   public void setVisible(boolean visible) {
   }
   
   /**
    * The three builders run before assembly because they set topBar, channelScroll and rightPanel,
    * which are added below. buildTopBar runs first, so CountrySelector's static views exist by the
    * time buildInputPanel reads the country tag.
    */
   private void buildRootLayout() {
      FrameLayout root = new RootFrameLayout(this, this.context);
      root.setLayoutParams(new FrameLayout.LayoutParams(UiUtils.screenWidth, UiUtils.screenHeight));
      
      //上方设置初始信息
      buildTopBar();
      //左侧滚动
      buildChannelScroll();
      //右侧
      buildInputPanel();
      
      // White vertical column: the top bar above the horizontal main row.
      LinearLayout content = new LinearLayout(this.context);
      content.setLayoutParams(new FrameLayout.LayoutParams(UiUtils.screenWidth, UiUtils.screenHeight));
      content.setOrientation(LinearLayout.VERTICAL);
      content.setBackgroundColor(Color.WHITE);
      //创建支付主界面
      LinearLayout main = new LinearLayout(this.context);
      main.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT ));
      main.setOrientation(LinearLayout.HORIZONTAL);
      // The scroll column has a fixed width, 160 dp in landscape or 130 dp in portrait. The right
      // panel has MATCH_PARENT width and so fills what remains of the row.
      main.addView(channelScroll);
      main.addView(rightPanel);

      content.addView(topBar);
      content.addView(main);

      root.addView(content);
      rootView = root;
   }
   
   /**
    * The outer column is 65 dp high and holds the 60 dp bar drawn in the theme colour from
    * UiUtils.getThemeColor.
    */
   private void buildTopBar() {
      LinearLayout layout0 = new LinearLayout(context);
      layout0.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,UiUtils.dp(65)));
      layout0.setOrientation(LinearLayout.VERTICAL);

      RelativeLayout.LayoutParams relPram = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UiUtils.dp(60));
      relPram.addRule(RelativeLayout.CENTER_VERTICAL);
      RelativeLayout layout1 = new RelativeLayout(context);
      layout1.setLayoutParams(relPram);
      layout1.setBackgroundColor(UiUtils.getThemeColor());
      
      Spinner spinner = new Spinner(context);
      RelativeLayout.LayoutParams sPram = new RelativeLayout.LayoutParams(UiUtils.dp(115), UiUtils.dp(35));
      
      sPram.leftMargin=UiUtils.dp(30);
      spinner.setLayoutParams(sPram);
      // The new instance is not kept. Its view is read from the static
      // CountrySelector.containerLayout, so this constructor call must come before that read.
      // countryLabel, read later for the country tag, is also a static of CountrySelector.
      new CountrySelector(context,callback);
      layout1.addView(CountrySelector.containerLayout);

      Button button0 = new Button(context);
      RelativeLayout.LayoutParams bPram = new RelativeLayout.LayoutParams(UiUtils.dp(30), UiUtils.dp(30));
      // 30 dp square, right-aligned and vertically centred, with a 20 dp right margin.
      bPram.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      bPram.addRule(RelativeLayout.CENTER_IN_PARENT);
      bPram.rightMargin = UiUtils.dp(20);
      button0.setLayoutParams(bPram);
      // AccountConfig.pickDrawable chooses between the two file names. The same two-name pattern
      // is used for the pay-now button and the travellet images.
      button0.setBackgroundDrawable(AccountConfig.pickDrawable(
            "btn_pay_dialog_close.png",
            "btn_pay_dialog_close_netfun.png"));
      
      // Uses the shared clickListener, which receives this view on click. The public closeButton
      // field keeps a reference to it.
      button0.setOnClickListener(clickListener);
      closeButton = button0;
      layout1.addView(closeButton);

      layout0.addView(layout1);
      
      // Notice bar; it is built but not attached to the top bar.
      LinearLayout layout2 = new LinearLayout(context);
      LinearLayout.LayoutParams lPram = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,UiUtils.dp(25));
      // Dark fill for the 25 dp notice bar; its text view is also kept in coinTitleView.
      layout2.setBackgroundColor(0xff000033);
      layout2.setLayoutParams(lPram);
      layout2.setGravity(Gravity.CENTER);

      // Built with this panel as well as the context. Single-line text with MARQUEE ellipsizing
      // scrolls instead of being cut off, and a repeat limit of -1 keeps it repeating without end.
      TextView textView = new MarqueeTextView(this,context);
      textView.setLines(1);
      textView.setMaxLines(1);
      textView.setSingleLine(true);
      textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
      textView.setMarqueeRepeatLimit(-1);
      new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      textView.setTextColor(Color.WHITE);
      textView.setGravity(Gravity.CENTER);
      // The label comes from LocalizedStrings by its key, as do the other texts in this panel.
      textView.setText(LocalizedStrings.get("充值公告"));

      coinTitleView = textView;

      layout2.addView(coinTitleView);

      topBar = layout0;
   }
   
   /**
    * The tag groups buttons by provider key and is what hideChannelsByTag compares. The size is
    * 160x55 dp in landscape and 130x65 dp in portrait, matching the column width. Buttons start
    * GONE, so a button appears only when other code sets it visible. A drawable exception is
    * logged and the button keeps its default background.
    */
   private Button createChannelButton(Drawable drawable, String tag) {
      Button result = new Button(this.context);
      result.setTag(tag);
      result.setLayoutParams(this.isLandscape
            ? new LinearLayout.LayoutParams(UiUtils.dp(160), UiUtils.dp(55))
            : new LinearLayout.LayoutParams(UiUtils.dp(130), UiUtils.dp(65)));
      try {
         result.setBackgroundDrawable(drawable);
      } catch(Exception e) {
         Logger.baseError("按钮未找到图片："+e.getMessage());
      }
      result.setOnClickListener(clickListener);
      result.setVisibility(View.GONE);
      return result;
   }

   /**
    * 创建渠道按钮
    */
   private Button addChannelButton(List viewList, ViewGroup layout, Drawable drawable, String tag) {
      // Either container argument may be null. The call order in addChannelButtons decides the
      // button's place in the column.
      Button button = createChannelButton(drawable, tag);
      if (viewList != null) {
         viewList.add(button);
      }
      if (layout != null) {
         layout.addView(button);
      }
      return button;
   }
   
   private void buildChannelScroll() {
      LinearLayout layout0 = new LinearLayout(this.context);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);
      lp.topMargin = UiUtils.dp(2);
      layout0.setLayoutParams(lp);
      layout0.setOrientation(LinearLayout.HORIZONTAL);
      
      // Same width as the scroll column and the channel buttons, so buttons fill it edge to edge.
      LinearLayout layout1 = new LinearLayout(this.context);
      layout1.setLayoutParams(this.isLandscape
            ? new LinearLayout.LayoutParams(UiUtils.dp(160), LinearLayout.LayoutParams.MATCH_PARENT)
            : new LinearLayout.LayoutParams(UiUtils.dp(130), LinearLayout.LayoutParams.MATCH_PARENT));
      layout1.setOrientation(LinearLayout.VERTICAL);
      
      // Buttons are added before the column goes into the ScrollView.
      addChannelButtons(layout1);
      
      ScrollView layout2 = new ScrollView(this.context);
      layout2.setLayoutParams(this.isLandscape
            ? new LinearLayout.LayoutParams(UiUtils.dp(160), LinearLayout.LayoutParams.MATCH_PARENT)
            : new LinearLayout.LayoutParams(UiUtils.dp(130), LinearLayout.LayoutParams.MATCH_PARENT));

      layout2.addView(layout1);
      
      // Hides the scroll bar; scrolling itself still works.
      layout2.setVerticalScrollBarEnabled(false);
      
      channelScroll = layout2;
   }
   
   private void addChannelButtons(ViewGroup layout) {
      // The order of these calls is the display order. Tags repeat across buttons: seven carry
      // "mol", seven "upay", six "codapay" and five "pagsmile", so hiding one tag hides a whole
      // group. This first button has a null tag, so hideChannelsByTag skips it while that stays
      // so.
      this.googleButton = addChannelButton(this.channelButtons, layout, 
            UiUtils.loadDrawable("thail_pay_google_cur.png"), null);

      //支付方式 巴西
      boletoButton = addChannelButton(channelButtons, layout, this.loadChannelDrawable("br_boleto_pay_normal.png"), "pagsmile");
      caixaButton = addChannelButton(channelButtons, layout, this.loadChannelDrawable("br_virtual_Caixa_pay_normal.png"), "pagsmile");
      depositButton = addChannelButton(channelButtons, layout, this.loadChannelDrawable("br_Dep_pay_normal.png"), "pagsmile");
      lotericaButton = addChannelButton(channelButtons, layout, this.loadChannelDrawable("br_Pagamento_na_normal.png"), "pagsmile");
      cardPaymentButton = addChannelButton(channelButtons, layout, this.loadChannelDrawable("br_Pagamento_or_Car_normal.png"), "pagsmile");

      anpayButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("vn_anpay_pay_normal.png"), "upay");
      fptButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("vn_fpt_pay_normal.png"), "upay");
      mobifoneButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("vn_mobifone_pay_normal.png"), "upay");
      vnpButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("vn_vnp_pay_normal.png"), "upay");
      vttButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("vn_vtt_pay_normal.png"), "upay");
      momoButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("vn_momopay_pay_normal.png"), "upay");
      //银行卡
      bankingButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("vn_bankingpay_pay_normal.png"), "upay");
      //Internet Banking
      internetBankingButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("pay_internet_banking_normal.png"), "internet_banking");

      // The region flag switches the travellet button to the gate images.
      if (PaymentRegionUtil.isChannelEnabled("Vietnam", "travellet")) {
         // The same PaymentRegionUtil check is repeated in updateChannelSelection,
         // resetChannelBackgrounds and showChannelDetail(1600). This keeps the normal, current and
         // logo images from one set.
         travelletButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("gate_normal.png"), "travellet");
      } else {
         travelletButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable(AccountConfig.pickFileName("vn_tra_pay2_normal.png", "vn_tra_pay_normal.png")), "travellet");
      }
      codapayIndonesiaTwoButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("Indonesia_codapay_two_normal.png"), "codapay");
      dcbButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("dcb_pay_codapay_normal.png"), "codapay");
      indosatButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("Indosat_pay_codapay_normal.png"), "codapay");
      telkomselButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("Telkomsel_pay_codapay_normal.png"), "codapay");
      grabpayButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("pay_codapay_grabpay_normal.png"), "codapay");
      // The file name follows defaultCountry: with "Global" it loads
      // "Global_pay_codapay_normal.png", and the highlight and banner use the same prefix.
      codapayDefaultButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable(defaultCountry + "_pay_codapay_normal.png"), "codapay");
      
      mycardButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("thail_pay_mycard_normal.png"), "mycard_ingame");
      easy2payMyButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("thail_pay_MY_easy2pay_normal.png"), "easy2pay");
      easy2payPhButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("thail_pay_PH_easy2pay_normal.png"), "new_e2p");
      molPointsButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("Cashcard_MOLpoints_normal.png"), "gmol_prepaid_card");
      call12Button = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("Cashcard_12call_normal.png"), "mol");
      trueMoneyButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("Cashcard_True money_normal.png"), "mol");
      dtacButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("Cashcard_DTAC prepaid card_normal.png"), "mol");
      easy2payThButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("thail_pay_TH_easy2pay_normal.png"), "easy2pay");
      trueWalletButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("truewallet_normal.png"), "mol");
      linePayButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("wallet_Linepay_normal.png"), "mol");
      mpayButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("wallet_mPay_normal.png"), "mol");
      newE2pThButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("thail_pay_TH_neweasy2pay_normal.png"), "new_e2p");
      newE2pIdrButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("thail_pay_IDR_neweasy2pay_normal.png"), "new_e2p");
      paypalButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("thail_pay_paypal_normal.png"), "paypal");
      ininalButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("pay_ininal_normal.png"), "ininal");
      molPayButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("thail_mol_pay_normal.png"), "mol");
      molTelenorButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("mol_telenor_normal.png"), "gmol_telenor");
      molEWalletButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("thail_pay_molcardew_normal.png"), "gmol_e_wallet");
      molPrepaidButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("thail_pay_molcard_normal.png"), "gmol_prepaid_card");
      platformCoinButton = addChannelButton(channelButtons, layout, UiUtils.loadDrawable("pay_platform_coin_normal.png"), "plat_money");
   }
   
   /**
    * Right panel, top to bottom. First a row with the card inputs, the two topup buttons and
    * titleBar with the banner. Then a column with the description, the action hint and the pay-now
    * button. Last, a ScrollView around detailContainer. Most of these start GONE and are shown per
    * channel type.
    */
   private void buildInputPanel() {
      LinearLayout layout0 = new LinearLayout(context);
      LinearLayout.LayoutParams lPram = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      lPram.leftMargin = UiUtils.dp(5);
      lPram.rightMargin = UiUtils.dp(5);
      lPram.topMargin = UiUtils.dp(2);
      lPram.bottomMargin = UiUtils.dp(8);
      layout0.setLayoutParams(lPram);
      layout0.setGravity(Gravity.CENTER);
      layout0.setOrientation(LinearLayout.VERTICAL);
      
      // White fill, 4 dp corners and a 1 dp light grey border. The card inputs repeat this style
      // with drawables of their own.
      GradientDrawable g0 = new GradientDrawable();
      g0.setColor(Color.WHITE);
      g0.setCornerRadius((float) UiUtils.dp(4));
      g0.setStroke(UiUtils.dp(1),0xffe8e8e8);
      layout0.setBackgroundDrawable(g0);
      
      LinearLayout layout1 = new LinearLayout(context);
      LinearLayout.LayoutParams lPam1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      lPam1.topMargin = UiUtils.dp(2);
      lPam1.rightMargin = UiUtils.dp(10);
      layout1.setGravity(Gravity.CENTER_VERTICAL);
      layout1.setLayoutParams(lPam1);
      layout1.setOrientation(LinearLayout.HORIZONTAL);
      
      LinearLayout layout2 = new LinearLayout(context);
      LinearLayout.LayoutParams lPam2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      // Weight 1 lets the card input column take the space left beside the topup buttons and the
      // banner holder.
      lPam2.weight = 1;
      lPam2.leftMargin = UiUtils.dp(10);
      layout2.setOrientation(LinearLayout.VERTICAL);
      layout2.setGravity(Gravity.CENTER_VERTICAL);
      layout2.setLayoutParams(lPam2);

      EditText numberEdit = new EditText(context);
      LinearLayout.LayoutParams numPram = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,UiUtils.dp(32));
      numPram.leftMargin = UiUtils.dp(10);
      numPram.topMargin = UiUtils.dp(2);
      GradientDrawable g1 = new GradientDrawable();
      g1.setColor(Color.WHITE);
      g1.setCornerRadius((float) UiUtils.dp(4));
      g1.setStroke(UiUtils.dp(1),0xffe8e8e8);
      numberEdit.setHint(LocalizedStrings.get("卡号") + ":");
      numberEdit.setTextSize(UiUtils.dp(3));
      numberEdit.setBackgroundDrawable(g1);
      numberEdit.setLayoutParams(numPram);
      numberEdit.setVisibility(View.GONE);
      cardNumberEdit = numberEdit;
      
      layout2.addView(cardNumberEdit);

      EditText passwordEdit = new EditText(context);
      LinearLayout.LayoutParams psnPram = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dp(32));
      psnPram.leftMargin = UiUtils.dp(10);
      GradientDrawable g2 = new GradientDrawable();
      g2.setColor(Color.WHITE);
      g2.setCornerRadius((float) UiUtils.dp(4));
      g2.setStroke(UiUtils.dp(1),0xffe8e8e8);
      passwordEdit.setHint(LocalizedStrings.get("卡密") + ":");
      passwordEdit.setTextSize(UiUtils.dp(3));
      passwordEdit.setBackgroundDrawable(g2);
      passwordEdit.setLayoutParams(psnPram);
      passwordEdit.setVisibility(View.GONE);

      cardPasswordEdit = passwordEdit;

      layout2.addView(cardPasswordEdit);

      // Small topup button, 33 dp high, on the shared clickListener. It starts GONE, and every
      // branch in this class that touches it sets it GONE again.
      Button topupSmallButton = new Button(context);
      LinearLayout.LayoutParams topupPram1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dp(33));
      // Both topup buttons carry weight 4, sharing the row with the weight-1 input column.
      topupPram1.weight=4;
      topupPram1.leftMargin=UiUtils.dp(10);
      topupSmallButton.setLayoutParams(topupPram1);
      topupSmallButton.setBackgroundDrawable(UiUtils.loadDrawable("pay_thailand_topup_small.png"));
      topupSmallButton.setGravity(Gravity.CENTER_VERTICAL);
      topupSmallButton.setVisibility(View.GONE);

      topupSmallButton.setOnClickListener(clickListener);

      this.topupSmallButton = topupSmallButton;
      // Large topup button, 64 dp high; showChannelDetail(1101) is the branch that makes it
      // visible.
      Button topupLargeButton = new Button(context);
      LinearLayout.LayoutParams topupPram2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dp(64));
      topupPram2.weight=4;
      topupPram2.leftMargin=UiUtils.dp(10);
      topupPram2.topMargin=UiUtils.dp(2);
      topupLargeButton.setLayoutParams(topupPram2);
      topupLargeButton.setBackgroundDrawable(UiUtils.loadDrawable("pay_thailand_topup_large.png"));
      topupLargeButton.setGravity(Gravity.CENTER_VERTICAL);
      topupLargeButton.setVisibility(View.GONE);

      topupLargeButton.setOnClickListener(clickListener);

      this.topupLargeButton = topupLargeButton;

      // MATCH_PARENT holder that centres the 80x40 dp banner horizontally.
      RelativeLayout relativeLayout1 = new RelativeLayout(context);
      relativeLayout1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
      ImageView imageView1 = new ImageView(context);
      RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(UiUtils.dp(80), UiUtils.dp(40));
      layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
      imageView1.setLayoutParams(layoutParams1);
      imageView1.setBackgroundDrawable(UiUtils.loadDrawable("MOL-PAY-EW.png"));
      bannerImage = imageView1;
      relativeLayout1.addView(imageView1);
      relativeLayout1.setVisibility(View.VISIBLE);
      titleBar = relativeLayout1;

      layout1.addView(layout2);
      layout1.addView(this.topupSmallButton);
      layout1.addView(this.topupLargeButton);
      layout1.addView(relativeLayout1);

      LinearLayout layout3 = new LinearLayout(context);
      LinearLayout.LayoutParams lPram5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      lPram5.rightMargin = UiUtils.dp(10);
      lPram5.topMargin = UiUtils.dp(2);
      lPram5.leftMargin = UiUtils.dp(10);
      layout3.setOrientation(LinearLayout.VERTICAL);
      layout3.setGravity(Gravity.CENTER_HORIZONTAL);
      layout3.setLayoutParams(lPram5);

      TextView textView = new TextView(context);
      LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      textView.setLayoutParams(layoutParams2);
      textView.setTextColor(Color.BLACK);
      // Starting text only; showChannelDetail or updateDetail replaces or hides it once a channel
      // is chosen.
      textView.setText(LocalizedStrings.get("通过这种充值渠道，您将进入MOL网站并使用电子钱包充值"));
      textView.setVisibility(View.VISIBLE);
      descriptionView = textView;

      //描述
      layout3.addView(descriptionView);

      // Holds an icon and red text over a background image. It starts GONE, and the branches that
      // touch it set it GONE.
      RelativeLayout relativeLayout2 = new RelativeLayout(context);
      LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dp(46));
      layoutParams3.gravity = Gravity.CENTER_VERTICAL;
      relativeLayout2.setLayoutParams(layoutParams3);
      relativeLayout2.setBackgroundDrawable(UiUtils.loadDrawable("molpay_layout.png"));
      relativeLayout2.setVisibility(View.GONE);
      hintContainer = relativeLayout2;

      // A 50 dp icon, 40 dp from the left of hintContainer. The red text sits 130 dp in and is 200
      // dp wide.
      ImageView imageView2 = new ImageView(context);
      RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(UiUtils.dp(50), UiUtils.dp(50));
      layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      layoutParams4.addRule(RelativeLayout.CENTER_IN_PARENT);
      layoutParams4.leftMargin = UiUtils.dp(40);
      imageView2.setLayoutParams(layoutParams4);
      actionIcon = imageView2;
      TextView textView2 = new TextView(context);
      RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(UiUtils.dp(200), RelativeLayout.LayoutParams.MATCH_PARENT);
      layoutParams5.addRule(RelativeLayout.CENTER_IN_PARENT);
      layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      layoutParams5.leftMargin = UiUtils.dp(130);
      textView2.setLayoutParams(layoutParams5);
      textView2.setGravity(Gravity.CENTER);
      textView2.setTextColor(Color.RED);
      actionText = textView2;
      relativeLayout2.addView(actionIcon);
      relativeLayout2.addView(actionText);
      TextView textView3 = new TextView(context);
      LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dp(46));
      layoutParams7.topMargin = UiUtils.dp(10);
      layoutParams7.bottomMargin = UiUtils.dp(20);
      textView3.setLayoutParams(layoutParams7);
      textView3.setTextColor(Color.BLACK);
      // Hidden at start; the 1100 step of updateDetail is the branch that shows it.
      textView3.setVisibility(View.GONE);
      actionHintView = textView3;

      layout3.addView(textView3);

      Button button = new Button(context);
      button.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dp(120), UiUtils.dp(46)));
      button.setGravity(Gravity.CENTER);

      button.setText(LocalizedStrings.get("充值"));
      button.setTextColor(Color.WHITE);
      GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP
            , new int[] {UiUtils.getThemeColor(), UiUtils.getThemeColor()});
      gradient.setCornerRadius((float) UiUtils.dp(5));

      // The background is an image chosen by AccountConfig from two file names.
      button.setBackgroundDrawable(AccountConfig.pickDrawable(
            "molButtom.png",
            "molButtom_netfun.png"));

      button.setOnClickListener(clickListener);
      // Hidden at start; the branches in this class that touch it hide it again.
      button.setVisibility(View.GONE);

      payNowButton = button;

      //按钮
      layout3.addView(payNowButton);

      LinearLayout layout4 = new LinearLayout(context);
      LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      layoutParams6.leftMargin = UiUtils.dp(10);
      layoutParams6.rightMargin = UiUtils.dp(10);
      layout4.setOrientation(LinearLayout.VERTICAL);
      layout4.setLayoutParams(layoutParams6);
      // This layout is detailContainer, and the same object is passed to updateChannelSelection at
      // the end of this method.
      detailContainer = layout4;

      ScrollView scrollView = new ScrollView(context);
      LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      scrollView.setLayoutParams(layoutParams8);
      scrollView.setVerticalScrollBarEnabled(false);
      // Margins set after setLayoutParams still apply, because the ScrollView keeps this same
      // params object and reads it at layout time.
      layoutParams8.rightMargin = UiUtils.dp(10);
      layoutParams8.topMargin = UiUtils.dp(2);
      layoutParams8.leftMargin = UiUtils.dp(10);
      layoutParams8.bottomMargin = UiUtils.dp(2);
      scrollView.addView(detailContainer);

      // The order of these three additions fixes their vertical order in the right panel.
      layout0.addView(layout1);
      layout0.addView(layout3);
      layout0.addView(scrollView);

      rightPanel = layout0;

      // Runs last, so every field it touches already exists. The country is the tag of the static
      // CountrySelector.countryLabel turned into a String, so that tag must be non-null. layout4
      // is detailContainer, so updateDetail's layout argument and detailContainer are the same
      // view.
      updateChannelSelection(layout4, CountrySelector.countryLabel.getTag().toString());
   }
   
   private void buildCoinPanel(Context context, int channelType) {
      LinearLayout layout0 = new LinearLayout(context);
      layout0.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT ));
      layout0.setOrientation(LinearLayout.VERTICAL);
      layout0.setVisibility(View.GONE);

      // detailLayout is replaced before anything else in the build, so the previous panel is
      // dropped even if the caller never attaches the new one.
      detailLayout = layout0;

      // Balance row: a label, the balance text and a topup button, each weighted 1 so they share
      // the width.
      LinearLayout layout2 = new LinearLayout(context);
      LinearLayout.LayoutParams lPram = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
      layout2.setOrientation(LinearLayout.HORIZONTAL); //水平
      layout2.setLayoutParams(lPram);

      TextView textView = new TextView(context);
      LinearLayout.LayoutParams tPram = new LinearLayout.LayoutParams(UiUtils.dp(62), UiUtils.dp(38));
      tPram.topMargin=UiUtils.dp(12);
      textView.setGravity(Gravity.CENTER);
      textView.setLayoutParams(tPram);
      tPram.weight = 1;
      textView.setText(LocalizedStrings.get("你的平台币"));
      textView.setTextColor(Color.BLACK);
      textView.getPaint().setFakeBoldText(true);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(14));

      TextView textView1 = new TextView(context);
      LinearLayout.LayoutParams tPram1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiUtils.dp(38));
      tPram1.leftMargin = UiUtils.dp(3);
      tPram1.topMargin=UiUtils.dp(12);
      tPram1.weight = 1;
      textView1.setLayoutParams(tPram1);
      textView1.setGravity(Gravity.CENTER);
      textView1.setTextColor(Color.BLACK);
      textView1.getPaint().setFakeBoldText(true);
      // Starts from PayChannelManager.channelTag; the field is replaced on each build.
      textView1.setText(PayChannelManager.channelTag);

      balanceView = textView1;

      Button button0 = new Button(context);
      LinearLayout.LayoutParams bPram = new LinearLayout.LayoutParams(UiUtils.dp(62), UiUtils.dp(38));
      bPram.leftMargin = UiUtils.dp(5);
      bPram.topMargin=UiUtils.dp(5);
      bPram.weight=1;
      button0.setGravity(Gravity.CENTER);
      button0.setLayoutParams(bPram);
      button0.setText(LocalizedStrings.get("充值"));
      button0.setBackgroundDrawable(UiUtils.loadDrawable("TxtCountryName.png"));
      button0.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(10));
      coinTopupButton = button0;

      coinTopupButton.setOnClickListener(clickListener);

      layout2.addView(textView);
      layout2.addView(textView1);
      layout2.addView(button0);

      // Amount group: a label above a row holding the amount box and its suffix label.
      LinearLayout layout3 = new LinearLayout(context);
      LinearLayout.LayoutParams lPram2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
      layout3.setOrientation(LinearLayout.VERTICAL);
      layout3.setLayoutParams(lPram2);

      TextView textView2 = new TextView(context);
      LinearLayout.LayoutParams tPram2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dp(38));
      tPram2.leftMargin = UiUtils.dp(5);
      tPram2.topMargin=UiUtils.dp(5);
      textView2.setLayoutParams(tPram2);
      textView2.setText(LocalizedStrings.get("充值数量"));
      textView2.setTextColor(Color.BLACK);
      textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(18));

      LinearLayout layout4 = new LinearLayout(context);
      layout4.setOrientation(LinearLayout.HORIZONTAL);
      layout4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dp(38)));

      // createAmountEdit also stores the box in amountEdit and fills it from amount. The calls
      // below only restyle it for portrait.
      EditText editText = createAmountEdit(context, channelType);
      editText.setTextColor(Color.RED);
      editText.setGravity(Gravity.CENTER);
      editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(18));

      TextView textView3 = new TextView(context);
      LinearLayout.LayoutParams tPram3 = new LinearLayout.LayoutParams(UiUtils.dp(60), UiUtils.dp(38));
      tPram3.leftMargin = UiUtils.dp(5);
      textView3.setLayoutParams(tPram3);
      textView3.setTextColor(Color.BLACK);
      textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(18));
      // Suffix label. For non-1800 types it is replaced by the currency field further down.
      textView3.setText("Coin(s)");
      
      layout4.addView(editText);
      layout4.addView(textView3);

      layout3.addView(textView2);
      layout3.addView(layout4);

      // Result row: a bold label next to gemView.
      LinearLayout layout5 = new LinearLayout(context);
      LinearLayout.LayoutParams lPram3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      layout5.setOrientation(LinearLayout.HORIZONTAL);
      layout5.setLayoutParams(lPram3);

      TextView textView4 = new TextView(context);
      LinearLayout.LayoutParams tPram4 = new LinearLayout.LayoutParams(UiUtils.dp(60), UiUtils.dp(38));
      tPram4.leftMargin = UiUtils.dp(5);
      tPram4.topMargin = UiUtils.dp(10);
      textView4.setGravity(Gravity.CENTER);
      textView4.setLayoutParams(tPram4);
      textView4.getPaint().setFakeBoldText(true);
      textView4.setText(LocalizedStrings.get("获得"));
      textView4.setTextColor(Color.BLACK);
      textView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(16));

      TextView textView5 = new TextView(context);
      LinearLayout.LayoutParams tPram5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiUtils.dp(38));
      tPram5.leftMargin= UiUtils.dp(5);
      tPram5.topMargin= UiUtils.dp(10);
      textView5.setLayoutParams(tPram5);
      textView5.setBackgroundDrawable(null);
      textView5.setTextColor(Color.RED);
      textView5.setText("0 Gem(s)");
      textView5.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(16));
      textView5.getPaint().setFakeBoldText(true);

      // The public gemView field is replaced on each build. It starts as a zero placeholder until
      // the conversion result is set.
      gemView = textView5;

      layout5.addView(textView4);
      layout5.addView(textView5);

      TextView textView6 = new TextView(context);
      LinearLayout.LayoutParams tPram6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      tPram6.topMargin=UiUtils.dp(10);
      textView6.setLayoutParams(tPram6);
      textView6.setTextColor(Color.BLACK);
      hintView = textView6;

      // Pay group: the badge image centred above the pay button.
      LinearLayout layout6 = new LinearLayout(context);
      LinearLayout.LayoutParams lPram6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      layout6.setOrientation(LinearLayout.VERTICAL);

      lPram6.gravity = Gravity.CENTER;
      layout6.setLayoutParams(lPram6);

      ImageView imageView = new ImageView(context);
      LinearLayout.LayoutParams ivPram = new LinearLayout.LayoutParams(UiUtils.dp(70),UiUtils.dp(50));
      ivPram.gravity=Gravity.CENTER;
      imageView.setLayoutParams(ivPram);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      // For types 1700 to 1704, the end of showChannelDetail sets this badge from
      // PayChannelManager's footer image.
      coinBadge = imageView;
      layout6.addView(imageView);

      // Pay button drawn in the theme colour with 2 dp corners; it uses the shared clickListener
      // and is kept in coinPayButton.
      Button button1 = new Button(context);
      LinearLayout.LayoutParams bPram1 = new LinearLayout.LayoutParams(UiUtils.dp(100), LinearLayout.LayoutParams.WRAP_CONTENT);
      bPram1.topMargin = UiUtils.dp(10);
      bPram1.gravity = Gravity.CENTER;
      GradientDrawable g0 = new GradientDrawable();
      g0.setColor(UiUtils.getThemeColor());
      g0.setCornerRadius((float) UiUtils.dp(2));
      button1.setBackgroundDrawable(g0);
      button1.setLayoutParams(bPram1);
      button1.setTextColor(Color.WHITE);
      button1.setText(LocalizedStrings.get("充值"));
      button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(14));
      button1.getPaint().setFakeBoldText(true);

      layout6.addView(button1);

      button1.setOnClickListener(clickListener);
      coinPayButton = button1;

      // Type 1800 converts PayChannelManager.defaultRate in "PLAT_MONEY". The listed types convert
      // the amount and currency fields the caller set beforehand. Example: showChannelDetail(1600)
      // sets currency "VND" and amount "10000", so the box shows 10000, the suffix reads VND and
      // amountToGold gets "10000" and "VND".
      if (channelType == 1800) {
         textView3.setText("Coin(s)");
         textView5.setText("0 Gem(s)");
         layout0.addView(layout2); //你的平台币
         layout0.addView(layout3); //充值数量
         layout0.addView(layout5); //获得
         layout0.addView(layout6); //充值
         PlatPayManager.getInstance().amountToGold(this.context, listener, PayChannelManager.defaultRate, "PLAT_MONEY");
      } else if (channelType == 1400 || channelType == 1600 || channelType == 1700 || channelType == 1704
            || channelType == 1701 || channelType == 1702 || channelType == 1703 || channelType == 1505
            || channelType == 1506 || channelType == 1900 || channelType == 2000) {
         // Unlike the setText in createAmountEdit, this one runs after AmountTextWatcher is
         // attached, so the watcher sees it.
         editText.setText(amount);
         textView3.setText(currency);
         textView5.setText("0 Credit(s)");
         layout0.addView(layout3);
         layout0.addView(layout5);
         layout0.addView(hintView);
         layout0.addView(layout6);
         PlatPayManager.getInstance().amountToGold(this.context, listener, amount, currency);
      }
   }
   
   /**
    * Landscape amount panel, with the same attach rules as buildCoinPanel. Labels sit on
    * AccountConfig images, and the amount box shares a row with its label. The badge sits in the
    * result row instead of above the pay button.
    */
   private void buildPlatformCoinPanel(Context context, int channelType) {
      LinearLayout layout0 = new LinearLayout(context);
      LinearLayout.LayoutParams lPram = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
      layout0.setLayoutParams(lPram);
      layout0.setOrientation(LinearLayout.VERTICAL);
      layout0.setVisibility(View.GONE);

      detailLayout = layout0;

      LinearLayout layout2 = new LinearLayout(context);
      LinearLayout.LayoutParams lPram2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
      layout2.setOrientation(LinearLayout.HORIZONTAL); //水平
      layout2.setLayoutParams(lPram2);

      TextView textView = new TextView(context);
      LinearLayout.LayoutParams tPram = new LinearLayout.LayoutParams(UiUtils.dp(150), UiUtils.dp(25));
      tPram.leftMargin = UiUtils.dp(20);
      tPram.topMargin= UiUtils.dp(8);
      textView.setGravity(Gravity.CENTER);
      textView.setLayoutParams(tPram);
      textView.setBackgroundDrawable(AccountConfig.pickDrawable("platform_coin.png", "platform_coin_netfun.png"));
      textView.setText(LocalizedStrings.get("你的平台币"));
      textView.setTextColor(Color.WHITE);
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(14));

      TextView textView1 = new TextView(context);
      LinearLayout.LayoutParams tPram1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,UiUtils.dp(35));
      tPram1.leftMargin = UiUtils.dp(20);
      tPram1.topMargin = UiUtils.dp(12);
      textView1.setLayoutParams(tPram1);

      textView1.setBackgroundDrawable(null);
      textView1.setTextColor(Color.BLACK);
      textView1.getPaint().setFakeBoldText(true);
      // Balance text is channelTag followed by " Coin(s)".
      textView1.setText(PayChannelManager.channelTag+" Coin(s)");

      balanceView = textView1;

      Button button0 = new Button(context);
      LinearLayout.LayoutParams bPram = new LinearLayout.LayoutParams(UiUtils.dp(90), UiUtils.dp(35));
      bPram.leftMargin = UiUtils.dp(20);
      bPram.topMargin=UiUtils.dp(12);
      button0.setLayoutParams(bPram);
      button0.setText(LocalizedStrings.get("充值"));
      button0.setBackgroundDrawable(UiUtils.loadDrawable("TxtCountryName.png"));
      button0.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(12));
      coinTopupButton = button0;

      coinTopupButton.setOnClickListener(clickListener);

      layout2.addView(textView);
      layout2.addView(textView1);
      layout2.addView(button0);

      LinearLayout layout3 = new LinearLayout(context);
      LinearLayout.LayoutParams lPram3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
      layout3.setOrientation(LinearLayout.HORIZONTAL); //水平
      layout3.setLayoutParams(lPram3);

      TextView textView2 = new TextView(context);
      LinearLayout.LayoutParams tPram2 = new LinearLayout.LayoutParams(UiUtils.dp(150), UiUtils.dp(28));
      tPram2.leftMargin = UiUtils.dp(20);
      tPram2.topMargin= UiUtils.dp(0);
      textView2.setGravity(Gravity.CENTER);
      textView2.setLayoutParams(tPram2);
      textView2.setBackgroundDrawable(AccountConfig.pickDrawable("platform_coin.png", "platform_coin_netfun.png"));
      textView2.setText(LocalizedStrings.get("充值数量"));
      textView2.setTextColor(Color.WHITE);
      textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(14));

      // The same helper as in portrait; with isLandscape true it gives the box WRAP_CONTENT width
      // and a 20 dp left margin.
      EditText editText = createAmountEdit(context, channelType);
      TextView textView3 = new TextView(context);
      LinearLayout.LayoutParams tPram3 = new LinearLayout.LayoutParams(UiUtils.dp(100), UiUtils.dp(35));
      tPram3.leftMargin = UiUtils.dp(10);
      textView3.setLayoutParams(tPram3);
      textView3.setBackgroundDrawable(null);
      textView3.getPaint().setFakeBoldText(true);
      textView3.setTextColor(Color.BLACK);
      textView3.setText("Coin(s)");

      layout3.addView(textView2);
      layout3.addView(editText);
      layout3.addView(textView3);

      LinearLayout layout5 = new LinearLayout(context);
      LinearLayout.LayoutParams lPram5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      layout5.setOrientation(LinearLayout.HORIZONTAL);
      layout5.setLayoutParams(lPram5);

      TextView textView4 = new TextView(context);
      LinearLayout.LayoutParams tPram4 = new LinearLayout.LayoutParams(UiUtils.dp(150), UiUtils.dp(25));
      tPram4.leftMargin = UiUtils.dp(20);
      tPram4.topMargin = UiUtils.dp(10);
      textView4.setGravity(Gravity.CENTER);
      textView4.setLayoutParams(tPram4);
      textView4.setBackgroundDrawable(AccountConfig.pickDrawable("platform_coin.png", "platform_coin_netfun.png"));
      textView4.setText(LocalizedStrings.get("获得"));
      textView4.setTextColor(Color.WHITE);
      textView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(14));

      TextView textView5 = new TextView(context);
      LinearLayout.LayoutParams tPram5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiUtils.dp(35));
      tPram5.leftMargin= UiUtils.dp(20);
      tPram5.topMargin= UiUtils.dp(12);
      textView5.setLayoutParams(tPram5);
      textView5.setBackgroundDrawable(null);
      textView5.setTextColor(Color.BLACK);
      textView5.setText("0 Gem(s)");
      textView5.getPaint().setFakeBoldText(true);

      gemView = textView5;

      layout5.addView(textView4);
      layout5.addView(textView5);

      //添加图片
      ImageView imageView = new ImageView(context);
      RelativeLayout.LayoutParams ivPram = new RelativeLayout.LayoutParams(UiUtils.dp(70),UiUtils.dp(50));
      ivPram.addRule(RelativeLayout.CENTER_HORIZONTAL);
      ivPram.leftMargin = UiUtils.dp(10);
      imageView.setLayoutParams(ivPram);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      coinBadge = imageView;
      // The badge joins the result row here, unlike portrait where it sits above the pay button.
      layout5.addView(imageView);

      TextView textView6 = new TextView(context);
      LinearLayout.LayoutParams tPram6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      tPram6.topMargin=UiUtils.dp(10);
      textView6.setLayoutParams(tPram6);
      textView6.setTextColor(Color.BLACK);
      hintView = textView6;

      LinearLayout layout6 = new LinearLayout(context);
      LinearLayout.LayoutParams lPram6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
      layout6.setOrientation(LinearLayout.VERTICAL);
      lPram6.topMargin = UiUtils.dp(10);
      lPram6.gravity = Gravity.CENTER;
      layout6.setLayoutParams(lPram6);

      Button button1 = new Button(context);
      LinearLayout.LayoutParams bPram1 = new LinearLayout.LayoutParams(UiUtils.dp(100), LinearLayout.LayoutParams.WRAP_CONTENT);
      bPram1.gravity = Gravity.CENTER;
      GradientDrawable g0 = new GradientDrawable();
      g0.setColor(UiUtils.getThemeColor());
      g0.setCornerRadius((float) UiUtils.dp(2));
      button1.setBackgroundDrawable(g0);
      button1.setLayoutParams(bPram1);
      button1.setTextColor(Color.WHITE);
      button1.setText(LocalizedStrings.get("充值"));
      button1.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(14));
      button1.getPaint().setFakeBoldText(true);

      layout6.addView(button1);
      button1.setOnClickListener(clickListener);
      coinPayButton = button1;

      // The same type split as buildCoinPanel. Adding a type in one builder without the other
      // makes the two orientations show different rows.
      if (channelType == 1800) {
         textView3.setText("Coin(s)");
         textView5.setText("0 Gem(s)");
         layout0.addView(layout2); //你的平台币
         layout0.addView(layout3); //充值数量
         layout0.addView(layout5); //获得
         layout0.addView(layout6); //充值
         PlatPayManager.getInstance().amountToGold(this.context, listener, PayChannelManager.defaultRate, "PLAT_MONEY");
      } else if (channelType == 1400 || channelType == 1600 || channelType == 1700 || channelType == 1704
            || channelType == 1701 || channelType == 1702 || channelType == 1703 || channelType == 1505
            || channelType == 1506 || channelType == 1900 || channelType == 2000) {
         editText.setText(amount);
         textView3.setText(currency);
         textView5.setText("0 Credit(s)");
         layout0.addView(layout3);
         layout0.addView(layout5);
         layout0.addView(hintView);
         layout0.addView(layout6);
         PlatPayManager.getInstance().amountToGold(this.context, listener, amount, currency);
      }
   }
   
   /**
    * For 1800, amount resets to PayChannelManager.defaultRate and extraAmount to "0" before building, so
    * the edit box starts from the platform default.
    */
   public void showCoinPanel(Context context, int channelType) {
      if (channelType == 1800) {
         //平台币 默认金额
         amount = PayChannelManager.defaultRate;
         extraAmount = "0";
      }
      //渠道类型赋值
      currentChannelType = channelType;

      // isLandscape was fixed in the constructor, so the builder chosen here follows the
      // orientation at construction time.
      if (this.isLandscape) {
         buildPlatformCoinPanel(context, channelType);
      } else {
         buildCoinPanel(context, channelType);
      }
   }
   
   /**
    * Creates the amount box used by both panel builders: WRAP_CONTENT wide in landscape, 100 dp in
    * portrait, 40 dp high. It is stored in amountEdit, filled from amount and given
    * AmountKeyListener. It also gets a text watcher and an editor-action listener, both of which
    * receive channelType along with the panel.
    */
   private EditText createAmountEdit(Context context, int channelType) {
      EditText editText = new EditText(context);
      LinearLayout.LayoutParams layoutParams = this.isLandscape
            ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UiUtils.dp(40))
            : new LinearLayout.LayoutParams(UiUtils.dp(100), UiUtils.dp(40));
      if (this.isLandscape) {
         layoutParams.leftMargin = UiUtils.dp(20);
         layoutParams.topMargin = UiUtils.dp(5);
      } else {
         layoutParams.leftMargin = UiUtils.dp(5);
         layoutParams.topMargin = UiUtils.dp(3);
      }
      editText.setLayoutParams(layoutParams);
      // The text is set before the watcher is added, so the starting value does not reach
      // AmountTextWatcher.
      editText.setText(amount);
      editText.setKeyListener(new AmountKeyListener(this));
      amountEdit = editText;
      editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtils.dp(18));
      editText.addTextChangedListener(new AmountTextWatcher(this, channelType));
      editText.setOnEditorActionListener(new AmountEditorActionListener(this, channelType));
      return editText;
   }
   
   /**
    * For the given country, this picks the first channel in a fixed priority order whose ChannelSwitch
    * call returns 0 and whose tag is not listed for that country. It sets currentChannelType,
    * gives that button its highlighted image and shows its detail. When nothing qualifies,
    * updateDetail tries the shared fallback types. The list order is the default order, so
    * reordering a chain changes which channel opens first.
    */
   private void updateChannelSelection(LinearLayout layout,String country) {
      // The flags are computed once, up front. true means the tag is listed for this country,
      // which removes those channels from the chain. Example: if getListByKey("Thailand") holds
      // "mol", the 1204, 1201, 1202, 1203, 1209, 1211, 1212 and 1213 steps are skipped. The chain
      // then opens 1208 when easy2payThailand returns 0 and "easy2pay" is not listed.
      boolean containsNewE2p = containsChannel(country, "new_e2p");
      boolean containsMycard = containsChannel(country, "mycard_ingame");
      boolean containsCodapay = containsChannel(country, "codapay");
      boolean containsMol = containsChannel(country, "mol");
      boolean containsEasy2pay = containsChannel(country, "easy2pay");
      boolean containsUpay = containsChannel(country, "upay");
      boolean containsTravellet = containsChannel(country, "travellet");
      boolean containsGmolTelenor = containsChannel(country, "gmol_telenor");
      boolean containsPagsmile = containsChannel(country, "pagsmile");
      boolean containsInternetBanking = containsChannel(country, "internet_banking");

      // Philippines order: 1400, then 1101, then 1206, then the shared fallback in updateDetail.
      if ("Philippines".equals(country)) {
         if (ChannelSwitch.codapayPhilippines() == 0 && !containsCodapay) {
            this.currentChannelType = 1400;
            // Only the chosen button gets its highlighted image. This method does not reset the
            // others, so highlights from earlier calls stay until resetChannelBackgrounds runs.
            this.codapayDefaultButton.setBackground(UiUtils.loadDrawable(defaultCountry + "_pay_codapay_cur.png"));
            this.showChannelDetail(this.currentChannelType);
         } else if (ChannelSwitch.mycardStatus() == 0 && !containsMycard) {
            this.currentChannelType = 1101;
            this.mycardButton.setBackground(UiUtils.loadDrawable("thail_pay_mycard_cur.png"));
            this.showChannelDetail(this.currentChannelType);
         } else if (ChannelSwitch.easy2payPhilippines() == 0 && !containsNewE2p) {
            this.currentChannelType = 1206;
            this.easy2payPhButton.setBackground(UiUtils.loadDrawable("thail_pay_PH_easy2pay_cur.png"));
            this.showChannelDetail(this.currentChannelType);
         } else {
            this.updateDetail("Philippines",layout,true);
         }
      } else if ("Singapore".equals(country)) {
         // Singapore has one step of its own, 1405, which uses grabpayButton like Malaysia's 1404.
         if (ChannelSwitch.grabpaySingapore() == 0 && !containsCodapay) {
            this.currentChannelType = 1405;
            this.grabpayButton.setBackground(UiUtils.loadDrawable("pay_codapay_grabpay_cur.png"));
            this.showChannelDetail(this.currentChannelType);
         } else {
            this.updateDetail("Singapore",layout,true);
         }
      } else if ("Thailand".equals(country)) {
         // Thailand tries ten types in this order: 1204, 1208, 1207, 1201, 1202, 1203, 1209, 1211,
         // 1212, 1213.
         if (ChannelSwitch.molPointsThailand() == 0 && !containsMol) {
            this.currentChannelType = 1204;
            this.molPointsButton.setBackground(UiUtils.loadDrawable("Cashcard_MOLpoints_cur.png"));
            this.showChannelDetail(this.currentChannelType);
         } else if (ChannelSwitch.easy2payThailand() == 0 && !containsEasy2pay) {
            this.currentChannelType = 1208;
            this.easy2payThButton.setBackground(UiUtils.loadDrawable("thail_pay_TH_easy2pay_cur.png"));
            this.showChannelDetail(this.currentChannelType);
         } else if (ChannelSwitch.newEasy2payThailand() == 0 && !containsNewE2p) {
            this.currentChannelType = 1207;
            this.newE2pThButton.setBackground(UiUtils.loadDrawable("thail_pay_TH_neweasy2pay_cur.png"));
            this.showChannelDetail(this.currentChannelType);
         } else if (ChannelSwitch.call12Thailand() == 0 && !containsMol) {
            this.currentChannelType = 1201;
            this.call12Button.setBackground(UiUtils.loadDrawable("Cashcard_12call_cur.png"));
            this.showChannelDetail(this.currentChannelType);
         } else if (ChannelSwitch.trueMoneyThailand() == 0 && !containsMol) {
            this.currentChannelType = 1202;
            this.trueMoneyButton.setBackground(UiUtils.loadDrawable("Cashcard_True.png"));
            this.showChannelDetail(this.currentChannelType);
         } else if (ChannelSwitch.dtacThailand() == 0 && !containsMol) {
            this.currentChannelType = 1203;
            this.dtacButton.setBackground(UiUtils.loadDrawable("Cashcard_DTAC prepaid card_cur.png"));
            this.showChannelDetail(this.currentChannelType);
         } else if (ChannelSwitch.linePayThailand() == 0 && !containsMol) {
            this.currentChannelType = 1209;
            this.linePayButton.setBackground(UiUtils.loadDrawable("wallet_Linepay_cur.png"));
            this.showChannelDetail(this.currentChannelType);
         } else if (ChannelSwitch.mpayThailand() == 0 && !containsMol) {
            this.currentChannelType = 1211;
            this.mpayButton.setBackground(UiUtils.loadDrawable("wallet_mPay_cur.png"));
            this.showChannelDetail(this.currentChannelType);
         } else if (ChannelSwitch.truewalletThailand() == 0 && !containsMol) {
            this.currentChannelType = 1212;
            this.trueWalletButton.setBackground(UiUtils.loadDrawable("truewallet_cur.png"));
            this.showChannelDetail(this.currentChannelType);
         } else if (ChannelSwitch.molThailand() == 0 && !containsMol) {
            this.currentChannelType = 1213;
            this.molPayButton.setBackground(UiUtils.loadDrawable("thail_mol_pay_cur.png"));
            this.showChannelDetail(this.currentChannelType);
         } else {
            this.updateDetail("Thailand",layout,true);
         }
      } else if ("Indonesia".equals(country)) {
         // Indonesia order: 1406, 1401, 1210, 1101, 1400, 1402, 1403, then the fallback.
         if (ChannelSwitch.codapayIndonesiaTwo() == 0 && !containsCodapay) {
            this.currentChannelType = 1406;
            this.codapayIndonesiaTwoButton.setBackground(UiUtils.loadDrawable("Indonesia_codapay_two_cur.png"));
            this.showChannelDetail(this.currentChannelType);
         } else if (ChannelSwitch.dcbIndonesia() == 0 && !containsCodapay) {
            this.currentChannelType = 1401;
            this.dcbButton.setBackground(UiUtils.loadDrawable("dcb_pay_codapay_cur.png"));
            this.showChannelDetail(this.currentChannelType);
         } else if (ChannelSwitch.newEasy2payIndonesia() == 0 && !containsNewE2p) {
            this.currentChannelType = 1210;
            this.newE2pIdrButton.setBackground(UiUtils.loadDrawable("thail_pay_IDR_neweasy2pay_cur.png"));
            this.showChannelDetail(this.currentChannelType);
         } else if (ChannelSwitch.mycardStatus() == 0 && !containsMycard) {
            this.currentChannelType = 1101;
            this.mycardButton.setBackground(UiUtils.loadDrawable("thail_pay_mycard_cur.png"));
            // Types 1101 and 1400 also appear in the Philippines, Malaysia and Myanmar chains, so
            // one ChannelSwitch value affects the default in several countries.
            this.showChannelDetail(this.currentChannelType);
         } else if (ChannelSwitch.codapayPhilippines() == 0 && !containsCodapay) {
            this.currentChannelType = 1400;
            this.codapayDefaultButton.setBackground(UiUtils.loadDrawable(defaultCountry + "_pay_codapay_cur.png"));
            this.showChannelDetail(this.currentChannelType);
         } else if (ChannelSwitch.indosatIndonesia() == 0 && !containsCodapay) {
            this.currentChannelType = 1402;
            this.indosatButton.setBackground(UiUtils.loadDrawable("Indosat_pay_codapay_cur.png"));
            this.showChannelDetail(this.currentChannelType);
         } else if (ChannelSwitch.telkomselIndonesia() == 0 && !containsCodapay) {
            this.currentChannelType = 1403;
            this.telkomselButton.setBackground(UiUtils.loadDrawable("Telkomsel_pay_codapay_cur.png"));
            this.showChannelDetail(this.currentChannelType);
         } else {
            this.updateDetail("Indonesia",layout,true);
         }
      } else if ("Malaysia".equals(country)) {
         // Malaysia order: 1404, 1205, 1101, 1400, then the fallback.
         if (ChannelSwitch.grabpayMalaysia() == 0 && !containsCodapay) {
            this.currentChannelType = 1404;
            this.grabpayButton.setBackground(UiUtils.loadDrawable("pay_codapay_grabpay_cur.png"));
            this.showChannelDetail(this.currentChannelType);
         } else if (ChannelSwitch.easy2payMalaysia() == 0 && !containsEasy2pay) {
            this.currentChannelType = 1205;
            this.easy2payMyButton.setBackground(UiUtils.loadDrawable("thail_pay_MY_easy2pay_cur.png"));
            this.showChannelDetail(this.currentChannelType);
         } else if (ChannelSwitch.mycardStatus() == 0 && !containsMycard) {
            this.currentChannelType = 1101;
            this.mycardButton.setBackground(UiUtils.loadDrawable("thail_pay_mycard_cur.png"));
            this.showChannelDetail(this.currentChannelType);
         } else if (ChannelSwitch.codapayPhilippines() == 0 && !containsCodapay) {
            this.currentChannelType = 1400;
            this.codapayDefaultButton.setBackground(UiUtils.loadDrawable(defaultCountry + "_pay_codapay_cur.png"));
            this.showChannelDetail(this.currentChannelType);
         } else {
            this.updateDetail("Malaysia",layout,true);
         }
      } else if ("Myanmar".equals(country)) {
         // Myanmar: 1400, then 1218. The image is set before the type here, which makes no
         // difference because showChannelDetail reads its argument.
         if (ChannelSwitch.codapayPhilippines() == 0 && !containsCodapay) {
            this.codapayDefaultButton.setBackground(UiUtils.loadDrawable(defaultCountry + "_pay_codapay_cur.png"));
            this.currentChannelType = 1400;
            this.showChannelDetail(this.currentChannelType);
         } else if (ChannelSwitch.molTelenorMyanmar() == 0 && !containsGmolTelenor) {
            this.currentChannelType = 1218;
            this.molTelenorButton.setBackground(UiUtils.loadDrawable("mol_telenor_current.png"));
            this.showChannelDetail(this.currentChannelType);
         } else {
            this.updateDetail("Myanmar",layout,true);
         }
      } else if ("Brazil".equals(country)) {
         // The Brazil, Vietnam and Turkey steps also set their button VISIBLE; the other
         // countries' steps leave visibility as it is. The 1700 detail then reads the "Boleto"
         // entry through loadChannelInfo.
         if (ChannelSwitch.boletoBrazil() == 0 && !containsPagsmile) {
            // The highlight goes through loadChannelDrawable, as the button did at construction,
            // so any header overlay stays on it.
            this.boletoButton.setBackground(this.loadChannelDrawable("br_boleto_pay_current.png"));
            this.currentChannelType = 1700;
            this.boletoButton.setVisibility(View.VISIBLE);
            this.showChannelDetail(this.currentChannelType);
         } else {
            this.updateDetail("Brazil",layout,true);
         }
      } else if ("Vietnam".equals(country)) {
         // Vietnam order: 1501, 1505, 1600.
         if (ChannelSwitch.fptVietnam() == 0 && !containsUpay) {
            this.currentChannelType = 1501;
            this.fptButton.setVisibility(View.VISIBLE);
            this.fptButton.setBackground(UiUtils.loadDrawable("vn_fpt_pay_current.png"));
            this.showChannelDetail(this.currentChannelType);
         } else if (ChannelSwitch.momoVietnam() == 0 && !containsUpay) {
            this.currentChannelType = 1505;
            this.momoButton.setVisibility(View.VISIBLE);
            this.momoButton.setBackground(UiUtils.loadDrawable("vn_momopay_pay_current.png"));
            this.showChannelDetail(this.currentChannelType);
         } else if (ChannelSwitch.travelletVietnam() == 0 && !containsTravellet) {
            this.currentChannelType = 1600;
            // Made visible here because channel buttons start GONE from createChannelButton.
            this.travelletButton.setVisibility(View.VISIBLE);
            if (PaymentRegionUtil.isChannelEnabled("Vietnam", "travellet")) {
               this.travelletButton.setBackground(UiUtils.loadDrawable("gate_cur.png"));
            } else {
               this.travelletButton.setBackground(AccountConfig.pickDrawable("vn_tra_pay2_current.png", "vn_tra_pay_current.png"));
            }
            this.showChannelDetail(this.currentChannelType);
         } else {
            // Vietnam passes allowInput false, so the fallback only hides the input rows and does
            // not try 1200, 1100 or 1300.
            this.updateDetail("Vietnam",layout,false);
         }
      } else if ("Turkey".equals(country)) {
         if (ChannelSwitch.internetBankingTurkey() == 0 && !containsInternetBanking) {
            this.internetBankingButton.setBackground(UiUtils.loadDrawable("pay_internet_banking_current.png"));
            this.currentChannelType = 1900;
            this.internetBankingButton.setVisibility(View.VISIBLE);
            this.showChannelDetail(this.currentChannelType);
         } else {
            this.updateDetail("Turkey",layout,true);
         }
      } else {
         // Any other country uses "Global" as the key, so its exclusions come from the "Global"
         // list and not from its own name.
         this.updateDetail("Global",layout,true);
      }
   }

   /**
    * Fallback used when no country-specific channel qualified. With allowInput false it only hides
    * the inputs. Otherwise it tries 1200, 1100 and 1300 in that order, each gated by its ChannelSwitch
    * call and by its tag not being listed for country. If none qualifies, the input area is
    * hidden. The rows go into layout while detailContainer is what gets cleared; from
    * buildInputPanel the two are the same view.
    */
   private void updateDetail(String country, LinearLayout layout, boolean allowInput) {
     if (!allowInput){
        this.hideInputFields();
     }else {
        boolean isEWallet = this.containsChannel(country, "gmol_e_wallet");
        boolean isPrepaidCard = this.containsChannel(country, "gmol_prepaid_card");
        boolean isPaypal = this.containsChannel(country, "paypal");
        // The flag tests use the country passed in, which is "Global" for countries without a
        // chain of their own.
        if (ChannelSwitch.molEWalletThailand() == 0 && !isEWallet) {
           this.currentChannelType = 1200;
           this.molEWalletButton.setBackground(UiUtils.loadDrawable("thail_pay_molcardew_cur.png"));
           // This branch leaves hintContainer, actionHintView and payNowButton as they were before
           // the call.
           this.cardNumberEdit.setVisibility(View.GONE);
           this.cardPasswordEdit.setVisibility(View.GONE);
           this.topupSmallButton.setVisibility(View.GONE);
           this.topupLargeButton.setVisibility(View.GONE);
           this.bannerImage.setBackground(UiUtils.loadDrawable("MOL-PAY-EW.png"));
           this.titleBar.setVisibility(View.VISIBLE);
           this.descriptionView.setText(LocalizedStrings.get("通过这种充值渠道，您将进入MOL网站并使用电子钱包充值"));
           this.descriptionView.setVisibility(View.VISIBLE);
           // Cleared before adding so rows do not stack. Rows go into layout, which is this same
           // container when called from buildInputPanel.
           this.detailContainer.removeAllViews();
           this.addPayRows(context,layout, PayChannelManager.getInstance().getPayItems("GMOL_E-Wallet"));
        } else if (ChannelSwitch.molPrepaidThailand() == 0 && !isPrepaidCard) {
           this.currentChannelType = 1100;
           this.molPrepaidButton.setBackground(UiUtils.loadDrawable("thail_pay_molcard_cur.png"));
           this.cardNumberEdit.setVisibility(View.GONE);
           this.cardPasswordEdit.setVisibility(View.GONE);
           this.topupSmallButton.setVisibility(View.GONE);
           this.topupLargeButton.setVisibility(View.GONE);
           this.bannerImage.setBackground(UiUtils.loadDrawable("MOL-PAY.png"));
           this.titleBar.setVisibility(View.VISIBLE);
           this.descriptionView.setVisibility(View.VISIBLE);
           this.hintContainer.setVisibility(View.GONE);
           this.actionHintView.setVisibility(View.VISIBLE);
           // showChannelDetail(1100) sets the same text but hides the view; this fallback path
           // shows it.
           this.actionHintView.setText(LocalizedStrings.get("充值"));
           this.detailContainer.removeAllViews();
           this.addPayRows(context,layout, PayChannelManager.getInstance().getPayItems("GMOL_Prepaid-Card"));
        } else if (ChannelSwitch.paypalThailand() == 0 && !isPaypal) {
           // 1300 is the last fallback step. With its switch not returning 0, or "paypal" listed,
           // the inputs are hidden instead.
           this.currentChannelType = 1300;
           this.paypalButton.setBackground(UiUtils.loadDrawable("thail_pay_paypal_cur.png"));
           this.cardNumberEdit.setVisibility(View.GONE);
           this.cardPasswordEdit.setVisibility(View.GONE);
           this.topupSmallButton.setVisibility(View.GONE);
           this.topupLargeButton.setVisibility(View.GONE);
           this.bannerImage.setBackground(UiUtils.loadDrawable("pay_thailand_paypal_tit.png"));
           this.titleBar.setVisibility(View.VISIBLE);
           this.descriptionView.setText(LocalizedStrings.get("通过这种充值渠道，你将进入PayPal网站并使用PayPal充值"));
           this.descriptionView.setVisibility(View.VISIBLE);
           this.detailContainer.removeAllViews();
           this.addPayRows(context,layout, PayChannelManager.getInstance().getPayItems("PayPal"));
        }else {
           // hideInputFields leaves detailContainer's contents alone, so rows from an earlier call
           // remain.
           hideInputFields();
        }
     }
   }

   /**
    * 隐藏部分输入
    */
   private void hideInputFields(){
      // Hides the top-row inputs, the banner holder, the description, the hint box, the action
      // hint and the pay-now button. detailContainer is left as it is.
      this.cardNumberEdit.setVisibility(View.GONE);
      this.cardPasswordEdit.setVisibility(View.GONE);
      this.topupSmallButton.setVisibility(View.GONE);
      this.topupLargeButton.setVisibility(View.GONE);
      this.titleBar.setVisibility(View.GONE);
      this.descriptionView.setVisibility(View.GONE);
      this.hintContainer.setVisibility(View.GONE);
      this.actionHintView.setVisibility(View.GONE);
      this.payNowButton.setVisibility(View.GONE);
   }

   /**
    * Puts the normal image back on the channel buttons so that the next highlight stands alone.
    * showChannelDetail calls it for 1404 and 1405 before highlighting grabpayButton. The Brazil
    * buttons go through loadChannelDrawable to keep any header overlay.
    */
   public final void resetChannelBackgrounds() {
      this.googleButton.setBackgroundDrawable(UiUtils.loadDrawable("thail_pay_google_normal.png"));
      this.molEWalletButton.setBackgroundDrawable(UiUtils.loadDrawable("thail_pay_molcardew_normal.png"));
      this.molPrepaidButton.setBackgroundDrawable(UiUtils.loadDrawable("thail_pay_molcard_normal.png"));
      this.mycardButton.setBackgroundDrawable(UiUtils.loadDrawable("thail_pay_mycard_normal.png"));
      this.easy2payMyButton.setBackgroundDrawable(UiUtils.loadDrawable("thail_pay_MY_easy2pay_normal.png"));
      this.easy2payPhButton.setBackgroundDrawable(UiUtils.loadDrawable("thail_pay_PH_easy2pay_normal.png"));
      this.easy2payThButton.setBackgroundDrawable(UiUtils.loadDrawable("thail_pay_TH_easy2pay_normal.png"));
      this.newE2pThButton.setBackgroundDrawable(UiUtils.loadDrawable("thail_pay_TH_neweasy2pay_normal.png"));
      this.call12Button.setBackgroundDrawable(UiUtils.loadDrawable("Cashcard_12call_normal.png"));
      this.mpayButton.setBackgroundDrawable(UiUtils.loadDrawable("wallet_mPay_normal.png"));
      this.trueWalletButton.setBackgroundDrawable(UiUtils.loadDrawable("truewallet_normal.png"));
      this.trueMoneyButton.setBackgroundDrawable(UiUtils.loadDrawable("Cashcard_True money_normal.png"));
      this.molPointsButton.setBackgroundDrawable(UiUtils.loadDrawable("Cashcard_MOLpoints_normal.png"));
      this.linePayButton.setBackgroundDrawable(UiUtils.loadDrawable("wallet_Linepay_normal.png"));
      this.dtacButton.setBackgroundDrawable(UiUtils.loadDrawable("Cashcard_DTAC prepaid card_normal.png"));
      this.newE2pIdrButton.setBackgroundDrawable(UiUtils.loadDrawable("thail_pay_IDR_neweasy2pay_normal.png"));
      this.paypalButton.setBackgroundDrawable(UiUtils.loadDrawable("thail_pay_paypal_normal.png"));
      this.platformCoinButton.setBackgroundDrawable(UiUtils.loadDrawable("pay_platform_coin_normal.png"));
      this.dcbButton.setBackgroundDrawable(UiUtils.loadDrawable("dcb_pay_codapay_normal.png"));
      this.grabpayButton.setBackgroundDrawable(UiUtils.loadDrawable("pay_codapay_grabpay_normal.png"));
      this.indosatButton.setBackgroundDrawable(UiUtils.loadDrawable("Indosat_pay_codapay_normal.png"));
      this.codapayIndonesiaTwoButton.setBackgroundDrawable(UiUtils.loadDrawable("Indonesia_codapay_two_normal.png"));
      this.telkomselButton.setBackgroundDrawable(UiUtils.loadDrawable("Telkomsel_pay_codapay_normal.png"));
      this.molPayButton.setBackgroundDrawable(UiUtils.loadDrawable("thail_mol_pay_normal.png"));
      anpayButton.setBackgroundDrawable(UiUtils.loadDrawable("vn_anpay_pay_normal.png"));
      fptButton.setBackgroundDrawable(UiUtils.loadDrawable("vn_fpt_pay_normal.png"));
      mobifoneButton.setBackgroundDrawable(UiUtils.loadDrawable("vn_mobifone_pay_normal.png"));
      vnpButton.setBackgroundDrawable(UiUtils.loadDrawable("vn_vnp_pay_normal.png"));
      vttButton.setBackgroundDrawable(UiUtils.loadDrawable("vn_vtt_pay_normal.png"));
      momoButton.setBackgroundDrawable(UiUtils.loadDrawable("vn_momopay_pay_normal.png"));
      bankingButton.setBackgroundDrawable(UiUtils.loadDrawable("vn_bankingpay_pay_normal.png"));//Banking Payment
      this.molTelenorButton.setBackgroundDrawable(UiUtils.loadDrawable("mol_telenor_normal.png"));
      if (PaymentRegionUtil.isChannelEnabled("Vietnam", "travellet")) {
         this.travelletButton.setBackgroundDrawable(UiUtils.loadDrawable("gate_normal.png"));
      } else {
         this.travelletButton.setBackgroundDrawable(AccountConfig.pickDrawable("vn_tra_pay2_normal.png", "vn_tra_pay_normal.png"));
      }
      // While defaultCountry holds "Global" this branch runs and loads
      // "Global_pay_codapay_normal.png".
      if (!"Vietnam".equals(defaultCountry)) {
         this.codapayDefaultButton.setBackgroundDrawable(UiUtils.loadDrawable(defaultCountry + "_pay_codapay_normal.png"));
      }
      this.boletoButton.setBackgroundDrawable(this.loadChannelDrawable("br_boleto_pay_normal.png"));
      this.depositButton.setBackgroundDrawable(this.loadChannelDrawable("br_Dep_pay_normal.png"));
      this.lotericaButton.setBackgroundDrawable(this.loadChannelDrawable("br_Pagamento_na_normal.png"));
      this.cardPaymentButton.setBackgroundDrawable(this.loadChannelDrawable("br_Pagamento_or_Car_normal.png"));
      this.caixaButton.setBackgroundDrawable(this.loadChannelDrawable("br_virtual_Caixa_pay_normal.png"));
      this.internetBankingButton.setBackgroundDrawable(UiUtils.loadDrawable("pay_internet_banking_normal.png"));
      this.ininalButton.setBackgroundDrawable(UiUtils.loadDrawable("pay_ininal_normal.png"));
   }
   
   /**
    * Looks up the current country's map by the countryLabel tag and copies three fields from the
    * ConnectInfo under channel: host into channelId, delay into extraAmount and port into amount.
    * With no map or no such key, the fields keep their earlier values. An exception is printed,
    * and the copy stops where it occurred.
    */
   private void loadChannelInfo(String channel) {
      Map hashMap = PayChannelManager.getChannelMapByCountry(CountrySelector.countryLabel.getTag().toString());

      if (hashMap != null && hashMap.containsKey(channel)) {
         try {
            this.channelId = ((ConnectInfo) hashMap.get(channel)).getHost();
            extraAmount = ((ConnectInfo) hashMap.get(channel)).getDelay();
            amount = ((ConnectInfo) hashMap.get(channel)).getPort();
            Logger.baseLog("Pay Channel ID = " + ((ConnectInfo) hashMap.get(channel)).getHost());
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }
   
   /**
    * Shows pay rows for one bank type, with the banner "MOL_i-Banking_" + bankType + ".png" and a
    * description using bankType upper-cased. Example: "abc" loads "MOL_i-Banking_abc.png" and puts
    * "ABC" twice in the text. bankType must be non-null for toUpperCase. The hidden detailLayout
    * is re-added first, so it must already exist.
    */
   public void showBankTypeDetail(Context context, String bankType) {
      Logger.baseLog("创建Mol bank类型界面："+bankType+",图片路径：MOL_i-Banking_" + bankType+".png");
      this.bannerImage.setBackgroundDrawable(UiUtils.loadDrawable("MOL_i-Banking_" + bankType + ".png"));
      this.descriptionView.setVisibility(View.VISIBLE);
      this.descriptionView.setText(LocalizedStrings.get("通过这种充值渠道") + bankType.toUpperCase() + LocalizedStrings.get("您将进入") + bankType.toUpperCase() + " " + LocalizedStrings.get("网站并使用电子钱包充值"));
      // Kept hidden but attached ahead of the rows from getPayItems(bankType).
      this.detailLayout.setVisibility(View.GONE);
      this.detailContainer.removeAllViews();
      this.detailContainer.addView(this.detailLayout);
      this.addPayRows(context,this.detailContainer, PayChannelManager.getInstance().getPayItems(bankType));
   }

   /**
    * 显示渠道信息
    */
   public void showChannelDetail(int channelType){

      // Two separate chains run: the first handles 1200 and 1100, the second the other types. The
      // footer step after them runs for every call, including values that match no branch.
      if (channelType == 1200) {
         //Mol
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         this.bannerImage.setBackground(UiUtils.loadDrawable("MOL-PAY-EW.png"));
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         this.descriptionView.setText(LocalizedStrings.get("通过这种充值渠道，您将进入MOL网站并使用电子钱包充值"));
         this.descriptionView.setVisibility(View.VISIBLE);
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         this.detailContainer.removeAllViews();
         this.addPayRows(context,this.detailContainer, PayChannelManager.getInstance().getPayItems("GMOL_E-Wallet"));
      } else if (channelType == 1100) {
         //Prepaid-Card
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         this.bannerImage.setBackground(UiUtils.loadDrawable("MOL-PAY.png"));
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         // getPayItems("GMOL_Prepaid-Card") must return at least one item, since [0].name is read
         // for the text; an empty array throws ArrayIndexOutOfBoundsException before any row is
         // added.
         this.descriptionView.setText("\t\t"+LocalizedStrings.get("这种充值渠道可以使用预付卡充值。") + LocalizedStrings.get("当您充值时，币种将转换为美元，获得的元宝数基于") + PayChannelManager.getInstance().getPayItems("GMOL_Prepaid-Card")[0].name + ".");
         this.descriptionView.setVisibility(View.VISIBLE);
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         // The text is set although the view is hidden in this branch.
         this.actionHintView.setText(LocalizedStrings.get("充值"));
         this.payNowButton.setVisibility(View.GONE);
         this.detailContainer.removeAllViews();
         this.addPayRows(context,this.detailContainer, PayChannelManager.getInstance().getPayItems("GMOL_Prepaid-Card"));
      }

      if (channelType == 1800) {
         //平台币
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         this.bannerImage.setBackground(UiUtils.loadDrawable("platform_coin_title.png"));
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         this.descriptionView.setVisibility(View.VISIBLE);
         // The brand string from AccountConfig, compared ignoring case, picks the site name placed
         // into two localized templates through String.format. Unmatched brands take the last
         // branch, and the third branch passes an empty string.
         if ("NetFun".equalsIgnoreCase(AccountConfig.getInstance().getBrand())) {
            this.descriptionView.setText("\t\t"+String.format(LocalizedStrings.get("平台币是%s用户的通用货币"), "Brightleaf")+"\n\t\t" +String.format(LocalizedStrings.get("您可以使用平台币充值游戏或者在%s购买礼包"), "brightleaf.example"));
         } else if ("Funiverse".equalsIgnoreCase(AccountConfig.getInstance().getBrand())) {
            this.descriptionView.setText("\t\t"+String.format(LocalizedStrings.get("平台币是%s用户的通用货币"), "Starwell")+"\n\t\t" +String.format(LocalizedStrings.get("您可以使用平台币充值游戏或者在%s购买礼包"), "starwell.example"));
         } else if ("WattGames".equalsIgnoreCase(AccountConfig.getInstance().getBrand())) {
            this.descriptionView.setText("\t\t"+String.format(LocalizedStrings.get("平台币是%s用户的通用货币"), "Tidewater")+"\n\t\t" +String.format(LocalizedStrings.get("您可以使用平台币充值游戏或者在%s购买礼包"), ""));
         } else {
            this.descriptionView.setText("\t\t"+String.format(LocalizedStrings.get("平台币是%s用户的通用货币"), "Ironpeak")+"\n\t\t" +String.format(LocalizedStrings.get("您可以使用平台币充值游戏或者在%s购买礼包"), "ironpeak.example"));
         }
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         // Set before showCoinPanel, though the 1800 builder branch converts with the literal
         // "PLAT_MONEY" rather than this field.
         this.currency="PLAT_MONEY";
         // showCoinPanel resets amount and extraAmount and builds a new GONE detailLayout. The
         // panel is then made visible and placed alone into the cleared container.
         this.showCoinPanel(context,1800);
         this.detailLayout.setVisibility(View.VISIBLE);
         this.detailContainer.removeAllViews();
         this.detailContainer.addView(this.detailLayout);
      } else if (channelType == 1101) {
         // The branch here that shows the card inputs and the large topup button, while titleBar
         // and description are hidden.
         this.cardNumberEdit.setVisibility(View.VISIBLE);
         this.cardPasswordEdit.setVisibility(View.VISIBLE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.GONE);
         this.descriptionView.setVisibility(View.GONE);
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         this.detailContainer.removeAllViews();
         this.addPayRows(context,this.detailContainer, PayChannelManager.getInstance().getPayItems("MyCard_Ingame"));
      } else if (channelType == 1205) {
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         this.bannerImage.setBackground(UiUtils.loadDrawable("pay_thailand_MY_e2p_tit.png"));
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         this.descriptionView.setVisibility(View.GONE);
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         this.detailContainer.removeAllViews();
         // The four branches around this one differ only in banner image and item key. The key
         // names the list that getPayItems returns for the rows.
         this.addPayRows(context,this.detailContainer, PayChannelManager.getInstance().getPayItems("MYR_NewEasy2Pay"));
      } else if (channelType == 1208) {
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         this.bannerImage.setBackground(UiUtils.loadDrawable("pay_thailand_TH_e2p_tit.png"));
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         this.descriptionView.setVisibility(View.GONE);
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         this.detailContainer.removeAllViews();
         this.addPayRows(context,this.detailContainer, PayChannelManager.getInstance().getPayItems("THB_Easy2Pay"));
      } else if (channelType == 1206) {
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         this.bannerImage.setBackground(UiUtils.loadDrawable("pay_thailand_PH_e2p_tit.png"));
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         this.descriptionView.setVisibility(View.GONE);
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         this.detailContainer.removeAllViews();
         this.addPayRows(context,this.detailContainer, PayChannelManager.getInstance().getPayItems("PHP_NewEasy2Pay"));
      } else if (channelType == 1210) {
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         this.bannerImage.setBackground(UiUtils.loadDrawable("pay_thailand_IDR_e2p_tit.png"));
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         this.descriptionView.setVisibility(View.GONE);
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         this.detailContainer.removeAllViews();
         this.addPayRows(context,this.detailContainer, PayChannelManager.getInstance().getPayItems("IDR_NewEasy2Pay"));
      } else if (channelType == 1207) {
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         this.bannerImage.setBackground(UiUtils.loadDrawable("pay_thailand_TH_newe2p_tit.png"));
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         this.descriptionView.setVisibility(View.GONE);
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         this.detailContainer.removeAllViews();
         this.addPayRows(context,this.detailContainer, PayChannelManager.getInstance().getPayItems("THB_NewEasy2Pay"));
      } else if (channelType == 1204) {
         //MOL Points Card
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         this.bannerImage.setBackground(UiUtils.loadDrawable("MOLPointsCard_title.png"));
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         this.descriptionView.setText("\t\t"+LocalizedStrings.get("你可以使用现金卡（点卡）来充值游戏，在泰国的7- Eleven、Lotus等线下超商购买点卡，也可以在网上购买到。"));
         this.descriptionView.setVisibility(View.VISIBLE);
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         this.detailContainer.removeAllViews();
         this.addPayRows(context,this.detailContainer, PayChannelManager.getInstance().getPayItems("molpoint"));
      } else if (channelType == 1202) {
         //True Money Card
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         this.bannerImage.setBackground(UiUtils.loadDrawable("MOL_Icon_TrueMoney.png"));
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         this.descriptionView.setText("\t\t"+LocalizedStrings.get("你可以使用现金卡（点卡）来充值游戏，在泰国的7- Eleven、Lotus等线下超商购买点卡，也可以在网上购买到。"));
         this.descriptionView.setVisibility(View.VISIBLE);
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         this.detailContainer.removeAllViews();
         this.addPayRows(context,this.detailContainer, PayChannelManager.getInstance().getPayItems("truemoney"));
      } else if (channelType == 1201) {
         //12CALL Card
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         this.bannerImage.setBackground(UiUtils.loadDrawable("MOL_Icon_12call.png"));
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         this.descriptionView.setText("\t\t"+LocalizedStrings.get("你可以使用现金卡（点卡）来充值游戏，在泰国的7- Eleven、Lotus等线下超商购买点卡，也可以在网上购买到。"));
         this.descriptionView.setVisibility(View.VISIBLE);
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         this.detailContainer.removeAllViews();
         this.addPayRows(context,this.detailContainer, PayChannelManager.getInstance().getPayItems("12call"));
      } else if (channelType == 1209) {
         //Line Pay
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         this.bannerImage.setBackground(UiUtils.loadDrawable("MOL_Icon_RabbitLinePay.png"));
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         this.descriptionView.setText("\t\t"+LocalizedStrings.get("你可以使用?来充值游戏").replace("?", "line pay"));
         this.descriptionView.setVisibility(View.VISIBLE);
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         this.detailContainer.removeAllViews();
         // 1209, 1211 and 1212 all list the "ewallet" items; only their banner and description
         // differ.
         this.addPayRows(context,this.detailContainer, PayChannelManager.getInstance().getPayItems("ewallet"));
      } else if (channelType == 1203) {
         //Dtac Pay
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         this.bannerImage.setBackground(UiUtils.loadDrawable("MOL_Icon_Dtac.png"));
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         this.descriptionView.setText("\t\t"+LocalizedStrings.get("你可以使用现金卡（点卡）来充值游戏，在泰国的7- Eleven、Lotus等线下超商购买点卡，也可以在网上购买到。"));
         this.descriptionView.setVisibility(View.VISIBLE);
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         this.detailContainer.removeAllViews();
         this.addPayRows(context,this.detailContainer, PayChannelManager.getInstance().getPayItems("dtachappy"));
      } else if (channelType == 1211) {
         //Mpay Pay
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         this.bannerImage.setBackground(UiUtils.loadDrawable("MOL_Icon_Mpay.png"));
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         this.descriptionView.setText("\t\t"+ LocalizedStrings.get("你可以使用?来充值游戏").replace("?", "mpay"));
         this.descriptionView.setVisibility(View.VISIBLE);
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         this.detailContainer.removeAllViews();
         this.addPayRows(context,this.detailContainer, PayChannelManager.getInstance().getPayItems("ewallet"));
      } else if (channelType == 1212) {
         //Truewallet Pay
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         this.bannerImage.setBackground(UiUtils.loadDrawable("MOL_Payment_TrueWallet.png"));
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         this.descriptionView.setText("\t\t"+LocalizedStrings.get("你可以使用?来充值游戏").replace("?", "truewallet"));
         this.descriptionView.setVisibility(View.VISIBLE);
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         this.detailContainer.removeAllViews();
         this.addPayRows(context,this.detailContainer, PayChannelManager.getInstance().getPayItems("ewallet"));
      } else if (channelType == 1300) {
         //Paypal Pay
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         this.bannerImage.setBackground(UiUtils.loadDrawable("pay_thailand_paypal_tit.png"));
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         this.descriptionView.setText(LocalizedStrings.get("通过这种充值渠道，你将进入PayPal网站并使用PayPal充值"));
         this.descriptionView.setVisibility(View.VISIBLE);
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         this.detailContainer.removeAllViews();
         this.addPayRows(context,this.detailContainer, PayChannelManager.getInstance().getPayItems("PayPal"));
      } else if (channelType == 1400) {
         //Codapay
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         this.bannerImage.setBackground(UiUtils.loadDrawable(defaultCountry + "_codapay.png"));
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         this.descriptionView.setText("\t\t"+LocalizedStrings.get("通过这种充值渠道，您将会在输入充值金额后使用该渠道支付方式进行付款，获得元宝数将基于固定的兑换比例。"));
         this.descriptionView.setVisibility(View.VISIBLE);
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         this.detailContainer.removeAllViews();
         // 1400 reads the tag of countryLabel and lists the channels for that country. 1406 and
         // 1401 read its text instead and list fixed keys. Downstream, the key matters only for
         // its null check and the "Thailand" test in tile building.
         String countryLabel = CountrySelector.countryLabel.getTag().toString();
         // Reassigned so that showCountryChannels and the tiles see 1400 even when this method is
         // called while another type is current.
         this.currentChannelType = 1400;
         this.showCountryChannels(context,this.detailContainer, countryLabel, PayChannelManager.getChannelsByCountry(countryLabel));
      } else if (channelType == 1406) {
         //Codapay for Indonesia
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         this.bannerImage.setBackground(UiUtils.loadDrawable("Indonesia_codapay_two.png"));
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         this.descriptionView.setText("\t\t"+LocalizedStrings.get("通过这种充值渠道，您将会在输入充值金额后使用该渠道支付方式进行付款，获得元宝数将基于固定的兑换比例。"));
         this.descriptionView.setVisibility(View.VISIBLE);
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         this.detailContainer.removeAllViews();
         String countryLabel = CountrySelector.countryLabel.getText().toString();
         this.currentChannelType = 1406;
         this.showCountryChannels(context,this.detailContainer, countryLabel, PayChannelManager.getChannelsByCountry("indonesiz_codapay_two"));
      } else if (channelType == 1401) {
         //Codapay for DCB Indonesia
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         this.bannerImage.setBackground(UiUtils.loadDrawable("dcb_codapay.png"));
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         this.descriptionView.setText("\t\t"+LocalizedStrings.get("通过这种充值渠道，您将会在输入充值金额后使用该渠道支付方式进行付款，获得元宝数将基于固定的兑换比例。"));
         this.descriptionView.setVisibility(View.VISIBLE);
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         this.detailContainer.removeAllViews();
         String countryLabel = CountrySelector.countryLabel.getText().toString();
         this.currentChannelType = 1401;
         this.showCountryChannels(context,this.detailContainer, countryLabel, PayChannelManager.getChannelsByCountry("dcb"));
      } else if (channelType == 1404 || channelType == 1405) {
         //Codapay for GrabPay
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         this.bannerImage.setBackground(UiUtils.loadDrawable("GrabPay.png"));
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         this.descriptionView.setText("\t\t"+LocalizedStrings.get("通过这种充值渠道，您将会在输入充值金额后使用该渠道支付方式进行付款，获得元宝数将基于固定的兑换比例。"));
         this.descriptionView.setVisibility(View.VISIBLE);
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         this.detailContainer.removeAllViews();
         // Reset first, then highlight grabpayButton, so it is the single button marked.
         this.resetChannelBackgrounds();
         this.grabpayButton.setBackground(UiUtils.loadDrawable("pay_codapay_grabpay_cur.png"));
         ConnectInfo connectInfo;
         // Malaysia takes 1404 with PayChannelManager.channelLogo; other countries take 1405 with
         // channelBanner. The copied fields are error into currency, host into payChannelCode,
         // port into amount and delay into extraAmount. With a null entry, the cleared container
         // stays empty.
         if ("Malaysia".equals(CountrySelector.countryLabel.getTag().toString())) {
            this.currentChannelType = 1404;
            connectInfo = PayChannelManager.channelLogo;
         } else {
            this.currentChannelType = 1405;
            connectInfo = PayChannelManager.channelBanner;
         }
         if (connectInfo != null) {
            this.currency = connectInfo.getError();
            this.payChannelCode = connectInfo.getHost();
            this.amount = connectInfo.getPort();
            this.extraAmount = connectInfo.getDelay();
            // showCodapayDescription picks the banner by currentChannelType and builds the amount
            // panel as type 1400, which reads the amount and currency just copied. showCoinPanel
            // also stores 1400 in currentChannelType.
            this.showCodapayDescription();
         }
      } else if (channelType == 1402) {
         //Codapay for Indosat
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         this.bannerImage.setBackground(UiUtils.loadDrawable("Indosat.png"));
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         this.descriptionView.setText("\t\t"+LocalizedStrings.get("通过这种充值渠道，你将进入CODAPAY网站并使用CODAPAY充值。"));
         this.descriptionView.setVisibility(View.VISIBLE);
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         this.detailContainer.removeAllViews();
         this.addPayRows(context,this.detailContainer, PayChannelManager.getInstance().getPayItems("Indosat"));
         this.currentChannelType = 1402;
      } else if (channelType == 1403) {
         //Codapay for Telkomsel
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         this.bannerImage.setBackground(UiUtils.loadDrawable("Telkomsel_codapay.png"));
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         this.descriptionView.setText("\t\t"+LocalizedStrings.get("通过这种充值渠道，你将进入CODAPAY网站并使用CODAPAY充值。"));
         this.descriptionView.setVisibility(View.VISIBLE);
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         this.detailContainer.removeAllViews();
         this.addPayRows(context,this.detailContainer, PayChannelManager.getInstance().getPayItems("Telkomsel"));
         this.currentChannelType = 1403;
      } else if (channelType == 1213) {
         //Mol Pay
         this.hideInputAndButtons();
         // The amount panel is built for 1213, which neither builder branch attaches rows for, so
         // it goes in empty and hidden. The BankButtonPanel rows follow, built with the shared
         // clickListener, and their buttons are kept in bankButtons.
         this.descriptionView.setVisibility(View.VISIBLE);
         this.bannerImage.setVisibility(View.VISIBLE);
         this.descriptionView.setText(LocalizedStrings.get("通过这种充值渠道 Mol Pay 您将进入MOL网站并使用电子钱包充值"));
         this.bannerImage.setBackground(UiUtils.loadDrawable("thail_mol_pay.png"));
         this.showCoinPanel(context,1213);
         this.detailLayout.setVisibility(View.GONE);
         this.detailContainer.removeAllViews();
         this.detailContainer.addView(this.detailLayout);
         BankButtonPanel bankButtonPanel = new BankButtonPanel(context,this.isLandscape, clickListener);
         bankButtonPanel.buildRows(this.detailContainer);
         this.bankButtons = bankButtonPanel.getButtons();
         this.currentChannelType = 1213;
      } else if (channelType == 1218) {
         //Mol Telenor for Myanmar
         this.showBankingChannel(1218, "Myanmar_pay_Mol_big.png", "Telenor");
      } else if (channelType == 1500) {
         // 1218 and 1500 to 1504 share showBankingChannel; they differ only in logo and label.
         this.showBankingChannel(1500, "vn_anpay_pay_logo.png", "ANPAY");
      } else if (channelType == 1501) {
         this.showBankingChannel(1501, "vn_fpt_pay_logo.png", "FPT");
      } else if (channelType == 1502) {
         this.showBankingChannel(1502, "vn_mobifone_pay_logo.png", "VMS");
      } else if (channelType == 1503) {
         this.showBankingChannel(1503, "vn_vnp_pay_logo.png", "VNP");
      } else if (channelType == 1504) {
         this.showBankingChannel(1504, "vn_vtt_pay_logo.png", "VTT");
      } else if (channelType == 1505) {
         //MOMO Pay
         amount="10000";
         extraAmount="0";
         // 1505 starts from "10000" and 1506 from "1", both in VND. These are set before
         // showChannelPanel, so the amount box starts from them.
         this.showChannelPanel("vn_momopay_pay_logo.png", 1505, "VND",
               LocalizedStrings.get("点击您将进入")+"MOMO"+LocalizedStrings.get("页面进行充值"));
      } else if (channelType == 1506) {
         //Banking Pay
         amount="1";
         extraAmount="0";
         this.showChannelPanel("vn_bankingpay_pay_logo.png", 1506, "VND",
               LocalizedStrings.get("点击您将进入")+"Banking"+LocalizedStrings.get("页面进行充值"));
      } else if (channelType == 1600) {
         //Travellet Pay
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         // The region flag picks the logo set; further down, the same flag also hides the
         // description just set.
         if (PaymentRegionUtil.isChannelEnabled("Vietnam", "travellet")) {
            this.bannerImage.setBackground(UiUtils.loadDrawable("gate_logo.png"));
         } else {
            this.bannerImage.setBackground(AccountConfig.pickDrawable("vn_tra_pay2_logo.png", "vn_tra_pay_logo.png"));
         }
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         this.descriptionView.setVisibility(View.VISIBLE);
         this.descriptionView.setText("\t\t"+LocalizedStrings.get("通过这种充值渠道，您将进入Travellet网站并使用Travellet充值"));
         if (PaymentRegionUtil.isChannelEnabled("Vietnam", "travellet")) {
            this.descriptionView.setVisibility(View.GONE);
         }
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         this.currency = "VND";
         amount="10000";
         extraAmount="0";
         this.showCoinPanel(context,1600);
         this.detailLayout.setVisibility(View.VISIBLE);
         this.detailContainer.removeAllViews();
         this.detailContainer.addView(this.detailLayout);
      } else if (channelType == 1700) {
         //Boleto
         loadChannelInfo("Boleto");
         // The loadChannelInfo call before this must run first: it fills amount and extraAmount
         // from the country map before showPagsmileChannel builds the box from amount. Its key is
         // the name of the entry in that map.
         showPagsmileChannel("br_boleto_pay_logo.png", 1700);
      } else if (channelType == 1701) {
         //Deposito
         loadChannelInfo("Deposite Express");
         showPagsmileChannel("br_Dep_pay_logo.png", 1701);
      } else if (channelType == 1702) {
         //loterica
         loadChannelInfo("Pagamento na loterica");
         showPagsmileChannel("br_Pagamento_na_logo.png", 1702);
      } else if (channelType == 1703) {
         //Card_Payment
         loadChannelInfo("Pagamento por Cartão");
         showPagsmileChannel("br_Pagamento_or_Car_logo.png", 1703);
      } else if (channelType == 1704) {
         //Cartao
         loadChannelInfo("Cartão virtual Caixa");
         showPagsmileChannel("br_virtual_Caixa_pay_logo.png", 1704);
      } else if (channelType == 1900) {
         //Internet banking
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         this.bannerImage.setBackground(UiUtils.loadDrawable("pay_internet_banking.png"));
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         this.descriptionView.setVisibility(View.VISIBLE);
         this.descriptionView.setText("\t\t"+LocalizedStrings.get("通过这种充值渠道，您将进入InternetBanking网站并使用InternetBanking充值"));

         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         // "TRY" is a default: showChannelItemsFor replaces currency with the first entry's error
         // field when the list from getAllChannels is non-empty.
         this.currency = "TRY";
         extraAmount="0";
         this.detailContainer.removeAllViews();
         this.currentChannelType = 1900;
         // Lists the entries without an amount panel; showInternetBankingDescription is the method
         // that builds one for currentChannelType.
         this.showChannelItemsFor(context,this.detailContainer, PayChannelManager.getAllChannels());
      } else if (channelType == 2000) {
         //ininal
         this.cardNumberEdit.setVisibility(View.GONE);
         this.cardPasswordEdit.setVisibility(View.GONE);
         this.topupSmallButton.setVisibility(View.GONE);
         this.topupLargeButton.setVisibility(View.GONE);
         this.bannerImage.setBackground(UiUtils.loadDrawable("ininal.png"));
         this.bannerImage.setVisibility(View.VISIBLE);
         this.titleBar.setVisibility(View.VISIBLE);
         this.descriptionView.setText("\t\t"+LocalizedStrings.get("通过这种充值渠道，您将进入ininal网站并使用ininal充值"));
         this.descriptionView.setVisibility(View.VISIBLE);
         this.hintContainer.setVisibility(View.GONE);
         this.actionHintView.setVisibility(View.GONE);
         this.payNowButton.setVisibility(View.GONE);
         this.currency = "TRY";
         this.showCoinPanel(context,2000);
         this.detailLayout.setVisibility(View.VISIBLE);
         this.detailContainer.removeAllViews();
         this.detailContainer.addView(this.detailLayout);
         this.currentChannelType = 2000;
         amount="1";
         // When channelBadge is set, it supplies currency and extraAmount after the panel has been
         // built.
         if (PayChannelManager.channelBadge!=null){
            this.currency =PayChannelManager.channelBadge.getError();
            extraAmount=PayChannelManager.channelBadge.getDelay();
         }
      }
      // For types 1700 to 1704, the footer image and text from PayChannelManager go into coinBadge and
      // hintView. Those views exist because showChannelPanel has just built the coin panel. Other
      // types clear them, with null checks, since before any coin panel is built both fields are
      // null.
      if (channelType == 1700 || channelType == 1701 || channelType == 1702 || channelType == 1703 || channelType == 1704) {
         this.coinBadge.setBackground(PayChannelManager.getInstance().getFooterImage());
         this.hintView.setText(PayChannelManager.getInstance().getFooterText());
      } else {
         if (this.coinBadge != null) {
            this.coinBadge.setBackground(null);
         }
         if (this.hintView != null) {
            this.hintView.setText("");
         }
      }
   }
   
   /**
    * Types 1700 to 1704 share this: BRL currency and one localized description, with only the logo
    * varying.
    */
   private void showPagsmileChannel(String logo, int channelType) {
      this.showChannelPanel(logo, channelType, "BRL", "\t\t"+LocalizedStrings.get("通过这种充值渠道，您将进入Pagsmile网站并使用Pagsmile充值"));
   }
   
   /**
    * Shared body for 1505, 1506 and 1700 to 1704. It shows the banner and description, hides the
    * other inputs and stores currency, then builds the amount panel for channelType. Finally it
    * makes the panel visible and puts it alone into detailContainer. currency must be set before
    * showCoinPanel, which copies it into the suffix label.
    */
   private void showChannelPanel(String logo, int channelType, String currency, String description) {
      this.cardNumberEdit.setVisibility(View.GONE);
      this.cardPasswordEdit.setVisibility(View.GONE);
      this.topupSmallButton.setVisibility(View.GONE);
      this.topupLargeButton.setVisibility(View.GONE);
      this.bannerImage.setBackground(UiUtils.loadDrawable(logo));
      this.bannerImage.setVisibility(View.VISIBLE);
      this.titleBar.setVisibility(View.VISIBLE);
      this.descriptionView.setVisibility(View.VISIBLE);
      this.descriptionView.setText(description);
      this.hintContainer.setVisibility(View.GONE);
      this.actionHintView.setVisibility(View.GONE);
      this.payNowButton.setVisibility(View.GONE);
      this.currency = currency;
      this.showCoinPanel(context,channelType);
      this.detailLayout.setVisibility(View.VISIBLE);
      this.detailContainer.removeAllViews();
      this.detailContainer.addView(this.detailLayout);
   }

   /**
    * Hides the banner, description and inputs, empties detailContainer, and lets
    * BankingHelper.showBankingPage build the page into it with a PayButtonTap carrying
    * channelType. Example: 1501 passes "vn_fpt_pay_logo.png" and a text with "FPT" between two
    * localized fragments.
    */
   private void showBankingChannel(int channelType, String logo, String channelLabel) {
      this.hideInputAndButtons();
      this.descriptionView.setVisibility(View.GONE);
      this.bannerImage.setVisibility(View.GONE);
      this.hintContainer.setVisibility(View.GONE);
      this.actionHintView.setVisibility(View.GONE);
      this.payNowButton.setVisibility(View.GONE);
      this.detailContainer.removeAllViews();
      this.currentChannelType = channelType;
      BankingHelper.showBankingPage(context, logo, LocalizedStrings.get("点击您将进入") + channelLabel + LocalizedStrings.get("页面进行充值"), this.detailContainer, new PayButtonTap(this, channelType));
   }
   
   /**
    * Hides the four top-row inputs and nothing else; callers handle the banner and description
    * themselves.
    */
   private void hideInputAndButtons() {
      this.cardNumberEdit.setVisibility(View.GONE);
      this.cardPasswordEdit.setVisibility(View.GONE);
      this.topupSmallButton.setVisibility(View.GONE);
      this.topupLargeButton.setVisibility(View.GONE);
   }
   
   /**
    * Shows the description and picks the banner by currentChannelType; the default is
    * defaultCountry + "_codapay.png", which is "Global_codapay.png" while it holds "Global". It
    * then builds the amount panel as type 1400 whatever the current type is, so amount and
    * currency must already be set.
    */
   final void showCodapayDescription() {
      this.cardNumberEdit.setVisibility(View.GONE);
      this.cardPasswordEdit.setVisibility(View.GONE);
      this.topupSmallButton.setVisibility(View.GONE);
      this.topupLargeButton.setVisibility(View.GONE);
      this.descriptionView.setText("\t\t"+LocalizedStrings.get("通过这种充值渠道，您将会在输入充值金额后使用该渠道支付方式进行付款，获得元宝数将基于固定的兑换比例。"));
      this.descriptionView.setVisibility(View.VISIBLE);
      if (this.currentChannelType == 1401) {
         this.bannerImage.setBackground(UiUtils.loadDrawable("dcb_codapay.png"));
      } else if (this.currentChannelType == 1402) {
         this.bannerImage.setBackground(UiUtils.loadDrawable("Indosat.png"));
      } else if (this.currentChannelType == 1403) {
         this.bannerImage.setBackground(UiUtils.loadDrawable("Telkomsel_codapay.png"));
      } else if (this.currentChannelType == 1218) {
         this.bannerImage.setBackground(UiUtils.loadDrawable("Myanmar_pay_codapay.png"));
      } else if (this.currentChannelType == 1404 || this.currentChannelType == 1405) {
         this.bannerImage.setBackground(UiUtils.loadDrawable("GrabPay.png"));
      } else if (this.currentChannelType == 1406) {
         this.bannerImage.setBackground(UiUtils.loadDrawable("Indonesia_codapay_two.png"));
      } else if (this.currentChannelType == 1900) {
         this.bannerImage.setBackground(UiUtils.loadDrawable("pay_internet_banking.png"));
      } else {
         this.bannerImage.setBackground(UiUtils.loadDrawable(defaultCountry + "_codapay.png"));
      }
      this.titleBar.setVisibility(View.VISIBLE);
      this.hintContainer.setVisibility(View.GONE);
      this.actionHintView.setVisibility(View.GONE);
      this.payNowButton.setVisibility(View.GONE);
      // The fixed 1400 makes the panel use the amount and currency fields, and showCoinPanel
      // stores 1400 in currentChannelType.
      this.showCoinPanel(context,1400);
      this.detailLayout.setVisibility(View.VISIBLE);
      this.detailContainer.removeAllViews();
      this.detailContainer.addView(this.detailLayout);
   }
   
   /**
    * Does nothing for a null or empty list or a null key. Otherwise currency comes from the first
    * entry's error field, and the tiles go in as a grid in landscape or a list in portrait.
    */
   private void showCountryChannels(Context context, LinearLayout layout, String key, List channels) {
      if(channels!=null&&channels.size()!=0){
         if (key != null) {
            this.currency = ((ConnectInfo) channels.get(0)).getError();
            if (this.isLandscape) {
               this.buildChannelGrid(context,channels, key, layout);
            } else {
               this.buildChannelList(context,channels, key, layout);
            }
         }
      }
   }
   
   /**
    * Portrait: sizes channelGridItems to the list and lets addChannelRows fill it, one tile per
    * entry, in a vertical column.
    */
   private void buildChannelList(Context context, List channels, String key, LinearLayout layout) {
      LinearLayout linearLayout = new LinearLayout(context);
      linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
      linearLayout.setOrientation(LinearLayout.VERTICAL);
      this.channelGridItems = new ChannelGridItem[channels.size()];
      this.addChannelRows(context,key, channels, linearLayout, channels.size());
      layout.addView(linearLayout);
   }
   
   /**
    * Landscape: a three-column grid with a 4 dp margin around each tile. Each ConnectInfo gives ip
    * as the channel name, host as the title, and port and delay as the two amounts.
    */
   private void buildChannelGrid(Context context, List channels, String key, LinearLayout layout) {
      GridLayout gridLayout = new GridLayout(context);
      gridLayout.setColumnCount(3);
      gridLayout.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
      gridLayout.setOrientation(GridLayout.HORIZONTAL);
      this.channelGridItems = new ChannelGridItem[channels.size()];
      for (int i = 0; i < channels.size(); i++) {
         String channel_name = ((ConnectInfo) channels.get(i)).getIp();
         String title = ((ConnectInfo) channels.get(i)).getHost();
         String match = ((ConnectInfo) channels.get(i)).getPort();
         String extra_amount = ((ConnectInfo) channels.get(i)).getDelay();

         String tag;
         // Under "Thailand" the tag is empty and ".9" is appended to the name; other keys use the
         // name as the tag. Example: ip "abc" gives name "abc.9" and tag "" in Thailand, or name
         // and tag "abc" elsewhere.
         if ("Thailand".equals(key)) {
            tag = "";
            channel_name = channel_name + ".9";
         } else {
            tag = channel_name;
         }

         ChannelGridItem channelGridItem = new ChannelGridItem(this,context, channel_name, tag, title, match, extra_amount);
         this.channelGridItems[i] = channelGridItem;

         GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams();
         gridLayoutParams.setMargins(UiUtils.dp(4), UiUtils.dp(4), UiUtils.dp(4), UiUtils.dp(4));
         gridLayout.addView(channelGridItem.view, gridLayoutParams);
      }
      layout.addView(gridLayout);
   }
   
   /**
    * Like showCodapayDescription, but it builds the amount panel for currentChannelType and
    * changes the banner only when that type is 1900.
    */
   final void showInternetBankingDescription() {
      this.cardNumberEdit.setVisibility(View.GONE);
      this.cardPasswordEdit.setVisibility(View.GONE);
      this.topupSmallButton.setVisibility(View.GONE);
      this.topupLargeButton.setVisibility(View.GONE);
      this.descriptionView.setText("\t\t"+LocalizedStrings.get("通过这种充值渠道，您将会在输入充值金额后使用该渠道支付方式进行付款，获得元宝数将基于固定的兑换比例。"));
      this.descriptionView.setVisibility(View.VISIBLE);
      if (this.currentChannelType == 1900) {
         this.bannerImage.setBackground(UiUtils.loadDrawable("pay_internet_banking.png"));
      }
      this.titleBar.setVisibility(View.VISIBLE);
      this.hintContainer.setVisibility(View.GONE);
      this.actionHintView.setVisibility(View.GONE);
      this.payNowButton.setVisibility(View.GONE);
      this.showCoinPanel(context,this.currentChannelType);
      this.detailLayout.setVisibility(View.VISIBLE);
      this.detailContainer.removeAllViews();
      this.detailContainer.addView(this.detailLayout);
   }
   
   /**
    * Does nothing for a null or empty list. Otherwise currency comes from the first entry's error
    * field, and the items go into a grid or a list by orientation.
    */
   private void showChannelItemsFor(Context context, LinearLayout layout, List channels) {
      if(channels!=null&&channels.size()!=0){
         this.currency = ((ConnectInfo) channels.get(0)).getError();
         if (this.isLandscape) {
            this.buildItemGrid(context,channels, layout);
         } else {
            this.buildItemList(context,channels, layout);
         }
      }
   }
   
   /**
    * Each item uses the ip field as both name and tag, with port and delay as the amounts;
    * channelItems is sized to the list.
    */
   private void buildItemList(Context context,List channels, LinearLayout layout) {
      LinearLayout linearLayout = new LinearLayout(context);
      linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT ));
      linearLayout.setOrientation(LinearLayout.VERTICAL);
      this.channelItems = new ChannelListItem[channels.size()];
      for (int i = 0; i < channels.size(); i++) {
         String channel_name = ((ConnectInfo) channels.get(i)).getIp();
         String match = ((ConnectInfo) channels.get(i)).getPort();
         String extra_amount = ((ConnectInfo) channels.get(i)).getDelay();
         ChannelListItem channelListItem = new ChannelListItem(this,context, channel_name, channel_name, match, extra_amount);
         this.channelItems[i] = channelListItem;
         layout.addView(channelListItem.view);
      }
      layout.addView(linearLayout);
   }

   /**
    * Same item construction as buildItemList, placed in a three-column grid with 4 dp margins.
    */
   private void buildItemGrid(Context context, List channels, LinearLayout layout) {
      GridLayout gridLayout = new GridLayout(context);
      gridLayout.setColumnCount(3);
      gridLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
            , LinearLayout.LayoutParams.WRAP_CONTENT));
      gridLayout.setOrientation(GridLayout.HORIZONTAL);
      this.channelItems = new ChannelListItem[channels.size()];
      for (int i = 0; i < channels.size(); i++) {
         String channel_name = ((ConnectInfo) channels.get(i)).getIp();
         String match = ((ConnectInfo) channels.get(i)).getPort();
         String extra_amount = ((ConnectInfo) channels.get(i)).getDelay();
         ChannelListItem channelListItem = new ChannelListItem(this,context, channel_name, channel_name, match, extra_amount);
         this.channelItems[i] = channelListItem;
         GridLayout.LayoutParams gridLayoutParams = new GridLayout.LayoutParams();
         gridLayoutParams.setMargins(UiUtils.dp(4), UiUtils.dp(4), UiUtils.dp(4), UiUtils.dp(4));
         gridLayout.addView(channelListItem.view, gridLayoutParams);
      }
      layout.addView(gridLayout);
   }
   
   /**
    * For each string listed under key, hides the channel buttons whose tag equals it; buttons with
    * a null tag are skipped. Example: a list containing "upay" hides the seven buttons with that
    * tag at once. Nothing in this method shows buttons again.
    */
   void hideChannelsByTag(String key) {
      List list = PayChannelManager.getInstance().getListByKey(key);
      if (list != null && !list.isEmpty()) {
         // The list is cast without a check, so a non-String element throws ClassCastException in
         // this loop.
         for (String str : (List<String>) list) {
            for (Button button : this.channelButtons) {
               if (button.getTag() != null && button.getTag().equals(str)) {
                  button.setVisibility(View.GONE);
               }
            }
         }
      }
   }
   
   /**
    * Returns false for an empty key or channel, or for a missing or empty list. The do-while
    * checks hasNext before each next and stops at the first element equal to channel; a null
    * element compares unequal.
    */
   private boolean containsChannel(String key, String channel) {
      if (Ut.isStringEmpty(key)) {
         return false;
      }
      if (Ut.isStringEmpty(channel)) {
         return false;
      }
      List channelList = PayChannelManager.getInstance().getListByKey(key);
      if (channelList == null || channelList.isEmpty()){
         return false;
      }
      Iterator iterator = channelList.iterator();
      do {
         if (!iterator.hasNext()) {
            return false;
         }
      } while (!channel.equals((String)iterator.next()));
      return true;
   }
   
   /**
    * size is how many entries to read, and it must not exceed channels.size() or the length of
    * channelGridItems; buildChannelList passes the list size for both. Naming follows
    * buildChannelGrid, so the Thailand rule applies here too.
    */
   private void addChannelRows(Context context, String key, List channels, ViewGroup layout, int size) {
      for (int i = 0; i < size; i++) {
         String channel_name = ((ConnectInfo) channels.get(i)).getIp();
         String title = ((ConnectInfo) channels.get(i)).getHost();
         String match = ((ConnectInfo) channels.get(i)).getPort();
         String extra_amount = ((ConnectInfo) channels.get(i)).getDelay();

         String tag;
         if ("Thailand".equals(key)) {
            tag = "";
            channel_name = channel_name + ".9";
         } else {
            tag = channel_name;
         }

         ChannelGridItem channelGridItem = new ChannelGridItem(this,context, channel_name, tag, title, match, extra_amount);
         this.channelGridItems[i] = channelGridItem;
         layout.addView(channelGridItem.view);
      }
   }
   
   /**
    * payRows is cleared first, so a null pays leaves it null. Each PayItem gives its code, its
    * label key looked up in LocalizedStrings, and its name to a new PayRow, whose row view is
    * added to layout. payRows then matches the rows shown.
    */
   private void addPayRows(Context context, LinearLayout layout, PayItem[] pays) {
      this.payRows = null;
      if (pays!=null && pays.length>=0) {
         this.payRows = new PayRow[pays.length];
         for (int i = 0; i < pays.length; i++) {
            PayRow paymentRow = new PayRow(this,context, pays[i].code, LocalizedStrings.get(pays[i].labelKey), pays[i].name);
            layout.addView(paymentRow.row);
            this.payRows[i] = paymentRow;
         }
      }
   }
   
   /**
    * Stores the listener in the public buttonListener field.
    */
   public void setButtonListener(PayButtonListener buttonListener) {
      this.buttonListener = buttonListener;
   }
   
   /**
    * With a header image from PayChannelManager, the named image and the header are turned into bitmaps
    * and passed to BitmapUtil.composite with the fixed arguments 140, 30, 70 and 40. Without a
    * header image, the plain image is returned.
    */
   final Drawable loadChannelDrawable(String imageName) {
      Drawable drawable;
      // getHeaderImage is called twice, once for this test and once for the overlay below.
      if (PayChannelManager.getInstance().getHeaderImage() != null) {
         Bitmap base = BitmapUtil.fromDrawable(UiUtils.loadDrawable(imageName));
         Bitmap overlay = BitmapUtil.fromDrawable(PayChannelManager.getInstance().getHeaderImage());
         Bitmap bitmap1 = BitmapUtil.composite(base, overlay, 140, 30, 70, 40);
         // The composite is turned back into a Drawable with the panel's context.
         drawable = BitmapUtil.toDrawable(context, bitmap1);
      } else {
         drawable = UiUtils.loadDrawable(imageName);
      }
      return drawable;
   }
}
