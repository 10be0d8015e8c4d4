/*
 * Helpers for building intents that view the device's images and for deriving a media-store bucket
 * id. Each public gallery intent points ACTION_VIEW at a different images URI and gets the same
 * extras from getGalleryIntent.
 */
package com.bb.iphone;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

/**
 * Various helper functions for Images and Video
 */
public class ImageManager {

	public static final int INCLUDE_IMAGES = 1;
	/**
	 * 1 << 2 is 4, so the two flags can be OR-ed together without overlapping.
	 */
	public static final int INCLUDE_VIDEOS = 1 << 2;

	public static final String CAMERA_IMAGE_BUCKET_NAME = Environment
			.getExternalStorageDirectory().toString() + "/DCIM/Camera";

	/**
	 * Computed once at class load from the external storage path, and not updated afterward.
	 */
	public static final String CAMERA_IMAGE_BUCKET_ID = getBucketId(CAMERA_IMAGE_BUCKET_NAME);

	/**
	 * Bucket id of a path: hash code of the lower-cased path.
	 */
	public static String getBucketId(String path) {
		// Lower-casing first gives paths that differ only in case the same id; a null path throws
		// NullPointerException.
		return String.valueOf(path.toLowerCase().hashCode());
	}

	public static Intent getExternalGalleryIntent() {
		return getGalleryIntent(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
				.buildUpon().build());
	}

	public static Intent getInternalGalleryIntent() {
		return getGalleryIntent(MediaStore.Images.Media.INTERNAL_CONTENT_URI
				.buildUpon().build());
	}

	public static Intent getEverythingGalleryIntent() {
		return getGalleryIntent(Uri.parse("content://media/external/images/media").buildUpon().build());
	}

	private static Intent getGalleryIntent(Uri uri) {
		Log.e("iPhone", "URI: " + uri.toString());
		// Only INCLUDE_IMAGES is sent as mediaTypes, and the window title is always Photos.
		return new Intent(Intent.ACTION_VIEW, uri)
				.putExtra("mediaTypes", INCLUDE_IMAGES)
				.putExtra("windowTitle", "Photos");
	}
}
