/*
 * Handles the parameter request's reply. Only a non-null bean with code 0 stores its data in
 * BaseApplication; any other reply is ignored without notice, and a request error is shown as a
 * toast.
 */
package com.kotlin.common;

import com.kotlin.common.mvp.home.model.bean.ParamBean;
import com.kotlin.common.util.LogInputUtil;
import com.kotlin.library.progress.SubscriberOnResponseListenter;

public final class ParamResponseListener implements SubscriberOnResponseListenter<ParamBean> {
    @Override
    public void next(ParamBean paramBean) {
        Integer code = null;
        if(paramBean != null){
            code = paramBean.getCode();
        }
        if(code != null && code.intValue() == 0){
            BaseApplication.Companion.setData(paramBean.getData());
        }
    }

    @Override
    public void error(String msg) {
        LogInputUtil.Companion.showOfficialToast(msg);
    }

}
