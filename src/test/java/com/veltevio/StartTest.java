/*
 * Robolectric tests that launch the game through TestApp.start and check the effects of startup
 * and the lifecycle, mostly by reading back log lines grouped by tag. TestApp.logs gives a tag's
 * lines in order and TestApp.last gives its newest line. Two of these tags, Cocos2dxHelper and
 * Cocos2dxNotificationCenter, are written by the stubs. The native tag holds lines such as
 * nativeInit and nativeOnResume. Each test calls TestApp.start itself, so startup can run more
 * than once in a test, and startRemovesOldFiles relies on a second startup.
 */
package com.veltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.Toast;

import com.pelvero.wyfx.chs.junhai.FRApplication;
import com.pelvero.wyfx.chs.junhai.FanRen;
import com.pelvero.wyfx.chs.junhai.TestApp;
import com.veltevio.jni.exceptionhandler.JavaCrashHandler;
import com.veltevio.utils.LanguageHelper;
import com.veltevio.utils.UtilsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startNamesTheResourcesInitsNativeAndChainsTheCrashHandler() {
        // Records every throwable it receives, so the end of the test can show that the
        // JavaCrashHandler installed by start passes a crash on to the handler that was in place
        // before start.
        final List<Throwable> before = new ArrayList<Throwable>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> before.add(e));
        TestApp.start();

        // The folder name is what the Cocos2dxHelper stub logs from setResourceDirname, and
        // storagePathsAndAppName expects the same name under the SD path.
        assertTrue(TestApp.logs("Cocos2dxHelper").contains("setResourceDirname wyfx_junhai_com.pelvero.wyfx.chs.junhai_res"));
        assertTrue(TestApp.logs("Cocos2dxNotificationCenter").contains("dispatchEvent NATIVE_LOADER_FINISH"));
        // Checks the order: the first native line must be nativeInit and the newest a resume, so
        // native setup comes before the activity's resume reaches it.
        assertTrue(TestApp.last("native").startsWith("nativeOnResume") && TestApp.logs("native").get(0).startsWith("nativeInit "));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof JavaCrashHandler);
        RuntimeException crash = new RuntimeException("crash");
        // Calls the installed handler directly instead of throwing, which keeps the test thread
        // alive; the earlier handler must receive the very same object, exactly once.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(1, before.size());
        assertSame(crash, before.get(0));
    }

    @Test
    public void startRemovesOldFiles() throws Exception {
        TestApp.start();
        // In the stub, getSDPath is the external storage path when storage is mounted and the
        // activity's files folder otherwise. The file is created only after the first start, so
        // only the second start can remove it.
        File old = new File(Cocos2dxHelper.getSDPath() + "/FanrenRes/a/b.txt");
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());
        TestApp.start();
        // Polls at most 50 times 100 ms, about 5 s, while FanrenRes still exists, so the test also
        // passes if removal finishes after start returns; the assert below fails if the folder
        // outlives that wait.
        for (int i = 0; i < 50 && old.getParentFile().getParentFile().exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse(new File(Cocos2dxHelper.getSDPath() + "/FanrenRes").exists());
    }

    @Test
    public void onlyRunningLowReachesNative() {
        TestApp.start();
        FRApplication app = (FRApplication) RuntimeEnvironment.getApplication();
        // 5 and 10 are ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE and
        // TRIM_MEMORY_RUNNING_LOW. The moderate level must not reach native, and the low level
        // must log nativeMemoryWaring as the newest native line.
        app.onTrimMemory(5);
        assertFalse(TestApp.logs("native").contains("nativeMemoryWaring"));
        app.onTrimMemory(10);
        assertEquals("nativeMemoryWaring", TestApp.last("native"));
    }

    @Test
    public void resumeAndPauseReachStatistics() {
        ActivityController<FanRen> controller = TestApp.start();
        // Resume and pause lines carry the activity's simple class name after the name of the
        // native call.
        assertEquals("nativeOnResume FanRen", TestApp.last("native"));
        controller.pause();
        assertEquals("nativeOnPause FanRen", TestApp.last("native"));
    }

    @Test
    public void storagePathsAndAppName() {
        FanRen activity = TestApp.start().get();
        String path = activity.getAbsolutePathOnExternalStorage();
        // The path joins the SD path, the resource folder name logged at startup and a trailing
        // slash, and that folder must already exist as a directory.
        assertEquals(activity.getSDPath() + "/wyfx_junhai_com.pelvero.wyfx.chs.junhai_res/", path);
        assertTrue(new File(path).isDirectory());
        assertEquals("我欲封仙", activity.getAppName());
        // An empty or a null name leaves getAppName returning the default name; only a non-empty
        // name replaces it.
        activity.setAppName("");
        assertEquals("我欲封仙", activity.getAppName());
        activity.setAppName(null);
        assertEquals("我欲封仙", activity.getAppName());
        activity.setAppName("封仙");
        assertEquals("封仙", activity.getAppName());
    }

    @Test
    public void languageStringsAndToast() {
        TestApp.start();
        assertEquals("提示", LanguageHelper.getString("hint"));
        assertEquals("确认", LanguageHelper.getString("confirm"));
        UtilsHelper.makeToast("hello", Toast.LENGTH_LONG);
        // idleMainLooper runs what was posted to the main thread, so a toast posted there is shown
        // before ShadowToast reads the latest text.
        ShadowLooper.idleMainLooper();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
