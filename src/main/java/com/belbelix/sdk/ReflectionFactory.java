/*
 * Creates MethodCall objects, either through the static create, which always delegates to the
 * shared instance, or directly through createCall. Because shared is public and not final,
 * assigning a subclass to it redirects every create call in the program.
 */
package com.belbelix.sdk;

/**
 * Factory for {@link Reflection.MethodCall} instances.
 */
public class ReflectionFactory {

  public static ReflectionFactory shared = new ReflectionFactory();

  /**
   * Create {@link Reflection.MethodCall}
   *
   * @param target     target
   * @param methodName methodName
   * @return {@link Reflection.MethodCall}
   */
  public static Reflection.MethodCall create(
      final Object target,
      final String methodName) {
    return shared.createCall(target, methodName);
  }

  /**
   * Create {@link Reflection.MethodCall}
   *
   * @param target     target
   * @param methodName methodName
   * @return {@link Reflection.MethodCall}
   */
  public Reflection.MethodCall createCall(
      final Object target,
      final String methodName) {
    return new Reflection.MethodCall(target, methodName);
  }

}
