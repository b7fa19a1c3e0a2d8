/*
 * Lets an object print its debugging state to a Printer under an indent.
 */
package com.belbelix.sdk.mediation;

import android.util.Printer;

/**
 * Implemented by objects that can print their state for debugging.
 */
public interface Dumpable {

    void dump(Printer printer, String indent);
}
