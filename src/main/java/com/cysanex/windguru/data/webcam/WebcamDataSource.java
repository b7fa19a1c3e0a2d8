package com.cysanex.windguru.data.webcam;

import android.content.Context;

import c.g.a.h.b_2;
import c.g.a.h.c_2;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cysanex.windguru.data.webcam.json.WebcamJsonRoot;

import e.a.s;

import f.y;

import i.x.a.h_2;
import i.y.a.a_2;

/**
 * Class that defines access methods to the webcams travel API.
 */
public class WebcamDataSource {
    
    public static final boolean DEBUG                        = false;

    public static final int      WEBCAM_UPDATE_DELAY_IN_MS = 5 * 60 * 1000; // 5 minutes
    
    public static final int      WEBCAM_SEARCH_RADIUS         = 20;

    
    public static final String      WEBCAMSTRAVEL_BASE_URL = "https://webcamstravel.p.mashape.com";
    
    public static IWebcamEndPoints webcamEndPoints;

    public static final String      HEADER_MASHAPE            = "YOUR_MASHAPE_KEY";
    public static final String      HEADER_KEY                = "X-Mashape-Key";


    public static final s<WebcamJsonRoot> fetchNearbyWebcams(Context context, double latitude, double longitude) {
        IWebcamEndPoints webcamEndPoints = getWebcamEndPoints(context);
        return webcamEndPoints.fetchNearbyWebcams(latitude, longitude);
    }
    
    public static final s<WebcamJsonRoot> fetchWebcamsDetails(Context context, String webcamIds) {
        IWebcamEndPoints webcamEndPoints = getWebcamEndPoints(context);
        return webcamEndPoints.fetchWebcamsDetails(webcamIds);
    }


    public static IWebcamEndPoints getWebcamEndPoints(Context context) {
        if (webcamEndPoints == null) {
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            y.b_2 builder = new y.b_2();
            builder.a(b_2.a(context));
            builder.a(c_2.a(HEADER_KEY, HEADER_MASHAPE));
            y client = builder.a();

            i.s.b_2 retrofitBuilder = new i.s.b_2();
               retrofitBuilder.a(WEBCAMSTRAVEL_BASE_URL);
               retrofitBuilder.a(client);
               retrofitBuilder.a(h_2.a());
            retrofitBuilder.a(a_2.a(objectMapper));
            IWebcamEndPoints endPoints = retrofitBuilder.a().a(IWebcamEndPoints.class);

            webcamEndPoints = endPoints;
           }

           return webcamEndPoints;
    }


}
