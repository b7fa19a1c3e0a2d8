/*
 * Declares the two Retrofit GET calls to the webcam listing service, each returning the parsed
 * JSON as an RxJava Single. The nearby search passes a radius value of 20, and both calls cap
 * results at 50.
 */
package com.cysanex.windguru.data.webcam;

import com.cysanex.windguru.data.webcam.json.WebcamJsonRoot;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface IWebcamEndPoints {

    @GET("webcams/list/nearby={latitude},{longitude},20/orderby=distance/limit=50?show=webcams:image,url,location")
    Single<WebcamJsonRoot> fetchNearbyWebcams(@Path("latitude") final double latitude, @Path(
            "longitude") final double longitude);

    @GET("webcams/list/webcam={ids}/limit=50?show=webcams:image,url")
    Single<WebcamJsonRoot> fetchWebcamsDetails(@Path("ids") final String ids);

}
