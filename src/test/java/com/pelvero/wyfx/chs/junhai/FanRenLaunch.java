/*
 * A smoke test: it passes when the full launch sequence runs without throwing, and it asserts
 * nothing more.
 */
package com.pelvero.wyfx.chs.junhai;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric creates FRApplication from the manifest, then FanRen is taken through
 * create, start, resume and focus. Run with -Drobolectric.logging=stdout to see the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class FanRenLaunch {
    @Test
    public void launch() {
        // visible() attaches the window, and the focus change is delivered after that.
        Robolectric.buildActivity(FanRen.class).create().start().resume().visible().windowFocusChanged(true);
    }
}
