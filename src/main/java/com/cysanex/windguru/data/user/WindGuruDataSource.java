/*
 * Builds the client for the server's JSON account API and the query strings it takes. fetchUser
 * reads the stored username and password preferences and calls the user query through a Retrofit
 * interface. getWindGuruEndPoints builds that interface lazily and caches it in a static field.
 * getUrl assembles a relative query path for other requests, adding encoded credentials only when
 * both are stored and non-empty.
 */
package com.cysanex.windguru.data.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.cysanex.common.network.ConnectivityInterceptor;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cysanex.windguru.data.user.json.UserJsonRoot;

import io.reactivex.Single;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.Retrofit;

/**
 * Queries to the Windguru server.
 */
public class WindGuruDataSource {
    public static final boolean DEBUG = false;

    public final static String URL_PREFIX = "https://www.windguru.cz/int/";

    public final static String URL_ACCOUNT_PREFIX = "jsonapi.php?username=";
    public final static String URL_ACCOUNT_SUFFIX = "&client=android&q=";
    public final static String URL_SUFFIX_NO_USER = "jsonapi.php?client=android&q=";

    public final static String URL_WINDGURU = "www.windguru.cz";

    public final static String USER_QUERY = "user";
    public final static String CLIENT = "android";

    public static IWindGuruEndPoints windGuruEndPoints;

    /**
     * Either credential may be null when nothing is stored; both are passed to the endpoint as
     * they are, with the fixed client and query values.
     */
    public static final Single<UserJsonRoot> fetchUser(Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String username = preferences.getString("key_username", null);
        final String password = preferences.getString("key_password", null);

        return getWindGuruEndPoints(context).fetchUser(username, password, CLIENT, USER_QUERY);
    }

    public static String getUrl(Context context, String q) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String username = preferences.getString("key_username", null);
        final String password = preferences.getString("key_password", null);
        final StringBuilder url = new StringBuilder();

        // Credentials are added only when both are non-empty. Otherwise the no-user form is used,
        // e.g. q "user" gives URL_SUFFIX_NO_USER followed by "user".
        if (username != null && username.length() != 0 && password != null && password.length() != 0) {
            url.append(URL_ACCOUNT_PREFIX);
            // Uri.encode escapes reserved characters, so a username or password containing & or =
            // keeps the query intact.
            url.append(Uri.encode(username));
            url.append("&password=");
            url.append(Uri.encode(password));
            url.append(URL_ACCOUNT_SUFFIX);
        } else {
            // no stored credentials
            url.append(URL_SUFFIX_NO_USER);
        }
        // q is appended without encoding, so callers must pass it already encoded.
        url.append(q);

        return url.toString();
    }

    public static IWindGuruEndPoints getWindGuruEndPoints(Context context) {
        // Built on first use only, so only the Context of that first call reaches
        // ConnectivityInterceptor.create; later contexts are not used.
        if (windGuruEndPoints == null) {
            ObjectMapper objectMapper = new ObjectMapper();
            // Unknown JSON properties are ignored, so extra fields in a response do not fail
            // deserialization.
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

            OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
            // apply the app's HTTP client settings
            okHttpClient.addInterceptor(ConnectivityInterceptor.create(context));

            // The app.api.url system property can replace the default host root, and /int/ is
            // appended in both cases. The RxJava2 adapter lets the interface methods return
            // Single.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("app.api.url", "https://" + URL_WINDGURU) + "/int/")
                    .client(okHttpClient.build())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(JacksonConverterFactory.create(objectMapper)).build();

            windGuruEndPoints = retrofit.create(IWindGuruEndPoints.class);
        }
        return windGuruEndPoints;
    }
}
