/*
 * Builds one player slot entry per device and keeps the entries in two views: an ordered list, and
 * an insertion-ordered map keyed by device id. loadDevices passes the given devices through an
 * RxJava Observable. For each device it picks FieldPlayerSlots or MapPlayerSlots from the device
 * kind fixed at construction. Both collections are returned as the instances themselves, so
 * callers see later additions and can change them.
 */
package com.zendanor.video.device.control;

import com.velravik.sdk.platform.entity.device.Device;
import com.zendanor.video.device.constant.DeviceKind;
import com.zendanor.video.device.playback.FieldPlayerSlots;
import com.zendanor.video.device.playback.MapPlayerSlots;
import com.zendanor.video.device.playback.PlayerSlots;
import com.zendanor.video.device.presenter2.DeviceListView;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Observer;

public class DeviceListImpl implements DeviceListView {

    /**
     * Entries are appended in input order and never removed here, so a second loadDevices call
     * leaves the first batch in place.
     */
    LinkedList<PlayerSlots> deviceItems;

    /**
     * A repeated device id replaces the map entry but adds a second list entry, so the list can
     * grow longer than the map.
     */
    LinkedHashMap<String,PlayerSlots> deviceMap;
    /**
     * Only setDeviceCount writes this field; nothing in this class reads it.
     */
    int deviceCount;

    DeviceKind deviceManager;

    /**
     * The device kind is set once here and decides the slot type for every device that loadDevices
     * adds.
     */
    DeviceListImpl(DeviceKind deviceManager) {
        this.deviceManager = deviceManager;
        deviceItems = new LinkedList<>();
        deviceMap = new LinkedHashMap<>();
    }

    @Override
    public LinkedList<PlayerSlots> getDeviceItems() {
        return deviceItems;
    }


    @Override
    public LinkedHashMap<String, PlayerSlots> getDeviceMap() {
        return deviceMap;
    }


    @Override
    public void loadDevices(List<Device> deviceList) {
        // Observable.from with no scheduler emits synchronously, so both collections are filled
        // before loadDevices returns. The raw Observer receives each item as Object and casts it.
        Observable.from(deviceList).subscribe(new Observer() {
            @Override
            public void onCompleted() {

            }

            // RxJava's subscriber wrapper routes an exception thrown in onNext here, where it is
            // dropped and emission stops, so later devices are not added.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object device) {
                addDevice((Device) device);
            }

            public void addDevice(Device device) {
                FieldPlayerSlots item2 = null;
                MapPlayerSlots item3 = null;
                // Kinds not named in any case add nothing. The first two groups build
                // FieldPlayerSlots entries with the same four fields, and ONLINE_NVR builds a
                // MapPlayerSlots entry from the same fields.
                switch (deviceManager) {
                    case IPC_HUB:
                    case DOORBELL:
                    case ONLINE_IPC:
                    case GARAGE:
                        item2 = new FieldPlayerSlots.FieldPlayerSlotsBuilder()
                                .setName(device.getDeviceId())
                                .setProductTypes(device.getProductTypes())
                                .setOnlineType(device.getOnlineType())
                                .setChannelCount(device.getChannelNum())
                                .build();
                        deviceItems.addLast(item2);
                        deviceMap.put(item2.getName(), item2);
                        break;
                    case DISK:
                    case RECORD:
                    case CLOUD:
                    case CLOUD_SINGLE:
                        item2 = new FieldPlayerSlots.FieldPlayerSlotsBuilder()
                                .setName(device.getDeviceId())
                                .setProductTypes(device.getProductTypes())
                                .setOnlineType(device.getOnlineType())
                                .setChannelCount(device.getChannelNum())
                                .build();
                        deviceItems.addLast(item2);
                        deviceMap.put(item2.getName(), item2);
                        break;
                    case ONLINE_NVR:
                        item3 = new MapPlayerSlots.MapPlayerSlotsBuilder()
                                .setName(device.getDeviceId())
                                .setProductTypes(device.getProductTypes())
                                .setChannelCount(device.getChannelNum())
                                .setOnlineType(device.getOnlineType())
                                .build();
                        deviceItems.addLast(item3);
                        deviceMap.put(item3.getName(), item3);
                        break;
                }

            }
        });


    }

    @Override
    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    @Override
    public DeviceKind getDeviceManager() {
        return deviceManager;
    }
}
