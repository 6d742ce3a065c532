/*
 * Parses the server's pay configuration JSON into channel data, which other code in this package
 * reads back through package-private getters. loadChannels must run first: before it, the static
 * channel lists and the Brazil map are null and the instance maps are empty. Country lists, the
 * Brazil map and the single channels are static and shared. Pay items, hidden-channel lists,
 * nested items and banner fields belong to the one instance from getInstance. Channels are stored
 * as ConnectInfo objects whose fields carry a channel's name, title, amounts and currency, and
 * each load ends by recomputing ChannelSwitch.onlyVietnam.
 */
package com.welvaren.sdk.pay.channel4;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.welvaren.sdk.LoadingListener;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.model.ConnectInfo;
import com.welvaren.sdk.base.ui.UiUtils;
import com.welvaren.sdk.data.SdkDataManager;
import com.welvaren.sdk.pay.config.ChannelSwitch;
import com.welvaren.utils.common.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayChannelManager {


    /**
     * Holds plat_money from the last load and keeps its previous value when the key is missing.
     */
    public static String channelTag = "";

    public static String countryTag = "";

    static String malaysiaTag = "";


    static String singaporeTag = "";

    /**
     * Holds min_plat_money; it starts at 99 and is kept when a load lacks the key.
     */
    static String defaultRate = "99";

    /**
     * This and the next two fields each hold one channel read from a single-channel config object,
     * and are null when that object is absent.
     */
    static ConnectInfo channelLogo = null;

    static ConnectInfo channelBanner = null;

    static ConnectInfo channelBadge = null;
    /**
     * 标识那些用第三方钱包的channel
     */
    private static final String[] seaWalletNames =
            new String[]{"True Money Agent", "DANA", "OVO", "LinkAja", "GO-PAY", "Kredivo"};

    /**
     * These per-country channel lists are filled by readChannels in loadChannels, and each is null
     * when the config lacks its key.
     */
    private static List

            malaysiaChannels = null;


    private static List singaporeChannels = null;


    private static List philippinesChannels = null;

    private static List thailandChannels = null;


    private static List myanmarChannels = null;

    private static List indonesiaChannels = null;

    private static List dcbChannels = null;

    private static List indonesiaCodapayChannels = null;

    /**
     * Taken from the internet_banking key, not merged from the country lists.
     */
    private static List allChannels = null;

    private static ConnectInfo primaryChannel = null;

    /**
     * Maps a channel name to a ConnectInfo with only host, port and delay set; a new map replaces
     * it on each load.
     */
    private static Map brazilChannels = null;


    private static int activeIndex = 0;

    /**
     * Maps a pay type to the PayItem rows built from its product_list.
     */
    private final Map payItemsByType = new HashMap();

    /**
     * Maps each key from hide_channels to the list of tag strings it holds.
     */
    private final Map listsByKey = new HashMap();

    /**
     * Maps a country to a map of type to PayTypeItem, which getNestedItem reads.
     */
    private final Map nestedItems = new HashMap();

    private String headerImage;

    private String footerImage;

    private String footerText;

    Context context;


    private static volatile PayChannelManager instance;


    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock keeps two threads from both creating one.
     */
    public static PayChannelManager getInstance() {
        if (instance == null) {
            synchronized (PayChannelManager.class) {
                if (instance == null) {
                    instance = new PayChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * onlyVietnam becomes true only when the client id is the literal "YOUR_CLIENT_ID" or
     * isOnlyShowVietnam() holds, and the region also equals "8". Every other case resets it to
     * false.
     */
    public void refreshCountryFilter() {
        if ("YOUR_CLIENT_ID".equals(WelvarenSDK.mClientId) || SdkDataManager.getInstance().isOnlyShowVietnam()) {
            if ("8".equals(WelvarenSDK.mRegion)) {

                Logger.baseLog("只显示越南支付");
                ChannelSwitch.onlyVietnam = true;
            } else {

                Logger.baseLog("显示所有国家");
                ChannelSwitch.onlyVietnam = false;

            }
        } else ChannelSwitch.onlyVietnam = false;
    }

    /**
     * Returns the static list for a known key and null for any other key; a known key can still
     * return null when the last load lacked it.
     */
    static List getChannelsByCountry(String country) {
        List translationMessage = null;
        if ("Malaysia".equals(country))
            translationMessage = malaysiaChannels;
        else if ("Philippines".equals(country))
            translationMessage = philippinesChannels;
        else if ("Singapore".equals(country))
            translationMessage = singaporeChannels;
        else if ("Indonesia".equals(country))
            translationMessage = indonesiaChannels;
        else if ("Thailand".equals(country)) {
            translationMessage = thailandChannels;

        } else if ("Myanmar".equals(country)) {
            translationMessage = myanmarChannels;
        } else if ("dcb".equals(country)) {
            translationMessage = dcbChannels;
        } else if ("indonesiz_codapay_two".equals(country)) {
            translationMessage = indonesiaCodapayChannels;
        }

        return translationMessage;
    }

    /**
     * Only Brazil has a map; it is null before the first load and at least an empty map after it.
     */
    static Map getChannelMapByCountry(String country) {
        Map<String, String> translationMap = null;
        if ("Brazil".equals(country))

            translationMap = brazilChannels;
        return translationMap;
    }

    public static List getAllChannels() {
        return allChannels;
    }

    /**
     * Returns null both when no types were loaded and when value names a type that had no
     * product_list.
     */
    PayItem[] getPayItems(String value) {
        return false == payItemsByType.isEmpty() ? (PayItem[]) payItemsByType.get(value) : null;
    }

    /**
     * An empty map yields a fresh empty list, but a filled map without the key yields null, so
     * callers must handle both.
     */
    List getListByKey(String key) {
        return true == listsByKey.isEmpty() ? new ArrayList() : (List) listsByKey.get(key);
    }

    /**
     * A missing country makes the inner get run on null and throw; the catch logs it and the
     * method returns null, as it does when a value has the wrong type.
     */
    PayTypeItem getNestedItem(String country, String type) {
        PayTypeItem nestedItem = null;
        if (false == nestedItems.isEmpty()) {
            try {
                Map translationMessages = (Map) nestedItems.get(country);
                nestedItem = (PayTypeItem) translationMessages.get(type);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return nestedItem;
    }

    /**
     * A null or empty name skips loading and returns null; the name comes from header_image.
     */
    Drawable getHeaderImage() {
        Drawable drawable = null;
        if (false == TextUtils.isEmpty(headerImage)) {
            drawable = UiUtils.loadDrawable(headerImage);
        }

        return drawable;
    }

    Drawable getFooterImage() {
        Drawable drawable = null;
        if (false == TextUtils.isEmpty(footerImage)) {
            drawable = UiUtils.loadDrawable(footerImage);
        }

        return drawable;
    }

    String getFooterText() {
        return footerText;
    }


    /**
     * Fills the channel lists from the pay config's content (pay/util/config): "channel_switch"
     * (the panel's switches), "pay_list" (each type's "product_list" of price and gold_num, shown
     * as rows), "country_channels" (country or group → channels: name, title, amount,
     * extra_amount, currency), "hide_channels" (country → channel tags it hides), "brazil_channels"
     * (channel → id, amount, extra_amount), "grabpay_my", "grabpay_sg", "ininal" (one channel
     * each), "plat_money", "min_plat_money", and the banner's header_image, footer_image and
     * footer_text. The Easy2Pay merchant comes from the config PayConfig has parsed. A missing
     * part leaves its list empty. Ends by applying the Vietnam-only filter.
     */
    public void loadChannels(Context context, JSONObject content) {
        this.context = context;
        ChannelSwitch.load(content.optJSONObject("channel_switch"));
        malaysiaTag = com.welvaren.sdk.pay.channel3.PayConfig.merchantId;
        singaporeTag = com.welvaren.sdk.pay.channel3.PayConfig.secretKey;
        // optString with the current value as its fallback keeps the earlier setting when a load
        // omits the key.
        channelTag = content.optString("plat_money", channelTag);
        defaultRate = content.optString("min_plat_money", defaultRate);
        String currency = content.optString("plat_currency", "");
        String productName = content.optString("in_app_product_name", "");

        // Cleared first so that types from an earlier load do not survive a config that drops
        // them.
        payItemsByType.clear();
        JSONObject payList = content.optJSONObject("pay_list");
        if (payList != null) {
            java.util.Iterator<String> types = payList.keys();
            while (types.hasNext()) {
                String type = types.next();
                JSONObject typeObj = payList.optJSONObject(type);
                JSONArray products = typeObj == null ? null : typeObj.optJSONArray("product_list");
                // A type whose value is not an object or that lacks product_list is skipped, so
                // getPayItems returns null for it.
                if (products == null) {
                    continue;
                }
                PayItem[] items = new PayItem[products.length()];
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.optJSONObject(i);
                    String price = product.optString("price");
                    // Example: price 30, plat_currency USD, gold_num 300 and in_app_product_name
                    // Gold give the text 30USD——300Gold, and the price 30 alone goes in as the
                    // last argument.
                    items[i] = new PayItem(price + currency + "——" + product.optString("gold_num") + productName, "立即充值", price);
                }
                payItemsByType.put(type, items);
            }
        }

        JSONObject countries = content.optJSONObject("country_channels");
        malaysiaChannels = readChannels(countries, "Malaysia");
        singaporeChannels = readChannels(countries, "Singapore");
        philippinesChannels = readChannels(countries, "Philippines");
        thailandChannels = readChannels(countries, "Thailand");
        myanmarChannels = readChannels(countries, "Myanmar");
        indonesiaChannels = readChannels(countries, "Indonesia");
        dcbChannels = readChannels(countries, "dcb");
        indonesiaCodapayChannels = readChannels(countries, "indonesiz_codapay_two");
        allChannels = readChannels(countries, "internet_banking");

        listsByKey.clear();
        JSONObject hidden = content.optJSONObject("hide_channels");
        if (hidden != null) {
            java.util.Iterator<String> keys = hidden.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONArray tags = hidden.optJSONArray(key);
                List list = new ArrayList();
                // A key whose value is not an array still gets an entry, with an empty list.
                for (int i = 0; tags != null && i < tags.length(); i++) {
                    list.add(tags.optString(i));
                }
                listsByKey.put(key, list);
            }
        }

        // A new map is made on every load, so getChannelMapByCountry returns an empty map rather
        // than null when brazil_channels is absent.
        brazilChannels = new HashMap();
        JSONObject brazil = content.optJSONObject("brazil_channels");
        if (brazil != null) {
            java.util.Iterator<String> names = brazil.keys();
            while (names.hasNext()) {
                String name = names.next();
                JSONObject channel = brazil.optJSONObject(name);
                ConnectInfo info = new ConnectInfo();
                info.setHost(channel.optString("id"));
                info.setPort(channel.optString("amount"));
                info.setDelay(channel.optString("extra_amount"));
                brazilChannels.put(name, info);
            }
        }

        channelLogo = readChannel(content.optJSONObject("grabpay_my"));
        channelBanner = readChannel(content.optJSONObject("grabpay_sg"));
        channelBadge = readChannel(content.optJSONObject("ininal"));
        // The null fallback makes the image getters return null when the config has no image
        // names; footerText falls back to an empty string instead.
        headerImage = content.optString("header_image", null);
        footerImage = content.optString("footer_image", null);
        footerText = content.optString("footer_text", "");
        // Runs last and sets ChannelSwitch.onlyVietnam in every branch, so it overrides whatever
        // value the field held before.
        refreshCountryFilter();
    }

    /**
     * Returns null, not an empty list, when the countries object or the key is missing; array
     * entries that are not objects become null items.
     */
    private static List readChannels(JSONObject countries, String key) {
        JSONArray channels = countries == null ? null : countries.optJSONArray(key);
        if (channels == null) {
            return null;
        }
        List list = new ArrayList();
        for (int i = 0; i < channels.length(); i++) {
            list.add(readChannel(channels.optJSONObject(i)));
        }
        return list;
    }

    /** a channel as ConnectInfo: name → ip, title/id → host, amount → port, extra_amount → delay, currency → error */
    private static ConnectInfo readChannel(JSONObject channel) {
        if (channel == null) {
            return null;
        }
        ConnectInfo info = new ConnectInfo();
        info.setIp(channel.optString("name"));
        // id is used only as the fallback when title is absent.
        info.setHost(channel.optString("title", channel.optString("id")));
        info.setPort(channel.optString("amount"));
        info.setDelay(channel.optString("extra_amount"));
        info.setError(channel.optString("currency"));
        return info;
    }

    /**
     * Created along with each instance; its onComplete reads context, which loadChannels sets.
     */
    LoadingListener listener = new PayManagerCallback(this);

}
