package com.velravik.sdk.platform.constant.device;

import java.util.ArrayList;
import java.util.List;

/**
 * A product class of a device; the platform's class_code lists them, comma-separated
 * (e.g. "0101" for a camera).
 */
public enum ProductType {
    IPC("0101"), DV("0102"), DOORBELL("0103"), VISUAL_GARAGE_DOOR("0104"), DVR("0201"), NVR("0202"),
    HUB("0301"), SYLPH("0401");

    private final String code;

    ProductType(String code) {
        this.code = code;
    }

    public String getType() {
        return code;
    }

    /** Unknown codes give null. */
    public static ProductType getProductType(String code) {
        for (ProductType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }

    /** Every known class of a class_code list, in its order. */
    public static List<ProductType> handleDeviceProductCodeArg(String classCode) {
        List<ProductType> types = new ArrayList<>();
        if (classCode != null) {
            for (String part : classCode.split(",")) {
                ProductType type = getProductType(part.trim());
                if (type != null) {
                    types.add(type);
                }
            }
        }
        return types;
    }
}
