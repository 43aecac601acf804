package com.kotlin.common.widget;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 *    desc : 下载文件自定义回调接口
 */
public interface FileDownloadCallBack {
    /** 下载进度 */
    void progress(int progress, Object obj, BaseDownloadTask task);

    /** 下载完成 */
    void onFinish(Object obj, BaseDownloadTask task);

    /** 下载失败 */
    void onError(Object obj, BaseDownloadTask task);
}
