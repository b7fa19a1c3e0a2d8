/*
 * Holds one user record as public fields named exactly like the snake_case JSON keys, so a JSON
 * mapper can fill it directly by name; it has no behaviour of its own.
 */
package com.cysanex.windguru.data.user.json;

import java.util.List;

/**
 * POJO used to deserialise user data from json.
 */
public class UserJsonRoot {

    public String  id_country;
    public int     view_hours_from;
    public int     view_hours_to;
    public String  wave_units;
    public String  wind_units;
    public String  temp_units;
    public int     no_ads;
    public int     pro;
    public int     temp_limit;
    public int     id_user;
    public String  username;
    public int     error_id;
    public List<Integer> wind_rating_limits;

}
