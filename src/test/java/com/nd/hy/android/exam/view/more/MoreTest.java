package com.nd.hy.android.exam.view.more;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.hy.android.exam.AppTestBase;
import com.nd.hy.android.exam.R;
import com.nd.hy.android.exam.data.model.UserInfo;
import com.nd.hy.android.exam.data.service.impl.UserManager;
import com.nd.hy.android.exam.view.home.HomeActivity;
import com.nd.hy.android.exam.view.home.SingleDialogFragment;
import com.nd.hy.component.cropimage.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14 (avatar) through the More module of the home screen; helpers for the module's other tests. */
public class MoreTest extends AppTestBase {

    @Test
    public void avatarIsTakenCroppedUploadedAndShown() throws Exception {
        loginAsSeededUser();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        MoreFragment more = openMore(home);
        SimpleDraweeView avatar = more.getView().findViewById(R.id.sdv_avatar);
        assertNull(avatar.getController());

        // With an ID card on the profile the tap offers camera or album.
        FragmentManager fm = home.getSupportFragmentManager();
        tap(avatar, () -> fm.findFragmentByTag(PhotoCaptureDialogFragment.TAG) != null);
        Fragment choice = fm.findFragmentByTag(PhotoCaptureDialogFragment.TAG);
        choice.getView().findViewById(R.id.tv_take_photo).performClick();
        waitFor(() -> fm.findFragmentByTag(PhotoCaptureDialogFragment.TAG) == null);
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // The camera writes its picture where it was asked to while the home screen is stopped.
        controller.pause().stop();
        Uri picture = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(picture.getPath())) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        assertTrue(cropper.isFinishing());
        shadowOf(home).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitFor(() -> toastShown("头像上传中…"));

        // Back on the home screen the crop is uploaded and shown.
        controller.restart().resume();
        waitFor(() -> avatar.getController() != null);
        String photo = UserInfo.loadCurrentUserInfo().getPhoto();
        assertTrue(photo, photo.startsWith("http://127.0.0.1:18080/v1/userphotos/1001/"));
        assertEquals(photo, new UserManager().getUserInfo(1001).toBlocking().single().getPhoto());
    }

    /**
     * The device's media scanner, which Android asks to turn the camera's file Uri into a content
     * Uri for apps targeting SDK 23; here the file Uri stays.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static MoreFragment openMore(HomeActivity home) {
        ((ViewGroup) home.findViewById(R.id.ll_home_menu)).getChildAt(4).performClick();
        MoreFragment more = (MoreFragment) home.getSupportFragmentManager().findFragmentByTag("home_module_4");
        // The profile comes from the server.
        waitFor(() -> UserInfo.loadCurrentUserInfo() != null);
        assertEquals(UserInfo.loadCurrentUserInfo().getName(), text(more.getView(), R.id.tv_name));
        return more;
    }

    /** Settings (1) or feedback (2), opened from the More module in the phone's full-screen dialog. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T openModule(HomeActivity home, int button) {
        MoreFragment more = openMore(home);
        FragmentManager fm = home.getSupportFragmentManager();
        tap(more.getView().findViewById(button), () -> fm.findFragmentByTag(SingleDialogFragment.TAG) != null);
        FragmentManager child = fm.findFragmentByTag(SingleDialogFragment.TAG).getChildFragmentManager();
        waitFor(() -> child.findFragmentById(R.id.fl_container) != null);
        return (T) child.findFragmentById(R.id.fl_container);
    }

    /** Taps until the tap is taken: the app drops a tap within 500 ms (real time) of the last one. */
    static void tap(View view, BooleanSupplier taken) {
        waitFor(() -> {
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return taken.getAsBoolean();
        });
    }

    /** Lets the app's clock run on, e.g. past a delayed request or a toast's time on screen. */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

}
