/*
 * Keeps the app's process-wide mutable state in public static fields: UI and playback flags,
 * service URLs, tokens, socket settings, a MAC address and cached server responses. Static getters
 * and setters read and write those fields with no checks. The nested accessor, reachable as both
 * accessor and Companion, forwards to the statics and adds null checks on most string and response
 * properties. The static block runs once at class load, computing the MAC address and seeding a
 * few non-default values. No locking is done anywhere here, and because the fields are public,
 * direct writes also skip the accessor's checks.
 */
package app.settings;

import com.lormerio.androidtv.model.ProfileDataResponse;
import com.lormerio.androidtv.model.RemoteControllerResponse;
import com.lormerio.androidtv.model.StbParamsResponse;

import app.keys.MacAddressHelper;

import kotlin.jvm.internal.Intrinsics;

public final class AppSettings {
    // ---------- STATE FLAGS ----------
    public static boolean isRewinding;
    /**
     * Each of these flags is a public field with a static getter and setter and a matching
     * accessor pair, all touching the same field. A change made through any of these paths is seen
     * by the others.
     */
    public static boolean isForwarding;
    public static boolean isLive;
    public static boolean isLoaded;
    public static boolean isPlayerLarge;
    public static boolean isFocusRequested;
    public static boolean wasKilled;
    public static boolean isInitialized;
    public static boolean isAuthorized;
    public static boolean isConnected;
    public static boolean isMenuVisible;
    public static boolean isExoPlayerVisible;
    public static boolean isAlertDialogVisible;
    public static boolean isConnectRemoteVisible;
    public static boolean isProgressBarVisible;
    public static boolean isInternetAvailable;
    public static boolean isAppDialogVisible;
    public static boolean isLanguageDialogVisible;
    public static boolean isUserAccountDialogVisible;
    public static boolean isInfoDialogVisible;
    public static boolean isTvDevice;
    public static boolean isSignedIn;
    public static boolean isHomeButtonPressed;

    // ---------- URLs ----------
    public static String baseApi;
    /**
     * Every URL in this group starts null. The static getters hand that null back, while each
     * matching accessor getter passes an upper-case key to the uninitialized check instead. So the
     * path a caller uses decides whether an unset URL reads as null or throws.
     */
    public static String portalUrl;
    public static String adjaranetUrl;
    public static String geoSaitebiUrl;
    public static String speedTestUrl;
    public static String notificationUrl;
    public static String portalCheckUrl;

    // ---------- BRAND ----------
    public static String brand;
    public static String primaryColor;
    /**
     * Unlike brand and primaryColor beside it, authToken is seeded in the static block, and its
     * accessor pair is unchecked in both directions.
     */
    public static String authToken;

    // ---------- DEVICE ----------
    public static int socketPort;
    public static String ipAddress;

    // ---------- TOKENS ----------
    public static String userToken;
    /**
     * userToken and apkVersion start null. Their accessor setters reject null and their accessor
     * getters throw with keys USER_TOKEN and APK_VERSION, while the static getter and setter pass
     * null both ways.
     */
    public static String apkVersion;

    // ---------- SOCKET ----------
    public static String socketUrl;
    /**
     * socketUrl and socketToken follow the checked-accessor pattern with keys SOCKET_URL and
     * SOCKET_TOKEN. socketPort and seekTime are ints, so they always hold a number, and both are
     * seeded in the static block.
     */
    public static String socketToken;
    public static int seekTime;

    // ---------- RESPONSES ----------
    public static ProfileDataResponse profileDataResponse;
    /**
     * The three cached responses start null and hold whatever object was last stored, by
     * reference. Their accessor getters treat null as uninitialized, but use the lower-camel field
     * names as keys, such as stbParamsResponse, where the URL getters use upper-case keys such as
     * PORTAL_URL.
     */
    public static StbParamsResponse stbParamsResponse;
    public static RemoteControllerResponse remoteControllerResponse;

    // ---------- OTHER ----------
    public static String language;
    /**
     * language and liveUrl start null and are never seeded. Their accessor getters return the
     * field as it is, so while they are unset callers get null rather than an exception.
     */
    public static String liveUrl;

    /**
     * Built through the marker constructor, which ignores its null argument and runs the
     * no-argument one. The accessor keeps no state of its own, so both names reach the same
     * statics.
     */
    public static final AppSettingsAccessor accessor = new AppSettingsAccessor(null);
    /** The same accessor under the name the Java callers use. */
    public static final AppSettingsAccessor Companion = accessor;
    /**
     * Final and written only in the static block, so the MAC address is fixed once the class has
     * loaded; there is no setter for it.
     */
    public static final String macAddress;

    static {
        // Runs on the first use of AppSettings, so touching any member, the accessor included,
        // triggers the MacAddressHelper call. If that call throws, Java marks the class as failed
        // to initialize, and every later use of AppSettings fails as well.
        macAddress = MacAddressHelper.getMacAddress(true);

        // authToken and ipAddress start as a single space rather than null. Their accessor getters have
        // no null branch, so they return non-null until null is stored.
        authToken = " ";
        // socketPort starts at 1 and seekTime at 1000; neither setter checks range, so zero
        // or negative values are kept.
        socketPort = 1;
        // isLive and isInternetAvailable are the only flags seeded true; every other flag keeps
        // Java's default of false until its setter runs.
        isLive = true;
        ipAddress = " ";
        isInternetAvailable = true;
        seekTime = 1000;
    }

    // ---------- GETTERS / SETTERS ----------

    public static String getBaseApi() {
        // Returns the raw field, null included. RetrofitBuilder does not call this; it goes
        // through the accessor getter, so an unset value throws instead of reaching Retrofit.
        return baseApi;
    }

    public static void setBaseApi(String str) {
        // Stores any value with no null check, so null can be written here even though the
        // accessor's setBaseApi rejects it. A null stored this way makes the accessor getter
        // throw.
        baseApi = str;
    }

    public static String getAuthToken() {
        // Returns the single space seeded at class load until a setter replaces it. Example: with
        // no setter called, the result has length 1, isEmpty() gives false and trim().isEmpty()
        // gives true, so a plain emptiness test does not catch the unset token.
        return authToken;
    }

    public static void setAuthToken(String str) {
        // Stores null as readily as any string; after that both the static and the accessor getter
        // return null, since neither has a null branch.
        authToken = str;
    }

    public static String getLanguage() {
        return language;
    }

    public static void setLanguage(String str) {
        language = str;
    }

    /**
     * Returns the value fixed at class load; each call reads that field and does not query the
     * device again.
     */
    public static String getMacAddress() {
        return macAddress;
    }

    public static String getPortalUrl() {
        return portalUrl;
    }

    public static void setPortalUrl(String str) {
        portalUrl = str;
    }

    public static String getAdjaranetUrl() {
        return adjaranetUrl;
    }

    public static void setAdjaranetUrl(String str) {
        adjaranetUrl = str;
    }

    public static String getGeoSaitebiUrl() {
        return geoSaitebiUrl;
    }

    public static void setGeoSaitebiUrl(String str) {
        geoSaitebiUrl = str;
    }

    public static String getSpeedTestUrl() {
        return speedTestUrl;
    }

    public static void setSpeedTestUrl(String str) {
        speedTestUrl = str;
    }

    public static String getNotificationUrl() {
        return notificationUrl;
    }

    public static void setNotificationUrl(String str) {
        notificationUrl = str;
    }

    public static String getPortalCheckUrl() {
        return portalCheckUrl;
    }

    public static void setPortalCheckUrl(String str) {
        portalCheckUrl = str;
    }

    public static String getBrand() {
        return brand;
    }

    public static void setBrand(String str) {
        brand = str;
    }

    public static String getPrimaryColor() {
        return primaryColor;
    }

    public static void setPrimaryColor(String str) {
        primaryColor = str;
    }

    public static String getUserToken() {
        // Returns null while userToken is unset, in the same case where the accessor's
        // getUserToken throws with key USER_TOKEN. This static path therefore suits callers that
        // can handle a missing token.
        return userToken;
    }

    public static void setUserToken(String str) {
        userToken = str;
    }

    public static String getApkVersion() {
        return apkVersion;
    }

    public static void setApkVersion(String str) {
        apkVersion = str;
    }

    public static String getSocketUrl() {
        return socketUrl;
    }

    public static void setSocketUrl(String str) {
        socketUrl = str;
    }

    public static String getSocketToken() {
        return socketToken;
    }

    public static void setSocketToken(String str) {
        socketToken = str;
    }

    public static int getSocketPort() {
        // Returns 1 until setSocketPort runs. Being an int it is never null, and the accessor pair
        // adds no check either.
        return socketPort;
    }

    public static void setSocketPort(int i) {
        socketPort = i;
    }

    public static String getIpAddress() {
        return ipAddress;
    }

    public static void setIpAddress(String str) {
        ipAddress = str;
    }

    public static boolean isInternetAvailable() {
        // Returns true from class load until setInternetAvailable(false) runs, so it reads true
        // before anything has written it.
        return isInternetAvailable;
    }

    public static void setInternetAvailable(boolean z) {
        isInternetAvailable = z;
    }

    public static int getSeekTime() {
        return seekTime;
    }

    public static void setSeekTime(int i) {
        seekTime = i;
    }

    public static boolean isRewinding() {
        return isRewinding;
    }

    public static void setRewinding(boolean z) {
        isRewinding = z;
    }

    public static boolean isForwarding() {
        return isForwarding;
    }

    public static void setForwarding(boolean z) {
        isForwarding = z;
    }

    public static boolean isLive() {
        return isLive;
    }

    public static void setLive(boolean z) {
        isLive = z;
    }

    public static boolean isLoaded() {
        return isLoaded;
    }

    public static void setLoaded(boolean z) {
        isLoaded = z;
    }

    public static boolean isPlayerLarge() {
        return isPlayerLarge;
    }

    public static void setPlayerLarge(boolean z) {
        isPlayerLarge = z;
    }

    public static boolean isFocusRequested() {
        return isFocusRequested;
    }

    public static void setFocusRequested(boolean z) {
        isFocusRequested = z;
    }

    public static boolean wasKilled() {
        return wasKilled;
    }

    public static void setWasKilled(boolean z) {
        wasKilled = z;
    }

    public static boolean isInitialized() {
        return isInitialized;
    }

    public static void setInitialized(boolean z) {
        isInitialized = z;
    }

    public static boolean isAuthorized() {
        return isAuthorized;
    }

    public static void setAuthorized(boolean z) {
        isAuthorized = z;
    }

    public static boolean isConnected() {
        return isConnected;
    }

    public static void setConnected(boolean z) {
        isConnected = z;
    }

    public static boolean isMenuVisible() {
        return isMenuVisible;
    }

    public static void setMenuVisible(boolean z) {
        isMenuVisible = z;
    }

    public static boolean isExoPlayerVisible() {
        return isExoPlayerVisible;
    }

    public static void setExoPlayerVisible(boolean z) {
        isExoPlayerVisible = z;
    }

    public static boolean isAlertDialogVisible() {
        return isAlertDialogVisible;
    }

    public static void setAlertDialogVisible(boolean z) {
        isAlertDialogVisible = z;
    }

    public static boolean isConnectRemoteVisible() {
        return isConnectRemoteVisible;
    }

    public static void setConnectRemoteVisible(boolean z) {
        isConnectRemoteVisible = z;
    }

    public static boolean isProgressBarVisible() {
        return isProgressBarVisible;
    }

    public static void setProgressBarVisible(boolean z) {
        isProgressBarVisible = z;
    }

    public static boolean isAppDialogVisible() {
        return isAppDialogVisible;
    }

    public static void setAppDialogVisible(boolean z) {
        isAppDialogVisible = z;
    }

    public static boolean isLanguageDialogVisible() {
        return isLanguageDialogVisible;
    }

    public static void setLanguageDialogVisible(boolean z) {
        isLanguageDialogVisible = z;
    }

    public static boolean isUserAccountDialogVisible() {
        return isUserAccountDialogVisible;
    }

    public static void setUserAccountDialogVisible(boolean z) {
        isUserAccountDialogVisible = z;
    }

    public static boolean isInfoDialogVisible() {
        return isInfoDialogVisible;
    }

    public static void setInfoDialogVisible(boolean z) {
        isInfoDialogVisible = z;
    }

    public static boolean isTvDevice() {
        return isTvDevice;
    }

    public static void setTvDevice(boolean z) {
        isTvDevice = z;
    }

    public static boolean isSignedIn() {
        return isSignedIn;
    }

    public static void setSignedIn(boolean z) {
        isSignedIn = z;
    }

    public static boolean isHomeButtonPressed() {
        return isHomeButtonPressed;
    }

    public static void setHomeButtonPressed(boolean z) {
        isHomeButtonPressed = z;
    }

    /**
     * Returns the stored reference itself, not a copy, so changes a caller makes to that object
     * are seen by every later reader. It returns null while nothing has been stored.
     */
    public static ProfileDataResponse getProfileDataResponse() {
        return profileDataResponse;
    }

    /**
     * Stores the given reference with no null check, replacing any earlier response. Passing null
     * here makes the accessor getter throw on its next read.
     */
    public static void setProfileDataResponse(ProfileDataResponse profileDataResponse2) {
        profileDataResponse = profileDataResponse2;
    }

    /**
     * Static read that may return null; in that case the accessor's getStbParamsResponse throws
     * with key stbParamsResponse instead.
     */
    public static StbParamsResponse getStbParamsResponse() {
        return stbParamsResponse;
    }

    public static void setStbParamsResponse(StbParamsResponse stbParamsResponse2) {
        stbParamsResponse = stbParamsResponse2;
    }

    public static RemoteControllerResponse getRemoteControllerResponse() {
        return remoteControllerResponse;
    }

    public static void setRemoteControllerResponse(RemoteControllerResponse remoteControllerResponse2) {
        remoteControllerResponse = remoteControllerResponse2;
    }

    public static String getLiveUrl() {
        return liveUrl;
    }

    public static void setLiveUrl(String str) {
        liveUrl = str;
    }

    /**
     * The reserved setters discard their argument and isNewNotification always returns false, so
     * nothing written through them can be read back.
     */
    public static void setStartOfHourTime(String val) {
    }

    public static boolean isNewNotification() {
        return false;
    }

    public static void setReservedFlag1(boolean val) {
    }

    public static void setReservedFlag2(boolean val) {
    }

    public static void setYesSelected(boolean val) {
    }

    public static void setCurrentPlace(int val) {
    }
    /**
     * String and response setters that pass the value to the null check with "<set-?>" do so before storing
     * it. The authToken, language and liveUrl setters skip that step and can store null. Getters
     * with a key name hand it to the uninitialized check when the field is null.
     */
    public static final class AppSettingsAccessor {
        /**
         * Holds no fields; every method below forwards to a static member of AppSettings, and some
         * add a null check first.
         */
        public AppSettingsAccessor() {
        }

        /**
         * The marker argument is never read. This overload only chains to the no-argument
         * constructor and is the one the accessor field calls with null.
         */
        public AppSettingsAccessor(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
            this();
        }

        // Accessors for all properties
        public final String getMacAddress() { return AppSettings.getMacAddress(); }

        /**
         * Changing baseApi here after ApiClient's lazy Retrofit has been created leaves that
         * Retrofit on the old base URL. RetrofitBuilder reads the value only during the lazy
         * initializer's single successful run.
         */
        public final void setBaseApi(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); AppSettings.setBaseApi(value); }
        /**
         * Returns baseApi when set; otherwise passes "BASE_API" to the uninitialized check and returns null only if
         * that call returns.
         */
        public final String getBaseApi() {
            String baseApi = AppSettings.getBaseApi();
            if (baseApi != null) {
                return baseApi;
            }

            // The Kotlin runtime throws UninitializedPropertyAccessException here, with a message
            // naming BASE_API. When this is reached from ApiClient's lazy Retrofit, the exception
            // comes out of getRetrofit. A Kotlin lazy keeps no value after a failed initializer,
            // so a later call runs RetrofitBuilder again.
            Intrinsics.throwUninitializedPropertyAccessException("BASE_API");
            return null;
        }

        public final void setAuthToken(String value) { AppSettings.setAuthToken(value); }
        /**
         * No null branch: returns whatever was last stored, including null written through
         * setAuthToken.
         */
        public final String getAuthToken() { return AppSettings.getAuthToken(); }
        /**
         * Passing null is accepted and puts language back in its unset state, after which
         * getLanguage returns null again.
         */
        public final void setLanguage(String value) { AppSettings.setLanguage(value); }
        /**
         * No null branch: returns null until setLanguage stores a value.
         */
        public final String getLanguage() { return AppSettings.getLanguage(); }

        public final void setPortalUrl(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); AppSettings.setPortalUrl(value);
}

        public final String getPortalUrl() {
            String portalUrl = AppSettings.getPortalUrl();
            if (portalUrl != null) {
                return portalUrl;
            }

            // Same pattern as getBaseApi, under key PORTAL_URL. The key only labels the exception
            // message; the value itself always comes from the portalUrl field.
            Intrinsics.throwUninitializedPropertyAccessException("PORTAL_URL");
            return null;
        }

        public final void setAdjaranetUrl(String value) {
            Intrinsics.checkNotNullParameter(value, "<set-?>");
            AppSettings.setAdjaranetUrl(value);
        }

        public final String getAdjaranetUrl() {
            String adjaranetUrl = AppSettings.getAdjaranetUrl();
            if (adjaranetUrl != null) {
                return adjaranetUrl;
            }

            Intrinsics.throwUninitializedPropertyAccessException("ADJARANET_URL");
            return null;
        }

        public final void setGeoSaitebiUrl(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); AppSettings.setGeoSaitebiUrl(value); }
        public final String getGeoSaitebiUrl() { String geoSaitebiUrl = AppSettings.getGeoSaitebiUrl();
            if (geoSaitebiUrl != null) {
                return geoSaitebiUrl;
            }

            Intrinsics.throwUninitializedPropertyAccessException("GEOSAITEBI_URL");
            return null;
        }

        public final void setSpeedTestUrl(String value) {
            Intrinsics.checkNotNullParameter(value, "<set-?>");
            AppSettings.setSpeedTestUrl(value);
        }

        public final String getSpeedTestUrl() {
            String speedTestUrl = AppSettings.getSpeedTestUrl();
            if (speedTestUrl != null) {
                return speedTestUrl;
            }

            Intrinsics.throwUninitializedPropertyAccessException("SPEEDTEST_URL");
            return null;
        }

        /**
         * The getter appears before its setter here, unlike the other pairs. It behaves like them,
         * throwing with key NOTIFICATION_URL while notificationUrl is null.
         */
        public final String getNotificationUrl() {
            String notificationUrl = AppSettings.getNotificationUrl();
            if (notificationUrl != null) {
                return notificationUrl;
            }

            Intrinsics.throwUninitializedPropertyAccessException("NOTIFICATION_URL");
            return null;
        }

        public final void setNotificationUrl(String value) {
            Intrinsics.checkNotNullParameter(value, "<set-?>");
            AppSettings.setNotificationUrl(value);
        }

        public final void setPortalCheckUrl(String value) {
            Intrinsics.checkNotNullParameter(value, "<set-?>");
            AppSettings.setPortalCheckUrl(value);
        }

        public final String getPortalCheckUrl() {
            String portalCheckUrl = AppSettings.getPortalCheckUrl();
            if (portalCheckUrl != null) {
                return portalCheckUrl;
            }

            Intrinsics.throwUninitializedPropertyAccessException("PORTAL_CHECK_URL");
            return null;
        }

        /**
         * A null argument throws before storing, so the previous brand stays in place; the same
         * holds for primaryColor on the next line.
         */
        public final void setBrand(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); AppSettings.setBrand(value); }
        public final String getBrand() { String brand = AppSettings.getBrand();
            if (brand != null) {
                return brand;
            }

            Intrinsics.throwUninitializedPropertyAccessException("BRAND");
            return null;
        }

        public final void setPrimaryColor(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); AppSettings.setPrimaryColor(value); }
        public final String getPrimaryColor() { String primaryColor = AppSettings.getPrimaryColor();
            if (primaryColor != null) {
                return primaryColor;
            }

            Intrinsics.throwUninitializedPropertyAccessException("PRIMARY_COLOR");
            return null;
        }

        /**
         * Unlike setAuthToken, which stores whatever it is given, this setter rejects null.
         * userToken and authToken are separate fields, and nothing in this class copies one into
         * the other.
         */
        public final void setUserToken(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); AppSettings.setUserToken(value); }
        public final String getUserToken() { String userToken = AppSettings.getUserToken();
            if (userToken != null) {
                return userToken;
            }

            Intrinsics.throwUninitializedPropertyAccessException("USER_TOKEN");
            return null;
        }

        public final void setApkVersion(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); AppSettings.setApkVersion(value); }
        public final String getApkVersion() { String apkVersion = AppSettings.getApkVersion();
            if (apkVersion != null) {
                return apkVersion;
            }

            Intrinsics.throwUninitializedPropertyAccessException("APK_VERSION");
            return null;
        }

        /**
         * Example: setSocketUrl(null) throws before storing, so an earlier socketUrl survives, and
         * getSocketUrl still returns that earlier value afterwards.
         */
        public final void setSocketUrl(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); AppSettings.setSocketUrl(value); }
        public final String getSocketUrl() {
            String socketUrl = AppSettings.getSocketUrl();
            if (socketUrl != null) {
                return socketUrl;
            }

            Intrinsics.throwUninitializedPropertyAccessException("SOCKET_URL");
            return null;
        }

        public final void setSocketToken(String value) {
            Intrinsics.checkNotNullParameter(value, "<set-?>");
            AppSettings.setSocketToken(value);
        }

        public final String getSocketToken() {
            String socketToken = AppSettings.getSocketToken();
            if (socketToken != null) {
                return socketToken;
            }

            Intrinsics.throwUninitializedPropertyAccessException("SOCKET_TOKEN");
            return null;
        }

        /**
         * The socket port is an int, so this accessor pair passes values straight through with no
         * null check and has no uninitialized case. seekTime's pair further down works the same
         * way.
         */
        public final void setSocketPort(int value) { AppSettings.setSocketPort(value); }
        public final int getSocketPort() { return AppSettings.getSocketPort(); }
        /**
         * No check on either side, so liveUrl can be null when read.
         */
        public final String getLiveUrl() { return AppSettings.getLiveUrl(); }
        public final void setLiveUrl(String value) { AppSettings.setLiveUrl(value); }
        /**
         * Forwards to a static setter with an empty body, so any string passed here, null
         * included, leaves no trace.
         */
        public final void setStartOfHourTime(String value) { AppSettings.setStartOfHourTime(value); }
        /**
         * From here on, the boolean forwarders write and read the static fields unchanged, and the
         * reserved setters among them reach empty static bodies.
         */
        public final void setRewinding(boolean value) { AppSettings.setRewinding(value); }
        public final boolean isRewinding() { return AppSettings.isRewinding(); }
        public final void setForwarding(boolean value) { AppSettings.setForwarding(value);}
        public final boolean isForwarding() { return AppSettings.isForwarding(); }
        public final void setLive(boolean value) { AppSettings.setLive(value); }
        public final boolean isLive() { return AppSettings.isLive(); }
        public final void setLoaded(boolean value) { AppSettings.setLoaded(value); }
        public final boolean isLoaded() { return AppSettings.isLoaded(); }
        public final void setPlayerLarge(boolean value) { AppSettings.setPlayerLarge(value); }
        public final boolean isPlayerLarge() { return AppSettings.isPlayerLarge(); }
        public final void setFocusRequested(boolean value) { AppSettings.setFocusRequested(value); }
        public final boolean isFocusRequested() { return AppSettings.isFocusRequested(); }
        public final void setWasKilled(boolean value) { AppSettings.setWasKilled(value); }
        public final boolean wasKilled() { return AppSettings.wasKilled(); }
        public final void setInitialized(boolean value) { AppSettings.setInitialized(value); }
        public final boolean isInitialized() { return AppSettings.isInitialized(); }
        public final boolean isAuthorized() { return AppSettings.isAuthorized(); }
        public final void setAuthorized(boolean value) { AppSettings.setAuthorized(value); }
        public final void setReservedFlag1(boolean value) { AppSettings.setReservedFlag1(value); }
        public final void setConnected(boolean value) { AppSettings.setConnected(value); }
        public final boolean isConnected() { return AppSettings.isConnected(); }
        public final boolean isMenuVisible() { return AppSettings.isMenuVisible(); }
        public final void setMenuVisible(boolean value) { AppSettings.setMenuVisible(value); }
        public final void setExoPlayerVisible(boolean value) { AppSettings.setExoPlayerVisible(value); }
        public final boolean isExoPlayerVisible() { return AppSettings.isExoPlayerVisible(); }
        public final void setAlertDialogVisible(boolean value) { AppSettings.setAlertDialogVisible(value); }
        public final boolean isAlertDialogVisible() { return AppSettings.isAlertDialogVisible(); }
        public final void setYesSelected(boolean value) { AppSettings.setYesSelected(value); }
        public final void setLanguageDialogVisible(boolean value) { AppSettings.setLanguageDialogVisible(value); }
        public final boolean isLanguageDialogVisible() { return AppSettings.isLanguageDialogVisible(); }
        public final void setUserAccountDialogVisible(boolean value) { AppSettings.setUserAccountDialogVisible(value); }
        public final boolean isUserAccountDialogVisible() { return AppSettings.isUserAccountDialogVisible(); }
        public final void setInfoDialogVisible(boolean value) { AppSettings.setInfoDialogVisible(value); }
        public final boolean isInfoDialogVisible() { return AppSettings.isInfoDialogVisible(); }
        public final void setAppDialogVisible(boolean value) { AppSettings.setAppDialogVisible(value); }
        public final boolean isAppDialogVisible() { return AppSettings.isAppDialogVisible(); }
        public final void setConnectRemoteVisible(boolean value) { AppSettings.setConnectRemoteVisible(value); }
        public final boolean isConnectRemoteVisible() { return AppSettings.isConnectRemoteVisible(); }
        public final boolean isNewNotification() { return AppSettings.isNewNotification(); }
        public final void setIpAddress(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); AppSettings.setIpAddress(value); }
        /**
         * No null branch; the value starts as a single space and setIpAddress checks its argument
         * before storing.
         */
        public final String getIpAddress() { return AppSettings.getIpAddress(); }
        public final void setInternetAvailable(boolean value) { AppSettings.setInternetAvailable(value); }
        public final boolean isInternetAvailable() { return AppSettings.isInternetAvailable(); }
        public final void setProgressBarVisible(boolean value) { AppSettings.setProgressBarVisible(value); }
        public final boolean isProgressBarVisible() { return AppSettings.isProgressBarVisible(); }
        public final void setReservedFlag2(boolean value) { AppSettings.setReservedFlag2(value); }
        public final void setTvDevice(boolean value) { AppSettings.setTvDevice(value); }
        public final boolean isTvDevice() { return AppSettings.isTvDevice(); }
        public final void setSignedIn(boolean value) { AppSettings.setSignedIn(value); }
        public final boolean isSignedIn() { return AppSettings.isSignedIn(); }
        public final void setHomeButtonPressed(boolean value) { AppSettings.setHomeButtonPressed(value); }
        public final boolean isHomeButtonPressed() { return AppSettings.isHomeButtonPressed(); }
        public final void setSeekTime(int value) { AppSettings.setSeekTime(value); }
        public final int getSeekTime() { return AppSettings.getSeekTime(); }
        /**
         * Forwards an int to a static setter with an empty body, so no current place is recorded
         * anywhere in AppSettings.
         */
        public final void setCurrentPlace(int value) { AppSettings.setCurrentPlace(value); }

        // Responses
        public final void setProfileDataResponse(ProfileDataResponse value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); AppSettings.setProfileDataResponse(value); }
        /**
         * Returns the profile once one is stored. Example: before any setProfileDataResponse call
         * the field is null, so the check below runs with key profileDataResponse; after
         * setProfileDataResponse(p) this returns p itself. A null written straight to the field,
         * or through the static setter, puts the getter back in the throwing state.
         */
        public final ProfileDataResponse getProfileDataResponse() {
            ProfileDataResponse profileDataResponse = AppSettings.getProfileDataResponse();
            if (profileDataResponse != null) {
                return profileDataResponse;
            }

            Intrinsics.throwUninitializedPropertyAccessException("profileDataResponse");
            return null;
        }

        public final void setStbParamsResponse(StbParamsResponse value) {
            Intrinsics.checkNotNullParameter(value, "<set-?>");
            AppSettings.setStbParamsResponse(value);
        }

        /**
         * Works like the profile getter, keyed stbParamsResponse, and returns the stored reference
         * without copying it.
         */
        public final StbParamsResponse getStbParamsResponse() {
            StbParamsResponse stbParamsResponse = AppSettings.getStbParamsResponse();
            if (stbParamsResponse != null) {
                return stbParamsResponse;
            }

            Intrinsics.throwUninitializedPropertyAccessException("stbParamsResponse");
            return null;
        }

        public final void setRemoteControllerResponse(RemoteControllerResponse value) {
            Intrinsics.checkNotNullParameter(value, "<set-?>");
            AppSettings.setRemoteControllerResponse(value);
        }

        /**
         * Same check again, keyed remoteControllerResponse.
         */
        public final RemoteControllerResponse getRemoteControllerResponse() {
            RemoteControllerResponse remoteControllerResponse = AppSettings.getRemoteControllerResponse();
            if (remoteControllerResponse != null) {
                return remoteControllerResponse;
            }

            Intrinsics.throwUninitializedPropertyAccessException("remoteControllerResponse");
            return null;
        }

    }
}
