/*
 * Implemented by content fragments to intercept Back; returning true consumes it.
 */
package com.cysanex.commonads;

public interface IOnBackPressedListener {

    public boolean onBackPressed();
}
