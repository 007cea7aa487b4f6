/*
 * Adapts the Json abstraction to one Gson instance, turning objects into JSON and parsing JSON
 * strings or bytes into a requested class.
 */
package com.velravik.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonImpl extends Json {
    private Gson gson = new Gson();

    @Override
    public String toJson(Object object) {
        return gson.toJson(object);
    }

    @Override
    public <T> T toObject(String string, Class<T> clazz) {
        return gson.fromJson(string, clazz);
    }

    @Override
    public <T> T toObject(byte[] bytes, Class<T> clazz) {
        // The bytes are decoded with the platform default charset before parsing.
        return gson.fromJson(new String(bytes), clazz);
    }

    private Gson getGson() {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.disableHtmlEscaping();
            gson = gsonBuilder.create();
        }
        return gson;
    }
}
