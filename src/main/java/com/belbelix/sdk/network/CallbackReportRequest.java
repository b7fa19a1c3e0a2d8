/*
 * Fires a plain HTTP request at a stored callback URL and turns error statuses into an
 * IOException. Only the URL is written to a Parcel and read back through CREATOR, so the request
 * can be queued and rebuilt. execute then runs it with the given HttpClient.
 */
package com.belbelix.sdk.network;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.http.HttpRequest;
import com.belbelix.sdk.network.http.HttpResponse;
import com.belbelix.sdk.utils.ParcelUtils;

import java.io.IOException;

/**
 * {@link Request} implementation to trigger callback url of network
 */
public class CallbackReportRequest extends Request implements Parcelable {
    /**
     * Parcelable requires this public static CREATOR field to rebuild instances.
     */
    public static final CallbackReportRequestCreator CREATOR = new CallbackReportRequestCreator();

    private String url;

    public CallbackReportRequest() {
    }

    private CallbackReportRequest(final Parcel source) {
        // Reads the single field that writeToParcel writes; the two must stay in step.
        url = ParcelUtils.readString(source);
    }

    /**
     * @param url The callback url to be triggered
     */
    public CallbackReportRequest setUrl(final String url) {
        this.url = url;
        return this;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        ParcelUtils.writeString(dest, url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void execute(final Context context, final HttpClient httpClient) throws IOException {

        // A missing URL ends the request normally, so callers see success and RetryingHandler
        // schedules no retry.
        if (TextUtils.isEmpty(url)) {
            Logger.warn("CallbackReportRequest | [url] is empty");
            return;
        }

        Logger.debug("CallbackReportRequest | Triggering callback url [" + url + "]");

        final HttpRequest request = new HttpRequest.Builder().setUrl(url).build();
        final HttpResponse response = httpClient.execute(request);
        final int statusCode = response.getStatusCode();

        Logger.debug("CallbackReportRequest | Callback url [" + url + "], statusCode [" + response.getStatusCode() + "]");

        // Any status of 400 or above becomes an IOException, which RetryingHandler answers with a
        // delayed retry; every status below 400 counts as success.
        if (statusCode >= 400) {
            throw new IOException("Server response status is: " + statusCode);
        }
    }

    static class CallbackReportRequestCreator implements Creator<CallbackReportRequest> {
        @Override
        public CallbackReportRequest createFromParcel(final Parcel source) {
            return new CallbackReportRequest(source);
        }

        @Override
        public CallbackReportRequest[] newArray(final int size) {
            return new CallbackReportRequest[size];
        }
    }
}
