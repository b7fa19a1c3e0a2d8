package com.cysanex.windguru.data.wunderground.json.conditions;

/**
 * Wrapper class for the JSON current conditions response.
 */

public class CurrentConditionsRoot {

    public CurrentObservation current_observation;

}
