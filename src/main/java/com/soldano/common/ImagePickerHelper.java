package com.soldano.common;

import android.app.Activity;

public class ImagePickerHelper {

    public static void takePhoto(Activity activity) {
    }

    public static void selectImageFromAlbum(Activity activity, int maxSize) {
    }
}
