/*
 * Creates Reflection.MethodBuilder objects through a static default factory. Code in this package
 * or a subclass can replace defaultFactory to change what builder returns.
 */
package com.belbelix.sdk.utils;

public class MethodBuilderFactory {

    /**
     * Read on every builder call, so a replacement takes effect for all later calls.
     */
    protected static MethodBuilderFactory defaultFactory = new MethodBuilderFactory();

    public static Reflection.MethodBuilder builder(Object target, String method) {
        return defaultFactory.createBuilder(target, method);
    }

    public Reflection.MethodBuilder createBuilder(Object target, String method) {
        return new Reflection.MethodBuilder(target, method);
    }
}
