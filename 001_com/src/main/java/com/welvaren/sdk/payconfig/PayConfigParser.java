/*
 * Turns the pay configuration JSON into shared PayDataManager state. parseConfig clears the stored
 * countries. For each known country key present in the JSON, it creates a region channel, which is
 * registered with the manager as it is made, and fills it with ChannelNode trees parsed from that
 * key's array. It then copies the third-party pay flag, the pay guide text, the platform coin
 * amount and the currency name. An exception anywhere in parseConfig is logged and skips every
 * step after it.
 */
package com.welvaren.sdk.payconfig;

import android.content.Context;

import com.welvaren.sdk.pay.cache.PayDataManager;
import com.welvaren.sdk.channel.model.ChannelNode;
import com.welvaren.sdk.channel.model.PayChannel;
import com.welvaren.sdk.channel.model.region.BrazilRegion;
import com.welvaren.sdk.channel.model.region.FranceRegion;
import com.welvaren.sdk.channel.model.region.GermanyRegion;
import com.welvaren.sdk.channel.model.region.GlobalRegion;
import com.welvaren.sdk.channel.model.region.IndiaRegion;
import com.welvaren.sdk.channel.model.region.IndonesiaRegion;
import com.welvaren.sdk.channel.model.region.MalaysiaRegion;
import com.welvaren.sdk.channel.model.region.MyanmarRegion;
import com.welvaren.sdk.channel.model.region.PhilippinesRegion;
import com.welvaren.sdk.channel.model.region.SingaporeRegion;
import com.welvaren.sdk.channel.model.region.ThailandRegion;
import com.welvaren.sdk.channel.model.region.TurkeyRegion;
import com.welvaren.sdk.channel.model.region.UsRegion;
import com.welvaren.sdk.channel.model.region.VietnamRegion;
import com.welvaren.sdk.pay.cache.method.ChannelType;
import com.welvaren.sdk.pay.cache.method.PayMethod;
import com.welvaren.utils.Ut;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Describe: 支付配置解析器
 */
public class PayConfigParser {

    /**
     * The order here is the order in which regions are created and added to PayDataManager;
     * top-level keys not listed here are never read.
     */
    private static final List countryCodes;

    static {
        countryCodes = new ArrayList();
        countryCodes.add("Global");//全球
        countryCodes.add("BR");// 巴西
        countryCodes.add("ID");// 印尼
        countryCodes.add("MY");// 马来西亚
        countryCodes.add("MM");// 缅甸
        countryCodes.add("PH");// 菲律宾
        countryCodes.add("SG");// 新加坡
        countryCodes.add("TH");// 泰国
        countryCodes.add("TR");// 土耳其
        countryCodes.add("VN");// 越南
        countryCodes.add("IN");// 印度
        countryCodes.add("US");// 美国
        countryCodes.add("DE");// 德国
        countryCodes.add("FR");// 法国
    }

    public static void parseConfig(Context context, JSONObject channelJson) {
        try {
            //清楚所有国家数据
            PayDataManager.getInstance().clearCountries();

            // A code whose key is absent from the JSON produces no region, so after the clear
            // above that country is simply gone.
            for (Object item : countryCodes) {
                String code = (String) item;
                if (channelJson.has(code)) {
                    PayChannel channel = createChannel(code);
                    // If the value is not an array, this throws into parseConfig's catch; the
                    // channel was already registered by createChannel, so it stays with no
                    // channels, and later countries and flags are skipped.
                    JSONArray payments = channelJson.getJSONArray(code);
                    parseItems(channel, payments);
                }
            }

            if (channelJson.has("show_3rd_party_pay")) {
                // The flag is applied only when at least one country was registered in this pass;
                // otherwise setEnabled is not called and the manager keeps its earlier value.
                if (!PayDataManager.getInstance().getCountries().isEmpty()) {
                    // parseBoolean yields true only for the text "true" in any letter case, so
                    // values such as "1" or "yes" set false.
                    PayDataManager.getInstance().setEnabled(Boolean.parseBoolean(channelJson.getString("show_3rd_party_pay")));

                    Ut.base_i("PayConfigParser", "后台显示第三方充值:" + PayDataManager.getInstance().isEnabled());
                } else {
                    Ut.base_e("PayConfigParser", "服务端下发国家为空");
                }
            }

            //3.集成第三方支付指南
            if (channelJson.has("open_third_pay_guide")) {
                String thirdPayInfo = channelJson.getString("open_third_pay_guide");

                // Only the text "false" in any case clears the guide to an empty string; any other
                // value, including "true", is stored as given.
                if (!"false".equalsIgnoreCase(thirdPayInfo)) {
                    PayDataManager.getInstance().setPayInfo(thirdPayInfo);
                } else {
                    PayDataManager.getInstance().setPayInfo("");
                }

                Ut.base_i( "第三方引导：" + thirdPayInfo);

            }

            //用户剩余平台币
            if (channelJson.has("plat_money")) {
                // Stored as the raw string with no numeric parsing.
                PayDataManager.getInstance().setAmount(channelJson.getString("plat_money"));

                Ut.base_i( "用户当前平台币数:" + PayDataManager.getInstance().getAmount());
            }

            //平台币显示名称
            if (channelJson.has("in_app_product_name")) {
                PayDataManager.getInstance().setCurrencyUnit(channelJson.getString("in_app_product_name"));

                Ut.base_i( "游戏货币名称为:" + PayDataManager.getInstance().getCurrencyUnit());
            }

        } catch (Exception e) {
            // State is left partly rebuilt: countries were cleared and only those handled before
            // the exception are present.
            Ut.base_exception(e);
        }

    }

    /**
     * Every code except the thirteen listed cases, including "Global", falls to GlobalRegion.
     */
    private static PayChannel createChannel(String code) {
        PayChannel channel;
        switch (code) {
            case "BR": // 巴西，葡萄牙语
                channel = new BrazilRegion();
                break;
            case "ID": // 印尼，印度尼西亚语
                channel = new IndonesiaRegion();
                break;
            case "MY": // 马来西亚，马来西亚语
                channel = new MalaysiaRegion();
                break;
            case "MM": // 缅甸，缅甸语
                channel = new MyanmarRegion();
                break;
            case "SG": // 新加坡
                channel = new SingaporeRegion();
                break;
            case "PH": // 菲律宾
                channel = new PhilippinesRegion();
                break;
            case "TH": // 泰国，泰语
                channel = new ThailandRegion();
                break;
            case "TR": // 土耳其，土耳其语
                channel = new TurkeyRegion();
                break;
            case "VN": // 越南，越南语
                channel = new VietnamRegion();
                break;
            case "IN": // 印度
                channel = new IndiaRegion();
                break;
            case "US": // 美国
                channel = new UsRegion();
                break;
            case "DE": // 德国，德语
                channel = new GermanyRegion();
                break;
            case "FR": // 法国，法语
                channel = new FranceRegion();
                break;
            default:
                channel = new GlobalRegion();
                break;
        }
        channel.setCountryCode(code);

        // Registered before its items are parsed, so the region stays in the manager even when
        // parsing its payments fails.
        PayDataManager.getInstance().addCountry(channel);

        return channel;
    }

    /**
     * Fills the region with one ChannelNode per array element, in array order.
     */
    private static void parseItems(PayChannel channel, JSONArray payments) {
        List mData = new ArrayList();
        try {
            for (int i = 0; i < payments.length(); i++) {
                JSONObject item = payments.getJSONObject(i);
                mData.add(parseItem(item));
            }
        } catch (Exception e) {
            // A failure stops the loop but keeps the nodes already parsed; for a 3-element array
            // whose index 1 is not an object, only node 0 is kept and still set below.
            e.printStackTrace();
        }

        channel.setChannels(mData);
    }

    /**
     * Builds one node, recursing into sub_payment. Missing keys fall back to id 0, sort -1 and
     * empty strings.
     */
    private static ChannelNode parseItem(JSONObject item) {
        ChannelNode mChannel = new ChannelNode();
        try {
            mChannel.setId(Ut.getJsonInt(item, "payway_id", 0));
            mChannel.setName(Ut.getJsonString(item, "name", ""));
            // JSON keys land in differently named setters: channel_id goes to icon, icon to title,
            // max_money to url, min_money to extra and rebate to tag. Code reading ChannelNode
            // must use those getters.
            mChannel.setIcon(Ut.getJsonString(item, "channel_id", ""));
            mChannel.setTitle(Ut.getJsonString(item, "icon", ""));//服务端下发的图标Url

            mChannel.setUrl(Ut.getJsonString(item, "max_money", ""));//最大充值限额
            mChannel.setExtra(Ut.getJsonString(item, "min_money", ""));//最小充值限额
            mChannel.setTag(Ut.getJsonString(item, "rebate", ""));//返利
            mChannel.setSortOrder(Ut.getJsonInt(item, "sort", -1));

            //5.是否有子渠道
            if (item.has("sub_payment")) {
                // Nesting depth is unbounded, because each element is parsed by this same method.
                List<ChannelNode> channels = new ArrayList<>();
                JSONArray payments = item.getJSONArray("sub_payment");
                for (int i = 0; i < payments.length(); i++) {
                    JSONObject channelJson = payments.getJSONObject(i);
                    ChannelNode subItem = parseItem(channelJson);
                    subItem.setParent(mChannel);
                    // Each child records its parent and copies the parent's icon value, which
                    // holds the parent's channel_id.
                    subItem.setDescription(mChannel.getIcon());
                    channels.add(subItem);
                }

                mChannel.setSubChannels(channels);
            }
        } catch (Exception e) {

        }

        // A node is a leaf when sub_payment was missing, empty, or threw before setSubChannels.
        // The empty catch above makes that failure silent. Leaves get an id-based type; for
        // example, a leaf with id 10201 becomes NORMAL/PAYPAL, while a node with any child becomes
        // NONE.
        if (mChannel.getSubChannels() == null || mChannel.getSubChannels().isEmpty()) {
            applyItemType(mChannel);
        } else {
            mChannel.setType(ChannelType.NONE);
        }

        // Every node, parent or leaf, gets a logo file name from its display name.
        mChannel.setCode(getLogoName(mChannel.getName()));
        return mChannel;
    }

    /**
     * Maps payway_id to a channel type and pay method. For example, 10104 gives POINT_CARD2 with
     * EASY2PAY, and 10103 gives POINT_CARD2 with GMOL.
     */
    private static void applyItemType(ChannelNode item) {
        ChannelType type;
        PayMethod method;
        switch (item.getId()) {
            case 10101:
                type = ChannelType.NORMAL;
                method = PayMethod.GMOL;
                break;
            case 10102:
                type = ChannelType.NORMAL;
                method = PayMethod.EASY2PAY;
                break;
            case 10103:
                type = ChannelType.POINT_CARD2;
                method = PayMethod.GMOL;
                break;
            case 10104: // 积分卡
                type = ChannelType.POINT_CARD2;
                method = PayMethod.EASY2PAY;
                break;
            case 10201: // PAYPAL
                type = ChannelType.NORMAL;
                method = PayMethod.PAYPAL;
                break;
            case 10301: // mycard积分卡
                type = ChannelType.POINT_CARD;
                method = PayMethod.MYCARD;
                break;
            case 10401: // codapay
                type = ChannelType.NORMAL;
                method = PayMethod.CODAPAY;
                break;
            case 10501: // pagsmile
                type = ChannelType.NORMAL;
                method = PayMethod.PAGSMILE;
                break;
            case 10601: // upay通用
                type = ChannelType.NORMAL;
                method = PayMethod.UPAY;
                break;
            case 10602: // upay积分卡
                type = ChannelType.POINT_CARD2;
                method = PayMethod.UPAY;
                break;
            case 10701:
                type = ChannelType.NORMAL;
                method = PayMethod.TRAVELLET;
                break;
            case 10801: // 虚拟币支付
                type = ChannelType.PLATFORM_COIN;
                method = PayMethod.PLATMONEY;
                break;
            case 11001://XSOLLA
                type = ChannelType.NORMAL;
                method = PayMethod.XSOLLA;
                break;
            case 11701://AIRWALLEX
                type = ChannelType.NORMAL;
                method = PayMethod.AIRWALLEX;
                break;
            default:
                // Unlisted ids, including the default id 0 from a missing payway_id, return
                // without setting a type or region.
                return;
        }
        item.setType(type);
        item.setRegion(method);
    }

    //按渠道名称取对应的图标文件名
    private static String getLogoName(String channelName) {
        String logoName;
        // Matching uses exact, case-sensitive string equality, so "Paypal" misses the "PayPal"
        // case and gets the default file.
        switch (channelName) {
            case "PayPal":
                logoName = "pay_logo_paypal.png";
                break;
            case "Mycard":
                logoName = "pay_logo_mycard.png";
                break;
            case "Convenience store":
                logoName = "pay_logo_codapay_conveniencestore.png";
                break;
            case "Bank transfer":
                logoName = "pay_logo_codapay_banktransfer.png";
                break;
            case "Go-pay":
                logoName = "pay_logo_codapay_gopay.png";
                break;
            case "OVO":
                logoName = "pay_logo_codapay_ovo.png";
                break;
            case "DANA":
                logoName = "pay_logo_codapay_dana.png";
                break;
            case "LinkAja":
                logoName = "pay_logo_codapay_linkaja.png";
                break;
            case "Doku Wallet":
                logoName = "pay_logo_codapay_dokuwallet.png";
                break;
            case "Wavemoney":
                logoName = "pay_logo_codapay_wavemoney.png";
                break;
            case "True Money Agent":
                logoName = "pay_logo_codapay_truemoneyagent.png";
                break;
            case "Grabpay":
                logoName = "pay_logo_codapay_grabpay.png";
                break;
            case "Gcash":
                logoName = "pay_logo_codapay_gcash.png";
                break;
            case "Boleto":
                logoName = "pay_logo_pagsmile_boleto.png";
                break;
            case "Depósito bancário":
                logoName = "pay_logo_pagsmile_depositexpress.png";
                break;
            case "Pagamento na lotérica":
                logoName = "pay_logo_pagsmile_pagamentonaloterica.png";
                break;
            case "Cartão virtual Caixa":
                logoName = "pay_logo_pagsmile_caixa.png";
                break;
            case "Pagamento por Cartão":
                logoName = "pay_logo_pagsmile_pagamentoporcartao.png";
                break;
            case "Xsolla":
                logoName = "pay_logo_xsolla.png";
                break;

            case "VTT":
                logoName = "pay_logo_upay_vtt.png";
                break;
            case "VNP":
                logoName = "pay_logo_upay_vnp.png";
                break;
            case "Anpay":
                logoName = "pay_logo_upay_anpay.png";
                break;
            case "banking":
                logoName = "pay_logo_upay_banking.png";
                break;
            case "FPT":
                logoName = "pay_logo_upay_fpt.png";
                break;
            case "mobifone":
                logoName = "pay_logo_upay_mobifone.png";
                break;
            case "MOMO":
                logoName = "pay_logo_upay_momo.png";
                break;

            case "Coin":
                logoName = "pay_logo_coin.png";
                break;
            case "BBL":
                logoName = "pay_logo_razer_banking_bbl.png";
                break;
            case "KTB":
                logoName = "pay_logo_razer_banking_ktb.png";
                break;
            case "BAY":
                logoName = "pay_logo_razer_banking_bay.png";
                break;
            case "SCB":
                logoName = "pay_logo_razer_banking_scb.png";
                break;
            case "KBANK":
                logoName = "pay_logo_razer_banking_kbank.png";
                break;
            case "True Money Cash Card":
                logoName = "pay_logo_razer_truemoneycashcard.png";
                break;
            case "True Money Wallet":
                logoName = "pay_logo_razer_truemoneywallet.png";
                break;
            case "LINE Pay":
                logoName = "pay_logo_razer_linepay.png";
                break;
            case "MPAY Wallet":
                logoName = "pay_logo_razer_mpaywallet.png";
                break;
            case "One-2-Call Cash Card":
                logoName = "pay_logo_razer_one2callcashcard.png";
                break;
            case "Razer gold":
                logoName = "pay_logo_razer_gold.png";
                break;
            case "Razer gold pin":
                logoName = "pay_logo_razer_goldpin.png";
                break;
            case "Ininal":
                logoName = "pay_logo_razer_ininal.png";
                break;
            case "Ak Bank":
                logoName = "pay_logo_razer_onlinebanking_akbank.png";
                break;
            case "AlternatifBank":
                logoName = "pay_logo_razer_onlinebanking_alternatifbank.png";
                break;
            case "Deniz Bank":
                logoName = "pay_logo_razer_onlinebanking_deniz.png";
                break;
            case "Garanti":
                logoName = "pay_logo_razer_onlinebanking_garanti.png";
                break;
            case "ISBanksi":
                logoName = "pay_logo_razer_onlinebanking_isbanksi.png";
                break;
            case "KuveyBank":
                logoName = "pay_logo_razer_onlinebanking_kuveybank.png";
                break;
            case "PTT":
                logoName = "pay_logo_razer_onlinebanking_ptt.png";
                break;
            case "SekerBank":
                logoName = "pay_logo_razer_onlinebanking_sekerbank.png";
                break;
            case "TEB":
                logoName = "pay_logo_razer_onlinebanking_teb.png";
                break;
            case "TurkiyeFinans":
                logoName = "pay_logo_razer_onlinebanking_turkiyefinans.png";
                break;
            case "VakrfBank":
                logoName = "pay_logo_razer_onlinebanking_vakrfbank.png";
                break;
            case "YapiCredi":
                logoName = "pay_logo_razer_onlinebanking_yapicredi.png";
                break;
            case "Ziraat Bankari":
                logoName = "pay_logo_razer_onlinebanking_ziraatbankasi.png";
                break;
            default:
                // Also reached for the empty name a node gets when its JSON has no "name" key.
                logoName = "pay_logo_default_channel.png";
                break;
        }
        return logoName;
    }

}
