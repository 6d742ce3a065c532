package com.welvaren.sdk.pay.cache.util;

import com.welvaren.sdk.channel.model.ChannelNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the channel nodes this client can pay with: PayConfigParser leaves the type unset for a
 * payway id it does not know. The result is a new list, so sorting it leaves the country's own
 * order alone.
 */
public class ChannelFilter {

    public static List filter(List channels) {
        List result = new ArrayList();
        if (channels == null) {
            return result;
        }
        for (Object o : channels) {
            ChannelNode node = (ChannelNode) o;
            if (node.getType() != null) {
                result.add(node);
            }
        }
        return result;
    }
}
