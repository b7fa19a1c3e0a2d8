/*
 * Converts a millimetre value to millimetres or inches; for example, 25.4 mm times 0.0393700787
 * gives about 1.0 inch.
 */
package com.cysanex.common.util;

public class SmallLengthConverter {

    public enum SmallLengthUnit {
	MILLIMETERS, INCHES
    }

    public static final double convertFromMillimeters(double value, SmallLengthUnit unit) {

	switch (unit) {
	case MILLIMETERS:
	    return value;
	case INCHES:
	    return value * 0.0393700787d;
	}

	return -1.0d;
    }
}
