/*
 * Robolectric tests of the referral QR screen, run against the local test server through
 * ServerRunner. Native graphics mode means the screen's bitmap holds drawn pixels, so ZXing can
 * decode them and the centre colour can be checked. Two tests reach the screen through open(),
 * which signs in, opens the Me tab, waits for the referral code and taps the code row as a user
 * would. The third test builds the screen directly after clearing the app-wide data, so it covers
 * a start before that data has loaded.
 */
package com.kotlin.my.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.kotlin.common.BaseApplication;
import com.kotlin.idc.MainActivity;
import com.kotlin.idc.Ui;
import com.kotlin.my.R;
import com.kotlin.my.ui.fragment.MyFragmentTest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import localserver.ServerRunner;

/** J24: the referral QR code opened from the Me tab. */
@RunWith(ServerRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRActivityTest {


    /**
     * Waits for the referral code before tapping the row. Elsewhere the Me tab keeps that row GONE
     * when there is no code, and start() asserts that the tap started QRActivity.
     */
    private static QRActivity open() throws Exception {
        Ui.signIn(RuntimeEnvironment.getApplication(), "13800000000");
        MainActivity main = MyFragmentTest.openMeTab();
        Ui.waitFor(() -> "ABC123".equals(MyFragmentTest.text(main, R.id.tvCode)));
        return MyFragmentTest.start(main, R.id.rlMyCode, QRActivity.class);
    }

    @Test
    public void showsReferralQrWithLogoCopiesAndSaves() throws Exception {
        QRActivity qr = open();
        // The cast to BitmapDrawable assumes the screen puts a plain bitmap into the ImageView.
        Bitmap bmp = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.imgQR)).getDrawable()).getBitmap();
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        // getPixels fills px with ARGB ints in row order, which is the form RGBLuminanceSource
        // takes. HybridBinarizer thresholds that to black and white for QRCodeReader. If no code
        // is found, decode throws and the test fails instead of comparing text.
        String payload = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)))).getText();
        assertEquals(ServerRunner.server.baseUrl() + "h5/register?referrer=ABC123", payload);
        // A centre pixel that is neither pure black nor pure white shows that a logo is drawn over
        // the code. The decode above still succeeds because QR error correction covers the hidden
        // modules.
        int centre = bmp.getPixel(bmp.getWidth() / 2, bmp.getHeight() / 2);
        assertTrue("logo in the centre", centre != Color.BLACK && centre != Color.WHITE);
        assertEquals("张三的推荐码", MyFragmentTest.text(qr, R.id.tvQRName));
        assertEquals("ABC123", MyFragmentTest.text(qr, R.id.tvQRCode));

        qr.findViewById(R.id.tvCopyCode).performClick();
        assertEquals("ABC123", qr.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        // Saving needs mounted external storage and the write permission, so both are set before
        // the tap.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        qr.findViewById(R.id.tvSavePicture).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // listFiles returns null when the folder is missing, so a save that wrote nothing fails
        // here with an exception rather than with a count.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "uam").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".PNG") && saved[0].length() > 0);
    }

    /** Opened before the app-wide data (with the QR address) has loaded: the screen still shows the code. */
    @Test
    public void opensBeforeAppDataHasLoaded() throws Exception {
        Ui.signIn(RuntimeEnvironment.getApplication(), "13800000000");
        // Waits for sign-in to load the app-wide data, then clears it. The screen therefore starts
        // as if that load had not finished, and its code must come from the signed-in user.
        Ui.waitFor(() -> BaseApplication.data != null);
        BaseApplication.data = null;
        QRActivity qr = Robolectric.buildActivity(QRActivity.class).setup().get();
        assertEquals("ABC123", MyFragmentTest.text(qr, R.id.tvQRCode));
    }

    @Test
    public void saveWithoutPermissionWritesNothing() throws Exception {
        QRActivity qr = open();
        // With the permission denied, the expected toast shows and the "uam" folder is not even
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        qr.findViewById(R.id.tvSavePicture).performClick();
        assertEquals("未授权权限，部分功能不能使用", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "uam").exists());
    }
}
