/*
 * Converts distances between kilometres and miles with one fixed multiplier per direction, and
 * kilometres pass through unchanged; a null unit makes the switch throw NullPointerException.
 */
package com.cysanex.common.util;

public class DistanceConverter {

    public enum DistanceUnit {
	KILOMETERS, MILES
    }

    public static final double convertToKilometers(double value,
	    DistanceUnit unit) {

	switch (unit) {
	case KILOMETERS:
	    return value;
	case MILES:
	    return value * 1.609344d;
	}

	return -1.0d;
    }

    public static final double convertFromKilometers(double value,
	    DistanceUnit unit) {

	switch (unit) {
	case KILOMETERS:
	    return value;
	case MILES:
	    return value / 1.609344d;
	}

	return -1.0d;
    }
}
