// Stand-in for androidx.activity.OnBackPressedDispatcher: keeps callbacks with their owning
// fragment and hands a back press to the newest enabled one whose owner is still added.
package androidx.activity;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.Fragment;

public final class OnBackPressedDispatcher {
    private static final class Entry {
        final Fragment owner;
        final OnBackPressedCallback callback;

        Entry(Fragment owner, OnBackPressedCallback callback) {
            this.owner = owner;
            this.callback = callback;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    public void addCallback(Fragment owner, OnBackPressedCallback callback) {
        callback.remove();
        callback.dispatcher = this;
        entries.add(new Entry(owner, callback));
    }

    void removeCallback(OnBackPressedCallback callback) {
        entries.removeIf(e -> e.callback == callback);
    }

    public boolean hasEnabledCallbacks() {
        return findHandler() != null;
    }

    /** Returns whether a callback handled the back press. */
    public boolean onBackPressed() {
        OnBackPressedCallback callback = findHandler();
        if (callback == null) {
            return false;
        }
        callback.handleOnBackPressed();
        return true;
    }

    private OnBackPressedCallback findHandler() {
        for (int i = entries.size() - 1; i >= 0; i--) {
            Entry e = entries.get(i);
            if (e.callback.isEnabled() && (e.owner == null || e.owner.isAdded())) {
                return e.callback;
            }
        }
        return null;
    }
}
