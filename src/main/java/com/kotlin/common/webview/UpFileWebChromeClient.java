/*
 * Handles WebView file-upload requests by letting the user take a photo or pick an image, then
 * handing the resulting Uri to the page. Each entry point first resets the compressed-image path
 * with selectImage, then stores the page's callback in uploadMessageAboveL or uploadMessage, then
 * shows a two-item popup. The chosen item requests permissions and starts a camera or gallery
 * activity with request code FCR. The host activity must forward its result to
 * setOnActivityResult, which answers and clears the stored callback. The client also drives the
 * shared ProgressWebView's bar and forwards page titles to titleChangeCallBack.
 */
package com.kotlin.common.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kotlin.common.R;
import com.kotlin.common.util.FileUtils;
import com.kotlin.common.util.Utils;

import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 文件上传帮助类
 * WebChromeClient主要辅助WebView处理Javascript的对话框、网站图标、网站标题等等
 */
public class UpFileWebChromeClient extends WebChromeClient {

    public Activity activity;

    //  调用系统相机照相
    private static final int FCR = 1;
    /**
     * Callback from the single-Uri openFileChooser overloads; it is set to null after each answer
     * so a later result cannot reach it again.
     */
    private ValueCallback<Uri> uploadMessage; //回调获取的图片的Url
    /**
     * Callback from onShowFileChooser expecting a Uri array; on Lollipop and above,
     * setOnActivityResult returns early while it is null.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL; //5.0以上使用这个

    /**
     * Absolute path of the camera output file on the pre-Q branch; setOnActivityResult compresses
     * it into compressPath when the camera returns no intent.
     */
    private String filePath = "";
    public ProgressWebView progressWebView;// 带进度条的自定义WebView

    private RxPermissions rxPermissions;//权限请求
    public UpFileWebChromeClient(FragmentActivity activity, ProgressWebView progressWebView){
        this.activity = activity;
        this.progressWebView = progressWebView;
        // Built from the FragmentActivity and shared by both popup branches and the
        // WBH5FaceVerifySDK calls.
        rxPermissions = new RxPermissions(activity);
    }
    /**
     * Set just before the camera starts: a Uri from FileUtils.createImageUri on Android Q and
     * later, otherwise a file or FileProvider Uri. It is handed back to the page whenever isPhoto
     * is true.
     */
    public Uri photoUri = null;//  拍照路径
    /**
     * Only tested for null in setOnActivityResult; the pre-Q camera branch sets it to the
     * "file:"-prefixed path of the photo file.
     */
    private String cameraImagePath; // 使用相机返回路径
    public String compressPath = ""; // 压缩路径
    /**
     * True after the camera item is chosen and false after the gallery item; setOnActivityResult
     * uses it to pick photoUri over the returned intent data.
     */
    public boolean isPhoto = false;

    //压缩图片
    private Uri afterChosePic(String sources,String tarPath) {
        File file = null;
        try {
            // Any exception from compression leaves file null, so the method returns Uri.EMPTY
            // rather than null.
            file = FileUtils.compressFile(sources,tarPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file == null ? Uri.EMPTY : Uri.fromFile(file);
    }

    //创建缓存目录并清除旧的压缩图片
    private void selectImage() {
        // The directory is created if missing. compressPath then becomes dir/compress.png, and any
        // earlier file there is deleted so a stale compressed image cannot be returned.
        compressPath = Environment.getExternalStorageDirectory().getPath() + "/QWB/temp";
        File dir = new File(compressPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        compressPath = compressPath + File.separator + "compress.png";
        File files = new File(compressPath);
        if (files.exists()) {
            files.delete();
        }
    }

    // 选择相册与相机
    private void showPrictore(){
        ArrayList<ButtonListBean> dataList = new ArrayList<>();
        // Type 0 is the camera entry and type 1 the gallery entry; the click handler branches on
        // getType, not on the list position.
        for (int i=0;i<2;i++){
            ButtonListBean buttonListBean = new ButtonListBean();
            buttonListBean.setType(i);
            buttonListBean.setContent(i == 0 ? activity.getResources().getString(R.string.photo) :
                    activity.getResources().getString(R.string.select_photo));
            dataList.add(buttonListBean);
        }
        PopWindowBList popWindowBList = new PopWindowBList(activity,
                dataList, activity.getResources().getString(R.string.please_select),
                activity.getResources().getString(R.string.cancel));

        // Created once and captured by the camera consumer for its getAndroidQ check.
        Utils utils = new Utils();
        popWindowBList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter,
                                          View view, int position) {
                ButtonListBean buttonListBean = (ButtonListBean) baseQuickAdapter.getItem(position);
                // RxPermissions.request emits a single Boolean that is true only if every listed
                // permission is granted.
                if(buttonListBean.getType() == 0) {
                    //注意调用的是 Manifest.permission.CAMERA，而不是 Camera
                    rxPermissions.request(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Throwable {
                            if (granted) {
                                // 已经同意
                                FileUtils fileUtils = new FileUtils();
                                // 现在是拍照
                                isPhoto = true;
                                // 照相
                                // 判断 Android Q和以上版本
                                if(utils.getAndroidQ()){
                                    // On Q and later, filePath and cameraImagePath are not
                                    // updated; the result path relies on photoUri alone.
                                    photoUri = FileUtils.createImageUri(activity);
                                    // 激活相机
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri); // 指定拍照输出路径
                                    activity.startActivityForResult(intent, FCR);
                                }else{
                                    try {
                                        File photoFile = FileUtils.createImageFile(activity);
                                        // Below Android N a plain file Uri is passed to the
                                        // camera. From N on, a FileProvider content Uri with
                                        // authority packageName + ".fileProvider" is used, because
                                        // exposing file Uris to another app throws
                                        // FileUriExposedException there.
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                            photoUri = Uri.fromFile(photoFile);
                                        } else {
                                            photoUri = FileProvider.getUriForFile(activity,
                                                    activity.getPackageName() + ".fileProvider", photoFile);
                                        }
                                        cameraImagePath = "file:" + photoFile.getAbsolutePath();
                                        filePath = photoFile.getAbsolutePath();
                                        // 激活相机
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri); // 指定拍照输出路径
                                        activity.startActivityForResult(intent, FCR);
                                    } catch (IOException e) {
                                        // If creating the image file fails, the error is only
                                        // printed: no camera starts and the stored callback stays
                                        // pending.
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // 没有权限时回调空值
                                if (uploadMessageAboveL != null) {
                                    // On denial, any pending callback is answered with Uri.EMPTY
                                    // and cleared, so the page is not left waiting.
                                    Uri[] uris = {Uri.EMPTY};
                                    uploadMessageAboveL.onReceiveValue(uris);
                                    uploadMessageAboveL = null;
                                }
                                if (uploadMessage != null) {
                                    uploadMessage.onReceiveValue(Uri.EMPTY);
                                    uploadMessage = null;
                                }
                            }
                        }
                    });
                }else{
                    // The gallery branch also asks for READ_PHONE_STATE; all three permissions
                    // must be granted for the picker to open.
                    rxPermissions.request(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Throwable {
                            if (granted) {
                                // 不是拍照
                                isPhoto = false;
                                // 已经同意
                                Intent intent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                // The gallery uses the same request code as the camera, so
                                // setOnActivityResult tells them apart only by isPhoto.
                                activity.startActivityForResult(intent, FCR);
                            } else {
                                // 没有权限时回调空值
                                if (uploadMessageAboveL != null) {
                                    Uri[] uris = {Uri.EMPTY};
                                    uploadMessageAboveL.onReceiveValue(uris);
                                    uploadMessageAboveL = null;
                                }
                                if (uploadMessage != null) {
                                    uploadMessage.onReceiveValue(Uri.EMPTY);
                                    uploadMessage = null;
                                }
                            }
                        }
                    });
                }
            }
        });
        // Closing the popup calls cancelCallback, which answers any still-pending callback with
        // Uri.EMPTY.
        popWindowBList.setDismiss(this::cancelCallback);
        popWindowBList.show();
    }

    /**
     * 取消网页传图时回调操作
     */
    public void cancelCallback(){
        // Only callbacks still stored are answered, and each is nulled afterwards, so a call after
        // a result was delivered does nothing.
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(new Uri[]{Uri.EMPTY});
            uploadMessageAboveL = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(Uri.EMPTY);
            uploadMessage = null;
        }
    }

    // 监听加载的进度
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 95 or above the bar is hidden. Below that it is shown again if hidden and set to the
        // value, e.g. 40 fills 40 of the default 0–100 range.
        if (newProgress >= 95) {
            progressWebView.progressbar.setVisibility(View.GONE);//  加载完网页进度条消失
        } else {//开始加载网页时显示进度条
            if (progressWebView.progressbar.getVisibility() == View.GONE)
                progressWebView.progressbar.setVisibility(View.VISIBLE);

            progressWebView.progressbar.setProgress(newProgress);//设置进度值
        }
        super.onProgressChanged(view, newProgress);
    }

    // webview获取标题 有的网页使用h5设置标题
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The title is forwarded only if the history has a current entry, a listener is set, and
        // the title does not contain "http", which filters out titles that are just a URL.
        if(view.copyBackForwardList().getCurrentItem() != null && titleChangeCallBack != null
                && !title.contains("http")) {
            titleChangeCallBack.onFinish(title);
        }
    }

    // android 5.0+调用的方法(文件上传)
    @Override
    public boolean onShowFileChooser(WebView webView
            , ValueCallback<Uri[]> filePathCallback
            , WebChromeClient.FileChooserParams fileChooserParams) {
        // When the face-verify SDK takes over (returns true), earlier pending callbacks are
        // answered with Uri.EMPTY and cleared. The new filePathCallback is not stored here.
        if (WBH5FaceVerifySDK.getInstance().recordVideoForApi21(webView, filePathCallback,
                activity, fileChooserParams, rxPermissions)) {
            // 视频录制时取消之前的回调
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(new Uri[]{Uri.EMPTY});
                uploadMessageAboveL = null;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(Uri.EMPTY);
                uploadMessage = null;
            }
            return true;
        }
        // selectImage runs before the callback is stored and the popup shown, so compressPath is
        // ready by the time a result arrives.
        selectImage();
        uploadMessageAboveL = filePathCallback;
        showPrictore();//界面调用相册实现
        return true;
    }

    //3.0+调用这个方法
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        selectImage();
        uploadMessage = valueCallback;
        showPrictore();
    }

    // Andorid 3.0 +
    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        // The SDK's return value is not checked here, so the image popup is shown in every case.
        WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(valueCallback, acceptType, activity,
                rxPermissions);
        selectImage();
        uploadMessage = valueCallback;
        showPrictore();
    }

    // Andorid 4.1.1 +
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
                                String capture) {
        WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(valueCallback, acceptType, activity,
                rxPermissions);
        selectImage();
        uploadMessage = valueCallback;
        showPrictore();
    }

    /**
     * 5.0以下与5.0以上的选择相册回调
     */
    public void setOnActivityResult(int requestCode,int resultCode,
                                    Intent intent){
        Utils utils = new Utils();
        // On Lollipop and above with no stored array callback there is nothing to answer, so the
        // result is dropped.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && uploadMessageAboveL == null){
            return;
        }
        //5.0版本之后
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Uri[] results = null;
            // With any other result or request code, results stays null and the page receives null.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == FCR) {
                    if (uploadMessageAboveL == null) {
                        return;
                    }
                    // Android Q和以上
                    if(utils.getAndroidQ() && isPhoto){
                        results = new Uri[]{photoUri};
                    }else {
                        // A null intent with cameraImagePath set means the pre-Q camera wrote to
                        // filePath. It is compressed into compressPath, and that file's Uri is
                        // returned, or Uri.EMPTY if compression failed.
                        if (intent == null) {
                            if (cameraImagePath != null) {
                                results = new Uri[]{afterChosePic(filePath,compressPath)};
                            }
                        } else {
                            if(utils.getAndroidQ() && isPhoto){
                                results = new Uri[]{photoUri};
                            }else if(isPhoto){
                                results = new Uri[]{photoUri};
                            }else{
                                // A gallery pick carries the selected content Uri as the intent's
                                // data string; if it is missing, results stays null.
                                String dataString = intent.getDataString();
                                if (dataString != null) {
                                    results = new Uri[]{Uri.parse(dataString)};
                                }
                            }
                        }
                    }
                }
            }
            // Clearing after delivery lets the next chooser request store a fresh callback.
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;

        } else {// 5.0以下
            // Below Lollipop only FCR results are handled. The page gets intent.getData() on
            // RESULT_OK with an intent, otherwise null.
            if(requestCode == FCR){
                if(uploadMessage == null){
                    return;
                }
                Uri result = null;
                if(intent != null && resultCode == Activity.RESULT_OK){
                    result = intent.getData();
                }
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    // 回调函数
    public CallBackInterface titleChangeCallBack;

    /**
     * 在Activity里面实现html回调得到标题
     *
     * @param titleChangeCallBack
     */
    public void setTitleChangeCallBack(CallBackInterface titleChangeCallBack) {
        // While no listener is set, onReceivedTitle forwards nothing.
        this.titleChangeCallBack = titleChangeCallBack;
    }

}
