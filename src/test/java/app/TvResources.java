package app;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A TV's framework setting: no touch mode by default (config_defaultInTouchMode is false on TV
 * devices, true in the framework's own resources). A view not yet in a window reads it, so without
 * this a requestFocus() made while a screen is built (menu, dialogs) fails. Use it with
 * {@code @Config(shadows = TvResources.class)}.
 */
@Implements(Resources.class)
public class TvResources extends ShadowResources {
    private static int touchModeId;

    @RealObject
    private Resources real;

    @Implementation
    protected boolean getBoolean(int id) {
        if (touchModeId == 0) touchModeId = Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android");
        if (id == touchModeId) return false;
        return reflector(ResourcesReflector.class, real).getBoolean(id);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        boolean getBoolean(int id);
    }
}
