/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.cysanex.windguru;

public class DataBindingInfo {
}
