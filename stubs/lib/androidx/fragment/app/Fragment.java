// Stand-in for androidx.fragment.app.Fragment: a framework Fragment with the require* helpers.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;

@SuppressWarnings("deprecation")
public class Fragment extends android.app.Fragment {
    public Fragment() {
        super();
    }

    public final FragmentActivity requireActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return (FragmentActivity) activity;
    }

    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }
}
