/*
 * A mutable pair of a string key and an untyped value.
 */
package com.cysanex.common.model;

public class KeyValue {
    public String key;
    public Object value;

    public KeyValue(String key, Object value)
    {
        this.value = value;
        this.key = key;
    }
}
