package com.welvaren.net;

/** One trade as the game asks for it. */
public class WelvarenTradeInfo {
    public String money;
    public String callbackInfo;
    public String serverId;
    public String curtype;
    public String sku;
    public String roleId;
    public String productName;
    public String GWPublicKey;
    public String storeType;
    public String roleLevel;
    public boolean isShowMC;
}
