package com.velravik.sdk.platform.service;

/**
 * Families (homes) of the user on the platform (none is used by the plug-in).
 */
public class FamilyService {
    private static final FamilyService SERVICE = new FamilyService();

    public static FamilyService getInstance() {
        return SERVICE;
    }
}
