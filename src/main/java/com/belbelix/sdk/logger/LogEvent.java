/*
 * A log record holding a level, a message and a metadata map that always starts with the creation
 * time in milliseconds. The addMeta overloads and helpers fill the map, and toJsonObj turns the
 * record into a JSON object with a fixed "service" value.
 */
package com.belbelix.sdk.logger;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEvent {
    final String level;
    final String message;
    final Map<String, Object> meta;

    LogEvent(String level, String message) {
        this.level = level;
        this.message = message;
        this.meta = new HashMap<>();

        addMeta("timestamp", System.currentTimeMillis());
    }

    /**
     * Reads the array as key/value pairs, and an odd trailing element goes under "extra". For
     * example, ("a", "1", "b") stores a=1 and extra=b; a null array adds nothing.
     */
    void addExtraMeta(String... meta){
        if (meta != null) {
            int length = meta.length;
            for (int i = 0; i < length; i += 2) {
                // Add tuples
                if (i + 1 < length) {
                    addMeta(meta[i], meta[i + 1]);
                } else {
                    addMeta("extra", meta[i]);
                }
            }
        }
    }

    /**
     * Numbers are stored as they are, so they serialize as JSON numbers. The Object overload below
     * stores toString() instead and drops null values.
     */
    void addMeta(String key, Number value) {
        meta.put(key, (Object) value);
    }

    void addMeta(String key, Object value) {
        if (value != null) meta.put(key, value.toString());
    }

    /**
     * Entries from the given map replace any existing entries with the same key.
     */
    void addMeta(Map<String, Object> meta) {
        this.meta.putAll(meta);
    }

    void addThrowableMeta(Throwable t) {
        if (t != null) {
            addMeta("stacktrace", Log.getStackTraceString(t));
        }
    }

    /**
     * Returns null when serialization fails, and the uploader skips such events.
     */
    JSONObject toJsonObj() {
        JSONObject object = new JSONObject();
        try {
            object.put("level", this.level);
            object.put("message", this.message);
            object.put("service", "ANDROID");
            object.put("meta", new JSONObject(meta));
            return object;
        } catch (JSONException e) {
            return null;
        }
    }
}
