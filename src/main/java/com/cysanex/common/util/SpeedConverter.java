/*
 * Converts speeds to and from knots, with knots as the pivot unit: convertToKnots turns a value in
 * any SpeedUnit into knots, and convertFromKnots turns knots into the target unit. The linear
 * units each use a single multiplier, while Beaufort goes through step tables in both directions.
 * getPrecision always returns 2.
 */
package com.cysanex.common.util;

public class SpeedConverter {
    
    private static final int precision = 2;
    
    public static final int getPrecision() {
	return precision;
    }

    // The unit used when no unit was stored yet: the index of KNOTS in the enum.
    public static final int getDefaultUnitIndex() {
	return SpeedUnit.KNOTS.ordinal();
    }

    public enum SpeedUnit {
	KNOTS(0, 110), BEAUFORT(0, 12), KILOMETERS_PER_HOUR(0, 200), MILES_PER_HOUR(
		0, 125), METERS_PER_SECOND(0, 55);

	private SpeedUnit(int minimum, int maximum) {	    
	    this.minimum = minimum;
	    this.maximum = maximum;
	}
	
	@SuppressWarnings("unused")
	private final int minimum;
	@SuppressWarnings("unused")
	private final int maximum;
    }

    /**
     * A Beaufort input is treated as a force number and mapped to a fixed knots value per step, so
     * a fractional force falls into the step of its whole part; for example, 3.4 gives 9 knots,
     * and anything from 12 upward gives 80.
     */
    public static final double convertToKnots(double value, SpeedUnit unit) {

	switch (unit) {
	case KNOTS:
	    return value;
	case METERS_PER_SECOND:
	    return value * 1.944d;
	case KILOMETERS_PER_HOUR:
	    return value * 0.540d;
	case MILES_PER_HOUR:
	    return value * 0.869d;
	case BEAUFORT:
	    if (value < 1.0d)
		return 0d;
	    else if (value < 2.0d)
		return 2d;
	    else if (value < 3.0d)
		return 5d;
	    else if (value < 4.0d)
		return 9d;
	    else if (value < 5.0d)
		return 13d;
	    else if (value < 6.0d)
		return 19d;
	    else if (value < 7.0d)
		return 24d;
	    else if (value < 8.0d)
		return 30d;
	    else if (value < 9.0d)
		return 37d;
	    else if (value < 10.0d)
		return 44d;
	    else if (value < 11.0d)
		return 52d;
	    else if (value < 12.0d)
		return 60d;
	    else
		return 80d;
	}

	return -1.0d;
    }

    public static final double convertFromKnots(double value, SpeedUnit unit) {

	switch (unit) {
	case KNOTS:
	    return value;
	case METERS_PER_SECOND:
	    return value * 0.514d;
	case KILOMETERS_PER_HOUR:
	    return value * 1.852d;
	case MILES_PER_HOUR:
	    return value * 1.151d;
	// Knots are binned by ascending thresholds into force 0 to 17, and the first bound the value
	// is below decides the force; for example, 15 knots passes 10.5 but not 16.5, which gives 4,
	// and negative input gives 0.
	case BEAUFORT:
	    if (value < 1.0d)
		return 0d;
	    else if (value < 3.5d)
		return 1d;
	    else if (value < 6.5d)
		return 2d;
	    else if (value < 10.5d)
		return 3d;
	    else if (value < 16.5d)
		return 4d;
	    else if (value < 21.5d)
		return 5d;
	    else if (value < 27.5d)
		return 6d;
	    else if (value < 33.5d)
		return 7d;
	    else if (value < 40.5d)
		return 8d;
	    else if (value < 47.5d)
		return 9d;
	    else if (value < 55.5d)
		return 10d;
	    else if (value < 63.5d)
		return 11d;
	    else if (value < 74.5d)
		return 12d;
	    else if (value < 80.5d)
		return 13d;
	    else if (value < 89.5d)
		return 14d;
	    else if (value < 100.0d)
		return 15d;
	    else if (value < 109.0d)
		return 16d;
	    else
		return 17d;
	}

	return -1.0d;
    }
}
