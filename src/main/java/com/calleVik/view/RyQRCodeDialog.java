/*
 * Opens the camera as the full-screen dialog is created, starts the preview once the surface
 * exists, and tries to decode each preview frame. The camera is released on surfaceDestroyed or on
 * dismiss, whichever comes first.
 */
package com.calleVik.view;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;

import com.calleVik.view.com.RyComDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.peltetra.means.ResourceUtil;
import com.peltetra.utils.LogUtil;
import com.soldano.common.Constant;
import com.soldano.common.LiveEventBus;

import java.io.IOException;

/**
 * Reads a QR code from the camera's preview: the first frame that holds one is decoded (ZXing),
 * its text is announced on Constant.EVENT_QRCODE_ON_READ and the dialog closes. The camera opens
 * with the dialog, so a device without one fails at show().
 */
public class RyQRCodeDialog extends RyComDialog implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;

    public RyQRCodeDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout("ry_qrcode_dialog");
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Opened before the preview surface exists; surfaceCreated returns early while this field
        // is null.
        camera = Camera.open();
        SurfaceView preview = findViewById(ResourceUtil.getViewId(getContext(), "sv_preview"));
        preview.getHolder().addCallback(this);
        dismissOnClick("tv_close");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException e) {
            LogUtil.e("RyQRCodeDialog", "preview", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The frame is read as a luminance plane of exactly width × height bytes from the start of
        // data, e.g. 1280 × 720 reads 921600 bytes; any bytes after that are ignored.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            // The crop is the whole frame (left and top 0), and the image is not reversed.
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            LogUtil.d("RyQRCodeDialog", "read: " + text);
            LiveEventBus.get().with(Constant.EVENT_QRCODE_ON_READ).post(text);
            // dismiss releases the camera, which clears this callback so later frames are not
            // decoded again.
            dismiss();
        } catch (ReaderException e) {
            // No code in this frame: wait for the next one.
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before the preview stops, so no frame reaches onPreviewFrame
            // on a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulling the field turns the second call, from surfaceDestroyed or from dismiss, into
            // a no-op.
            camera = null;
        }
    }

    @Override
    public void dismiss() {
        releaseCamera();
        super.dismiss();
    }
}
