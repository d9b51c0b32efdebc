/*
 * Launches the camera, the gallery picker and the cropper from a Fragment, and encodes a Bitmap as
 * Base64 text. Each launch uses its own request code, which the Fragment's onActivityResult gets
 * back to tell the results apart. The camera writes to a fixed file named avatar.jpg under the SD
 * card path, and the cropper writes to a separate temp.jpg there. Both paths are built once when
 * the class loads.
 */
package com.nd.hy.android.exam.view.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.widget.Toast;

import com.activeandroid.util.Log;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.utils.SdCardUtil;
import com.nd.hy.component.cropimage.CropImageIntentBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class PhotoUtil {
    /**
     * These are the request codes passed to startActivityForResult, and the calling Fragment's
     * onActivityResult receives the same value back.
     */
    public static final int                TAKE_PICTURE           = 1;                                                 // 拍照
    public static final int                PICK_ALBUM             = 2;                                                 // 从相册选取
    public static final int                CROP_ALBUM             = 3;                                                 // 裁剪图片获取

    /**
     * Built at class load from the SD card path, so a later change of that path is not picked up;
     * takePhoto without a path writes here.
     */
    private static final String            DEFAULT_PIC_PATH       = SdCardUtil.getSdCardPath() + File.separator
                                                                          + "avatar.jpg";
    /**
     * Every crop targets this same file.
     */
    private static final String            TEMP_CROP_PIC_PATH    = SdCardUtil.getSdCardPath() + File.separator
                                                                         + "temp.jpg";

    public static String getFilePath() {
        return DEFAULT_PIC_PATH;
    }

    public static void takePhoto(Fragment fragment) {
        takePhoto(fragment, getFilePath());
    }

    public static void takePhoto(Fragment fragment, String filePath) {
        // Without an SD card only a toast is shown and no activity starts, so no TAKE_PICTURE
        // result arrives.
        if (!SdCardUtil.hasSdCard()) {
            Toast.makeText(fragment.getActivity(), R.string.no_found_sdCard, Toast.LENGTH_SHORT).show();
        } else {
            File photoFile = new File(filePath);
            // Creates the empty target file up front; if that fails, the error is only printed and
            // the capture intent is still sent.
            if (!photoFile.exists()) {
                try {
                    photoFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera app save the full image to this file instead of
            // returning a thumbnail in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            fragment.startActivityForResult(intent, TAKE_PICTURE);
        }
    }

    /**
     * 选择图片路径
     *
     * @param fragment Fragment.
     */
    public static void pickAlbum(Fragment fragment) {
        Intent pickAlbum = new Intent(Intent.ACTION_PICK, null);
        pickAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            // If no gallery app handles the pick intent, the error is only logged and no result
            // comes back.
            fragment.startActivityForResult(pickAlbum, PICK_ALBUM);
        } catch (ActivityNotFoundException ex) {
            Log.e(ex.getMessage());
        }
    }

    /**
     * outputX and outputY set the cropped size, and the result goes to the temporary crop file
     * rather than back in memory.
     */
    public static void cropImageUri(Fragment fragment, Uri sourceUri, int outputX, int outputY) {
        final CropImageIntentBuilder cropImage = new CropImageIntentBuilder(outputX, outputY, Uri.fromFile(new File(
                TEMP_CROP_PIC_PATH)));
        cropImage.setSourceImage(sourceUri);
        fragment.startActivityForResult(cropImage.getIntent(fragment.getActivity()), CROP_ALBUM);
    }

    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray below still
                // returns every byte written.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();

                // Base64.DEFAULT wraps long output with line breaks, so whoever receives this text
                // must accept wrapped Base64.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null when the bitmap is null or an IOException occurred.
        return result;
    }
}
