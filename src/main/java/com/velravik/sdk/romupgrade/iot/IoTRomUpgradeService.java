package com.velravik.sdk.romupgrade.iot;

/**
 * Firmware upgrades of IoT devices (none is run by the plug-in: the host upgrades devices).
 */
public class IoTRomUpgradeService {
    private static final IoTRomUpgradeService INSTANCE = new IoTRomUpgradeService();

    public static IoTRomUpgradeService getInstance() {
        return INSTANCE;
    }
}
