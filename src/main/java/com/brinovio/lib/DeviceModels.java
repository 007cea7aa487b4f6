/*
 * Holds twelve device model name strings, in the style of Build.MODEL values, in one public static
 * array.
 */
package com.brinovio.lib;

class DeviceModels
{
    public static final String[] MODEL_LIST = {
            "GT-N7100",
            "GT-I9300",
            "HUAWEI P7-L09",
            "HUAWEI P7-L07",
            "HUAWEI G750-T01",
            "Lenovo A708t",
            "ALE-TL00",
            "HTC T528t",
            "HUAWEI G750-T00",
            "Chel-CL20",
            "Chel-CL10",
            "CHE-TL00"
    };
}
