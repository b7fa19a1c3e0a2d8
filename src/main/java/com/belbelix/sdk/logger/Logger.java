/*
 * A static facade that sends each message to two channels: a console channel created with the
 * singleton, and an optional remote channel that setSettings installs, replaces or clears. Every
 * public level method writes to the console first and then to the remote channel, while internal
 * messages go only to the remote channel at PRIVATE level. A read-write lock guards the remote
 * channel reference, so many threads can log at once while setSettings swaps it.
 */
package com.belbelix.sdk.logger;

import android.content.Context;
import android.os.Build;
import androidx.annotation.Keep;
import android.util.Log;

import com.belbelix.sdk.base.RemoteLoggerSettings;
import com.belbelix.sdk.consts.SDK;
import com.belbelix.sdk.device.AdvertisingIdInfoRetriever;
import com.belbelix.sdk.device.DeviceUtils;
import com.belbelix.sdk.device.StaticDeviceData;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Logger {

    private final ConsoleLogger deviceChannel;
    private RemoteChannel serverChannel;

    /**
     * Fair ordering means a waiting setSettings call is not held off forever by a steady stream of
     * log calls that hold the read lock.
     */
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);

    private Logger() {
        deviceChannel = new ConsoleLogger();
    }

    /**
     * Holder idiom: the singleton is built on first use during class initialization, which the JVM
     * runs once and thread-safely.
     */
    private static final class InstanceHolder {
        private static final Logger instance = new Logger();
    }

    private static Logger instance() {
        return InstanceHolder.instance;
    }

    @Keep
    public static void debug(String msg, Throwable t) {
        instance().logDebug(msg, t);
    }

    @Keep
    public static void debug(String message, String... marker) {
        instance().logDebug(message, marker);
    }

    @Keep
    public static void error(String message, Throwable t, String... marker) {
        instance().logError(message, t, marker);
    }

    @Keep
    public static void error(String message, String... marker) {
        instance().logError(message, null, marker);
    }

    @Keep
    public static void info(String message, String... marker) {
        instance().logInfo(message, marker);
    }

    public static void internal(String message, String...marker){
        instance().logInternal(message, marker);
    }

    /**
     * Reports true only when the console threshold is exactly DEBUG.
     */
    @Keep
    public static boolean isDebugMode() {
        return instance().isDeviceChannelInDebugMode();
    }

    @Keep
    public static void setDebugMode(boolean enabled) {
        instance().setDebugModeForDeviceChannel(enabled);
    }

    public static void setSettings(Context context, RemoteLoggerSettings settings){
        instance().createRemoteChannel(context, settings);
    }

    @Keep
    public static void verbose(String message, String... marker) {
        instance().logVerbose(message, marker);
    }

    @Keep
    public static void warn(String message, String... marker) {
        instance().logWarn(message, marker);
    }

    private boolean isDeviceChannelInDebugMode() {
        return deviceChannel.getLevel() == LogLevel.DEBUG;
    }

    /**
     * The stack trace is passed as a marker pair, so on the remote side it lands in meta under
     * "exception" rather than "stacktrace".
     */
    private void logDebug(String message, Throwable t) {
        deviceChannel.debug(message, "exception", Log.getStackTraceString(t));
        serverLog(LogLevel.DEBUG, message, null, "exception", Log.getStackTraceString(t));
    }

    private void logDebug(String message, String... marker) {
        deviceChannel.debug(message, marker);
        serverLog(LogLevel.DEBUG, message, null, marker);
    }

    private void logError(String message, Throwable t, String... marker) {
        deviceChannel.error(message, t, marker);
        serverLog(LogLevel.ERROR, message, t, marker);
    }

    private void logVerbose(String message, String... marker) {
        deviceChannel.verbose(message, marker);
        serverLog(LogLevel.VERBOSE, message, null, marker);
    }

    private void logInfo(String message, String... marker) {
        deviceChannel.info(message, marker);
        serverLog(LogLevel.INFO, message, null, marker);
    }

    /**
     * Never reaches the console; the remote channel drops it unless its own threshold is PRIVATE.
     */
    private void logInternal(String message, String...marker){
        serverLog(LogLevel.PRIVATE, message, null, marker);
    }

    private void logWarn(String message, String... marker) {
        deviceChannel.warn(message, marker);
        serverLog(LogLevel.WARN, message, null, marker);
    }

    private void setDebugModeForDeviceChannel(boolean value) {
        // Turning debug mode off does not silence the console. It keeps ERROR, and ConsoleLogger
        // still prints any level the system log property enables for its tag.
        deviceChannel.setLevel(value ? LogLevel.DEBUG : LogLevel.ERROR);
    }

    /**
     * The null check sits inside the read lock, so the channel cannot be cleared between the check
     * and the call.
     */
    private void serverLog(LogLevel logLevel, String message, Throwable t, String... marker) {
        lock.readLock().lock();
        try {
            if (serverChannel != null) {
                serverChannel.log(logLevel, message, t, marker);
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Null settings remove remote logging. Otherwise the builder is taken from the current channel
     * when there is one, so its meta injector, scheduler executor, pending flush and queued events
     * carry over into the new channel. A null settings.level makes build() return null, which also
     * turns remote logging off.
     */
    private void createRemoteChannel(Context context, RemoteLoggerSettings settings) {
        lock.writeLock().lock();
        try {
            if (settings == null){
                serverChannel = null;
            } else {
                RemoteChannel.RemoteChannelBuilder channelBuilder;
                channelBuilder = serverChannel == null ? new RemoteChannel.RemoteChannelBuilder()
                        : serverChannel.newBuilder();
                serverChannel = channelBuilder
                        .setBatchSize(settings.sendBatchSize)
                        .setEndpoint(settings.endpoint)
                        .setLevel(settings.level)
                        .setSendIntervalMillis(settings.sendIntervalMillis)
                        .setMetaInjector(new DeviceInfoMetaInjector(context))
                        .build();
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Collects device and app details once, in the constructor, and adds them to every remote
     * event.
     */
    static class DeviceInfoMetaInjector implements MetaInjector {
        private final Context context;
        private final Map<String, Object> extras;

        private DeviceInfoMetaInjector(Context context){
            this.extras = new HashMap<>();
            this.context = context;
            StaticDeviceData staticDeviceData = StaticDeviceData.getInstance(context);
            AdvertisingIdInfoRetriever advertisingIdInfoRetriever = new AdvertisingIdInfoRetriever(context);
            extras.put("uuid", staticDeviceData.getDeviceId().id);
            extras.put("uuidType", staticDeviceData.getDeviceId().type);
            extras.put("vendor", Build.MANUFACTURER);
            extras.put("deviceModel", Build.MODEL);
            extras.put("osVersion", Build.VERSION.RELEASE);
            extras.put("screenSizeWidth", staticDeviceData.getDisplaySize().x);
            extras.put("screenSizeHeight", staticDeviceData.getDisplaySize().y);
            extras.put("country", staticDeviceData.getDeviceLocale().country);
            extras.put("limitTracking", advertisingIdInfoRetriever.isLimitAdTrackingEnabled());
            extras.put("sdkVersion", SDK.getVersion());
            extras.put("bundle", context.getPackageName());
            extras.put("appVersion", DeviceUtils.getAppVersion(context));
        }

        @Override
        public void injectMeta(LogEvent event) {
             // Connection type is looked up for each event because it can change. The whole map is
             // then put into the event's meta, replacing the timestamp only if a key collides.
             extras.put("connectionType", DeviceUtils.getNetworkType(context).name());
             event.addMeta(extras);
        }
    }
}
