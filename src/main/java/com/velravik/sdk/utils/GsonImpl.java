package com.velravik.sdk.utils;

import com.google.d.f;
import com.google.d.g;

public class GsonImpl extends Json {
    private f gson = new f();

    @Override
    public String toJson(Object object) {
        return gson.b(object);
    }

    @Override
    public <T> T toObject(String string, Class<T> clazz) {
        return gson.a(string, clazz);
    }

    @Override
    public <T> T toObject(byte[] bytes, Class<T> clazz) {
        return gson.a(new String(bytes), clazz);
    }

    private f getGson() {
        if (gson == null) {
            g gsonBuilder = new g();
            gsonBuilder.h();
            gson = gsonBuilder.j();
        }
        return gson;
    }
}
