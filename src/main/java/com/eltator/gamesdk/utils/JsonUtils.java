package com.eltator.gamesdk.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * JSON conversion through one shared Gson instance (Gson honours the beans' @SerializedName
 * keys).
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * Parses json into a classOfT; null for null, empty or malformed text.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return GSON.fromJson(json, classOfT);
        } catch (Exception e) {
            LogUtil.e("JsonUtils fromJson failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Parses json into the given (possibly generic) type; null for null, empty or malformed text.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        try {
            return GSON.fromJson(json, typeOfT);
        } catch (Exception e) {
            LogUtil.e("JsonUtils fromJson failed: " + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    /**
     * The top-level value of key in a JSON object, as text; "" when json is not an object, has no
     * such key, or the value is null, an object or an array.
     */
    public static String getValue(String json, String key) {
        try {
            JsonElement root = JsonParser.parseString(json);
            if (root != null && root.isJsonObject()) {
                JsonObject object = root.getAsJsonObject();
                JsonElement value = object.get(key);
                if (value != null && value.isJsonPrimitive()) {
                    return value.getAsString();
                }
            }
        } catch (Exception e) {
            LogUtil.e("JsonUtils getValue failed: " + e.getMessage());
        }
        return "";
    }
}
