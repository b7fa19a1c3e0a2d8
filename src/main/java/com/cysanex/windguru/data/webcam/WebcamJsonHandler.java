/*
 * Declares a class that has no fields or methods.
 */
package com.cysanex.windguru.data.webcam;

public class WebcamJsonHandler {
}
