/*
 * A player slot descriptor that keeps a single play state per category (live, playback, cloud,
 * pending), shared by every channel. Every getter and setter ignores its channel argument, so
 * setting the live state for channel 2 also changes what channel 1 reads. The constructor is
 * private, so instances come only from the nested builder. The builder fills the package-private
 * metadata of PlayerSlots directly and hands over its four states, which start as IDLE.
 */
package com.zendanor.video.device.playback;

import com.velravik.player.listener.PlayState;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.constant.device.ProductType;

import java.util.List;

public class FieldPlayerSlots extends PlayerSlots {
    /**
     * Set to IDLE by build; later setter calls can replace them with any value, including null.
     */
    private PlayState liveState;
    private PlayState playbackState;
    private PlayState cloudState;
    private PlayState pendingState;

    private FieldPlayerSlots() {

    }

    @Override
    public PlayState getLiveState(int channel) {
        return liveState;
    }

    @Override
    public PlayState getPlaybackState(int channel) {
        return playbackState;
    }

    @Override
    public PlayState getCloudState(int channel) {
        return cloudState;
    }

    @Override
    public PlayState getPendingState(int channel) {
        return pendingState;
    }

    @Override
    public void setLiveState(int channel, PlayState liveState) {
        this.liveState = liveState;
    }

    @Override
    public void setPlaybackState(int channel, PlayState playbackState) {
        this.playbackState = playbackState;
    }

    @Override
    public void setCloudState(int channel, PlayState cloudState) {
        this.cloudState = cloudState;
    }

    @Override
    public void setPendingState(int channel, PlayState pendingState) {
        this.pendingState = pendingState;
    }

    /**
     * Collects metadata through chained setters, each returning the builder itself. Unset ints
     * stay 0 and unset references stay null in the built object.
     */
    public static class FieldPlayerSlotsBuilder {
        String name;
        List<ProductType> productTypes;
        int channelCount;
        int capacity;
        int sortOrder;
        OnlineType onlineType;
        private PlayState liveState;
        private PlayState playbackState;
        private PlayState cloudState;
        private PlayState pendingState;

        {
            // This initializer sets all four states to IDLE, and no builder method changes them,
            // so every built object starts idle in each category.
            liveState = PlayState.IDLE;
            playbackState = PlayState.IDLE;
            cloudState = PlayState.IDLE;
            pendingState = PlayState.IDLE;
        }

        public FieldPlayerSlotsBuilder() {

        }

        public FieldPlayerSlotsBuilder setName(String name) {
            this.name = name;
            return this;

        }

        public FieldPlayerSlotsBuilder setProductTypes(List<ProductType> productTypes) {
            this.productTypes = productTypes;
            return this;
        }

        public FieldPlayerSlotsBuilder setChannelCount(int channelCount) {
            this.channelCount = channelCount;
            return this;

        }

        public FieldPlayerSlotsBuilder setCapacity(int capacity) {
            this.capacity = capacity;
            return this;

        }

        public FieldPlayerSlotsBuilder setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
            return this;
        }

        public FieldPlayerSlotsBuilder setOnlineType(OnlineType onlineType) {
            this.onlineType = onlineType;
            return this;
        }

        /**
         * Each call creates a new object, so one builder can produce several slots with the same
         * metadata. The product type list is passed by reference, not copied.
         */
        public FieldPlayerSlots build() {
            FieldPlayerSlots slots = new FieldPlayerSlots();
            slots.productTypes = this.productTypes;
            slots.name = this.name;
            slots.onlineType =this.onlineType;
            slots.sortOrder = this.sortOrder;
            slots.channelCount = this.channelCount;
            slots.capacity = this.capacity;

            slots.pendingState = this.pendingState;
            slots.liveState = this.liveState;
            slots.playbackState = this.playbackState;
            slots.cloudState = this.cloudState;
            return slots;
        }
    }
}
