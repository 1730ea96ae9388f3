/*
 * Robolectric tests of the picture flow that CameraManager starts and FanRen's activity results
 * continue. A picked or taken picture is cropped at 512 by 512 and the crop file's path reaches
 * native, a cancel shows a toast with the result code, and unrelated request codes do nothing.
 */
package com.veltevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelvero.wyfx.chs.junhai.FanRen;
import com.pelvero.wyfx.chs.junhai.TestApp;
import com.veltevio.jni.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /** Answers the activity started for requestCode, then waits for the crop to start. */
    private static ShadowActivity.IntentForResult answer(FanRen activity, int requestCode, int resultCode, Intent data)
            throws InterruptedException {
        // Takes the oldest intent started for a result, so intents must be answered in the order
        // they were started.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        ShadowLooper.idleMainLooper();
        // A cancel starts no crop, so there is nothing to return and the caller checks the toast.
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        // An accepted picture first shows a dialog, and the crop starts only after it closes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The crop starts after work that idling the main looper alone does not finish, so the
        // loop sleeps 100 ms and idles up to 30 times, about 3 seconds, before giving up.
        for (int i = 0; i < 30 && shadowOf(activity).peekNextStartedActivityForResult() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(999, crop.requestCode);
        assertEquals(512, crop.intent.getIntExtra("outputX", 0));
        assertEquals(512, crop.intent.getIntExtra("outputY", 0));
        return crop;
    }

    @Test
    public void albumPictureIsCroppedAndHandedToNative() throws Exception {
        FanRen activity = TestApp.start().get();
        CameraManager.openPhotoAlbum();
        Uri picture = Uri.parse("content://media/external/images/media/7");
        ShadowActivity.IntentForResult crop = answer(activity, 997, Activity.RESULT_OK, new Intent().setData(picture));
        // The picked URI reaches the crop unchanged.
        assertEquals(picture, crop.intent.getData());
        // The crop result carries no data, since the cropped picture is read from the EXTRA_OUTPUT
        // file.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("nativeCapturedNotify " + output.getPath(), TestApp.last("native"));
        assertTrue(output.getPath().startsWith(activity.getAbsolutePathOnExternalStorage()));
    }

    @Test
    public void cameraPhotoIsCroppedAndCancelsShowTheReason() throws Exception {
        FanRen activity = TestApp.start().get();
        CameraManager.openCamera();
        Uri photo = shadowOf(activity).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's output file is what gets cropped, because cropPicture falls back to
        // camera.jpg when no URI is given.
        assertEquals(photo, answer(activity, 998, Activity.RESULT_OK, null).intent.getData());

        CameraManager.openCamera();
        answer(activity, 998, Activity.RESULT_CANCELED, null);
        // The toast ends with the result code in parentheses, and RESULT_CANCELED is 0.
        assertEquals("拍照失败(0)", ShadowToast.getTextOfLatestToast());
        CameraManager.openPhotoAlbum();
        answer(activity, 997, Activity.RESULT_CANCELED, null);
        assertEquals("选择图片失败(0)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherRequestCodesAreIgnored() {
        FanRen activity = TestApp.start().get();
        // 996 is not one of the codes onActivityResult answers, so no dialog, toast or new
        // activity may appear.
        shadowOf(activity).callOnActivityResult(996, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
