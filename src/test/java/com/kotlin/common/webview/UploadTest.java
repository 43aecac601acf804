/*
 * Robolectric tests of a web page's file input in BrowseWebActivity. choose calls the chrome
 * client's onShowFileChooser directly, so every value the activity hands back to the page lands in
 * answers, and pick taps one row of the chooser dialog and returns the intent started for a
 * result. Tests then play the camera, album or cancel result through receiveResult and check what
 * the page got. Permissions are granted on the application shadow before a pick, and the second
 * test forces an older SDK level, restoring it in a finally block.
 */
package com.kotlin.common.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;

import androidx.recyclerview.widget.RecyclerView;

import com.kotlin.common.view.webview.BrowseWebActivity;
import com.kotlin.idc.Ui;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import localserver.ServerRunner;

/** J13: a page's file input opens the photo / album / cancel chooser; the pick goes back to the page. */
@RunWith(ServerRunner.class)
public class UploadTest {

    /**
     * Every value handed to the page's file-chooser callback, in order; each test removes answers
     * as it checks them, so a missing or extra answer shows up.
     */
    private final List<Uri[]> answers = new ArrayList<>();
    private BrowseWebActivity page;

    private Dialog choose() {
        ProgressWebView web = page.findViewById(com.kotlin.common.R.id.webView);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // answers::add serves as the ValueCallback; true means the activity took charge of the
        // file input.
        assertTrue(chrome.onShowFileChooser(web, answers::add, null));
        // Settling lets the chooser dialog show before it is fetched as the latest dialog.
        Ui.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PopWindowBList && dialog.isShowing());
        return dialog;
    }

    /**
     * Row 0 is the camera and row 1 the album, in the order the chooser lists them.
     */
    private Intent pick(int row) {
        Dialog dialog = choose();
        ((RecyclerView) dialog.findViewById(com.kotlin.common.R.id.rcy_pop_button)).getChildAt(row).performClick();
        // The chooser closes on the click.
        assertFalse(dialog.isShowing());
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        // Null when the pick started nothing for a result.
        return started == null ? null : started.intent;
    }

    private void grant(String... permissions) {
        shadowOf(page.getApplication()).grantPermissions(permissions);
    }

    @Test
    public void chooserCancelCameraAndAlbum() {
        page = Robolectric.buildActivity(BrowseWebActivity.class, new Intent().putExtra("URL", "http://h.example/form")).setup().get();
        Dialog dialog = choose();
        assertEquals(Arrays.asList("请选择", "拍照", "从相册选择", "取消"), Ui.texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(com.kotlin.common.R.id.tv_pop_button_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel answers the page at once with a one-element array holding Uri.EMPTY.
        assertArrayEquals(new Uri[]{Uri.EMPTY}, answers.remove(0));

        // camera without permission: asked for, then an empty answer
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", pick(0).getAction());
        assertTrue(Arrays.asList(shadowOf(page).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        assertArrayEquals(new Uri[]{Uri.EMPTY}, answers.remove(0));

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent camera = pick(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera pick answers nothing until the camera returns.
        assertTrue(answers.isEmpty());
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        // On RESULT_OK with no data, the page gets the EXTRA_OUTPUT URI that was handed to the
        // camera.
        assertArrayEquals(new Uri[]{photo}, answers.remove(0));

        grant(Manifest.permission.READ_PHONE_STATE);
        Intent album = pick(1);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(chosen));
        // The album's answer is the URI in the result's data.
        assertArrayEquals(new Uri[]{chosen}, answers.remove(0));
        shadowOf(page).receiveResult(pick(1), Activity.RESULT_CANCELED, null);
        // A cancelled album pick answers with null itself, not an empty array.
        assertNull(answers.remove(0));
    }

    /** Before Android Q the camera writes through the FileProvider of the manifest; the page gets the compressed copy (an empty answer for an unreadable shot). */
    @Test
    public void cameraBeforeQUsesFileProvider() throws Exception {
        page = Robolectric.buildActivity(BrowseWebActivity.class, new Intent().putExtra("URL", "http://h.example/form")).setup().get();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        int sdk = Build.VERSION.SDK_INT;
        // FileProvider keeps its roots from the first test of the JVM; each test has new folders
        ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        // Forcing Android P takes the camera path used before Q, through FileProvider.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        ShadowBitmapFactory.setAllowInvalidImageData(false); // an empty shot does not decode, as on a device
        // The finally restores the real SDK level so later tests are unaffected even if this one
        // fails.
        try {
            Intent empty = pick(0);
            shadowOf(page).receiveResult(empty, Activity.RESULT_OK, null);
            // With no photo written, nothing decodes and the page gets Uri.EMPTY.
            assertArrayEquals(new Uri[]{Uri.EMPTY}, answers.remove(0));
            Intent camera = pick(0);
            Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("com.kotlin.idc.fileProvider", photo.getAuthority());
            // The test writes the shot where the provider URI points: the external Pictures
            // folder, under the URI's last path segment.
            File shot = new File(page.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo.getLastPathSegment());
            try (FileOutputStream out = new FileOutputStream(shot)) {
                // A 40 by 30 PNG gives the activity a real image to decode and compress.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        Uri sent = answers.remove(0)[0];
        assertEquals("file", sent.getScheme());
        // The page gets a file URI to a non-empty compressed copy rather than the provider URI.
        assertTrue(sent.getPath().endsWith("/QWB/temp/compress.png") && new File(sent.getPath()).length() > 0);
    }
}
