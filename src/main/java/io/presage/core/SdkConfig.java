/*
 * Holds SDK settings for the whole process, along with the HTTP client and package helper built
 * during init. init creates the client and the helper synchronously. A background thread then
 * reads the API key, obtains an advertising id or a device id, and hands both to the client. Only
 * after that is the config marked initialized and the listener called. The many tunables are plain
 * fields with defaults, read and written through getters and setters without validation.
 */
package io.presage.core;

import android.content.Context;

import io.presage.helper.PackageHelper;
import io.presage.provider.PresageProvider;
import io.presage.util.AdIdReader;
import io.presage.util.DeviceUtils;
import io.presage.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SdkConfig {

    public static final String TAG = "ChangKoehan";
    /**
     * Created lazily on the first getInstance call.
     */
    private static SdkConfig instance;

    /**
     * get an instance
     */
    public static SdkConfig getInstance() {
        if (SdkConfig.instance == null) {
            SdkConfig.instance = new SdkConfig();
        }

        return SdkConfig.instance;
    }


    private volatile String aaid;
    private RequestClient httpClient;
    private PackageHelper helper;
    private volatile boolean initialized;
    private boolean initStarted;

    /**
     * Package-visible, and replaced by a new empty list on each init that runs, so references
     * taken earlier stop reflecting it.
     */
    List<String> hosts;

    public List<String> getHosts() {
        return hosts;
    }

    /**
     * Defaults apply until a setter changes them. No setter checks its range, so zero or negative
     * values are stored as given.
     */
    private int maxAttempts = 3;
    private int concurrency = 1;
    private long timeoutSeconds = 30L;
    private int maxRedirects = 3;
    private int priority = 1;
    private long cacheTtlSeconds = 180L;
    private long batchSize = 50L;
    private boolean wifiOnly = false;

    private float multiplier = 3.0f;
    private boolean cacheEnabled = false;
    private boolean loggingEnabled = false;

    /**
     * Null until set, so callers get null rather than an empty set before configuration.
     */
    private Set<String> allowedHosts;
    private Set<String> deniedHosts;
    private Set<String> preloadHosts;


    public void setHosts(List<String> hosts) {
        this.hosts = hosts;
    }

    public int getMaxAttempts() {
        return maxAttempts;
    }

    public void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    public int getConcurrency() {
        return concurrency;
    }

    public void setConcurrency(int concurrency) {
        this.concurrency = concurrency;
    }

    public long getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public void setTimeoutSeconds(long timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public int getMaxRedirects() {
        return maxRedirects;
    }

    public void setMaxRedirects(int maxRedirects) {
        this.maxRedirects = maxRedirects;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getCacheTtlSeconds() {
        return cacheTtlSeconds;
    }

    public void setCacheTtlSeconds(long cacheTtlSeconds) {
        this.cacheTtlSeconds = cacheTtlSeconds;
    }

    public long getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(long batchSize) {
        this.batchSize = batchSize;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    public RequestClient getHttpClient() {
        return httpClient;
    }

    public PackageHelper getHelper() {
        return helper;
    }

    /**
     * True only after the background part of init finishes, not when init returns.
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Null until init's background thread stores either the advertising id or the device id.
     */
    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public float getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(float multiplier) {
        this.multiplier = multiplier;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public void setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    public Set<String> getAllowedHosts() {
        return allowedHosts;
    }

    public void setAllowedHosts(Set<String> allowedHosts) {
        this.allowedHosts = allowedHosts;
    }

    public Set<String> getDeniedHosts() {
        return deniedHosts;
    }

    public void setDeniedHosts(Set<String> deniedHosts) {
        this.deniedHosts = deniedHosts;
    }

    public Set<String> getPreloadHosts() {
        return preloadHosts;
    }

    public void setPreloadHosts(Set<String> preloadHosts) {
        this.preloadHosts = preloadHosts;
    }

    public enum ProcessType {
        APP_PROCESS, SERVICE_PROCESS
    }

    public interface InitializedListener {
        void onInitialized();
    }

    private SdkConfig() {
    }


    public void init(final Context context, ProcessType type, final InitializedListener listener) {
        // initialized is set only at the end of the background thread, so a separate flag, set
        // at the start, stops a second call made before that finishes from running the setup again.
        synchronized (this) {
            if (this.initStarted) {
                return;
            }
            this.initStarted = true;
        }

        this.hosts = new ArrayList<>();

        // The client and the background thread use the application context. The helper receives
        // the original context instead.
        final Context appContext = context.getApplicationContext();
        // APP_PROCESS builds the client with false and SERVICE_PROCESS with true.
        switch (type) {
            case APP_PROCESS:
                this.httpClient = new RequestClient(appContext, false);
                break;
            case SERVICE_PROCESS:
                this.httpClient = new RequestClient(appContext, true);
                break;
            default:
                this.httpClient = new RequestClient(appContext, true);
                Logger.warn(TAG, "init type is not good");
                break;
        }
        this.helper = new PackageHelper();
        this.helper.init(context, context.getPackageName());
        // Work that may block runs off the caller's thread. Callers must wait for onInitialized
        // before relying on the API key or the aaid.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Exactly one key is installed, whatever readApiKey returns.
                String apiKey = PresageProvider.readApiKey(appContext);
                SdkConfig.this.httpClient.setApiKeys(new String[]{apiKey});

                try {
                    // A null AdInfo, a null id or any thrown exception all end in the catch below.
                    AdIdReader.AdInfo adInfo = AdIdReader.read(appContext);
                    SdkConfig.this.aaid = adInfo.getId();
                    if (SdkConfig.this.aaid == null) {
                        throw new Exception("aaid is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Fall back to a device id when no advertising id is available
                    SdkConfig.this.aaid = DeviceUtils.getDeviceId(appContext);
                }
                // Set before the flag, so the client has its id before the listener is told.
                SdkConfig.this.httpClient.setAaid(SdkConfig.this.aaid);
                SdkConfig.this.initialized = true;

                if (listener != null) {
                    // Runs on the background thread, not on the thread that called init.
                    listener.onInitialized();
                }
            }
        }).start();
    }
}
