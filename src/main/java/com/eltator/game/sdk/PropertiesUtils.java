/*
 * Opens the named asset and parses it with java.util.Properties through a UTF-8 reader, then
 * copies every key and value into a new HashMap.
 */
package com.eltator.game.sdk;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads .properties files from the assets.
 */
public class PropertiesUtils {

    /**
     * Loads the asset as UTF-8 properties. A missing or unreadable asset gives an empty map.
     */
    public static Map<String, String> loadProperties(Context context, String assetName) {
        // The map is made first so the IOException path can return it empty.
        Map<String, String> result = new HashMap<String, String>();
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            // Returning from the catch still runs the finally block, so the stream is closed on
            // failure too.
            return result;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        // stringPropertyNames lists keys with String values; for a key repeated in the file,
        // Properties keeps the last value.
        for (String key : properties.stringPropertyNames()) {
            result.put(key, properties.getProperty(key));
        }
        return result;
    }
}
