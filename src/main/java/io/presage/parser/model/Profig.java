/*
 * Holds a parsed configuration: an API key, a data opt-in flag, a list of enabled names, and
 * nested groups for timer values, ad cache limits, ad timeout, internal timing, size limits and
 * sync URLs. Each nested class carries its own field defaults, and the no-argument constructors
 * keep those initializers so values can be filled in through setters. DEFAULT assembles a
 * configuration from the nested classes' shared DEFAULT instances, leaves apiKey,
 * timingExecuteInternal and sync null, and enables only "profig". The toString methods nest, so
 * printing a Profig shows every group.
 */
package io.presage.parser.model;

import java.util.ArrayList;
import java.util.List;

public class Profig {

    /**
     * The nested objects here are the same static DEFAULT instances that each inner class exposes,
     * and the list is mutable. A setter call made through Profig.DEFAULT changes the value for
     * every other holder of those instances.
     */
    public static final Profig DEFAULT = new Profig(
            null,
            false,
            new ArrayList<String>() {
                {
                    add("profig");
                }
            },
            TimerFinder.DEFAULT,
            Cache.DEFAULT,
            Timeout.DEFAULT,
            null,
            Maxsize.DEFAULT,
            null
    );
    
    /**
     * token is not a constructor parameter and toString leaves it out. It is set only through
     * setToken and starts as null even in DEFAULT.
     */
    private String token = null;
    public String getToken() {
		return token;
	}
    public void setToken(String token) {
		this.token = token;
	}

	private String apiKey;
    private boolean dataOptin;
    private List<String> enabled;
    private TimerFinder timingFinder;
    private Cache cache;
    private Timeout timeout;
    private TimingExecuteInternal timingExecuteInternal;
    private Maxsize maxsize;
    private Sync sync;

	/**
	 * Leaves every reference field null and dataOptin false, unlike DEFAULT, which fills the
	 * nested groups.
	 */
	public Profig() {}

    /**
     * Stores each argument by plain assignment. The list and nested objects are shared with the
     * caller, so later changes on either side are seen by both.
     */
    public Profig(String apiKey, boolean dataOptin, List<String> enabled, TimerFinder timingFinder, Cache cache, Timeout timeout, TimingExecuteInternal timingExecuteInternal, Maxsize maxsize, Sync sync) {
        this.apiKey = apiKey;
        this.dataOptin = dataOptin;
        this.enabled = enabled;
        this.timingFinder = timingFinder;
        this.cache = cache;
        this.timeout = timeout;
        this.timingExecuteInternal = timingExecuteInternal;
        this.maxsize = maxsize;
        this.sync = sync;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public boolean isDataOptin() {
        return dataOptin;
    }

    public void setDataOptin(boolean dataOptin) {
        this.dataOptin = dataOptin;
    }

    public List<String> getEnabled() {
        return enabled;
    }

    public void setEnabled(List<String> enabled) {
        this.enabled = enabled;
    }

    public TimerFinder getTimingFinder() {
        return timingFinder;
    }

    public void setTimingFinder(TimerFinder timingFinder) {
        this.timingFinder = timingFinder;
    }

    public Cache getCache() {
        return cache;
    }

    public void setCache(Cache cache) {
        this.cache = cache;
    }

    public Timeout getTimeout() {
        return timeout;
    }

    public void setTimeout(Timeout timeout) {
        this.timeout = timeout;
    }

    public void setTimingExecuteInternal(TimingExecuteInternal timingExecuteInternal) {
        this.timingExecuteInternal = timingExecuteInternal;
    }

    public Maxsize getMaxsize() {
        return maxsize;
    }

    public void setMaxsize(Maxsize maxsize) {
        this.maxsize = maxsize;
    }

    public Sync getSync() {
        return sync;
    }

    public void setSync(Sync sync) {
        this.sync = sync;
    }

    @Override
    public String toString() {
        return "Profig{"
                + "apiKey='" + apiKey + '\''
                + ", dataOptin=" + dataOptin
                + ", enabled=" + enabled
                + ", timingFinder=" + timingFinder
                + ", cache=" + cache
                + ", timeout=" + timeout
                + ", timingExecuteInternal=" + timingExecuteInternal
                + ", maxsize=" + maxsize
                + ", sync=" + sync
                + '}';
    }

	/**
	 * Integer timer settings. profig defaults to 43200 and every other entry to 0, so a fresh
	 * instance prints profig=43200 with five zeros.
	 */
	public static class TimerFinder {
        /**
         * Shared mutable instance that Profig.DEFAULT points to.
         */
        public static final TimerFinder DEFAULT = new TimerFinder();
        private int profig = 43200;
        private int apps = 0;
        private int ips = 0;
        private int appsUsage = 0;
        private int androidAccounts = 0;
        private int tasks = 0;

        public int getProfig() {
            return profig;
        }

        public void setProfig(int profig) {
            this.profig = profig;
        }

        public int getApps() {
            return apps;
        }

        public void setApps(int apps) {
            this.apps = apps;
        }

        public int getIps() {
            return ips;
        }

        public void setIps(int ips) {
            this.ips = ips;
        }

        public int getAppsUsage() {
            return appsUsage;
        }

        public void setAppsUsage(int appsUsage) {
            this.appsUsage = appsUsage;
        }

        public int getAndroidAccounts() {
            return androidAccounts;
        }

        public void setAndroidAccounts(int androidAccounts) {
            this.androidAccounts = androidAccounts;
        }

        public int getTasks() {
            return tasks;
        }

        public void setTasks(int tasks) {
            this.tasks = tasks;
        }

        @Override
        public String toString() {
            return "TimerFinder{"
                    + "profig=" + profig
                    + ", apps=" + apps
                    + ", ips=" + ips
                    + ", appsUsage=" + appsUsage
                    + ", androidAccounts=" + androidAccounts
                    + ", tasks=" + tasks
                    + '}';
        }
    }

    /**
     * Cache and call limits with built-in defaults: 3 max and 1 default ads to precache,
     * adSyncTimingLock 30, maxLoadCall 3, maxShowCall 1, loadWindow 180, showWindow 50, and
     * logging off.
     */
    public static class Cache {
        /**
         * Shared mutable instance that Profig.DEFAULT points to, so setters on it affect every
         * holder of DEFAULT.
         */
        public static final Cache DEFAULT = new Cache();

        private int maxAdsToPrecache = 3;
        private int defaultAdsToPrecache = 1;
        /**
         * The window and lock fields are long while the count fields are int, so callers read them
         * through differently typed getters.
         */
        private long adSyncTimingLock = 30;
        private int maxLoadCall = 3;
        private int maxShowCall = 1;
        /**
         * Written as 3 * 60, so the default value is 180.
         */
        private long loadWindow = 3 * 60;
        private long showWindow = 50;
        private boolean cacheLog = false;

        public int getMaxAdsToPrecache() {
            return maxAdsToPrecache;
        }

        public void setMaxAdsToPrecache(int maxAdsToPrecache) {
            this.maxAdsToPrecache = maxAdsToPrecache;
        }

        public int getDefaultAdsToPrecache() {
            return defaultAdsToPrecache;
        }

        public void setDefaultAdsToPrecache(int defaultAdsToPrecache) {
            this.defaultAdsToPrecache = defaultAdsToPrecache;
        }

        public long getAdSyncTimingLock() {
            return adSyncTimingLock;
        }

        public void setAdSyncTimingLock(long adSyncTimingLock) {
            this.adSyncTimingLock = adSyncTimingLock;
        }

        public int getMaxLoadCall() {
            return maxLoadCall;
        }

        public void setMaxLoadCall(int maxLoadCall) {
            this.maxLoadCall = maxLoadCall;
        }

        public int getMaxShowCall() {
            return maxShowCall;
        }

        public void setMaxShowCall(int maxShowCall) {
            this.maxShowCall = maxShowCall;
        }

        public long getLoadWindow() {
            return loadWindow;
        }

        public void setLoadWindow(long loadWindow) {
            this.loadWindow = loadWindow;
        }

        public long getShowWindow() {
            return showWindow;
        }

        public void setShowWindow(long showWindow) {
            this.showWindow = showWindow;
        }

        public boolean isCacheLog() {
            return cacheLog;
        }

        public void setCacheLog(boolean cacheLog) {
            this.cacheLog = cacheLog;
        }

        @Override
        public String toString() {
            return "Cache{"
                    + "maxAdsToPrecache=" + maxAdsToPrecache
                    + ", defaultAdsToPrecache=" + defaultAdsToPrecache
                    + ", adSyncTimingLock=" + adSyncTimingLock
                    + ", maxLoadCall=" + maxLoadCall
                    + ", maxShowCall=" + maxShowCall
                    + ", loadWindow=" + loadWindow
                    + ", showWindow=" + showWindow
                    + ", cacheLog=" + cacheLog
                    + '}';
        }
    }

    /**
     * A single float setting with a shared DEFAULT instance.
     */
    public static class Timeout {
        public static final Timeout DEFAULT = new Timeout();
        /**
         * The default is the float 3, so toString prints ads=3.0.
         */
        private float ads = 3;

        public float getAds() {
            return ads;
        }

        public void setAds(float ads) {
            this.ads = ads;
        }

        @Override
        public String toString() {
            return "Timeout{"
                    + "ads=" + ads
                    + '}';
        }
    }

    /**
     * Unlike Maxsize, these fields have no initializers, so the no-argument constructor leaves ips
     * and appsUsage at 0.
     */
    public static class TimingExecuteInternal {
        private int ips;
        private int appsUsage;

        public TimingExecuteInternal() {}

        /**
         * Sets both counts directly with no range check, so negative values are kept as given.
         */
        public TimingExecuteInternal(int ips, int appsUsage) {
            this.ips = ips;
            this.appsUsage = appsUsage;
        }

        @Override
        public String toString() {
            return "TimingExecuteInternal{"
                    + "ips=" + ips
                    + ", appsUsage=" + appsUsage
                    + '}';
        }
    }

	/**
	 * Size limits for ips and appsUsage.
	 */
	public static class Maxsize {
        /**
         * Passes 250 and 250, the same values the field initializers give the no-argument
         * constructor, so both ways of building start equal.
         */
        public static final Maxsize DEFAULT = new Maxsize(250, 250);
        private int ips = 250;
        private int appsUsage = 250;
        
        public Maxsize() {
        }

        /**
         * Overrides the 250 initializers. For example, new Maxsize(100, 50) gives ips=100 and
         * appsUsage=50.
         */
        public Maxsize(int ips, int appsUsage) {
            this.ips = ips;
            this.appsUsage = appsUsage;
        }

        public int getIps() {
            return ips;
        }

        public void setIps(int ips) {
            this.ips = ips;
        }

        public int getAppsUsage() {
            return appsUsage;
        }

        public void setAppsUsage(int appsUsage) {
            this.appsUsage = appsUsage;
        }

        @Override
        public String toString() {
            return "Maxsize{"
                    + "ips=" + ips
                    + "apps_usage=" + appsUsage
                    + '}';
        }
    }

	/**
	 * Three URL strings. No constructor sets them, so they stay null until their setters are
	 * called, and toString prints them quoted as 'null'.
	 */
	public static class Sync {
        private String urlBlacklistIps;
        private String urlBlacklistAppsForUsage;
        private String urlWhitelistAppsForIps;

        public String getUrlBlacklistIps() {
            return urlBlacklistIps;
        }

        public void setUrlBlacklistIps(String urlBlacklistIps) {
            this.urlBlacklistIps = urlBlacklistIps;
        }

        public String getUrlBlacklistAppsForUsage() {
            return urlBlacklistAppsForUsage;
        }

        public void setUrlBlacklistAppsForUsage(String urlBlacklistAppsForUsage) {
            this.urlBlacklistAppsForUsage = urlBlacklistAppsForUsage;
        }

        public String getUrlWhitelistAppsForIps() {
            return urlWhitelistAppsForIps;
        }

        public void setUrlWhitelistAppsForIps(String urlWhitelistAppsForIps) {
            this.urlWhitelistAppsForIps = urlWhitelistAppsForIps;
        }

        @Override
        public String toString() {
            return "Sync{"
                    + "urlBlacklistIps='" + urlBlacklistIps + '\''
                    + ", urlBlacklistAppsForUsage='" + urlBlacklistAppsForUsage + '\''
                    + ", urlWhitelistAppsForIps='" + urlWhitelistAppsForIps + '\''
                    + '}';
        }
    }
}
