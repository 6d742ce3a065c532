/*
 * Keeps a process-wide table from switch name to a View visibility constant, filled by load and
 * read through state. Each named accessor is a fixed-key lookup that returns a value ready for
 * View.setVisibility. Reads and the reload go through static synchronized methods, and load clears
 * and refills inside one lock, so a reader never sees a mix of old and new switches. onlyVietnam
 * is a separate public flag that load does not touch.
 */
package com.welvaren.sdk.pay.config;

import android.view.View;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The pay screen's channel switches, as the pay config (pay/util/config, "channel_switch") gives
 * them: each switch is a View visibility, 0 (VISIBLE, switched on) or 8 (GONE, switched off).
 * A switch the config does not name is off.
 */
public class ChannelSwitch {
    /**
     * Static, so one set of switches is shared by every pay screen in the process; load stores
     * only VISIBLE or GONE here.
     */
    private static final Map<String, Integer> states = new HashMap<String, Integer>();

    /** true when only the Vietnam pay channels are to be offered */
    public static boolean onlyVietnam = false;

    /**
     * Replaces all switches with those of the config object (name → 0/8, or true/false). Null
     * switches everything off.
     */
    public static synchronized void load(JSONObject switches) {
        // Clearing first makes a switch missing from the new config turn off instead of keeping
        // its previous value.
        states.clear();
        // With a null config the table stays empty and every accessor returns GONE.
        if (switches == null) {
            return;
        }
        Iterator<String> keys = switches.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            Object value = switches.opt(name);
            // Boolean values map directly: true gives VISIBLE, false gives GONE.
            if (value instanceof Boolean) {
                states.put(name, (Boolean) value ? View.VISIBLE : View.GONE);
            } else {
                // Other values go through optInt, which also parses numeric strings. 0 or "0"
                // gives VISIBLE; 8, 4 (INVISIBLE), any other number, or unparseable text gives
                // GONE. For example, {"bank":0,"card":4,"shop":"x"} leaves only bank on.
                states.put(name, switches.optInt(name, View.GONE) == View.VISIBLE ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * An unknown name finds null in the map and is reported as GONE, so a misspelt key quietly
     * turns its channel off.
     */
    static synchronized int state(String name) {
        Integer value = states.get(name);
        return value == null ? View.GONE : value;
    }

    /**
     * Plain static read without the lock; the flag is set by assigning the public field directly.
     */
    public static boolean isVietnamOnly() {
        return onlyVietnam;
    }

    /** true when the "specialChannel" switch is on: the panel then keeps its layout for unknown countries */
    public static boolean isSpecialChannel() {
        // This is the one switch reported as a boolean; every other accessor returns the raw
        // visibility int.
        return state("specialChannel") == View.VISIBLE;
    }

    /**
     * From here on each accessor looks up the one key in its body. Keys are case-sensitive and
     * must match the config's names exactly, e.g. "aduMobile", not "adumobile".
     */
    public static int aduMobileVisibility() {
        return state("aduMobile");
    }

    public static int aeonVisibility() {
        return state("aeon");
    }

    public static int bankVisibility() {
        return state("bank");
    }

    public static int bcaBankVisibility() {
        return state("bcaBank");
    }

    /**
     * Accessors without a Visibility suffix, such as this one, still return the same 0/8 int.
     */
    public static int boletoBrazil() {
        return state("boletoBrazil");
    }

    public static int brazilVisibility() {
        return state("brazil");
    }

    public static int call12Thailand() {
        return state("call12Thailand");
    }

    public static int cardVisibility() {
        return state("card");
    }

    public static int codapayIndonesiaTwo() {
        return state("codapayIndonesiaTwo");
    }

    public static int codapayPhilippines() {
        return state("codapayPhilippines");
    }

    public static int countryChannelsVisibility() {
        return state("countryChannels");
    }

    public static int dcbIndonesia() {
        return state("dcbIndonesia");
    }

    public static int dtacThailand() {
        return state("dtacThailand");
    }

    public static int easy2payMalaysia() {
        return state("easy2payMalaysia");
    }

    public static int easy2payPhilippines() {
        return state("easy2payPhilippines");
    }

    public static int easy2payThailand() {
        return state("easy2payThailand");
    }

    public static int fptVietnam() {
        return state("fptVietnam");
    }

    public static int gatewayVisibility() {
        return state("gateway");
    }

    /**
     * The get...State accessors are plain lookups too; "allCountry" is read like any other key.
     */
    public static int getAllCountryState() {
        return state("allCountry");
    }

    public static int getFullRegionState() {
        return state("fullRegion");
    }

    public static int getGlobalPayState() {
        return state("globalPay");
    }

    public static int getMalaysiaState() {
        return state("malaysia");
    }

    public static int getPhilippinesState() {
        return state("philippines");
    }

    public static int getThailandState() {
        return state("thailand");
    }

    public static int grabpayMalaysia() {
        return state("grabpayMalaysia");
    }

    public static int grabpaySingapore() {
        return state("grabpaySingapore");
    }

    public static int indonesiaVisibility() {
        return state("indonesia");
    }

    public static int indosatIndonesia() {
        return state("indosatIndonesia");
    }

    public static int internetBankingTurkey() {
        return state("internetBankingTurkey");
    }

    public static int linePayThailand() {
        return state("linePayThailand");
    }

    public static int malaysiaCardVisibility() {
        return state("malaysiaCard");
    }

    public static int malaysiaOfferVisibility() {
        return state("malaysiaOffer");
    }

    public static int molBankVisibility() {
        return state("molBank");
    }

    public static int molEWalletThailand() {
        return state("molEWalletThailand");
    }

    public static int molPointsThailand() {
        return state("molPointsThailand");
    }

    public static int molPrepaidThailand() {
        return state("molPrepaidThailand");
    }

    public static int molTelenorMyanmar() {
        return state("molTelenorMyanmar");
    }

    public static int molThailand() {
        return state("molThailand");
    }

    public static int momoVietnam() {
        return state("momoVietnam");
    }

    public static int mpayThailand() {
        return state("mpayThailand");
    }

    public static int myanmarInfoVisibility() {
        return state("myanmarInfo");
    }

    /**
     * The key is all lower case "mycard", unlike the camel-case keys around it.
     */
    public static int mycardStatus() {
        return state("mycard");
    }

    public static int newEasy2payIndonesia() {
        return state("newEasy2payIndonesia");
    }

    public static int newEasy2payThailand() {
        return state("newEasy2payThailand");
    }

    public static int paypalThailand() {
        return state("paypalThailand");
    }

    public static int philippinesCardVisibility() {
        return state("philippinesCard");
    }

    public static int pnbBankVisibility() {
        return state("pnbBank");
    }

    public static int shopVisibility() {
        return state("shop");
    }

    public static int singaporeOfferVisibility() {
        return state("singaporeOffer");
    }

    public static int singtelVisibility() {
        return state("singtel");
    }

    public static int sovicombankVisibility() {
        return state("sovicombank");
    }

    public static int starhubVisibility() {
        return state("starhub");
    }

    /**
     * Each operator switch is its own key, e.g. "telkomselIndonesia"; it is separate from the
     * country switch "indonesia".
     */
    public static int telkomselIndonesia() {
        return state("telkomselIndonesia");
    }

    public static int thailandBankVisibility() {
        return state("thailandBank");
    }

    public static int thailandCardVisibility() {
        return state("thailandCard");
    }

    public static int thailandExtraVisibility() {
        return state("thailandExtra");
    }

    public static int thailandMobileVisibility() {
        return state("thailandMobile");
    }

    public static int thailandTransferVisibility() {
        return state("thailandTransfer");
    }

    public static int thirdPartyVisibility() {
        return state("thirdParty");
    }

    public static int travelletVietnam() {
        return state("travelletVietnam");
    }

    public static int trueMoneyThailand() {
        return state("trueMoneyThailand");
    }

    public static int truewalletThailand() {
        return state("truewalletThailand");
    }

    public static int turkeyWalletVisibility() {
        return state("turkeyWallet");
    }

    /**
     * "turkeyWebshop" and "turkeyWallet" are independent keys; turning one on does not affect the
     * other.
     */
    public static int turkeyWebshopVisibility() {
        return state("turkeyWebshop");
    }

    public static int vietinbankVisibility() {
        return state("vietinbank");
    }

    public static int vietnamEwalletVisibility() {
        return state("vietnamEwallet");
    }

    /**
     * The country-level key "vietnam" is separate from channel keys such as "momoVietnam" and from
     * the onlyVietnam flag.
     */
    public static int vietnamVisibility() {
        return state("vietnam");
    }
}
