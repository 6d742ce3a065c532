/*
 * Builds and drives a payment-method overlay: a title bar with a close icon and a channel
 * selector, a product name, a price row, a divider, a scrolling product list and a confirm button,
 * plus a popup list for picking a channel. Views are built once in the constructor, and
 * PayChannelPresenter does the data work, calling back through the PayView methods to set amounts
 * and the pay button state. Calls must come in order: setController creates the presenter, then
 * setTradeInfo stores the trade and creates the adapters, and only after that can setTradeList or
 * setParamsCallback run. Channel data is read from the shared PayDataManager singleton each time
 * it is needed rather than cached here.
 */
package com.welvaren.sdk.pay.channel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.LocalizedStrings;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.pay.cache.PayDataManager;
import com.welvaren.sdk.pay.cache.callback.HaiWaiParamsCallback;
import com.welvaren.sdk.channel.model.PayChannel;
import com.welvaren.sdk.ui.overlay.OverlayController;
import com.welvaren.sdk.pay.web.BaseOverlayView;
import com.welvaren.sdk.pay.web.ItemListAdapter;
import com.welvaren.sdk.pay.web.PayChannelAdapter;
import com.welvaren.sdk.pay.web.PayColors;
import com.welvaren.sdk.pay.core.util.DensityUtil;
import com.welvaren.sdk.pay.core.util.DrawableUtil;
import com.welvaren.sdk.pay.core.util.TradeChecker;

import java.util.List;

public class PayMethodDialog extends BaseOverlayView implements PayView {
  /**
   * Null until setController runs; every method that calls the presenter except onDetached relies
   * on it being set.
   */
  PayChannelPresenter presenter;
  PopupWindow popupWindow;
  private WelvarenTradeInfo tradeInfo = null;
  private List tradeList = null;
  private TextView titleText;
  LinearLayout methodSelector;
  private TextView productNameText;
  private TextView methodNameText;
  private ImageView arrowIcon;
  private ItemListAdapter channelAdapter;
  private TextView priceText;
  private TextView amountText;
  private ListView productList;
  private PayChannelAdapter tradeAdapter;
  Button confirmButton;
  ImageView closeIcon;
  private ListView popupList;
  /**
   * Scratch layout params that each builder replaces with a fresh object before configuring, so no
   * two views share one instance.
   */
  private LinearLayout.LayoutParams linearLayoutParams;
  /**
   * Shared the same way; after construction it holds the product list's params.
   */
  private RelativeLayout.LayoutParams layoutParams;
  private FrameLayout popupContainer;

  /**
   * One instance serves the close icon, the method selector and the confirm button.
   */
  private final View.OnClickListener clickListener = new PayMethodClickListener(this);

  /**
   * Index of the first checked entry in the country list; it stays 0 when the list is empty or
   * nothing is checked.
   */
  int defaultIndex;

  public PayMethodDialog(Context context) {
    super(context);
    // The title bar must exist first, since the bottom container and later views are placed
    // relative to it.
    createTitleBar(context);
    addBottomSection(context);
    createViews(context);
    createPopupWindow(context);
    // Example: for countries [unchecked, checked, checked] the loop stops at i = 1, so
    // defaultIndex is 1 and the later match is ignored. The list is a raw List, so each entry is
    // cast to PayChannel.
    for (int i = 0; i < PayDataManager.getInstance().getCountries().size(); i++) {
      if (((PayChannel) PayDataManager.getInstance().getCountries().get(i)).isChecked()) {
        defaultIndex = i;
        break;
      }
    }
  }

  @Override
  protected RelativeLayout createLayout(Context context) {
    // 整体框的布局
    RelativeLayout rootLayout = new RelativeLayout(context);
    // The id lets sibling rules or lookups refer to this root.
    rootLayout.setId(1001);
    rootLayout.setLayoutParams(
        new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    rootLayout.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
    return rootLayout;
  }

  protected void addBottomSection(Context context) {
    // 用于嵌套ListView
    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
    // Below the title bar (10101) and pinned to the parent bottom, the zero height is replaced by
    // the span between the two, so the container fills everything under the bar.
    layoutParams.addRule(RelativeLayout.BELOW, 10101);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    container.setLayoutParams(layoutParams);
    rootLayout.addView(container);
  }

  @Override
  public void setController(OverlayController controller) {
    super.setController(controller);
    // Built with this view and the controller just stored by the superclass call, so the presenter
    // never holds a stale controller.
    presenter = new PayChannelPresenter(this, this.controller);
  }

  @Override
  public void refresh() {
    // The header shows the selected channel's name and the price row shows its code, so both
    // follow the current selection.
    methodNameText.setText(PayDataManager.getInstance().getSelectedCountry().getName());
    priceText.setText(PayDataManager.getInstance().getSelectedCountry().getCode());
    // Reads tradeInfo.money, so this needs setTradeInfo to have stored a trade first; the
    // converted result comes back through showExchangedAmount.
    presenter.requestExchange(context, tradeInfo.money);
    // Closes the channel popup if it is open, so a refresh after a pick leaves it hidden.
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    }
  }

  @Override
  public void showExchangedAmount(String amount) {
    amountText.setText(amount);
    // The list and selection are reloaded only after a converted amount arrives, so they reflect
    // that amount.
    updateAmount(amount);
  }

  @Override
  public void setPayEnabled(boolean enabled) {
    if (enabled) {
      // Both states use the same 24dp corner radius and differ only in color. The button's click
      // listener stays attached either way.
      DrawableUtil.setBackground(
          confirmButton, PayColors.PRIMARY_COLOR, DensityUtil.dpToPx(context, 24.0F));
    } else {
      DrawableUtil.setBackground(
          confirmButton, PayColors.DISABLED, DensityUtil.dpToPx(context, 24.0F));
    }
  }

  @Override
  public void onDetached() {
    // The presenter is null if setController was never called, so the check avoids a crash when
    // detaching early.
    if (presenter != null) {
      presenter.cancelPending();
    }
  }

  /**
   * Rebuilds the channel data for the given price, then reapplies the current selection to it.
   */
  private void updateAmount(String price) {
    presenter.reloadChannels(price);
    presenter.updateSelectedChannel();
  }

  public void setTradeInfo(WelvarenTradeInfo tradeInfoObj) {
    // Stored before refresh, because refresh reads tradeInfo.money.
    this.tradeInfo = tradeInfoObj;
    presenter.startPayment(context, tradeInfoObj);
    productNameText.setText(tradeInfoObj.productName);
    refresh();
    // Creates tradeAdapter, which setTradeList needs; calling setTradeList before this would find
    // no adapter.
    setupAdapters(context);
    // For coin payments there is no channel to choose, so the selector is removed from the layout
    // along with its space.
    if (TradeChecker.isCoinPayment(tradeInfo)) {
      methodSelector.setVisibility(View.GONE);
    }
  }

  public void setTradeList(List trades) {
    this.tradeList = trades;
    // Passes the list straight to the adapter created in setupAdapters.
    applyTradeList();
  }

  public void setParamsCallback(HaiWaiParamsCallback callback) {
    presenter.setChannelListener(callback);
  }

  private void createTitleBar(Context context) {
    RelativeLayout relativeLayout = new RelativeLayout(context);
    // Id 10101 is the anchor for the bottom container's BELOW rule.
    relativeLayout.setId(10101);
    layoutParams =
        new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 48.0F));
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    relativeLayout.setLayoutParams(layoutParams);
    rootLayout.addView(relativeLayout);

    closeIcon = new ImageView(context);
    // The close icon is a 12dp square, vertically centred, 24dp in from the left edge.
    closeIcon.setOnClickListener(clickListener);
    closeIcon.setImageDrawable(UiUtils.loadDrawable("ic_close.png"));
    layoutParams =
        new RelativeLayout.LayoutParams(
            DensityUtil.dpToPx(context, 12.0F), DensityUtil.dpToPx(context, 12.0F));
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    layoutParams.leftMargin = DensityUtil.dpToPx(context, 24.0F);
    closeIcon.setLayoutParams(layoutParams);
    relativeLayout.addView(closeIcon);

    titleText = new TextView(context);
    titleText.setText(LocalizedStrings.get("支付方式"));
    titleText.setTextSize(18);
    titleText.setTextColor(Color.BLACK);
    layoutParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    relativeLayout.addView(titleText, layoutParams);

    methodSelector = new LinearLayout(context);
    // The whole selector row, the channel name and the arrow together, takes the click, not the
    // text alone.
    methodSelector.setOnClickListener(clickListener);
    methodSelector.setOrientation(LinearLayout.HORIZONTAL);
    methodSelector.setPadding(
        DensityUtil.dpToPx(context, 4.0F),
        DensityUtil.dpToPx(context, 4.0F),
        DensityUtil.dpToPx(context, 4.0F),
        DensityUtil.dpToPx(context, 4.0F));

    methodNameText = new TextView(context);
    linearLayoutParams =
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    linearLayoutParams.gravity = Gravity.CENTER_VERTICAL;
    methodNameText.setLayoutParams(linearLayoutParams);
    methodNameText.setTextColor(Color.BLACK);

    arrowIcon = new ImageView(context);
    linearLayoutParams =
        new LinearLayout.LayoutParams(
            DensityUtil.dpToPx(context, 8.0F), DensityUtil.dpToPx(context, 8.0F));
    // Bottom gravity plus a 2dp bottom margin sit the 8dp arrow near the text baseline rather than
    // at its centre.
    linearLayoutParams.gravity = Gravity.BOTTOM;
    linearLayoutParams.leftMargin = DensityUtil.dpToPx(context, 4.0F);
    linearLayoutParams.bottomMargin = DensityUtil.dpToPx(context, 2.0F);
    arrowIcon.setLayoutParams(linearLayoutParams);
    arrowIcon.setImageDrawable(UiUtils.loadDrawable("ic_drop_down.png"));

    methodSelector.addView(methodNameText);
    methodSelector.addView(arrowIcon);

    layoutParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    // Mirrors the close icon's 24dp left inset on the right side.
    layoutParams.rightMargin = DensityUtil.dpToPx(context, 24.0F);
    relativeLayout.addView(methodSelector, layoutParams);
  }

  /**
   * The order matters only for ids, not for placement: the product list's rules point at the
   * divider (10104) and the button (10105), which are added before it.
   */
  private void createViews(Context context) {
    createProductNameView(context);
    createAmountView(context);
    createDividerView(context);
    createConfirmButton(context);
    createProductList(context);
  }

  private void createProductNameView(Context context) {
    productNameText = new TextView(context);
    // Id 10102 anchors the amount row below it.
    productNameText.setId(10102);
    productNameText.setTextSize(22);
    productNameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    productNameText.setTextColor(Color.parseColor("#FF1A1A1A"));
    layoutParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    layoutParams.topMargin = DensityUtil.dpToPx(context, 24.0F);
    productNameText.setLayoutParams(layoutParams);
    contentLayout.addView(productNameText);
  }

  private void createAmountView(Context context) {
    LinearLayout amountLayout = new LinearLayout(context);
    amountLayout.setOrientation(LinearLayout.HORIZONTAL);
    // Id 10103 anchors the divider below it.
    amountLayout.setId(10103);
    layoutParams =
        new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    layoutParams.addRule(RelativeLayout.BELOW, 10102);
    layoutParams.topMargin = DensityUtil.dpToPx(context, 12.0F);
    amountLayout.setLayoutParams(layoutParams);
    contentLayout.addView(amountLayout);

    linearLayoutParams =
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // The smaller bold text holds the channel code set in refresh, and amountText next to it shows
    // the converted amount at twice the size.
    priceText = new TextView(context);
    priceText.setTextSize(22);
    priceText.setTextColor(Color.parseColor(PayColors.PRICE_COLOR));
    priceText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    priceText.setLayoutParams(linearLayoutParams);
    amountLayout.addView(priceText);

    amountText = new TextView(context);
    amountText.setTextSize(44);
    amountText.setTextColor(Color.parseColor(PayColors.PRICE_COLOR));
    amountText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    linearLayoutParams =
        new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    linearLayoutParams.leftMargin = DensityUtil.dpToPx(context, 6.0F);
    amountText.setLayoutParams(linearLayoutParams);
    amountLayout.addView(amountText);
  }

  private void createDividerView(Context context) {
    View dividerView = new View(context);
    dividerView.setId(10104);
    dividerView.setBackgroundColor(Color.parseColor("#FFE5E5E5"));
    // Zero width with both parent edges aligned stretches the 1dp line across the layout, minus
    // 36dp on each side.
    layoutParams = new RelativeLayout.LayoutParams(0, DensityUtil.dpToPx(context, 1.0F));
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    layoutParams.addRule(RelativeLayout.BELOW, 10103);
    layoutParams.leftMargin = DensityUtil.dpToPx(context, 36.0F);
    layoutParams.rightMargin = DensityUtil.dpToPx(context, 36.0F);
    layoutParams.topMargin = DensityUtil.dpToPx(context, 32.0F);
    dividerView.setLayoutParams(layoutParams);
    contentLayout.addView(dividerView);
  }

  private void createConfirmButton(Context context) {
    confirmButton = new Button(context);
    DrawableUtil.setBackground(
        confirmButton, PayColors.PRIMARY_COLOR, DensityUtil.dpToPx(context, 24.0F));
    confirmButton.setTextSize(18);
    confirmButton.setText(LocalizedStrings.get("确认支付"));
    confirmButton.setId(10105);
    confirmButton.setTextColor(Color.parseColor("#FFFFFFFF"));
    confirmButton.setOnClickListener(clickListener);

    // The button is stretched the same way, 48dp in from each side, and sits 24dp above the
    // bottom; id 10105 lets the product list stop above it.
    layoutParams = new RelativeLayout.LayoutParams(0, DensityUtil.dpToPx(context, 44.0F));
    layoutParams.bottomMargin = DensityUtil.dpToPx(context, 24.0F);
    layoutParams.leftMargin = DensityUtil.dpToPx(context, 48.0F);
    layoutParams.rightMargin = DensityUtil.dpToPx(context, 48.0F);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    confirmButton.setLayoutParams(layoutParams);
    contentLayout.addView(confirmButton);
  }

  private void createProductList(Context context) {
    productList = new ListView(context);
    productList.setDividerHeight(0);
    productList.setFooterDividersEnabled(false);
    productList.setAnimationCacheEnabled(false);
    // A transparent selector hides the default row highlight.
    productList.setSelector(new ColorDrawable(Color.parseColor("#00000000")));
    productList.setVerticalScrollBarEnabled(true);
    // The scrollbar stays visible instead of fading out.
    productList.setScrollbarFadingEnabled(false);
    // Keeps focusable children inside rows from taking focus from the list.
    productList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

    layoutParams =
        new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // Placed between the divider and the confirm button, the list takes up the remaining height
    // and scrolls inside it.
    layoutParams.addRule(RelativeLayout.BELOW, 10104);
    layoutParams.addRule(RelativeLayout.ABOVE, 10105);
    layoutParams.setMargins(
        DensityUtil.dpToPx(context, 6.0F),
        DensityUtil.dpToPx(context, 12.0F),
        DensityUtil.dpToPx(context, 6.0F),
        DensityUtil.dpToPx(context, 12.0F));
    productList.setLayoutParams(layoutParams);
    contentLayout.addView(productList);
  }

  private void createPopupWindow(Context context) {
    popupContainer = new FrameLayout(context);
    popupContainer.setLayoutParams(
        new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    popupList = new ListView(context);
    popupList.setSelector(new ColorDrawable(Color.parseColor("#00000000")));
    popupList.setDividerHeight(0);
    popupList.setFooterDividersEnabled(false);
    popupList.setVerticalScrollBarEnabled(false);
    popupList.setBackgroundColor(Color.parseColor("#FFF5F5F5"));
    // The list and the popup both use 92 by 168dp, so the list fills the window exactly.
    popupList.setLayoutParams(
        new FrameLayout.LayoutParams(
            DensityUtil.dpToPx(context, 92.0F), DensityUtil.dpToPx(context, 168.0F)));
    // A pick in this list goes to ChannelItemClickListener, which gets this dialog as its
    // argument.
    popupList.setOnItemClickListener(new ChannelItemClickListener(this));

    popupContainer.addView(popupList);
    popupWindow =
        new PopupWindow(
            popupContainer,
            DensityUtil.dpToPx(context, 92.0F),
            DensityUtil.dpToPx(context, 168.0F),
            true);
    // A background drawable is set so the focusable popup can be dismissed by touches outside it
    // on older platform versions.
    popupWindow.setBackgroundDrawable(new PaintDrawable());
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
  }

  private void applyTradeList() {
    // Requires tradeAdapter, which exists only after setTradeInfo has called setupAdapters.
    tradeAdapter.setItems(tradeList);
  }

  private void setupAdapters(Context context) {
    // Built over the live country list from PayDataManager, the same list the constructor scanned.
    channelAdapter = new ItemListAdapter(context, PayDataManager.getInstance().getCountries());
    popupList.setAdapter(channelAdapter);

    for (int i = 0; i < PayDataManager.getInstance().getCountries().size(); i++) {
      if (((PayChannel) PayDataManager.getInstance().getCountries().get(i)).isChecked()) {
        // Scrolls the popup so the first checked channel is in view; if none is checked, the
        // position is left unchanged.
        popupList.setSelection(i);
        break;
      }
    }

    // Rebuilt with the current trade on each call, so a new setTradeInfo replaces the earlier
    // product adapter and drops any list passed in before.
    tradeAdapter = new PayChannelAdapter(context, tradeInfo);
    tradeAdapter.setItemClickListener(new TradeItemClickListener(this));
    productList.setAdapter(tradeAdapter);
  }
}
