/*
 * Turns crash reports into JSON objects carrying app, device and identifier fields, and posts
 * those whose stack trace mentions "presage" as one JSON array from a background task. The
 * constructor sets a static context that getAaid and the preferences lookup read, so an instance
 * must exist before send runs. send creates a new u on each call and starts a SendTask, which
 * reads the target from the "crash_report" preferences and posts nothing when that value is
 * missing or no report qualifies.
 */
package io.presage.device.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import b.a_2;
import b.ac;
import b.h;
import b.u;
import b.z;

import io.presage.device.AdvertisingIdProvider;
import io.presage.device.DeviceIdentifiers;
import io.presage.provider.PresageProvider;

import java.io.IOException;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpCrashReporter implements CrashReporter {

    private final String sdkTag = "presage";

    private u httpClient;

    /**
     * Static, so every instance shares the last context given to a constructor; the task reads
     * preferences through this one, not the context passed to send.
     */
    private static Context context;

    public HttpCrashReporter(Context context) {
        HttpCrashReporter.context = context;
    }

    @Override
    public void send(Collection<CrashReport> reports, String packageName, Context context) {
        // Reassigned on every call, so a task still running from an earlier send uses whichever u
        // was set last when it reaches the post.
        httpClient = new u.a_2().b();

        // execute returns at once, and the report work runs off the calling thread.
        new SendTask(context, packageName).execute(reports.toArray(new CrashReport[]{}));
    }

    // Falls back to another device identifier when the advertising id is unavailable.
    private String getAaid() {
        // A null id and any exception thrown while fetching it both end in the catch, so null from
        // the provider is replaced by DeviceIdentifiers.getFallbackId.
        try {
            String str = AdvertisingIdProvider.getInfo(context).getId();

            if (str != null) {
               return str;
            } else {
               throw new Exception("aaid is null");
            }
        } catch (Exception e) {
            return DeviceIdentifiers.getFallbackId(context);
        }
    }

    private class SendTask extends AsyncTask<CrashReport, Void, Void> {
        private String packageName;
        private Context context;

        public SendTask(Context context, String packageName) {
            this.packageName = packageName;
            this.context = context;
        }

        @Override
        protected Void doInBackground(CrashReport... reports) {
            z requestConfig = new z.a_2().a();

            SharedPreferences  preferences = HttpCrashReporter.context.getSharedPreferences("crash_report", Context.MODE_PRIVATE);

            // The stored value is the address the reports are posted to.
            String report = preferences.getString("crash_report", null);

            JSONArray jsonArray = new JSONArray();
            for (CrashReport r : reports) {
                if (r != null) {
                    try {
                        JSONObject json = new JSONObject();
                        // Stamped with the time the object is built, not the time of the crash.
                        json.put("created_at", System.currentTimeMillis());
                        json.put("sdk_version", "2.2.11-moat");
                        json.put("api_key", PresageProvider.readApiKey(context));
                        json.put("aaid", getAaid());
                        json.put("package_name", this.packageName);
                        json.put("package_version", r.getPackageVersion());
                        json.put("phone_model", r.getPhoneModel());
                        json.put("android_version", r.getAndroidVersion());
                        json.put("exception_type", r.getExceptionType());
                        json.put("message", r.getMessage());
                        json.put("stacktrace", TextUtils.join("\n", r.getStacktrace()));
                        // Only crashes that involve the SDK are reported.
                        if (TextUtils.join("\n", r.getStacktrace()).contains("presage")) {
                            jsonArray.put(json);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Checked after the loop, so with no stored target the reports are still serialized
            // but nothing is sent.
            if (report == null || jsonArray.length() == 0) {
                return null;
            }

            ac request = new ac.a_2()
                    .a(requestConfig)
                    .a(report)
                    .a(a_2.a(h.a("application/json; charset=utf-8"), jsonArray.toString()))
                    .c();

            try {
                // The call's result is not read, and an IOException is only printed, so a failed
                // post loses the batch.
                HttpCrashReporter.this.httpClient.a(request).a();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

}
