/*
 * Serves configuration and settings to other components through a content provider. Its authority
 * is the app's package name followed by ".PresageProvider". onCreate builds one Uri per UriType
 * and fetches the two database singletons. query, insert and delete then match the incoming Uri by
 * full string equality, while update matches by substring, and each routes to ProfigDatabaseHelper
 * key lookups, to SettingsDatabase, or to the apikey table. readApiKey is the client side: it
 * queries the apikey Uri for the calling package's own key.
 */
package io.presage.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import io.presage.database.ProfigDatabaseHelper;
import io.presage.database.SettingsDatabase;

public class PresageProvider extends ContentProvider {

    /**
     * Each constant maps in buildUri to one fixed path under the authority.
     */
    public enum UriType {
        SDK_VERSION, SDK_BUILD, PROFIG, ADS_TIMEOUT, DATA_OPTIN_ABOVE_V_2_1, DATA_OPTION, PROFIG_JSON, AAID, ADS_OPTIN, LAUNCH_OPTIN, MY_PROFIG_APIKEY, SETTING, APIKEY
    }

    public static final String TAG = "PresageProvider";

    private Uri sdkVersionUri;
    private Uri sdkBuildUri;
    private Uri profigUri;
    private Uri dataOptinV21Uri;
    private Uri dataOptionUri;
    private Uri adsTimeoutUri;
    private Uri profigJsonUri;
    private Uri aaidUri;
    private Uri adsOptinUri;
    private Uri launchOptinUri;
    private Uri profigApikeyUri;
    private Uri settingsUri;
    private Uri apikeyUri;

    private ProfigDatabaseHelper databaseHelper = null;

    private SettingsDatabase settingsStore = null;

    /**
     * Derives the authority from the package. For a package a.b it returns a.b.PresageProvider,
     * which must match the authority the provider is registered under.
     */
    public static final String getAuthority(Context context) {
        return String.format("%s.PresageProvider", context.getPackageName());
    }

    public static Uri buildUri(UriType type, String authority) {
        switch (type) {
            case SDK_VERSION:
                return Uri.parse("content://" + authority + "/sdkversion");
            case SDK_BUILD:
                return Uri.parse("content://" + authority + "/sdkbuild");
            case PROFIG:
                return Uri.parse("content://" + authority + "/profig");
            case DATA_OPTIN_ABOVE_V_2_1:
                return Uri.parse("content://" + authority + "/profig/data_optin_v21");
            case DATA_OPTION:
                return Uri.parse("content://" + authority + "/profig/data_optin");
            case ADS_TIMEOUT:
                return Uri.parse("content://" + authority + "/profig/ads_timeout");
            case PROFIG_JSON:
                return Uri.parse("content://" + authority + "/profig/raw_string");
            case AAID:
                return Uri.parse("content://" + authority + "/profig/aaid");
            case ADS_OPTIN:
                return Uri.parse("content://" + authority + "/profig/ads_optin");
            case LAUNCH_OPTIN:
                return Uri.parse("content://" + authority + "/profig/launch_optin");
            case MY_PROFIG_APIKEY:
                return Uri.parse("content://" + authority + "/profig/apikey");
            case SETTING:
                return Uri.parse("content://" + authority + "/settings");
            case APIKEY:
                return Uri.parse("content://" + authority + "/apikey");
        }
        return null;
    }

    /**
     * Must complete before query, insert, delete or update run, since they compare against these
     * Uri fields and use the two stores fetched here.
     */
    @Override
    public boolean onCreate() {
        String authority = PresageProvider.getAuthority(getContext());
        sdkVersionUri = PresageProvider.buildUri(UriType.SDK_VERSION, authority);
        sdkBuildUri = PresageProvider.buildUri(UriType.SDK_BUILD, authority);
        profigUri = PresageProvider.buildUri(UriType.PROFIG, authority);
        dataOptinV21Uri = PresageProvider.buildUri(UriType.DATA_OPTIN_ABOVE_V_2_1, authority);
        dataOptionUri = PresageProvider.buildUri(UriType.DATA_OPTION, authority);
        adsTimeoutUri = PresageProvider.buildUri(UriType.ADS_TIMEOUT, authority);
        profigJsonUri = PresageProvider.buildUri(UriType.PROFIG_JSON, authority);
        adsOptinUri = PresageProvider.buildUri(UriType.ADS_OPTIN, authority);
        launchOptinUri = PresageProvider.buildUri(UriType.LAUNCH_OPTIN, authority);
        aaidUri = PresageProvider.buildUri(UriType.AAID, authority);

        profigApikeyUri = PresageProvider.buildUri(UriType.MY_PROFIG_APIKEY, authority);
        settingsUri = PresageProvider.buildUri(UriType.SETTING, authority);
        apikeyUri = PresageProvider.buildUri(UriType.APIKEY, authority);
        databaseHelper = ProfigDatabaseHelper.getInstance(getContext());
        settingsStore = SettingsDatabase.getInstance(getContext());


        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri,
                        String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Returns before uri.toString is called, so a null uri gives a null cursor.
        if (uri == null) {
            return null;
        }

        // Matching uses the full string, so a trailing slash, an appended id or a query string
        // makes the Uri miss every branch and the method returns null.
        if (uri.toString().equals(this.sdkVersionUri.toString())) {
            String[] columns = {"sdkversion"};
            // In-memory cursor with one column and one constant row, built without touching any
            // database.
            MatrixCursor sdkCursor = new MatrixCursor(columns);
            sdkCursor.addRow(new Object[]{"2.2.11-moat"});
            return sdkCursor;
        } else if (uri.toString().equals(this.sdkBuildUri.toString())) {
            String[] columns = {"sdkbuild"};
            MatrixCursor sdkBuild = new MatrixCursor(columns);
            sdkBuild.addRow(new Object[]{211});
            return sdkBuild;

        } else if (uri.toString().equals(this.dataOptinV21Uri.toString())) {
            // Each profig sub-path reads the key named by its path suffix from
            // ProfigDatabaseHelper, for example /profig/ads_timeout reads ads_timeout.
            return databaseHelper.getValue("data_optin_v21");

        } else if (uri.toString().equals(this.dataOptionUri.toString())) {
            // This path never reads the database: it always returns one row with k = data_optin
            // and v = 1.
            String[] columns2 = {"k", "v"};
            MatrixCursor dataOptin = new MatrixCursor(columns2);
            dataOptin.addRow(new Object[]{"data_optin", 1});
            return dataOptin;

        } else if (uri.toString().equals(this.adsTimeoutUri.toString())) {
            return databaseHelper.getValue("ads_timeout");

        } else if (uri.toString().equals(this.profigJsonUri.toString())) {
            return databaseHelper.getValue("raw_string");

        } else if (uri.toString().equals(this.aaidUri.toString())) {
            return databaseHelper.getValue("aaid");

        } else if (uri.toString().equals(this.adsOptinUri.toString())) {
            return databaseHelper.getValue("ads_optin");

        } else if (uri.toString().equals(this.launchOptinUri.toString())) {
            return databaseHelper.getValue("launch_optin");

        } else if (uri.toString().equals(this.profigApikeyUri.toString())) {
            return databaseHelper.getValue("apikey");

        } else if (uri.toString().equals(this.settingsUri.toString())) {
            return settingsStore.query(projection, selection, selectionArgs, sortOrder);

        } else if (uri.toString().equals(this.apikeyUri.toString())) {


            // Strict mode makes the builder check the projection and selection before it runs. The
            // caller's projection, selection, arguments and sortOrder pass through, with no
            // grouping or having clause.
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables("apikey");
            queryBuilder.setStrict(true);
            return queryBuilder.query(databaseHelper.getDatabase(),
                    projection, selection, selectionArgs, null, null, sortOrder);

        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uri == null) {
            return null;
        }

        // Only the settings Uri accepts inserts. Any other Uri returns null.
        if (uri.toString().equals(this.settingsUri.toString())) {

            //Save values
            long rowId = settingsStore.insert(values);

            //Notify observers of the change
            new ContentResolverHelper(getContext().getContentResolver()).notifyChange(uri, (ContentObserver) null);

            if (rowId == -1) {
                return Uri.parse("settings/noExist");
            }
            // Uses the caller's id value. For example, id 7 gives settings/7, and a missing id
            // gives settings/null.
            return Uri.parse("settings/" + values.get("id"));


        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) {
            return 0;
        }

        // Clearing the profig store reports 0. Only the apikey branch returns the row count from
        // SQLiteDatabase.delete.
        if (uri.toString().equals(this.profigUri.toString())) {
            databaseHelper.clearProfig();

        } else if (uri.toString().equals(this.apikeyUri.toString())) {
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            return database.delete("apikey", selection, selectionArgs);

        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values,
                      String selection, String[] selectionArgs) {

        if (uri == null) {
            return 0;
        }

        ContentResolverHelper resolverHelper = new ContentResolverHelper(
                getContext().getContentResolver());

        if (uri.toString().contains("profig")) {

            // Writes only when values holds exactly the two keys k and v, and anything else is
            // ignored. Observers are notified only when putValue does not return -1, and this
            // branch returns 0 either way.
            if (values.containsKey("k") && values.containsKey("v") && values.size() == 2) {
                long result = databaseHelper.putValue(values);

                if (result != -1) {
                    resolverHelper.notifyChange(uri, (ContentObserver) null);
                }
            }

        } else if (uri.toString().contains("settings")) {

            // Returns the settings store's affected-row count, and observers are notified even
            // when that count is 0.
            int returned = settingsStore.update(values, selection, selectionArgs);

            //Notify observers of the change
            resolverHelper.notifyChange(uri, (ContentObserver) null);

            return returned;

        } else if (uri.toString().contains("apikey")) {
            // replace performs an INSERT OR REPLACE with the given values, and the selection
            // arguments play no part.
            databaseHelper.getDatabase().replace("apikey", null, values);
            resolverHelper.notifyChange(uri, (ContentObserver) null);

        }
        return 0;
    }

    /**
     * Looks up the key stored for this app's own package name. Returns null when the context or
     * resolver is null, when both queries return a null cursor, or when the cursor has no rows.
     */
    public static String readApiKey(Context context) {
        if (context == null || context.getContentResolver() == null) {
            return null;
        }

        String[] projection = {"apikey"};
        String selection = "package = ?";
        String[] selectionArgs = {context.getPackageName()};

        ContentResolverHelper resolverHelper = new ContentResolverHelper(context.getContentResolver());

        Cursor cursor = resolverHelper.query(PresageProvider.buildUri(UriType.APIKEY, PresageProvider.getAuthority(context)),
                projection,
                selection,
                selectionArgs,
                null);

        // Retry once if the first query returned nothing
        if (cursor == null) {
            // A second identical query. Only a null cursor triggers it, and an empty cursor does
            // not.
            cursor = resolverHelper.query(
                    PresageProvider.buildUri(UriType.APIKEY, PresageProvider.getAuthority(context)),
                    projection,
                    selection,
                    selectionArgs,
                    null);
        }

        if (cursor != null) {
            String apikey = null;
            // Takes the last row in the cursor's order. No sortOrder is passed, so with several
            // rows for one package the order comes from the table.
            if (cursor.moveToLast()) {
                apikey = cursor.getString(cursor.getColumnIndex("apikey"));
            }
            // The cursor is closed on both the empty and non-empty paths before returning.
            cursor.close();
            return apikey;
        }

        return null;
    }
}
