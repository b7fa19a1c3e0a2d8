package com.cysanex.windguru.data.forecast;

public enum ForecastTypeEnum {
    MOST_PRECISED_MODEL_DB_ONLY, // Load the most precised model of the given hour, load only available in database
    ONE_MODEL_DB_ONLY, // Load only one model, load only available in database
    MOST_PRECISED_MODEL, // Load the most precised model of the given hour
    ONE_MODEL, // Load only one model
    ALL_MODELS // Load all models
}
