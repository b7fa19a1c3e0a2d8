/*
 * Converts lengths between metres and feet by multiplying with a fixed factor, with metres passing
 * through unchanged, and getPrecision always returns the constant 0.
 */
package com.cysanex.common.util;

public class LengthConverter {
    
    private static final int precision = 0;
    
    public static final int getPrecision() {
	return precision;
    }

    // The unit used when no unit was stored yet: the index of METERS in the enum.
    public static final int getDefaultUnitIndex() {
	return LengthUnit.METERS.ordinal();
    }

    public enum LengthUnit {
	METERS, FEET
    }

    public static final double convertToMeters(double value, LengthUnit unit) {

	switch (unit) {
	case METERS:
	    return value;
	case FEET:
	    return value * 0.3048d;
	}

	return -1.0d;
    }

    public static final double convertFromMeters(double value, LengthUnit unit) {

	switch (unit) {
	case METERS:
	    return value;
	case FEET:
	    return value * 3.2808d;
	}

	return -1.0d;
    }
}
