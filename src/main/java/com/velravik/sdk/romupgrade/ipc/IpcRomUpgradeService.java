package com.velravik.sdk.romupgrade.ipc;

/**
 * Firmware upgrades of cameras (none is run by the plug-in: the host upgrades devices).
 */
public class IpcRomUpgradeService {
    private static final IpcRomUpgradeService INSTANCE = new IpcRomUpgradeService();

    public static IpcRomUpgradeService getInstance() {
        return INSTANCE;
    }
}
