package app.settings;

import com.lormerio.androidtv.model.ProfileDataResponse;
import com.lormerio.androidtv.model.RemoteControllerResponse;
import com.lormerio.androidtv.model.StbParamsResponse;

import app.keys.MacAddressHelper;

import kotlin.jvm.internal.Intrinsics;

/**
 * All state is public static. Direct writes to the fields skip the accessor's value checks.
 * Booleans start false, ints 0 and strings and responses null, except the values set in the static
 * block.
 */
public final class AppSettings {
    // ---------- STATE FLAGS ----------
    public static boolean isSplashShown;
    public static boolean isUpdateRequired;
    public static boolean isAnimationEnabled;
    public static boolean isPlaybackReady;
    public static boolean isLoggedOut;
    public static boolean isTvMenuOpen;
    public static boolean isPaused;
    public static boolean isInitialized;
    public static boolean isAuthorized;
    public static boolean isConnected;
    public static boolean isFirstLaunch;
    public static boolean isNetworkAvailable;
    public static boolean isPortalReachable;
    public static boolean isGeoEnabled;
    public static boolean isAdjaranetEnabled;
    public static boolean isCacheEnabled;
    public static boolean isRemoteConnected;
    public static boolean isSubscribed;
    public static boolean isSpeedTestRunning;
    public static boolean isNotificationsEnabled;
    public static boolean isSocketConnected;
    public static boolean isTvDevice;
    public static boolean isKeyboardVisible;

    // ---------- URLs ----------
    public static String baseApi;
    public static String portalUrl;
    public static String adjaranetUrl;
    public static String geoSaitebiUrl;
    public static String speedTestUrl;
    public static String notificationUrl;
    public static String portalCheckUrl;

    // ---------- BRAND ----------
    public static String brand;
    public static String primaryColor;
    public static String appName;

    // ---------- DEVICE ----------
    public static int retryCount;
    public static String locale;

    // ---------- TOKENS ----------
    public static String userToken;
    public static String apkVersion;

    // ---------- SOCKET ----------
    public static String socketUrl;
    public static String socketToken;
    public static int timeoutMillis;

    // ---------- RESPONSES ----------
    public static ProfileDataResponse profileDataResponse;
    public static StbParamsResponse stbParamsResponse;
    public static RemoteControllerResponse remoteControllerResponse;

    // ---------- OTHER ----------
    public static String deviceMac;
    public static String deviceId;

    /**
     * Passing null selects the marker constructor, which only delegates to the no-argument one;
     * the marker is never read.
     */
    public static final AppSettingsAccessor accessor = new AppSettingsAccessor(null);
    /** The same accessor under the name the Java callers use. */
    public static final AppSettingsAccessor Companion = accessor;
    /**
     * Final and without a setter, so it keeps the value computed at class load for the life of the
     * process.
     */
    public static final String defaultParams;

    static {
        // Runs once when AppSettings is first used. An exception thrown here makes loading the
        // class fail.
        defaultParams = MacAddressHelper.getMacAddress(true);

        // appName and locale start as a single space rather than null. Their accessor getters have
        // no null branch, so they return non-null until null is stored.
        appName = " ";
        // retryCount starts at 1 and timeoutMillis at 1000; neither setter checks range, so zero
        // or negative values are kept.
        retryCount = 1;
        isAnimationEnabled = true;
        locale = " ";
        isCacheEnabled = true;
        timeoutMillis = 1000;
    }

    // ---------- GETTERS / SETTERS ----------

    public static String getBaseApi() {
        return baseApi;
    }

    /**
     * Despite the parameter name, the value is stored in baseApi; appName is left unchanged.
     */
    public static void setBaseApi(String appName) {
        baseApi = appName;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppName(String str) {
        appName = str;
    }

    public static String getDeviceMac() {
        return deviceMac;
    }

    public static void setDeviceMac(String str) {
        deviceMac = str;
    }

    public static String getDefaultParams() {
        return defaultParams;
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

    public static int getRetryCount() {
        return retryCount;
    }

    public static void setRetryCount(int i) {
        retryCount = i;
    }

    public static String getLocale() {
        return locale;
    }

    public static void setLocale(String str) {
        locale = str;
    }

    public static boolean isCacheEnabled() {
        return isCacheEnabled;
    }

    public static void setCacheEnabled(boolean z) {
        isCacheEnabled = z;
    }

    public static int getTimeoutMillis() {
        return timeoutMillis;
    }

    public static void setTimeoutMillis(int i) {
        timeoutMillis = i;
    }

    public static boolean isSplashShown() {
        return isSplashShown;
    }

    public static void setSplashShown(boolean z) {
        isSplashShown = z;
    }

    public static boolean isUpdateRequired() {
        return isUpdateRequired;
    }

    public static void setUpdateRequired(boolean z) {
        isUpdateRequired = z;
    }

    public static boolean isAnimationEnabled() {
        return isAnimationEnabled;
    }

    public static void setAnimationEnabled(boolean z) {
        isAnimationEnabled = z;
    }

    public static boolean isPlaybackReady() {
        return isPlaybackReady;
    }

    public static void setPlaybackReady(boolean z) {
        isPlaybackReady = z;
    }

    public static boolean isLoggedOut() {
        return isLoggedOut;
    }

    public static void setLoggedOut(boolean z) {
        isLoggedOut = z;
    }

    public static boolean isTvMenuOpen() {
        return isTvMenuOpen;
    }

    public static void setTvMenuOpen(boolean z) {
        isTvMenuOpen = z;
    }

    public static boolean isPaused() {
        return isPaused;
    }

    public static void setPaused(boolean z) {
        isPaused = z;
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

    public static boolean isFirstLaunch() {
        return isFirstLaunch;
    }

    public static void setFirstLaunch(boolean z) {
        isFirstLaunch = z;
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable;
    }

    public static void setNetworkAvailable(boolean z) {
        isNetworkAvailable = z;
    }

    public static boolean isPortalReachable() {
        return isPortalReachable;
    }

    public static void setPortalReachable(boolean z) {
        isPortalReachable = z;
    }

    public static boolean isGeoEnabled() {
        return isGeoEnabled;
    }

    public static void setGeoEnabled(boolean z) {
        isGeoEnabled = z;
    }

    public static boolean isAdjaranetEnabled() {
        return isAdjaranetEnabled;
    }

    public static void setAdjaranetEnabled(boolean z) {
        isAdjaranetEnabled = z;
    }

    public static boolean isRemoteConnected() {
        return isRemoteConnected;
    }

    public static void setRemoteConnected(boolean z) {
        isRemoteConnected = z;
    }

    public static boolean isSubscribed() {
        return isSubscribed;
    }

    public static void setSubscribed(boolean z) {
        isSubscribed = z;
    }

    public static boolean isSpeedTestRunning() {
        return isSpeedTestRunning;
    }

    public static void setSpeedTestRunning(boolean z) {
        isSpeedTestRunning = z;
    }

    public static boolean isNotificationsEnabled() {
        return isNotificationsEnabled;
    }

    public static void setNotificationsEnabled(boolean z) {
        isNotificationsEnabled = z;
    }

    public static boolean isSocketConnected() {
        return isSocketConnected;
    }

    public static void setSocketConnected(boolean z) {
        isSocketConnected = z;
    }

    public static boolean isTvDevice() {
        return isTvDevice;
    }

    public static void setTvDevice(boolean z) {
        isTvDevice = z;
    }

    public static boolean isKeyboardVisible() {
        return isKeyboardVisible;
    }

    public static void setKeyboardVisible(boolean z) {
        isKeyboardVisible = z;
    }

    public static ProfileDataResponse getProfileDataResponse() {
        return profileDataResponse;
    }

    public static void setProfileDataResponse(ProfileDataResponse profileDataResponse2) {
        profileDataResponse = profileDataResponse2;
    }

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

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String str) {
        deviceId = str;
    }

    /**
     * The reserved setters discard their argument and isReservedFlag always returns false, so
     * nothing written through them can be read back.
     */
    public static void setReservedString(String val) {
    }

    public static boolean isReservedFlag() {
        return false;
    }

    public static void setReservedFlag1(boolean val) {
    }

    public static void setReservedFlag2(boolean val) {
    }

    public static void setReservedFlag3(boolean val) {
    }

    public static void setReservedInt(int val) {
    }
    /**
     * String and response setters that pass the value to the null check with "<set-?>" do so before storing
     * it. The appName, deviceMac and deviceId setters skip that step and can store null. Getters
     * with a key name hand it to the uninitialized check when the field is null.
     */
    public static final class AppSettingsAccessor {
        public AppSettingsAccessor() {
        }

        public AppSettingsAccessor(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
            this();
        }

        // Accessors for all properties
        public final String getDefaultParams() { return AppSettings.getDefaultParams(); }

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

            Intrinsics.throwUninitializedPropertyAccessException("BASE_API");
            return null;
        }

        public final void setAppName(String value) { AppSettings.setAppName(value); }
        /**
         * No null branch: returns whatever was last stored, including null written through
         * setAppName.
         */
        public final String getAppName() { return AppSettings.getAppName(); }
        public final void setDeviceMac(String value) { AppSettings.setDeviceMac(value); }
        /**
         * No null branch: returns null until setDeviceMac stores a value.
         */
        public final String getDeviceMac() { return AppSettings.getDeviceMac(); }

        public final void setPortalUrl(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); AppSettings.setPortalUrl(value);
}

        /**
         * Same pattern as getBaseApi, with "PORTAL_URL" as the key. The URL, brand, token and
         * socket getters below each use their own upper-case key.
         */
        public final String getPortalUrl() {
            String portalUrl = AppSettings.getPortalUrl();
            if (portalUrl != null) {
                return portalUrl;
            }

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
         * The getter comes before its setter here; the order of declaration has no effect.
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
         * Stored unchecked, so zero or negative counts are kept as given.
         */
        public final void setRetryCount(int value) { AppSettings.setRetryCount(value); }
        public final int getRetryCount() { return AppSettings.getRetryCount(); }
        /**
         * No check on either side, so deviceId can be null when read.
         */
        public final String getDeviceId() { return AppSettings.getDeviceId(); }
        public final void setDeviceId(String value) { AppSettings.setDeviceId(value); }
        public final void setReservedString(String value) { AppSettings.setReservedString(value); }
        public final void setSplashShown(boolean value) { AppSettings.setSplashShown(value); }
        public final boolean isSplashShown() { return AppSettings.isSplashShown(); }
        public final void setUpdateRequired(boolean value) { AppSettings.setUpdateRequired(value);}
        public final boolean isUpdateRequired() { return AppSettings.isUpdateRequired(); }
        public final void setAnimationEnabled(boolean value) { AppSettings.setAnimationEnabled(value); }
        public final boolean isAnimationEnabled() { return AppSettings.isAnimationEnabled(); }
        public final void setPlaybackReady(boolean value) { AppSettings.setPlaybackReady(value); }
        public final boolean isPlaybackReady() { return AppSettings.isPlaybackReady(); }
        public final void setLoggedOut(boolean value) { AppSettings.setLoggedOut(value); }
        public final boolean isLoggedOut() { return AppSettings.isLoggedOut(); }
        public final void setTvMenuOpen(boolean value) { AppSettings.setTvMenuOpen(value); }
        public final boolean isTvMenuOpen() { return AppSettings.isTvMenuOpen(); }
        public final void setPaused(boolean value) { AppSettings.setPaused(value); }
        public final boolean isPaused() { return AppSettings.isPaused(); }
        public final void setInitialized(boolean value) { AppSettings.setInitialized(value); }
        public final boolean isInitialized() { return AppSettings.isInitialized(); }
        public final boolean isAuthorized() { return AppSettings.isAuthorized(); }
        public final void setAuthorized(boolean value) { AppSettings.setAuthorized(value); }
        public final void setReservedFlag1(boolean value) { AppSettings.setReservedFlag1(value); }
        public final void setConnected(boolean value) { AppSettings.setConnected(value); }
        public final boolean isConnected() { return AppSettings.isConnected(); }
        public final boolean isFirstLaunch() { return AppSettings.isFirstLaunch(); }
        public final void setFirstLaunch(boolean value) { AppSettings.setFirstLaunch(value); }
        public final void setNetworkAvailable(boolean value) { AppSettings.setNetworkAvailable(value); }
        public final boolean isNetworkAvailable() { return AppSettings.isNetworkAvailable(); }
        public final void setPortalReachable(boolean value) { AppSettings.setPortalReachable(value); }
        public final boolean isPortalReachable() { return AppSettings.isPortalReachable(); }
        public final void setReservedFlag3(boolean value) { AppSettings.setReservedFlag3(value); }
        public final void setSubscribed(boolean value) { AppSettings.setSubscribed(value); }
        public final boolean isSubscribed() { return AppSettings.isSubscribed(); }
        public final void setSpeedTestRunning(boolean value) { AppSettings.setSpeedTestRunning(value); }
        public final boolean isSpeedTestRunning() { return AppSettings.isSpeedTestRunning(); }
        public final void setNotificationsEnabled(boolean value) { AppSettings.setNotificationsEnabled(value); }
        public final boolean isNotificationsEnabled() { return AppSettings.isNotificationsEnabled(); }
        public final void setRemoteConnected(boolean value) { AppSettings.setRemoteConnected(value); }
        public final boolean isRemoteConnected() { return AppSettings.isRemoteConnected(); }
        public final void setGeoEnabled(boolean value) { AppSettings.setGeoEnabled(value); }
        public final boolean isGeoEnabled() { return AppSettings.isGeoEnabled(); }
        /**
         * Always false, because the AppSettings method it calls returns a constant.
         */
        public final boolean isReservedFlag() { return AppSettings.isReservedFlag(); }
        public final void setLocale(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); AppSettings.setLocale(value); }
        /**
         * No null branch; the value starts as a single space and setLocale checks its argument
         * before storing.
         */
        public final String getLocale() { return AppSettings.getLocale(); }
        public final void setCacheEnabled(boolean value) { AppSettings.setCacheEnabled(value); }
        public final boolean isCacheEnabled() { return AppSettings.isCacheEnabled(); }
        public final void setAdjaranetEnabled(boolean value) { AppSettings.setAdjaranetEnabled(value); }
        public final boolean isAdjaranetEnabled() { return AppSettings.isAdjaranetEnabled(); }
        public final void setReservedFlag2(boolean value) { AppSettings.setReservedFlag2(value); }
        public final void setSocketConnected(boolean value) { AppSettings.setSocketConnected(value); }
        public final boolean isSocketConnected() { return AppSettings.isSocketConnected(); }
        public final void setTvDevice(boolean value) { AppSettings.setTvDevice(value); }
        public final boolean isTvDevice() { return AppSettings.isTvDevice(); }
        public final void setKeyboardVisible(boolean value) { AppSettings.setKeyboardVisible(value); }
        public final boolean isKeyboardVisible() { return AppSettings.isKeyboardVisible(); }
        /**
         * Stored unchecked; the default of 1000 applies only until the first call.
         */
        public final void setTimeoutMillis(int value) { AppSettings.setTimeoutMillis(value); }
        public final int getTimeoutMillis() { return AppSettings.getTimeoutMillis(); }
        public final void setReservedInt(int value) { AppSettings.setReservedInt(value); }

        // Responses
        public final void setProfileDataResponse(ProfileDataResponse value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); AppSettings.setProfileDataResponse(value); }
        /**
         * Response getters use the field name in camelCase as the key, unlike the upper-case keys
         * used for the URL and token getters.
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
