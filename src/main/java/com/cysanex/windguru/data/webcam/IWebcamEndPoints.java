package com.cysanex.windguru.data.webcam;

import com.cysanex.windguru.data.webcam.json.WebcamJsonRoot;

import e.a.s;

import i.z.d_2;
import i.z.o;

public interface IWebcamEndPoints {

    @d_2("webcams/list/nearby={latitude},{longitude},20/orderby=distance/limit=50?show=webcams:image,url,location")
    s<WebcamJsonRoot> fetchNearbyWebcams(@o("latitude") final double latitude, @o(
            "longitude") final double longitude);

    @d_2("webcams/list/webcam={ids}/limit=50?show=webcams:image,url")
    s<WebcamJsonRoot> fetchWebcamsDetails(@o("ids") final String ids);

}
