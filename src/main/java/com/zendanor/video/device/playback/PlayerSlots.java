/*
 * Abstract description of a player slot: name, product types, channel count, capacity, sort order
 * and online type, plus four per-channel play states whose storage each subclass chooses. The
 * metadata fields are package-private so builders in this package fill them directly. Only the
 * channel count has a public setter.
 */
package com.zendanor.video.device.playback;

import com.velravik.player.listener.PlayState;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;

import java.util.List;

public abstract class PlayerSlots {
    String name;
    List<ProductType> productTypes;
    int  channelCount;
    int  capacity;
    int  sortOrder;
    OnlineType onlineType;

    public String getName() {
        return name;
    }

    public List<ProductType> getProductTypes() {
        return productTypes;
    }

    public int getChannelCount() {
        return channelCount;
    }

    /**
     * Changes only the count; MapPlayerSlots keeps the channels it seeded at build time, and this
     * call adds or removes none.
     */
    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }

    public abstract PlayState getLiveState(int channel);

    public abstract void setLiveState(int channel, PlayState state);

    public abstract PlayState getPlaybackState(int channel);

    public abstract void setPlaybackState(int channel, PlayState state);

    public abstract PlayState getCloudState(int channel);

    public abstract void setCloudState(int channel, PlayState state);

    public abstract PlayState getPendingState(int channel);

    public abstract void setPendingState(int channel, PlayState state);

}
