package com.pridatec.liveeducation.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * 用Gson取出json中某个key下的对象或数组.
 */
public class JsonPraise {
    private static final Gson gson = new Gson();

    public static <T> T optObjData(String json, Class<T> cls, String key) {
        return gson.fromJson(JsonParser.parseString(json).getAsJsonObject().get(key), cls);
    }

    public static <T> T optListData(String json, Type type, String key) {
        return gson.fromJson(JsonParser.parseString(json).getAsJsonObject().get(key), type);
    }
}
