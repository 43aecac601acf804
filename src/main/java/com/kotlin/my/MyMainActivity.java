/*
 * Activity that inflates activity_my_main and, in initView, adds a new MyFragment to the
 * frFragment container; it supplies no presenter, and start and initData do nothing.
 */
package com.kotlin.my;

import com.kotlin.library.base.BaseActivity;
import com.kotlin.my.ui.fragment.MyFragment;

import app.mvp.base.BasePresenter;
import app.mvp.base.IBaseView;

public final class MyMainActivity extends BaseActivity {
    @Override
    public int layoutId() {
        return R.layout.activity_my_main;
    }

    @Override
    public BasePresenter<IBaseView> onDestroyPresenter() {
        return null;
    }

    @Override
    public void initView() {
        getSupportFragmentManager().beginTransaction().add(R.id.frFragment, new MyFragment()).commit();
    }

    @Override
    public void start() {
    }

    @Override
    public void initData() {
    }
}
