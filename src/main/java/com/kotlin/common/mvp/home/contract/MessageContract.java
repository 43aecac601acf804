/*
 * Declares the message screen's presenter and view pair. A presenter is attached to a view. It
 * then issues list, parameter, detail and read requests, each tied to an activity. The view
 * receives each result as its matching bean, or an error message with a code.
 */
package com.kotlin.common.mvp.home.contract;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.kotlin.common.mvp.home.model.bean.MessageBean;
import com.kotlin.common.mvp.home.model.bean.MessageDetailBean;
import com.kotlin.common.mvp.home.model.bean.ParamBean;
import com.kotlin.library.base.BaseDao;

import app.mvp.base.IBaseView;

import java.util.Map;

public interface MessageContract  {

    interface Presenter {
        void attachView(IBaseView view);
        void detachView();
        /**
         * pageNum and pageSize are passed on unchanged to the paged message list request.
         */
        void getMessageList(Activity activity, int pageNum,int pageSize);
        void getParam(Activity activity);
        /**
         * The wildcard map lets callers pass maps with any value type as detail query parameters.
         */
        void messageDetail(Map<String,?extends Object> map, Activity activity);

        void read(JSONObject jsonObject,Activity activity);
    }

    interface View extends IBaseView{
        void showError(String message,int errCode);
        void showMessageList(MessageBean messageBean);
        void showParam(ParamBean paramBean);

        void showMessageDetail(MessageDetailBean bean);

        void showRead(BaseDao bean);
    }
}
