/*
 * Converts temperatures between Celsius and Fahrenheit with Celsius as the pivot, using the linear
 * formulas; getPrecision always returns 0.
 */
package com.cysanex.common.util;

public class TemperatureConverter {

    private static final int precision = 0;
    
    public static final int getPrecision() {
	return precision;
    }

    // The unit used when no unit was stored yet: the index of CELCIUS in the enum.
    public static final int getDefaultUnitIndex() {
	return TemperatureUnit.CELCIUS.ordinal();
    }
    
    public enum TemperatureUnit {
	CELCIUS(-50, 50), FARHENHEIT(-60, 125);
	
	private TemperatureUnit(int minimum, int maximum) {
	    this.minimum = minimum;
	    this.maximum = maximum;
	}
	
	@SuppressWarnings("unused")
	private int minimum;
	@SuppressWarnings("unused")
	private int maximum;
    }

    public static final double convertToCelsius(double value,
	    TemperatureUnit unit) {

	switch (unit) {
	case CELCIUS:
	    return value;
	case FARHENHEIT:
	    // For example, 212 gives (180 * 5) / 9 = 100; the int literals are promoted to double, so
	    // no integer division happens.
	    return ((value - 32) * 5) / 9;
	}

	return -1.0d;
    }

    public static final double convertFromCelsius(double value,
	    TemperatureUnit unit) {

	switch (unit) {
	case CELCIUS:
	    return value;
	case FARHENHEIT:
	    return ((9 * value) / 5) + 32;
	}

	return -1.0d;
    }
}
