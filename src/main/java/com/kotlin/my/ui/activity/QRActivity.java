/*
 * Shows the signed-in user's referral code as text and as a QR code, lets the user copy the code,
 * and saves a rendered picture of the card to external storage. initData builds the QR bitmap and
 * the permission helper, and initView fills the labels and wires the copy and save buttons, so
 * both must have run before a save click does anything. The layout holds two copies of the card:
 * the visible one and the rlHide one. The rlHide copy receives the same bitmap and texts and is
 * the one rendered into the saved PNG. Login details are read from UserManager afresh each time
 * they are used.
 */
package com.kotlin.my.ui.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kotlin.common.BaseApplication;
import com.kotlin.common.mvp.home.model.bean.Data;
import com.kotlin.common.mvp.login.model.bean.LoginBean;
import com.kotlin.common.util.EncodingUtils;
import com.kotlin.common.util.LogInputUtil;
import com.kotlin.common.util.Utils;
import com.kotlin.library.base.BaseActivity;
import com.kotlin.library.user.manager.UserManager;
import com.kotlin.my.R;

import app.mvp.base.BasePresenter;
import app.mvp.base.IBaseView;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;

public final class QRActivity extends BaseActivity {
    /**
     * Created in initData and read by the save button's listener, which skips the permission
     * request while this is still null.
     */
    private RxPermissions rxPermissions;

@Override
    public int layoutId() {
        return R.layout.activity_qr;
    }

@Override
    public void start() {

    }

@Override
    public void initData() {

        String myReferralCode = getString(R.string.my_referral_code);
        toolBar(myReferralCode, R.color.white, false);

        // The helper is built from this activity here so that a later save click can request the
        // storage permission through it.
        setRxPermissions(new RxPermissions(this));

        /*
         * 参数 1 : 要编码的字符串
         * 参数 2,3 : 图片长宽
         * 参数 4 : logo图片
         */

        LoginBean loginBean;
        com.kotlin.common.mvp.login.model.bean.Data loginData;
        Data data = BaseApplication.Companion.getData();
        // The QR payload is the app-wide QR URL plus a "referrer" query parameter holding the
        // user's referral code. For a code ABC it becomes "<qrCodeUrl>?referrer=ABC", with the
        // value URL-encoded by the builder. Before the app-wide data has loaded the URL part is
        // empty.
        Uri.Builder builder = Uri.parse(data != null && data.getQrCodeUrl() != null ? data.getQrCodeUrl() : "").buildUpon();
        UserManager.Companion companion = UserManager.Companion;
        builder.appendQueryParameter("referrer",
                (loginBean = companion.getLoginDataBean()) != null &&
                        (loginData = loginBean.getData()) != null ? loginData.getReferralCode() : null);
        // Encodes the URL into an 800 by 800 pixel QR image with the logo decoded from resources.
        // The one bitmap is then shown in both the visible card and the hidden card.
        Bitmap bitmap = new EncodingUtils().createQRCode(builder.toString(), 800, 800,
                BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_qr_logo));
        ((ImageView) QRActivity.this.findViewById(R.id.imgQR)).setImageBitmap(bitmap);
        ((ImageView) QRActivity.this.findViewById(R.id.imgHideQR)).setImageBitmap(bitmap);


    }

    @Override
    public void initView() {
        ((TextView) this.findViewById(R.id.tvCopyCode)).setOnClickListener((View view) ->
        {
            // Copies whatever the code label currently holds, which initView set to the referral
            // code, and then confirms with a toast.
            new Utils().copyText(getMActivity(), ((TextView) this.findViewById(R.id.tvQRCode))
                    .getText().toString());
            LogInputUtil.Companion.showOfficialToast(this.getString(R.string.copied));
        });

        LoginBean loginBean;
        com.kotlin.common.mvp.login.model.bean.Data loginData;
        LoginBean loginBean1;
        com.kotlin.common.mvp.login.model.bean.Data loginData1;
        TextView tvQRName = (TextView) this.findViewById(R.id.tvQRName);
        // The login bean is read again for each label. With no logged-in user or no data object,
        // the argument passed to the name format is null.
        tvQRName.setText(this.getString(R.string.so_referral_code,
                new Object[]{(loginBean = UserManager.Companion.getLoginDataBean()) != null &&
                        (loginData = loginBean.getData()) != null ?
                        loginData.getUserName() : null}));
        TextView tvQRCode = (TextView) this.findViewById(R.id.tvQRCode);
        tvQRCode.setText((loginBean1 = UserManager.Companion.getLoginDataBean()) != null &&
                (loginData1 = loginBean1.getData()) != null ?
                loginData1.getReferralCode() : null);


        LoginBean loginBean2;
        com.kotlin.common.mvp.login.model.bean.Data loginData2;
        LoginBean loginBean3;
        com.kotlin.common.mvp.login.model.bean.Data loginData3;
        // The hidden card repeats the same name and code texts, because its layout, not the
        // visible one, is what gets saved as the image.
        TextView tvQRHideName = (TextView) this.findViewById(R.id.tvQRHideName);
        tvQRHideName.setText(this.getString(R.string.so_referral_code,
                new Object[]{(loginBean2 = UserManager.Companion.getLoginDataBean()) != null &&
                        (loginData2 = loginBean2.getData()) != null ?
                        loginData2.getUserName() : null}));

        TextView tvQRHideCode = (TextView) this.findViewById(R.id.tvQRHideCode);
        tvQRHideCode.setText((loginBean3 = UserManager.Companion.getLoginDataBean()) != null &&
                (loginData3 = loginBean3.getData()) != null ? loginData3.getReferralCode() :
                null);


        ((TextView) this.findViewById(R.id.tvSavePicture)).setOnClickListener((View view) ->
        {

            RxPermissions rxPermissions = this.getRxPermissions();
            if (rxPermissions != null)
            {
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe((Boolean granted) ->
                {
                    // Only a grant renders and saves the hidden card; a denial shows a short toast
                    // instead.
                    if (granted)
                    { // Always true pre-M
                        RelativeLayout rLQR = (RelativeLayout) this.findViewById(R.id.rlHide);
                        viewSaveToImage(rLQR);

                    }
                    else
                    { // Oups permission denied
                        Toast.makeText(getMActivity(), "未授权权限，部分功能不能使用", Toast.LENGTH_SHORT).show();
                    }
                });

            }


        });

    }

    @Override
    public BasePresenter<IBaseView> onDestroyPresenter() {
        return null;
}

    private final Bitmap loadBitmapFromView(View v)
    {
        // Draws the view onto a white-filled ARGB_8888 bitmap of its current size, so transparent
        // parts come out white. createBitmap rejects a zero width or height, so the view must
        // already have been laid out.
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        v.draw(c);
        return bmp;
    }

    final void viewSaveToImage(View rLQR)
    {
        // The drawing cache is switched on with a white background here and destroyed at the end
        // whatever the outcome. The saved bitmap itself comes from loadBitmapFromView's own
        // canvas.
        rLQR.setDrawingCacheEnabled(true);
        rLQR.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rLQR.setDrawingCacheBackgroundColor(Color.WHITE);

        // 把一个View转换成图片
        Bitmap cachebmp = loadBitmapFromView(rLQR);

        FileOutputStream fos;
        File file1;
        try
        {
            // 判断手机设备是否有SD卡
            boolean isHasSdcard = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            // Without mounted external storage an exception is thrown on purpose, so the shared
            // catch block shows the failure toast.
            if (isHasSdcard)
            {
                File sdRoot = Environment.getExternalStorageDirectory();
                String sdRootPath = sdRoot.getPath();
                File file = new File(sdRootPath + "/uam");
                if (!new File(sdRootPath + "/uam").exists())
                {
                    new File(sdRootPath + "/uam").mkdirs();
                }

                // The name is the current time in whole seconds under the storage root's uam
                // folder; for example, 1700000000123 ms gives 1700000000.PNG. A second save within
                // the same second opens the same file and replaces it.
                file1 = new File(file, System.currentTimeMillis() / 1000 + ".PNG");
                fos = new FileOutputStream(file1);


            }
            else
            {
                throw new Exception("创建文件失败!");
            }

            // PNG is lossless, so the quality value 90 has no effect on the output.
            cachebmp.compress(Bitmap.CompressFormat.PNG, 90, fos);

            fos.flush();
            fos.close();
            // The gallery is told about the file once it has been written.
            MediaScannerConnection.scanFile(getMActivity(),
                    new String[]{file1.getPath()}, null, null);

            LogInputUtil.Companion.showOfficialToast("保存成功");

        }
        catch (Exception e)
        {
            // A failure while opening, writing or closing the file lands here and shows the
            // failure toast. The success toast appears only after the gallery scan has been
            // requested.
            e.printStackTrace();
            LogInputUtil.Companion.showOfficialToast("保存失败");
        }

        rLQR.destroyDrawingCache();

    }

    public final RxPermissions getRxPermissions()
    {
        return rxPermissions;
    }

    public final void setRxPermissions(RxPermissions rxPermissions)
    {
        this.rxPermissions = rxPermissions;
    }
}
