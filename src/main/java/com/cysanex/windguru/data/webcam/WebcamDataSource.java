/*
 * Lazily builds one Retrofit client for the webcam service and exposes its two calls as RxJava
 * Singles. The client combines an OkHttp stack with a connectivity interceptor and a header
 * interceptor that adds the key header, plus a Jackson mapper that ignores unknown JSON fields.
 * The built endpoints are stored in a static field and reused by every later call. Retrofit's
 * Singles send nothing until a caller subscribes.
 */
package com.cysanex.windguru.data.webcam;

import android.content.Context;

import com.cysanex.common.network.ConnectivityInterceptor;
import com.cysanex.common.network.HeaderInterceptor;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cysanex.windguru.data.webcam.json.WebcamJsonRoot;

import io.reactivex.Single;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Class that defines access methods to the webcams travel API.
 */
public class WebcamDataSource {
    
    public static final boolean DEBUG                        = false;

    public static final int      WEBCAM_UPDATE_DELAY_IN_MS = 5 * 60 * 1000; // 5 minutes
    
    public static final int      WEBCAM_SEARCH_RADIUS         = 20;

    
    public static final String      WEBCAMSTRAVEL_BASE_URL = "https://webcamstravel.p.mashape.com";
    
    /**
     * Stays null until the first getWebcamEndPoints call and is returned unchanged afterwards.
     */
    public static IWebcamEndPoints webcamEndPoints;

    public static final String      HEADER_MASHAPE            = "YOUR_MASHAPE_KEY";
    public static final String      HEADER_KEY                = "X-Mashape-Key";


    public static final Single<WebcamJsonRoot> fetchNearbyWebcams(Context context, double latitude, double longitude) {
        IWebcamEndPoints webcamEndPoints = getWebcamEndPoints(context);
        return webcamEndPoints.fetchNearbyWebcams(latitude, longitude);
    }
    
    public static final Single<WebcamJsonRoot> fetchWebcamsDetails(Context context, String webcamIds) {
        IWebcamEndPoints webcamEndPoints = getWebcamEndPoints(context);
        return webcamEndPoints.fetchWebcamsDetails(webcamIds);
    }


    /**
     * Only the first call builds the client, so the Context passed on later calls is ignored. The
     * interceptors keep the Context from that first call.
     */
    public static IWebcamEndPoints getWebcamEndPoints(Context context) {
        if (webcamEndPoints == null) {
            ObjectMapper objectMapper = new ObjectMapper();
            // Turning this off lets the service add JSON fields without breaking parsing into
            // WebcamJsonRoot.
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(ConnectivityInterceptor.create(context));
            builder.addInterceptor(HeaderInterceptor.create(HEADER_KEY, HEADER_MASHAPE));
            OkHttpClient client = builder.build();

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
               // The app.webcams.url system property, when set, replaces the default base URL. It
               // is read only on the first build.
               retrofitBuilder.baseUrl(System.getProperty("app.webcams.url", WEBCAMSTRAVEL_BASE_URL));
               retrofitBuilder.client(client);
               retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofitBuilder.addConverterFactory(JacksonConverterFactory.create(objectMapper));
            IWebcamEndPoints endPoints = retrofitBuilder.build().create(IWebcamEndPoints.class);

            webcamEndPoints = endPoints;
           }

           return webcamEndPoints;
    }


}
