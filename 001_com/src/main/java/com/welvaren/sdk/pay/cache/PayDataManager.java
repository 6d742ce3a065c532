/*
 * Holds the payment screen's shared state in a lazily created singleton: the country list, the one
 * selected country, the trade amount, an enabled flag and an exchange rate that
 * ExchangeRateCallback fills in asynchronously. Callers fill the list with addCountry, and
 * restoreSelection then picks a default and applies the country and first- and second-level
 * channel names that saveSelection stored in preferences. getFilteredChannels passes the selected
 * country's channels through ChannelFilter, flags each one against its amount limits and sorts
 * them. requestGoldIfNeeded posts the amount list to the server for a rate unless the key is
 * PLAT_MONEY.
 */
package com.welvaren.sdk.pay.cache;

import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ServerConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.sdk.channel.model.PayChannel;
import com.welvaren.sdk.pay.cache.util.ChannelFilter;
import com.welvaren.sdk.pay.core.util.TradeChecker;
import com.welvaren.utils.Ut;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PayDataManager {

    /**
     * Created once under the class lock in getInstance; the private constructor prevents other
     * instances.
     */
    private static PayDataManager instance;
    /**
     * Static, so setPayInfo and getPayInfo share one value across the process rather than per
     * instance.
     */
    public static String payInfo = "";

    /**
     * Set only by selectCountry and null until a valid index is chosen; saveSelection and
     * restoreCachedSelection read its name directly.
     */
    PayChannel selectedCountry;

    String currencyUnit;

    /**
     * Null until the first response; then the server value on success, or the empty string after
     * any failure.
     */
    String exchangeRate;

    /**
     * getCountries returns this list itself, so a caller's changes act on the manager's state.
     */
    private final List<PayChannel> countries = new ArrayList<>();
    private String amount;

    /**
     * 获取 PayDataManager 单例实例（双重检查锁定）
     */
    public static PayDataManager getInstance() {
        if (instance == null) {
            synchronized (PayDataManager.class) {
                if (instance == null) {
                    instance = new PayDataManager();
                }
            }
        }
        return instance;
    }

    private PayDataManager() {
    }

    /**
     * 还原国家选择：如果交易无效则默认选第一个，然后尝试从缓存恢复
     */
    public void restoreSelection(Context context, WelvarenTradeInfo tradeInfo) {
        // For a game purchase, index 0 becomes the default; restoreCachedSelection may then
        // replace it with the cached country.
        if (!countries.isEmpty() && !TradeChecker.isCoinPayment(tradeInfo)) {
            selectCountry(0);
        }
        restoreCachedSelection(context, tradeInfo);
    }

    /**
     * 选择指定索引的国家，并将其他国家设为未选中
     */
    public void selectCountry(int position) {
        // Every country is disabled before the range check, so an out-of-range position leaves
        // none enabled while selectedCountry keeps its earlier value.
        for (PayChannel obj : countries) {
            obj.setEnabled(false);
        }
        if (position >= 0 && position < countries.size()) {
            selectedCountry = countries.get(position);
            selectedCountry.setEnabled(true);
        }
    }

    /**
     * 获取当前选中的国家
     */
    public PayChannel getSelectedCountry() {
        return selectedCountry;
    }

    /**
     * 获取当前国家下按金额过滤后的渠道列表
     */
    public synchronized List getFilteredChannels(String amount) {
        List channels;
        if (selectedCountry != null) {
            try {
                channels = ChannelFilter.filter(selectedCountry.getChannels());
                // Marks each node and its sub-channels in place before the sort, so the sort sees
                // the final flags.
                filterChannels(channels, amount);
                Collections.sort(channels);
                return channels;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    /**
     * 添加一个国家到经理管理的国家列表
     */
    public void addCountry(PayChannel country) {
        countries.add(country);
    }

    /**
     * 清空国家列表
     */
    public void clearCountries() {
        countries.clear();
    }

    /**
     * 获取国家列表
     */
    public List getCountries() {
        return countries;
    }

    /**
     * 只恢复之前缓存的支付选择（国家、一级渠道、二级渠道），不请求金币汇率
     */
    public void restoreCachedSelection(Context context, WelvarenTradeInfo tradeInfo) {
        // 先尝试读取新的缓存
        String countryName = Ut.getStringParam(context, "welvarenPayInfo", "cacheCountryName", "");
        // No country under the current key, so the key written by the older screen is tried next.
        if (Ut.isStringEmpty(countryName)) {
            Ut.base_i("PayDataManager", "新版界面没有缓存国家，尝试获取旧版界面缓存国家");
            // 获取旧的版界面缓存的国家信息
            countryName = Ut.getStringParam(context, "paycountry", "paycountry", "");
        }

        if (Ut.isStringEmpty(countryName)) {
            Ut.base_i("PayDataManager", "缓存国家为空，无需读取缓存");
        } else if (!countries.isEmpty()) {
            // A coin top-up keeps the country already chosen; the cached country is applied only
            // to a game purchase.
            if (!TradeChecker.isCoinPayment(tradeInfo)) {
                // The first country with a matching name wins; if none matches, the earlier
                // selection stays.
                for (int i = 0; i < countries.size(); i++) {
                    if (countryName.equals(countries.get(i).getName())) {
                        selectCountry(i);
                        Ut.base_i("PayDataManager", "获取上次支付成功的国家：" + countryName);
                        break;
                    }
                }
            }

            // Checked even for a coin payment, so a coin top-up restores the cached channels only
            // when the country it already has carries the cached name.
            if (!countryName.equals(selectedCountry.getName())) {
                Ut.base_i("PayDataManager", "匹配不到上次支付成功的国家：" + countryName);
            } else {
                String channelLevel1Name = Ut.getStringParam(context, "welvarenPayInfo", "cacheChannelLevel1Name", "");
                String channelLevel2Name = Ut.getStringParam(context, "welvarenPayInfo", "cacheChannelLevel2Name", "");
                Ut.base_i("PayDataManager", "开始匹配一级渠道：" + channelLevel1Name);
                if (!Ut.isStringEmpty(channelLevel2Name)) {
                    Ut.base_i("PayDataManager", "开始匹配二级渠道：" + channelLevel2Name);
                }

                List<ChannelNode> children = selectedCountry.getChannels();
                // Example: cached level 1 "A" and level 2 "A2", where A has subs [A1, A2] and B is
                // a second channel. A's child becomes A2, A2 is selected, A1 is not, A is selected
                // and pinned, and B is unselected and unpinned.
                for (ChannelNode level1Channel : children) {
                    level1Channel.setPinned(false);

                    if (channelLevel1Name.equals(level1Channel.getName())) {
                        List<ChannelNode> subChannels = level1Channel.getSubChannels();
                        // A null sub-list selects the level-1 channel outright; an empty, non-null
                        // list leaves its child null and so leaves it unselected.
                        if (subChannels != null) {
                            // The child is cleared first so a child kept from an earlier restore
                            // cannot survive when no sub-channel matches.
                            level1Channel.setChild(null);
                            for (ChannelNode level2Channel : subChannels) {
                                if (channelLevel2Name.equals(level2Channel.getName())) {
                                    level2Channel.setSelected(true);
                                    level1Channel.setChild(level2Channel);
                                } else {
                                    level2Channel.setSelected(false);
                                }
                            }

                            if (level1Channel.getChild() == null) {
                                level1Channel.setSelected(false);
                                Ut.base_i("PayDataManager", "匹配二级渠道失败：" + channelLevel2Name);
                            } else {
                                level1Channel.setSelected(true);
                                level1Channel.setPinned(true);
                                Ut.base_i("PayDataManager", "匹配成功，一级渠道：" + channelLevel1Name + "，二级渠道：" + channelLevel2Name);
                            }
                        } else {
                            level1Channel.setSelected(true);
                            level1Channel.setPinned(true);
                        }
                    } else {
                        level1Channel.setSelected(false);
                    }
                }
            }
        }

    }

    /**
     * 如果需要，请求金币汇率（非 PLAT_MONEY 模式）
     *
     * @param amountListCents       金额列表
     * @param exchangeRateClientKey 货币代码
     */
    public void requestGoldIfNeeded(Context context, String amountListCents, String exchangeRateClientKey) {
        // PLAT_MONEY skips the request entirely, leaving exchangeRate as it was.
        if (!"PLAT_MONEY".equals(exchangeRateClientKey)) {
            requestGoldAmount(context, amountListCents, exchangeRateClientKey);
        }
    }

    /**
     * Reads the enabled field declared further down, which starts false.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setPayInfo(String channelInfo) {
        payInfo = channelInfo;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getAmount() {
        // Truncates toward zero, so "19.99" gives 19; a null or non-numeric amount throws.
        return (int) Double.parseDouble(amount);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrencyUnit() {
        return currencyUnit;
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    private boolean enabled = false;

    /**
     * 将 TradeInfo 的金额乘以 100 后换算为整数字符串
     */
    public String formatAmountInCents(WelvarenTradeInfo tradeInfo) {
        // Decimal string of amountInCents, such as "1999" for money "19.99".
        return String.valueOf(amountInCents(tradeInfo));
    }

    /**
     * The trade's money times 100, rounded to the nearest cent: money "19.99" gives 1999, although
     * 19.99 * 100 is 1998.99... in doubles. Coin prices are counted the same way.
     */
    public int amountInCents(WelvarenTradeInfo tradeInfo) {
        return (int) Math.round(Double.parseDouble(tradeInfo.money) * 100.0);
    }

    // ====== 持久化存储 ======

    /**
     * 支付成功后保存当前选中的国家和渠道到缓存
     */
    public void saveSelection(Context context, ChannelNode channel) {
        Ut.base_i("PayDataManager", "支付成功，开始缓存信息...");
        // 缓存国家
        Ut.setStringParam(context, "welvarenPayInfo", "cacheCountryName", selectedCountry.getName());
        Ut.base_i("PayDataManager", "缓存国家：" + selectedCountry.getName());

        // A channel with no parent is first-level, so the level-2 key is emptied and a
        // second-level name from an earlier payment is not restored with it.
        if (channel.getParent() == null) {
            // 一级渠道
            Ut.setStringParam(context, "welvarenPayInfo", "cacheChannelLevel1Name", channel.getName());
            Ut.base_i("PayDataManager", "缓存一级渠道：" + channel.getName());
            Ut.setStringParam(context, "welvarenPayInfo", "cacheChannelLevel2Name", "");
        } else {
            // 二级渠道
            Ut.setStringParam(context, "welvarenPayInfo", "cacheChannelLevel1Name", channel.getParent().getName());
            Ut.base_i("PayDataManager", "缓存一级渠道：" + channel.getParent().getName());
            Ut.setStringParam(context, "welvarenPayInfo", "cacheChannelLevel2Name", channel.getName());
            Ut.base_i("PayDataManager", "缓存二级渠道：" + channel.getName());
        }
    }

    // ====== 私有方法 ======

    /**
     * 过滤渠道是否满足当前金额的约束（递归处理子渠道）
     */
    private void filterChannels(List channels, String amount) {
        // Extra is read as the minimum amount and url as the maximum, both as doubles, with zero
        // meaning no bound. Example: extra "10", url "0", amount "5" leaves the node unrecommended
        // because 5 < 10. Both limits zero, or an empty amount, leaves the node recommended.
        for (ChannelNode channel : (List<ChannelNode>) channels) {
            // Reset to recommended first, so flags left by an earlier amount do not carry over.
            channel.setRecommended(true);

            if (Double.parseDouble(channel.getExtra()) == 0 && Double.parseDouble(channel.getUrl()) > 0) {
                // 只有最大值
                if (!Ut.isStringEmpty(amount) && Double.parseDouble(amount) > Double.parseDouble(channel.getUrl())) {
                    channel.setRecommended(false);
                }
            } else if (Double.parseDouble(channel.getExtra()) > 0 && Double.parseDouble(channel.getUrl()) == 0) {
                // 只有最小值
                if (!Ut.isStringEmpty(amount) && Double.parseDouble(amount) < Double.parseDouble(channel.getExtra())) {
                    channel.setRecommended(false);
                }
            } else if (Double.parseDouble(channel.getExtra()) > 0 && Double.parseDouble(channel.getUrl()) > 0) {
                // 最小值和最大值都有
                if (!Ut.isStringEmpty(amount)
                        && (Double.parseDouble(amount) < Double.parseDouble(channel.getExtra())
                        || Double.parseDouble(amount) > Double.parseDouble(channel.getUrl()))) {
                    channel.setRecommended(false);
                }
            }

            if (channel.getSubChannels() != null && !channel.getSubChannels().isEmpty()) {
                List subChannels = channel.getSubChannels();
                // Sub-channels are flagged first, so the restored child is judged against the
                // current amount before the check below.
                filterChannels(subChannels, amount);

                ChannelNode selectedSubChannel = channel.getChild();
                // A restored second-level pick that now falls outside its limits drops the
                // parent's selection, pin and child, so it is not preselected.
                if (selectedSubChannel != null && !selectedSubChannel.isRecommended()) {
                    Ut.base_i("PayDataManager", "渠道" + channel.getName() + "的子渠道" + selectedSubChannel.getName() + "不可用，不默认勾选该渠道");
                    channel.setSelected(false);
                    channel.setPinned(false);
                    channel.setChild(null);
                }
            }
        }
    }

    /**
     * 请求游戏币汇率（转换为金币数量）
     */
    private void requestGoldAmount(Context context, String amountListCents, String exchangeRateClientKey) {
        String url = ServerConfig.getBaseUrl() + "pay/util/amount_to_gold";

        RequestParams params = new RequestParams();
        // Game configuration parameters go first in the body, ahead of the token and amount fields
        // below.
        LoginManager.gameConfig.fillBodyParams(params);

        // Needs a logged-in current user, whose access token is read directly.
        params.addBodyParameter("oauth_token", LoginManager.getInstance().getCurrentUser().accessToken);
        params.addBodyParameter("amount_list", amountListCents);
        params.addBodyParameter("currency_code", exchangeRateClientKey);

        HttpUtils httpUtils = new HttpUtils();
        // The callback receives amountListCents as its lookup key, so the rate is read from the
        // response content under the amount-list string.
        httpUtils.send(context, HttpMethod.POST, url, params, new ExchangeRateCallback(this, amountListCents));
    }
}
