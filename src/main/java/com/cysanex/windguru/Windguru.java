/*
 * The Application class. It holds what every screen reads from it: the default shared preferences,
 * the user info and the data source, and the wind and wave arrow drawables. The first-run defaults
 * are written before the user info is read from the preferences. Its static helpers check for the
 * map (Play services), ask for the location permission, confirm and remove a spot from the
 * favourites, and share a view as a JPEG image.
 */
package com.cysanex.windguru;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.cysanex.commonads.ApplicationTaskManagerAds;
import com.cysanex.commonads.BaseFragmentRx;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.data.user.UserInfoDataCache;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

public class Windguru extends ApplicationTaskManagerAds {
    public static final int REQUEST_SHARE_PERMISSION = 1;
    public static final int REQUEST_GPS_PERMISSION = 2;

    // Arrows for the directions N, NNE, NE ... NNW (where the wind and waves come from), clockwise in steps
    // of 22.5 degrees.
    public static final int[] ARROW_ICONS_DRAWABLE = {
            R.drawable.wind_arrow_n, R.drawable.wind_arrow_nne, R.drawable.wind_arrow_ne, R.drawable.wind_arrow_ene,
            R.drawable.wind_arrow_e, R.drawable.wind_arrow_ese, R.drawable.wind_arrow_se, R.drawable.wind_arrow_sse,
            R.drawable.wind_arrow_s, R.drawable.wind_arrow_ssw, R.drawable.wind_arrow_sw, R.drawable.wind_arrow_wsw,
            R.drawable.wind_arrow_w, R.drawable.wind_arrow_wnw, R.drawable.wind_arrow_nw, R.drawable.wind_arrow_nnw};
    public static final int[] ARROW_WAVE_ICONS_DRAWABLE = {
            R.drawable.wave_arrow_n, R.drawable.wave_arrow_nne, R.drawable.wave_arrow_ne, R.drawable.wave_arrow_ene,
            R.drawable.wave_arrow_e, R.drawable.wave_arrow_ese, R.drawable.wave_arrow_se, R.drawable.wave_arrow_sse,
            R.drawable.wave_arrow_s, R.drawable.wave_arrow_ssw, R.drawable.wave_arrow_sw, R.drawable.wave_arrow_wsw,
            R.drawable.wave_arrow_w, R.drawable.wave_arrow_wnw, R.drawable.wave_arrow_nw, R.drawable.wave_arrow_nnw};

    public SharedPreferences sharedPreferences;
    public UserInfo userInfo;
    public DataSource dataSource;

    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        //region Defaults for anonymous user
        if (!sharedPreferences.contains("key_km_distance")) {
            FragmentSettings.setAnonymousDefaultSettings(sharedPreferences);
        }
        //endregion

        userInfo = UserInfoDataCache.getUserInfo(this);
        dataSource = new DataSource(this, userInfo);
    }

    public static boolean isMapAvailable(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * True when fine location is granted; otherwise asks for it (request code 2, answered in the
     * fragment's onRequestPermissionsResult) and returns false.
     */
    public static boolean verifyGpsPermissions(Fragment fragment) {
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_GPS_PERMISSION);
        return false;
    }

    /**
     * Asks for confirmation, then removes the spot from the favourites (and from the account of a
     * signed-in user); the observer gets the result on the main thread.
     */
    public static void showRemoveSpotDialogRx(BaseFragmentRx fragment, final DataSource dataSource, final UserInfo userInfo,
                                              final int spotId, String spotName, final CompletableObserver observer) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext(), R.style.alert_dialog_style);
        builder.setTitle(String.format(fragment.getString(R.string.weather_remove_title), spotName));
        builder.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dataSource.fetchAddRemoveFavorites(userInfo, null, Collections.singletonList(spotId))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(observer);
            }
        });
        builder.setNegativeButton(R.string.dialog_no, null);
        builder.create().show();
    }

    /**
     * Draws the (detached) view into a JPEG at filePath and offers it to the share apps. Without
     * the storage permission it asks for it (request code 1) and shares nothing.
     */
    public static void shareView(BaseFragmentRx fragment, String filePath, View view, String chooserTitle, String subject, String text) {
        Context context = fragment.requireContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_SHARE_PERMISSION);
            return;
        }

        int width = context.getResources().getDisplayMetrics().widthPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        File file = new File(filePath);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(Windguru.class.getName(), "Error writing the image to share!\n" + e.toString());
            return;
        } finally {
            bitmap.recycle();
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        fragment.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
