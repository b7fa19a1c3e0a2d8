/*
 * Builds and runs reflective method calls. A MethodCall collects a method name, a receiver and
 * typed arguments in order. invoke then finds the method by searching the start class and each of
 * its superclasses for a declared method with exactly those parameter types, and calls it.
 * staticOn swaps the class the lookup starts from and passes null as the receiver. makeAccessible
 * allows non-public methods to be called. All configuration must happen before invoke, because the
 * lookup is done only there.
 */
package com.belbelix.sdk;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflection factory helpers.
 */
public class Reflection {

  /**
   * Looks up a declared method with the given name and parameter types,
   * walking up the superclass chain until one is found.
   *
   * @param klass      class to start the lookup from
   * @param name       method name
   * @param paramTypes parameter types
   * @return {@link Method}
   * @throws NoSuchMethodException if no class in the chain declares the method
   */
  private static Method findMethod(
      final Class<?> klass,
      final String name,
      final Class<?>... paramTypes)
      throws NoSuchMethodException {

    // getDeclaredMethod sees private and protected members, but only of one class, so the loop
    // climbs the superclasses; interfaces are never searched. Parameter types must match exactly,
    // so a method taking Object is not found when String.class was given.
    Class<?> klassTmp = klass;
    while (klassTmp != null) {
      try {
        return klassTmp.getDeclaredMethod(name, paramTypes);
      } catch (final NoSuchMethodException e) {
        klassTmp = klassTmp.getSuperclass();
      }
    }
    // Reached when the chain runs out, including when klass was null from the start, e.g. a null
    // target without staticOn.
    throw new NoSuchMethodException();
  }

  public static class MethodCall {

    private final Object target;

    private final String methodName;

    private final List<Class<?>> parameterTypes;

    private final List<Object> arguments;

    /**
     * Starts as the runtime class of target, or null for a null target; staticOn replaces it.
     */
    private Class<?> targetClass;

    private boolean accessible;

    private boolean staticOnly;

    public MethodCall(
        final Object target,
        final String methodName) {

      this.target = target;
      this.methodName = methodName;
      this.parameterTypes = new ArrayList<>();
      this.arguments = new ArrayList<>();
      this.targetClass = target != null ? target.getClass() : null;
    }

    /**
     * Adds an argument to the final method call.
     *
     * @param type  type
     * @param value value
     * @param <T>   generic data type
     * @return {@link MethodCall}
     */
    public <T> MethodCall withArgument(final Class<T> type, final T value) {
      // Types and values are kept in two parallel lists, so the order of withArgument calls must
      // follow the method's parameter order.
      parameterTypes.add(type);
      arguments.add(value);
      return this;
    }

    /**
     * Sets {@link Method} as accessible
     *
     * @return {@link MethodCall}
     */
    public MethodCall makeAccessible() {
      accessible = true;
      return this;
    }

    /**
     * Invokes the method statically, looking it up on the given class.
     *
     * @param klass class on which the method is looked up
     * @return {@link MethodCall}
     */
    public MethodCall staticOn(final Class<?> klass) {
      staticOnly = true;
      targetClass = klass;
      return this;
    }

    /**
     * Method call
     *
     * @return {@link Object}
     * @throws Exception if the method cannot be found or invoked
     */
    public Object invoke() throws Exception {
      // A zero-length array is enough: toArray allocates one of the right size when the list is
      // not empty.
      final Class[] paramTypes = new Class[parameterTypes.size()];
      final Method method = findMethod(targetClass, methodName, parameterTypes.toArray(paramTypes));
      if (accessible) {
        // Without this, calling a method the caller cannot access throws IllegalAccessException
        // from invoke.
        method.setAccessible(true);
      }
      final Object[] args = arguments.toArray();

      if (staticOnly) {
        // The receiver is ignored for a static method, so null is passed even when a target was
        // given.
        return method.invoke(null, args);
      }
      return method.invoke(target, args);
    }
  }
}
