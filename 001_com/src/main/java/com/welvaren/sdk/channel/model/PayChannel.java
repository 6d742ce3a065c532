package com.welvaren.sdk.channel.model;

import java.util.List;

/**
 * One country of the pay center: its config key (setCountryCode), the currency its prices are
 * shown and sent in (getName), its display name (getDescription), whether it is the selected
 * country, and its top-level channel nodes.
 */
public abstract class PayChannel {
    private String code;
    private boolean checked;
    private List channels;

    public abstract String getCountryName();

    public abstract String getCurrencyCode();

    public void setCountryCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * The currency code: sent as currency_code and shown in the drop-down.
     */
    public String getName() {
        return getCurrencyCode();
    }

    public String getDescription() {
        return getCountryName();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setEnabled(boolean checked) {
        this.checked = checked;
    }

    public List getChannels() {
        return channels;
    }

    public void setChannels(List channels) {
        this.channels = channels;
    }
}
