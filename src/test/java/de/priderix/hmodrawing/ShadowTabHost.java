package de.priderix.hmodrawing;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Replaces Robolectric's TabHost shadow, which never fills the TabWidget, so that the real TabHost runs.
 */
@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {

    /**
     * TabSpec also gets an empty shadow, so its real methods run too.
     */
    @Implements(TabHost.TabSpec.class)
    public static class ShadowTabSpec {
    }
}
