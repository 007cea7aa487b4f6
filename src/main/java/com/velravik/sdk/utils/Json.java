package com.velravik.sdk.utils;

/**
 * JSON conversion used by the SDK; get() gives the Gson-backed instance.
 */
public abstract class Json {

    private static final Json INSTANCE = new GsonImpl();

    public static Json get() {
        return INSTANCE;
    }

    public abstract String toJson(Object object);

    public abstract <T> T toObject(String string, Class<T> clazz);

    public abstract <T> T toObject(byte[] bytes, Class<T> clazz);
}
