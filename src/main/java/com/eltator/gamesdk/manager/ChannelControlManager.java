package com.eltator.gamesdk.manager;

import com.eltator.gamesdk.utils.ContextHolder;
import com.eltator.gamesdk.utils.TWHttpUtils;

/**
 * Tells from the ELTATOR_CHANNELID meta-data whether the package runs on an own (Eltator)
 * channel. A missing channel id reads as 0 and counts as 67; the own channels are 1, 67 and 68.
 */
public class ChannelControlManager {

    private ChannelControlManager() {
    }

    /**
     * @return 1 when the configured channel id is an own channel (1, 67 or 68), else 0
     */
    public static int getChannleConfigured() {
        int channelId = TWHttpUtils.getIntFromMateData(ContextHolder.getContext(), "ELTATOR_CHANNELID");
        if (channelId == 0) {
            channelId = 67;
        }
        return (channelId == 1 || channelId == 67 || channelId == 68) ? 1 : 0;
    }

    /**
     * 是否自有渠道
     */
    public static boolean isEltator() {
        return getChannleConfigured() == 1;
    }
}
