/*
 * Keeps screen dimensions in mutable static fields shared across the process, plus one
 * DisplayMetrics object. A nested accessor instance forwards each call to the static getters and
 * setters, so reads through either path see the same values. Nothing here measures the screen: the
 * int fields stay zero until a caller sets them.
 */
package app.settings;

import android.util.DisplayMetrics;

public final class DisplayConfig {

    /**
     * Created once at class load and never replaced, so every getDisplayMetrics caller receives
     * this same mutable object.
     */
    public static final DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * No setter checks range, so zero or negative sizes are stored exactly as given.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int screenDpi;
    public static int screenDensity;

    // Instance accessor delegating to the static getters / setters
    public static final DisplayConfigAccessor accessor = new DisplayConfigAccessor(null);

    // ---- Instance accessors ----
    public final static class DisplayConfigAccessor {
        public DisplayConfigAccessor() {
        }

        /**
         * The marker parameter is ignored; this overload only runs the no-argument constructor,
         * matching how the accessor field is built with null.
         */
        public DisplayConfigAccessor(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
            this();
        }

        public DisplayMetrics getDisplayMetrics() {
            return DisplayConfig.getDisplayMetrics();
        }

        public int getScreenHeight() {
            return DisplayConfig.getScreenHeight();
        }

        public void setScreenWidth(int v) {
            DisplayConfig.setScreenWidth(v);
        }

        public int getScreenWidth() {
            return DisplayConfig.getScreenWidth();
        }

        public void setScreenHeight(int v) {
            DisplayConfig.setScreenHeight(v);
        }

        public int getScreenDpi() {
            return DisplayConfig.getScreenDpi();
        }

        public void setScreenDpi(int v) {
            DisplayConfig.setScreenDpi(v);
        }

        public int getScreenDensity() {
            return DisplayConfig.getScreenDensity();
        }

        public void setScreenDensity(int v) {
            DisplayConfig.setScreenDensity(v);
        }
    }

    // ---- Static getters / setters ----
    public static DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenWidth(int v) {
        screenWidth = v;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setScreenHeight(int v) {
        screenHeight = v;
    }

    public static int getScreenDpi() {
        return screenDpi;
    }

    public static void setScreenDpi(int v) {
        screenDpi = v;
    }

    public static int getScreenDensity() {
        return screenDensity;
    }

    public static void setScreenDensity(int v) {
        screenDensity = v;
    }
}
