/*
 * Holds the products from the latest pay config reply. setProducts replaces all five references at
 * once, and the getters return those same arrays and map, not copies. Before the first setProducts
 * call, the arrays and CodaPay info are null and the map is empty.
 */
package com.welvaren.sdk.pay.channel3;

import com.welvaren.sdk.base.model.ConnectInfo;

import java.util.HashMap;
import java.util.Map;

public class PayProductStore {
    public  static PayProductStore instance;
    /**
     * 9 is the channel type PaymentChannelClickListener assigns to the Google button.
     */
    public static int defaultChannel = 9;
    public static PayProductStore getInstance(){
        if(instance==null) instance = new PayProductStore();
        return instance;
    }
    private PayProduct[] googleWalletProducts,easy2payProducts,newEasy2payProducts;
    private ConnectInfo codaPayInfo;
    private Map subPaymentProducts = new HashMap();

    public void setProducts(PayProduct[] googleWalletProducts1,PayProduct[] easy2payProducts1,
                       PayProduct[] newEasy2payProducts1, ConnectInfo codaPayInfo1, Map subPaymentProducts1){
        googleWalletProducts = googleWalletProducts1;
        easy2payProducts= easy2payProducts1;
        newEasy2payProducts = newEasy2payProducts1;
        codaPayInfo = codaPayInfo1;
        // The store takes PayConfig's map itself, so later changes PayConfig makes to that map
        // show here too.
        subPaymentProducts = subPaymentProducts1;
    }
    public PayProduct[] getGoogleWalletProducts(){
        return googleWalletProducts;
    }
    public PayProduct[] getNewEasy2payProducts(){
        return newEasy2payProducts;
    }
    public PayProduct[] getEasy2payProducts(){
        return easy2payProducts;
    }
    public Map getSubPaymentProducts(){
        return subPaymentProducts;
    }
    public ConnectInfo getCodaPayInfo(){
        return codaPayInfo;
    }

}
