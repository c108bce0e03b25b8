package app.settings;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds network-related message strings. The getters throw while a value is unset.
 */
public final class NetworkMessages {

    /**
     * Both messages are null until their setters run. Reading earlier hands the key name to the uninitialized check.
     */
    public static String noNetworkMessage;
    public static String speedTestMessage;


    public static String getNoNetworkMessage() {
        if (noNetworkMessage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("NO_NETWORK");
            return null; // not reached: the call above throws
        }
        return noNetworkMessage;
    }

    public static void setNoNetworkMessage(String value) {
        // The value goes to the null check before it is stored, so the check happens before the field
        // changes.
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        noNetworkMessage = value;
    }

    public static String getSpeedTestMessage() {
        if (speedTestMessage == null) {
            // Uses "SPEED_TEST" as the key; the getter returns the stored message once one has
            // been set.
            Intrinsics.throwUninitializedPropertyAccessException("SPEED_TEST");
            return null;
        }
        return speedTestMessage;
    }

    public static void setSpeedTestMessage(String value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        speedTestMessage = value;
    }

    // ---------- Text setters: only check the value, nothing is stored ----------

    public static void setTvText(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); }
    /**
     * Each argument is dropped after the check. No getter exists for any of these texts, so
     * nothing here can be read back.
     */
    public static void setAppText(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); }
    public static void setMessagesText(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); }
    public static void setUpdateText(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); }
    public static void setNetworkText(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); }
    public static void setLangText(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); }
    public static void setSettingsText(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); }

    public static void setServerProblemMessage(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); }
    public static void setInternetRestoredMessage(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); }
    public static void setPleaseUpdateMessage(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); }
    public static void setMessageText(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); }
    public static void setInstallText(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); }
    public static void setFinishText(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); }
    public static void setDisabledAdjarabetMessage(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); }
    public static void setDisabledVideoMessage(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); }
    public static void setDisabledGeoSitesMessage(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); }
    public static void setDisabledServiceMessage(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); }
    public static void setCancelText(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); }
    public static void setExitAlertMessage(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); }
    public static void setExitAlertYes(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); }
    public static void setExitAlertNo(String value) { Intrinsics.checkNotNullParameter(value, "<set-?>"); }
}
