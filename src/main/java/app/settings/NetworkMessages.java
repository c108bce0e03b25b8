package app.settings;

import f.p.b.d_2;

/**
 * Holds network-related message strings. The getters throw while a value is unset.
 */
public final class NetworkMessages {

    /**
     * Both messages are null until their setters run. Reading earlier hands the key name to d_2.o.
     */
    public static String noNetworkMessage;
    public static String speedTestMessage;

    // ---------- Real usable ----------

    public static String getNoNetworkMessage() {
        if (noNetworkMessage == null) {
            d_2.o("NO_NETWORK");
            return null; // not reached: the call above throws
        }
        return noNetworkMessage;
    }

    public static void setNoNetworkMessage(String value) {
        // The value goes to d_2.e before it is stored, so the check happens before the field
        // changes.
        d_2.e(value, "<set-?>");
        noNetworkMessage = value;
    }

    public static String getSpeedTestMessage() {
        if (speedTestMessage == null) {
            // Uses "SPEED_TEST" as the key; the getter returns the stored message once one has
            // been set.
            d_2.o("SPEED_TEST");
            return null;
        }
        return speedTestMessage;
    }

    public static void setSpeedTestMessage(String value) {
        d_2.e(value, "<set-?>");
        speedTestMessage = value;
    }

    // ---------- Text setters: only check the value, nothing is stored ----------

    public static void setTvText(String value) { d_2.e(value, "<set-?>"); }
    /**
     * Each argument is dropped after the check. No getter exists for any of these texts, so
     * nothing here can be read back.
     */
    public static void setAppText(String value) { d_2.e(value, "<set-?>"); }
    public static void setMessagesText(String value) { d_2.e(value, "<set-?>"); }
    public static void setUpdateText(String value) { d_2.e(value, "<set-?>"); }
    public static void setNetworkText(String value) { d_2.e(value, "<set-?>"); }
    public static void setLangText(String value) { d_2.e(value, "<set-?>"); }
    public static void setSettingsText(String value) { d_2.e(value, "<set-?>"); }

    public static void setServerProblemMessage(String value) { d_2.e(value, "<set-?>"); }
    public static void setInternetRestoredMessage(String value) { d_2.e(value, "<set-?>"); }
    public static void setPleaseUpdateMessage(String value) { d_2.e(value, "<set-?>"); }
    public static void setMessageText(String value) { d_2.e(value, "<set-?>"); }
    public static void setInstallText(String value) { d_2.e(value, "<set-?>"); }
    public static void setFinishText(String value) { d_2.e(value, "<set-?>"); }
    public static void setDisabledAdjarabetMessage(String value) { d_2.e(value, "<set-?>"); }
    public static void setDisabledVideoMessage(String value) { d_2.e(value, "<set-?>"); }
    public static void setDisabledGeoSitesMessage(String value) { d_2.e(value, "<set-?>"); }
    public static void setDisabledServiceMessage(String value) { d_2.e(value, "<set-?>"); }
    public static void setCancelText(String value) { d_2.e(value, "<set-?>"); }
    public static void setExitAlertMessage(String value) { d_2.e(value, "<set-?>"); }
    public static void setExitAlertYes(String value) { d_2.e(value, "<set-?>"); }
    public static void setExitAlertNo(String value) { d_2.e(value, "<set-?>"); }
}
