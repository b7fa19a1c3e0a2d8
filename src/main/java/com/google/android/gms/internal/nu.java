/*
 * The type ti implements: one step over two byte arrays.
 */
package com.google.android.gms.internal;

interface nu
{
  void a(byte[] first, byte[] second);
}
