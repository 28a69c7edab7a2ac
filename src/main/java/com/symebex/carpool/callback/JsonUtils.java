/*
 * Static Gson helpers that share one Gson instance to decode a JSON string or stream into a class
 * or a generic Type.
 */
package com.symebex.carpool.callback;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

public class JsonUtils {

    /**
     * Holder idiom: the Gson is created lazily on first use, and JVM class initialisation makes
     * that happen once, even across threads.
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

    private static Gson getGson() {
        return GsonHolder.gson;
    }

    public static <T> T fromJsonClass(String strJson, Class<T> tClass) throws JsonIOException, JsonSyntaxException {

        return getGson().fromJson(strJson, tClass);
    }

    public static <T> T fromJsonType(String strJson, Type type) {
        return getGson().fromJson(strJson, type);
    }

    public static <T> T fromJsonReader(JsonReader jsonReader, Type type) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(jsonReader, type);
    }
}
