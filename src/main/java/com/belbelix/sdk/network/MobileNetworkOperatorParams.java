/*
 * Validated pair of mobile country and network codes. Construction fails unless MCC is exactly
 * three digits and MNC is two or three digits.
 */
package com.belbelix.sdk.network;

public class MobileNetworkOperatorParams {

    public final String mcc;
    public final String mnc;

    public MobileNetworkOperatorParams(String mcc, String mnc) throws IllegalArgumentException {
        // For example, "310" with "26" or "260" passes, while an MCC of "31" or an MNC of "0260"
        // throws IllegalArgumentException.
        if (mcc == null || !isDigitsOnly(mcc) || mcc.length() != 3) {
            throw new IllegalArgumentException("MCC must be digits only and have 3 chars length.");
        } else if (mnc == null || !isDigitsOnly(mnc) || mnc.length() > 3 || mnc.length() < 2) {
            throw new IllegalArgumentException("MNC must be digits only and have from 2 to 3 chars length.");
        }
        this.mcc = mcc;
        this.mnc = mnc;
    }

    private static boolean isDigitsOnly(CharSequence s) {
        final int len = s.length();

        for (int i = 0; i < len; i++) {
            // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0 to 9.
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }

        return true;
    }
}
