/*
 * A player slot descriptor that keeps a separate play state for each channel in four maps, one per
 * category (live, playback, cloud, pending), keyed by channel number. The nested builder sets the
 * package-private metadata of PlayerSlots and seeds every channel from 1 to channelCount with IDLE
 * in all four maps. After that, the getters read the entry for the given channel and the setters
 * overwrite it.
 */
package com.zendanor.video.device.playback;

import android.support.v4.util.ArrayMap;

import com.velravik.player.listener.PlayState;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;

import java.util.List;
import java.util.Map;

public class MapPlayerSlots extends PlayerSlots {
    /**
     * Keys are 1-based channel numbers; a channel that was never seeded or set, such as 0, reads
     * as null.
     */
    private Map<Integer, PlayState> liveStates = new ArrayMap<>();
    private Map<Integer, PlayState> playbackStates = new ArrayMap<>();
    private Map<Integer, PlayState> cloudStates = new ArrayMap<>();
    private Map<Integer, PlayState> pendingStates = new ArrayMap<>();

    /**
     * Package-private, so code outside this package must go through the builder.
     */
    MapPlayerSlots() {
    }

    @Override
    public PlayState getLiveState(int channel) {
        return liveStates.get(channel);
    }

    @Override
    public PlayState getPlaybackState(int channel) {
        return playbackStates.get(channel);
    }

    @Override
    public PlayState getCloudState(int channel) {
        return cloudStates.get(channel);
    }

    @Override
    public PlayState getPendingState(int channel) {
        return pendingStates.get(channel);
    }

    /**
     * Puts unconditionally, so a channel beyond channelCount is added rather than rejected.
     */
    @Override
    public void setLiveState(int channel, PlayState state) {
        liveStates.put(channel, state);
    }

    @Override
    public void setPlaybackState(int channel, PlayState state) {
        playbackStates.put(channel, state);
    }

    @Override
    public void setCloudState(int channel, PlayState state) {
        cloudStates.put(channel, state);
    }

    @Override
    public void setPendingState(int channel, PlayState state) {
        pendingStates.put(channel, state);
    }

    /**
     * Unlike the field-based builder, this one has no state fields; states are created per channel
     * in build.
     */
    public static class MapPlayerSlotsBuilder {
        String name;
        List<ProductType> productTypes;
        int channelCount;
        int capacity;
        int sortOrder;
        OnlineType onlineType;

        public MapPlayerSlotsBuilder() {
        }

        public MapPlayerSlotsBuilder setName(String name) {
            this.name = name;
            return this;

        }

        public MapPlayerSlotsBuilder setProductTypes(List<ProductType> productTypes) {
            this.productTypes = productTypes;
            return this;
        }

        public MapPlayerSlotsBuilder setChannelCount(int channelCount) {
            this.channelCount = channelCount;
            return this;

        }

        public MapPlayerSlotsBuilder setCapacity(int capacity) {
            this.capacity = capacity;
            return this;

        }

        public MapPlayerSlotsBuilder setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
            return this;
        }

        public MapPlayerSlotsBuilder setOnlineType(OnlineType onlineType) {
            this.onlineType = onlineType;
            return this;
        }

        public MapPlayerSlots build() {
            MapPlayerSlots slots = new MapPlayerSlots();
            slots.productTypes = this.productTypes;
            slots.name = this.name;
            slots.onlineType =this.onlineType;
            slots.sortOrder = this.sortOrder;
            slots.channelCount = this.channelCount;
            slots.capacity = this.capacity;
            // Example: channelCount 4 yields keys 1, 2, 3 and 4 in each map. A count of 0 or less
            // leaves all maps empty, so every getter returns null.
            for (Integer channel = 1; channel <= channelCount; channel++) {
                slots.pendingStates.put(channel, PlayState.IDLE);
                slots.liveStates.put(channel, PlayState.IDLE);
                slots.playbackStates.put(channel, PlayState.IDLE);
                slots.cloudStates.put(channel, PlayState.IDLE);
            }
            return slots;
        }
    }
}
