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

    // ---------- Reserved setters: only check the value, nothing is stored ----------

    public static void setReservedU(String value) { d_2.e(value, "<set-?>"); }
    /**
     * Each argument is dropped after the check. No getter exists for any reserved value, so
     * nothing here can be read back.
     */
    public static void setReservedC(String value) { d_2.e(value, "<set-?>"); }
    public static void setReservedR(String value) { d_2.e(value, "<set-?>"); }
    public static void setReservedY(String value) { d_2.e(value, "<set-?>"); }
    public static void setReservedQ(String value) { d_2.e(value, "<set-?>"); }
    public static void setReservedO(String value) { d_2.e(value, "<set-?>"); }
    public static void setReservedV(String value) { d_2.e(value, "<set-?>"); }

    public static void setReservedI(String value) { d_2.e(value, "<set-?>"); }
    public static void setReservedJ(String value) { d_2.e(value, "<set-?>"); }
    public static void setReservedK(String value) { d_2.e(value, "<set-?>"); }
    public static void setReservedL(String value) { d_2.e(value, "<set-?>"); }
    public static void setReservedM(String value) { d_2.e(value, "<set-?>"); }
    public static void setReservedN(String value) { d_2.e(value, "<set-?>"); }
    public static void setReservedP(String value) { d_2.e(value, "<set-?>"); }
    public static void setReservedT(String value) { d_2.e(value, "<set-?>"); }
    public static void setReservedX(String value) { d_2.e(value, "<set-?>"); }
    public static void setReservedE(String value) { d_2.e(value, "<set-?>"); }
    public static void setReservedH(String value) { d_2.e(value, "<set-?>"); }
    public static void setReservedF(String value) { d_2.e(value, "<set-?>"); }
    public static void setReservedG(String value) { d_2.e(value, "<set-?>"); }
    public static void setReservedD(String value) { d_2.e(value, "<set-?>"); }
}
