/*
 * Drives picture capture for the native side through one shared activity. A pick or camera intent
 * comes first, cropPicture runs on that result, and capturedNotify hands the cropped file's path
 * to native. Camera and crop exchange pictures through two fixed files, camera.jpg and crop.jpg,
 * in the activity's external storage folder, so each capture overwrites the last. initFromJava
 * must run before any other method.
 */
package com.veltevio.jni.camera;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.veltevio.FRBaseActivity;

import java.io.File;

/**
 * Opens the photo album (997) or the camera (998) for the native side, then crops the picture
 * (999). FRBaseActivity.onActivityResult answers all three.
 */
public class CameraManager {

	private static FRBaseActivity sActivity;

	public static void initFromJava(FRBaseActivity activity) {
		sActivity = activity;
	}

	/**
	 * The name is appended with no separator, so the activity's path must already end in one for
	 * the file to land inside that folder.
	 */
	private static File getFile(String name) {
		return new File(sActivity.getAbsolutePathOnExternalStorage() + name);
	}

	public static void openPhotoAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		sActivity.startActivityForResult(intent, 997);
	}

	public static void openCamera() {
		Uri output = Uri.fromFile(getFile("camera.jpg"));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		// Given as clip data, the camera may write the file itself.
		intent.setClipData(ClipData.newRawUri("", output));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		sActivity.startActivityForResult(intent, 998);
	}

	/**
	 * Crops the picked image, or the camera's photo when uri is null.
	 */
	public static void cropPicture(Uri uri, int width, int height) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri != null ? uri : Uri.fromFile(getFile("camera.jpg")), "image/*");
		intent.putExtra("crop", "true");
		// Equal aspect values ask for a square crop, and outputX and outputY give its size in
		// pixels.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		// With return-data false the crop is written to crop.jpg rather than returned in the
		// result, and that is the file capturedNotify reports.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getFile("crop.jpg")));
		sActivity.startActivityForResult(intent, 999);
	}

	public static void capturedNotify() {
		nativeCapturedNotify(getFile("crop.jpg").getPath());
	}

	private static native void nativeCapturedNotify(String path);
}
