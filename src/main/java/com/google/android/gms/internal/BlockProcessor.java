/*
 * The common type of StateTransform and StateTransform2. The two name their step differently
 * (process and transform), so each step is declared here with an empty default body and each
 * class overrides the one it has.
 */
package com.google.android.gms.internal;

interface BlockProcessor {
  default void process(byte[] first, byte[] second) {
  }

  default void transform(byte[] first, byte[] second) {
  }
}
