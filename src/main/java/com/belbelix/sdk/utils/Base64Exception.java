/*
 * Checked exception for Base64 failures. Only code in this package can construct it.
 */
package com.belbelix.sdk.utils;

public class Base64Exception extends Exception {

    Base64Exception(){
    }

    Base64Exception(String message){
        super(message);
    }
}
