package com.kotlin.common.widget;

import h.k.a.a;

/**
 *    desc : 下载文件自定义回调接口
 */
public interface FileDownloadCallBack {
    /** 下载进度 */
    void progress(int progress, Object obj, a task);

    /** 下载完成 */
    void onFinish(Object obj, a task);

    /** 下载失败 */
    void onError(Object obj, a task);
}
