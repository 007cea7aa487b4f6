/*
 * Holds the fixed set of command names whose timings ApiTrafficLogger reports.
 */
package com.velravik.report;

import java.util.ArrayList;
import java.util.List;

public class CommandFilter {
    static List<String> FILTERED_COMMANDS = new ArrayList<>();

    static {
        FILTERED_COMMANDS.add("GetRegionCodes");
        FILTERED_COMMANDS.add("AppUpdateCheck");
        FILTERED_COMMANDS.add("MyAllDeviceList");
        FILTERED_COMMANDS.add("GetDevMsgAbstract");
        FILTERED_COMMANDS.add("UserLogin");
        FILTERED_COMMANDS.add("AutoPaySupport");
        FILTERED_COMMANDS.add("AppUpdateCheck");
        FILTERED_COMMANDS.add("GetDeviceWifiPass");
        FILTERED_COMMANDS.add("GetDevMsgAbstract");
        FILTERED_COMMANDS.add("DeviceGetCloudState2");
        FILTERED_COMMANDS.add("UserInfo");
        FILTERED_COMMANDS.add("UserDeviceRecordList");
    }

    /**
     * Matching is an exact, case-sensitive List.contains, so "userlogin" does not match. A null
     * command returns false because the list holds no null.
     */
    public static boolean isFilteredCommand(String command) {
        return FILTERED_COMMANDS.contains(command);
    }
}
