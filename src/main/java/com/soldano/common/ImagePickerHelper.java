package com.soldano.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.peltetra.core.RequestManager;
import com.peltetra.means.OutilTool;
import com.peltetra.utils.LogUtil;
import com.soldano.common.toast.Toaster;

import java.io.InputStream;

/**
 * Pictures: taking one with the camera app, choosing from the gallery (results come back to the
 * activity under Constant's request codes), and showing one from a URL.
 */
public class ImagePickerHelper {

    public static void takePhoto(Activity activity) {
        start(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Constant.AR_REQUEST_TAKE_PHOTO);
    }

    /**
     * maxSize above 1 lets the gallery return several pictures.
     */
    public static void selectImageFromAlbum(Activity activity, int maxSize) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (maxSize > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        start(activity, intent, Constant.AR_REQUEST_CHOOSE_PHOTO);
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toaster.show("未找到可用的应用");
            LogUtil.e("ImagePickerHelper", "start " + requestCode, e);
        }
    }

    /**
     * Shows the drawable named placeholder, then the picture at url once it is loaded off the main
     * thread; a picture that cannot be had leaves the placeholder.
     */
    public static void loadImage(final ImageView imageView, final String url, String placeholder) {
        imageView.setImageResource(OutilTool.getIdByName(placeholder, "drawable", imageView.getContext()));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap;
                    try (InputStream in = RequestManager.open(url).getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    if (bitmap != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    LogUtil.e("ImagePickerHelper", "loadImage " + url, e);
                }
            }
        }, "zssdk-image");
        thread.setDaemon(true);
        thread.start();
    }
}
