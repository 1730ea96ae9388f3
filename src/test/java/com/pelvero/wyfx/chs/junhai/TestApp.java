/*
 * Test helpers: start launches FanRen through setup, which runs create, start, post-create and
 * resume and makes it visible, and the log helpers read what ShadowLog captured for a tag.
 */
package com.pelvero.wyfx.chs.junhai;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts FanRen as the system does and reads what reached the stand-ins' logs. */
public final class TestApp {
    /** Each start gets a new FRApplication singleton, as a new process would. */
    public static ActivityController<FanRen> start() {
        FRApplication.sharedApplication = null;
        return Robolectric.buildActivity(FanRen.class).setup();
    }

    /**
     * Messages come back in logging order; an unknown tag gives an empty list.
     */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    public static String last(String tag) {
        List<String> messages = logs(tag);
        // Returns null, not an exception, when nothing was logged under the tag.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
