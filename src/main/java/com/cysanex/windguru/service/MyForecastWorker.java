/*
 * Checks the user's favorite and custom spots against their own forecast alerts in a background
 * WorkManager job, and posts one notification that sums up the matches. doWork reads the alert
 * settings from the default SharedPreferences and loads each spot that has at least one defined
 * forecast, first from cache and then from the network. It evaluates those forecasts with
 * MyForecastEngine, notifies when any of them is on, and then re-enqueues this worker as a delayed
 * one-time request. Every request carries WORKER_TAG, so a run cancels pending tagged requests
 * before deciding which single request to enqueue next. Only the last-notification timestamp and
 * the next-wake-up value are written back to preferences, and the timestamp drives the once-a-day
 * rule on the next run.
 */
package com.cysanex.windguru.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cysanex.common.model.IdentifiedItem;
import com.cysanex.common.network.NetworkUtils;

import com.cysanex.windguru.ActivityMain;
import com.cysanex.windguru.FragmentSettingsAlerts;
import com.cysanex.windguru.R;
import com.cysanex.windguru.data.DataSource;
import com.cysanex.windguru.data.DbAdapter;
import com.cysanex.windguru.data.myforecast.MyForecastData;
import com.cysanex.windguru.data.myforecast.MyForecastDataCache;
import com.cysanex.windguru.data.myforecast.MyForecastEngineResult;
import com.cysanex.windguru.data.spot.SpotData;
import com.cysanex.windguru.data.user.OnlineStatusEnum;
import com.cysanex.windguru.data.user.UserInfo;
import com.cysanex.windguru.data.user.UserInfoDataCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Worker to find favorite and custom spots
 * that match user's specified alerts
 * and show a notification to the user.
 */
public class MyForecastWorker extends Worker {
    //--------------------------------------------------------------------------
    // Constants
    //--------------------------------------------------------------------------
    public static final String WORKER_TAG = "BG_W11_WORKER";

    /**
     * Used as the tag for error logging when a run throws.
     */
    public static final String LOG_TAG = MyForecastWorker.class.getSimpleName();

    /**
     * The channel id and name are registered on Android O and later before the main notification
     * is posted.
     */
    public static final String NOTIFICATION_CHANNEL_NAME = "myForecast";
    public static final String NOTIFICATION_CHANNEL_ID = "windguru11";

    /**
     * Holds the wall-clock time of the last posted alert, or 0 after eraseLastNotificationCache;
     * doWork compares its day with today.
     */
    public static final String PREFERENCES_KEY_LAST_NOTIFICATION_TIMESTAMP_MS = "alert_last_notification";
    /**
     * Only written here, and only as 0, when a run finds no network.
     */
    public static final String PREFERENCES_KEY_LAST_NEXT_FORECAST_UPDATE_MS = "alert_last_next_wake_up";

    // Retry delay when there is no connection
    public static final long NO_CONNECTION_DELAY_S = 15L * 60L;

    /**
     * The main alert always uses this id, so a new alert replaces the previous one instead of
     * stacking.
     */
    public static final int NOTIFICATION_ID = 11;

    /**
     * Caps the inbox lines; matches beyond it are only counted, and sendNotification shows the
     * overflow in the summary text.
     */
    public static final int NOTIFICATION_LINE_MAX = 5;

    /**
     * Notification vibration.
     */
    public static long[] VIBRATION_PATTERN = new long[]{
            100, 80,
            180, 250,
    };

    //--------------------------------------------------------------------------
    // Class variables
    //--------------------------------------------------------------------------
    public int DEBUG_ID_COUNT = 1;

    //--------------------------------------------------------------------------
    // Public methods
    //--------------------------------------------------------------------------
    public MyForecastWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        // All state comes from WorkerParameters and the application context; the worker keeps no
        // input data of its own.
        super(context, workerParams);
    }

    /**
     * Runs on WorkManager's background thread, so the blocking network fetches below are allowed;
     * every normal exit returns success, and only a thrown Throwable gives failure.
     */
    @NonNull
    @WorkerThread
    @Override
    public Result doWork() {
        try {
            // Clears pending requests under the shared tag, so the request that this run enqueues
            // does not sit next to older delayed ones.
            WorkManager.getInstance().cancelAllWorkByTag(WORKER_TAG);

            Context context = getApplicationContext();
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            // Are alerts turned off?
            int alertsFrequency = sharedPreferences.getInt("alerts_frequency", 2);
            // A frequency of 0 returns without rescheduling, so no further runs happen until
            // something else enqueues the worker.
            if (alertsFrequency == 0) {
                return Result.success();
            }

            // Has any alerts been sent before?
            long lastNotificationTimeStampMs = sharedPreferences.getLong(PREFERENCES_KEY_LAST_NOTIFICATION_TIMESTAMP_MS, 0);
            Time alertLastTime = new Time();
            // With no stored alert the timestamp is 0, which falls on the epoch day, so the day
            // check below always treats it as a different day and the run goes on.
            alertLastTime.set(lastNotificationTimeStampMs);

            // If last alerts was before today/this year, remove its timestamp cache
            {
                Time currentTime = new Time();
                currentTime.setToNow();
                // Comparing yearDay alone would match the same date in another year, so the year
                // is compared too; for example day 40 of last year versus day 40 of this year
                // still counts as a new day.
                if (currentTime.yearDay != alertLastTime.yearDay ||
                        currentTime.year != alertLastTime.year
                ) {
                    eraseLastNotificationCache(sharedPreferences);
                } else {
                    // Today is not first "Once a day", so stop until tomorrow
                    if (alertsFrequency == 1) {
                        // In once-a-day mode an alert was already sent today, so the run skips all
                        // checks and sleeps until the next local midnight; the stored timestamp is
                        // cleared first, so that run sees 0 and proceeds.
                        eraseLastNotificationCache(sharedPreferences);
                        scheduleNextWakeUp(context, true, sharedPreferences, null, null);
                        return Result.success();
                    }
                }
            }

            // Without a connection the network fetch cannot run, so the worker retries after
            // NO_CONNECTION_DELAY_S, which is 15 × 60 = 900 seconds, and returns success so
            // WorkManager applies no backoff of its own.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                // Retry in X minutes because no connection
                startMyForecastWorkerDelayed(NO_CONNECTION_DELAY_S, TimeUnit.SECONDS);
                // Reset the stored next wake up time
                SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
                // Zero marks that no forecast-based wake-up is pending, since the retry replaced
                // it.
                sharedPreferencesEditor.putLong(PREFERENCES_KEY_LAST_NEXT_FORECAST_UPDATE_MS, 0L);
                sharedPreferencesEditor.commit();

                return Result.success();
            }

            UserInfo userInfo = UserInfoDataCache.getUserInfo(context);
            // Marking the user online lets DataSource go past the cache to the network during this
            // run.
            userInfo.setOnlineStatusEnum(OnlineStatusEnum.ONLINE);
            DataSource dataSource = new DataSource(context, userInfo);
            // Compiled list of spot names that contain matching forecasts
            StringBuilder shortMessage = new StringBuilder();
            // Sized to the line cap, since the list never grows past NOTIFICATION_LINE_MAX
            // entries.
            ArrayList<String> longMessage = new ArrayList<>(NOTIFICATION_LINE_MAX);
            // Number of all forecasts that are on
            int notifAlertCount = 0;
            // Stays true while no spot has any of my forecasts defined
            boolean hasNoMyForecasts = true;
            // The same adapter serves MyForecastDataCache and the spot fetches for both loops and
            // is closed only after the custom spots are done.
            dataSource.dbAdapter.open();
            // Cache immutable "current" timestamp
            Time nowTime = new Time("GMT");
            nowTime.setToNow();
            // Computed once in GMT so every spot is evaluated against the same instant;
            // toMillis(false) uses the isDst field as it stands instead of recomputing it.
            long nowTimeStampMs = nowTime.toMillis(false);
            // <editor-fold desc="Spots">
            Iterator<IdentifiedItem> favoritesIterator = userInfo.getFavorites().iterator();
            while (favoritesIterator.hasNext()) {
                IdentifiedItem baseItem = favoritesIterator.next();

                // User has to first define at least one forecast to check
                List<MyForecastData> myForecastDataList = MyForecastDataCache.getMyForecasts(
                        dataSource.dbAdapter,
                        baseItem.getId()
                );

                // Spots with no defined forecast are skipped without any network request and do
                // not clear hasNoMyForecasts.
                if (myForecastDataList != null && myForecastDataList.size() > 0) {
                    // Load Spot and all its forecasts from cache, then network
                    SpotData spotData = dataSource.fetchSpotWithMyForecastAndAllForecastsFromCacheThenNetwork(
                            userInfo,
                            new SpotData(baseItem.getId(), baseItem.getLabel()),
                            nowTimeStampMs
                    ).last(SpotData.RX_NULL).onErrorReturnItem(SpotData.RX_NULL).blockingGet();

                    // A spot that could not be loaded adds nothing to the message, yet it still
                    // counts as having forecasts below.
                    if (!spotData.isRxNull()) {
                        Map<MyForecastData, MyForecastEngineResult> myForecastComputedList =
                                MyForecastEngine.computeMyForecast(
                                        userInfo,
                                        spotData,
                                        FragmentSettingsAlerts.getForecastRangeInHours(
                                                sharedPreferences.getInt(
                                                        "alerts_range",
                                                        0
                                                )
                                        ),
                                        context.getString(R.string.formatter_pattern_arrow_navigator)
                                );
                        // A null result means no forecast of this spot can be on, so the spot adds
                        // nothing.
                        if (myForecastComputedList != null) {
                            // Count the forecasts of this spot that are on
                            int spotNotifAlertCount = 0;
                            Iterator<MyForecastData> myForecastDataListIterator = spotData.myForecastDataList.iterator();
                            while (myForecastDataListIterator.hasNext()) {
                                MyForecastData myForecastData = myForecastDataListIterator.next();
                                // The lookup needs the map keys to equal the items in
                                // spotData.myForecastDataList; a forecast with no entry gets null
                                // and is not counted.
                                myForecastData.myForecastEngineResult = myForecastComputedList.get(myForecastData);
                                // Count as a notification if the forecast is on
                                if (myForecastData.myForecastEngineResult != null &&
                                        myForecastData.myForecastEngineResult.isOn) {
                                    notifAlertCount++;
                                    spotNotifAlertCount++;
                                    // Each spot name enters the short text once, however many of
                                    // its forecasts are on; with spot A having 2 hits and spot B
                                    // having 1, it becomes "A, B, " and notifAlertCount becomes 3.
                                    if (spotNotifAlertCount == 1) {
                                        shortMessage.append(spotData.getName());
                                        shortMessage.append(", ");
                                    }
                                    // Every hit is counted, but only the first five get a line; a
                                    // sixth hit still raises notifAlertCount and later feeds the
                                    // summary.
                                    if (longMessage.size() < NOTIFICATION_LINE_MAX) {
                                        longMessage.add(spotData.getName() + ": " + myForecastData.myForecastName);
                                    }
                                }
                            }
                        }
                    }
                    // Set even when the fetch failed, so the run still reschedules itself as long
                    // as some spot has a defined forecast.
                    hasNoMyForecasts = false;
                }
            }
            // </editor-fold>
            // <editor-fold desc="Customs">
            Iterator<IdentifiedItem> customsIterator = userInfo.getCustoms().iterator();
            // Custom spots go through the same steps as favorites and add to the same counters and
            // messages, so favorites fill the first lines.
            while (customsIterator.hasNext()) {
                IdentifiedItem baseItem = customsIterator.next();

                // User has to first define at least one forecast to check
                List<MyForecastData> myForecastDataList = MyForecastDataCache.getMyForecasts(
                        dataSource.dbAdapter,
                        baseItem.getId()
                );

                // As with favorites, only custom spots with at least one defined forecast are
                // fetched.
                if (myForecastDataList != null && myForecastDataList.size() > 0) {
                    // Load Spot and all its forecasts from cache, then network
                    SpotData spotData = dataSource.fetchSpotWithMyForecastAndAllForecastsFromCacheThenNetwork(
                            userInfo,
                            new SpotData(baseItem.getId(), baseItem.getLabel()),
                            nowTimeStampMs
                    ).last(SpotData.RX_NULL).onErrorReturnItem(SpotData.RX_NULL).blockingGet();

                    // A custom spot that fails to load is skipped but still counts as having
                    // forecasts.
                    if (!spotData.isRxNull()) {
                        Map<MyForecastData, MyForecastEngineResult> myForecastComputedList =
                                MyForecastEngine.computeMyForecast(
                                        userInfo,
                                        spotData,
                                        FragmentSettingsAlerts.getForecastRangeInHours(
                                                sharedPreferences.getInt(
                                                        "alerts_range",
                                                        0
                                                )
                                        ),
                                        context.getString(R.string.formatter_pattern_arrow_navigator)
                                );
                        if (myForecastComputedList != null) {
                            // Count the forecasts of this spot that are on
                            int spotNotifAlertCount = 0;
                            Iterator<MyForecastData> myForecastDataListIterator = spotData.myForecastDataList.iterator();
                            while (myForecastDataListIterator.hasNext()) {
                                MyForecastData myForecastData = myForecastDataListIterator.next();
                                // The engine result is stored on the forecast item itself, and
                                // only an on result counts.
                                myForecastData.myForecastEngineResult = myForecastComputedList.get(myForecastData);
                                // Count as a notification if the forecast is on
                                if (myForecastData.myForecastEngineResult != null &&
                                        myForecastData.myForecastEngineResult.isOn) {
                                    notifAlertCount++;
                                    spotNotifAlertCount++;
                                    // The name enters the short text once per spot, on its first
                                    // hit only.
                                    if (spotNotifAlertCount == 1) {
                                        shortMessage.append(spotData.getName());
                                        shortMessage.append(", ");
                                    }
                                    // Lines still share the five-line cap with the favorites
                                    // above.
                                    if (longMessage.size() < NOTIFICATION_LINE_MAX) {
                                        longMessage.add(spotData.getName() + ": " + myForecastData.myForecastName);
                                    }
                                }
                            }
                        }
                    }
                    // Marks that at least one spot had a forecast to check, which keeps the
                    // wake-up chain going.
                    hasNoMyForecasts = false;
                }
            }
            // </editor-fold>
            dataSource.dbAdapter.close();

            // Nothing to check, so nothing to schedule
            if (hasNoMyForecasts) {
                // With no forecast defined anywhere the run ends without enqueuing anything, which
                // stops the periodic chain.
                return Result.success();
            }

            if (notifAlertCount > 0) {
                // A count above zero means at least one name and its ", " were appended, so
                // removing two characters leaves "A, B" from "A, B, ".
                shortMessage.setLength(shortMessage.length() - 2);
                String shortMessageStr = shortMessage.toString();
                Log.d(this.getClass().getName(), "New notification title=" + shortMessageStr);
                sendNotification(context, notifAlertCount, shortMessageStr, longMessage);

                // Remember when the last notification was sent
                SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
                // This timestamp is what the next run compares with today for the once-a-day rule.
                sharedPreferencesEditor.putLong(PREFERENCES_KEY_LAST_NOTIFICATION_TIMESTAMP_MS, System.currentTimeMillis());
                sharedPreferencesEditor.commit();
            }
            // Schedule the next wake up
            scheduleNextWakeUp(context, false, sharedPreferences, dataSource.dbAdapter, userInfo);

            // The run reschedules itself whether or not a notification was posted.
            return Result.success();
        } catch(Throwable t) {
            // An exception ends the run before rescheduling, so the chain stops until the worker
            // is enqueued again.
            Log.e(LOG_TAG, "Error MyForecastWorker worker", t);
            return Result.failure();
        }
    }

    //--------------------------------------------------------------------------
    // Private methods
    //--------------------------------------------------------------------------
    private OneTimeWorkRequest scheduleNextWakeUp(
            @NonNull Context context,
            // If true, schedule wake up at midnight of the next day
            boolean isOnceADay,
            @NonNull SharedPreferences sharedPreferences,
            @Nullable DbAdapter dbAdapter,
            @Nullable UserInfo userInfo
    ) {
        // Returns the request enqueued through startMyForecastWorkerDelayed; the delay is always
        // measured from the same syncTimeStampMs.
        OneTimeWorkRequest outputWorker;
        // Time now
        long syncTimeStampMs = System.currentTimeMillis();

        // Uses the local calendar: at 14:30:20.500 the fields become 00:00:00.500 today and then
        // move one day ahead, so the delay is about 9 h 29 min 40 s; the milliseconds field is not
        // cleared.
        if (isOnceADay) {
            // Schedule the time on midnight, next day
            Calendar syncCalendar = Calendar.getInstance();
            syncCalendar.setTimeInMillis(syncTimeStampMs);
            syncCalendar.set(Calendar.HOUR_OF_DAY, 0);
            syncCalendar.set(Calendar.MINUTE, 0 );
            syncCalendar.set(Calendar.SECOND, 0);
            syncCalendar.add(Calendar.DATE, 1);
            long scheduleTimeStampMs = syncCalendar.getTimeInMillis();
            outputWorker = startMyForecastWorkerDelayed(scheduleTimeStampMs - syncTimeStampMs, TimeUnit.MILLISECONDS);
        } else {
            // Next forecast update
            outputWorker = startMyForecastWorkerDelayed(
                    DataSource.computeNextWakeUpTime(dbAdapter, userInfo).nextForecastUpdateTimeMs - syncTimeStampMs,
                    TimeUnit.MILLISECONDS
            );
        }

        return outputWorker;
    }

    // Notification to debug the schedule
    private final void sendDebugNotication(
            Context context,
            List<String> messages
    ) {
        // Builds an inbox with one line per message, the same way the main alert lists its
        // matches.
        NotificationCompat.InboxStyle bigTextStyle = new NotificationCompat.InboxStyle();
        // Apply each item of the array as a separate line
        for (String str : messages) {
            bigTextStyle.addLine(str);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A separate debug channel keeps these entries apart from the alert channel's
            // settings.
            NotificationChannel mChannel = new NotificationChannel("windguru11debug", "myForecastdebug", NotificationManager.IMPORTANCE_LOW);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(VIBRATION_PATTERN);
            mChannel.setDescription(context.getString(R.string.notification_my_forecast_description));
            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "windguru11debug");
        builder.setSmallIcon(R.drawable.windguru_status_icon);
        builder.setColor(context.getResources().getColor(R.color.appPrimary));
        builder.setVibrate(VIBRATION_PATTERN);
        builder.setContentTitle("DEBUG");
        builder.setAutoCancel(true);
        builder.setStyle(bigTextStyle);
        // Adding the post-incremented counter gives ids 12, 13 and so on, so debug posts stack
        // instead of replacing alert id 11; the counter is an instance field and starts over for
        // each worker instance.
        notificationManager.notify(NOTIFICATION_ID + DEBUG_ID_COUNT++, builder.build());
    }

    private void sendNotification(
            Context context,
            // Number of matching forecasts
            int alertsCount,
            String shortMessage,
            // Inbox of longer messages
            ArrayList<String> longMessage
    ) {
        String longMessageStr;
        // Tapping opens ActivityMain with the myForecast extra, and SINGLE_TOP reuses the activity
        // when it is already on top.
        Intent intent = new Intent(context, ActivityMain.class);
        intent.putExtra("myForecast", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and the same intent each time make every alert share one PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE
        );

        // The title reads as singular for exactly one hit, and otherwise the plural format gets
        // the count as a string, for example "3".
        longMessageStr = alertsCount == 1
                ? context.getString(R.string.alert_myforecast_notification_title_singular)
                : String.format(
                        context.getString(R.string.alert_myforecast_notification_title_plurial),
                        Integer.toString(alertsCount)
        );

        NotificationCompat.InboxStyle inboxStyle = null;
        // A single hit shows only the title and the spot name, while several hits get one inbox
        // line each, up to five.
        if (alertsCount > 1) {
            // Add a InboxStyle to the notification
            inboxStyle = new NotificationCompat.InboxStyle();
            // Apply each item of the array as a separate line
            Iterator i = longMessage.iterator();
            while (i.hasNext()) {
                CharSequence str = (CharSequence)i.next();
                inboxStyle.addLine(str);
            }

            // With 8 hits, five lines are shown and the summary is formatted with 8 − 5 = 3.
            if (alertsCount > NOTIFICATION_LINE_MAX) {
                // Text of the additional comment on the collapsed notification
                String summary = String.format(
                        context.getString(R.string.alert_myforecast_notification_summary),
                        Integer.toString(alertsCount -  NOTIFICATION_LINE_MAX)
                );
                inboxStyle.setSummaryText(summary);
            }
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O on, and the channel is set up again on every post
        // before it is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME,
                    // Avoid sound
                    NotificationManager.IMPORTANCE_LOW
            );
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(VIBRATION_PATTERN);
            mChannel.setDescription(
                    context.getString(R.string.notification_my_forecast_description)
            );
            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context,
                NOTIFICATION_CHANNEL_ID
        );
        builder.setSmallIcon(R.drawable.windguru_status_icon);
        builder.setColor(context.getResources().getColor(R.color.appPrimary));
        builder.setVibrate(VIBRATION_PATTERN);
        builder.setContentTitle(longMessageStr);
        builder.setAutoCancel(true);
        // The collapsed text is the comma-separated list of spot names built in doWork.
        builder.setContentText((CharSequence)shortMessage);
        if (inboxStyle != null) {
            builder.setStyle(inboxStyle);
        }
        builder.setContentIntent(contentIntent);
        // The fixed id makes this alert replace any earlier one that is still shown.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    //--------------------------------------------------------------------------
    // Static methods
    //--------------------------------------------------------------------------
    /**
     * Erase the timestamp of the last notification
     */
    public static void eraseLastNotificationCache(@NonNull SharedPreferences sharedPreferences) {
        // Writing 0 makes the next day check see the epoch date, so the next run is never blocked
        // by the once-a-day rule.
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putLong(
                PREFERENCES_KEY_LAST_NOTIFICATION_TIMESTAMP_MS,
                0
        );
        // commit writes synchronously, so the value is stored before the caller goes on to
        // schedule or return.
        sharedPreferencesEditor.commit();
    }

    public static final String getContent(ArrayList<String> strList)
    {
        // Joins the strings with no separator, so ["a", "b"] gives "ab", and an empty list gives
        // an empty string.
        StringBuilder result = new StringBuilder();
        String tmp;
        for (Iterator<String> strIterator = strList.iterator(); strIterator.hasNext();)
        {
            tmp = strIterator.next();
            result.append(tmp);
        }
        return result.toString();
    }

    public static final OneTimeWorkRequest startMyForecastWorkerDelayed(final long milliseconds, @NonNull TimeUnit timeUnit) {
        // The first parameter is counted in timeUnit, so (900, SECONDS) means 15 minutes despite
        // its name.
        OneTimeWorkRequest.Builder workerBuilder = (
                new OneTimeWorkRequest.Builder(MyForecastWorker.class)
        );
        // The tag is what lets doWork's cancelAllWorkByTag remove this request before a later run
        // enqueues its own.
        workerBuilder.addTag(MyForecastWorker.WORKER_TAG);

        workerBuilder.setInitialDelay(milliseconds, timeUnit);
        OneTimeWorkRequest worker = workerBuilder.build();
        // Enqueue worker
        WorkManager.getInstance().enqueue(worker);

        return worker;
    }
}
