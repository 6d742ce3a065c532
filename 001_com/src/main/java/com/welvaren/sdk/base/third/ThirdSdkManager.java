package com.welvaren.sdk.base.third;

import android.content.Context;

import com.welvaren.sdk.base.third.channel.AppleChannel;
import com.welvaren.sdk.base.third.channel.FacebookChannel;
import com.welvaren.sdk.base.third.channel.GoogleChannel;
import com.welvaren.sdk.base.third.channel.HuaWeiChannel;
import com.welvaren.sdk.base.third.channel.base.ThirdChannel;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Lookups take a channel code string; codes not registered below are ignored.
 */
public class ThirdSdkManager {
    /**
     * LinkedHashMap keeps insertion order, so channels initialize in the order google, facebook,
     * apple, huawei.
     */
    private final Map channels = new LinkedHashMap();

    public static ThirdSdkManager getInstance() {
        return SingletonHolder.SINGLETON.getManager();
    }

    /**
     * Must run before the other methods; until it does the map is empty, setChannelToken does
     * nothing and isChannelEnabled returns false.
     */
    public void initChannels(Context context) {
        this.registerChannels();
        Iterator iterator = this.channels.entrySet().iterator();
        while(iterator.hasNext()) {
            Entry entry = (Entry)iterator.next();
            ThirdChannel channel = (ThirdChannel)entry.getValue();
            if (channel != null) {
                channel.init(context);
            }
        }

    }

    public void setChannelToken(String channelCode, String token) {
        // An unknown code leaves everything unchanged, with no error.
        if (this.channels.get(channelCode) != null) {
            ThirdChannel channel = (ThirdChannel)this.channels.get(channelCode);
            if (channel != null) {
                channel.token = token;
            }
        }

    }

    public boolean isChannelEnabled(String channelCode) {
        boolean available = false;

        try {
            // An exception thrown by a channel's isEnabled is swallowed and reported as not
            // enabled.
            available = this.channels.get(channelCode) == null ? false : ((ThirdChannel)this.channels.get(channelCode)).isEnabled();
        } catch (Exception ignored) {
        }

        return available;
    }

    /**
     * put replaces existing keys, so calling initChannels again creates and initializes fresh
     * channel objects and drops any tokens set earlier.
     */
    private void registerChannels() {
        this.channels.put("google", new GoogleChannel());
        this.channels.put("facebook", new FacebookChannel());
        this.channels.put("apple", new AppleChannel());
        this.channels.put("huawei", new HuaWeiChannel());
    }
}
