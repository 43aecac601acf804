/*
 * Splash screen that draws under a transparent status bar, asks UserManager for user info, then
 * after a delay opens MainActivity and finishes itself. onCreate sets up the window, initView
 * schedules the page switch through a Handler, and onDestroy cancels it if the screen goes away
 * first. The class also holds helpers that enable or disable components through PackageManager, so
 * the launcher entry can be swapped between two aliases.
 */
package com.kotlin.idc;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.kotlin.common.ConfigManager;
import com.kotlin.library.base.BaseActivity;
import com.kotlin.library.user.manager.UserManager;

import app.mvp.base.BasePresenter;
import app.mvp.base.IBaseView;

public final class LaunchPageActivity extends BaseActivity {
  /**
   * Kept in a field so onDestroy can clear the delayed runnable it holds.
   */
  private Handler handler;

  @Override
  public BasePresenter<IBaseView> onDestroyPresenter() {
    return null;
  }

  @Override
  public int layoutId() {
    return R.layout.activity_launch_page;
  }

  @Override
  public void initView() {
    // 3000 ms is how long the splash stays before MainActivity opens.
    toNextPage(3000);
  }

  @Override
  public void start() {
  }

  @Override
  public void initData() {
  }

  @Override
  public boolean hasToolBar() {
    return false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The bar color calls below exist only from API 21, so older devices keep their default bars.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.setNavigationBarColor(ContextCompat.getColor(getMActivity(), R.color.translucent));
      // The translucent status flag must be cleared and bar-background drawing turned on, or
      // setStatusBarColor has no effect.
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      View decorView = window.getDecorView();
      // Lets the layout extend behind the status bar while insets stay stable, so the transparent
      // bar shows the splash content beneath it.
      decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      window.setStatusBarColor(Color.TRANSPARENT);
    }
    UserManager.Companion.getUserInfo(getMActivity());
  }

  public final void toNextPage(int delay) {
    // Handler() binds to the looper of the calling thread, so the runnable later runs on that same
    // thread.
    handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public final void run() {
        startActivity(new Intent(getMActivity(), MainActivity.class));
        // finish() takes the splash off the back stack, so pressing back in MainActivity does not
        // show it again.
        finish();
      }
    }, delay);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Leaving before the delay ends drops the pending page switch.
    if (handler != null) handler.removeCallbacksAndMessages(null);
  }

  /**
   * A null component or a missing PackageManager makes this a silent no-op; DONT_KILL_APP keeps
   * the process running while the state changes.
   */
  public final void enableComponent(ComponentName componentName) {
    if (null != componentName) {
      PackageManager packageManager = this.getPackageManager();
      if (null != packageManager) {
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
      }
    }

  }

  /**
   * Mirrors enableComponent with the disabled state and the same null guards.
   */
  public final void disableComponent(ComponentName componentName) {
    if (null != componentName) {
      PackageManager packageManager = this.getPackageManager();
      if (null != packageManager) {
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
      }
    }
  }

  // Switches the enabled launcher alias according to the release stage
  public final void updateIcon() {
    ComponentName currentName = this.getComponentName();
    // A value below 2 selects tag_11, exactly 2 selects tag_12, and any larger value leaves both
    // components untouched.
    if (ConfigManager.INSTANCE.isRelease() < 2 ) {
      // The class-name check skips the swap when this activity already runs under the target
      // alias, so repeated calls change nothing.
      if (!"com.kotlin.idc.tag_11".equals(currentName.getClassName())) {
        // The target is enabled before the current one is disabled, so some launcher entry stays
        // enabled between the two calls.
        this.enableComponent(new ComponentName(this.getBaseContext(), "com.kotlin.idc.tag_11"));
        this.disableComponent(currentName);
        Log.e("2018", "双11");
      }
    } else if (ConfigManager.INSTANCE.isRelease()  == 2) {
      if (!"com.kotlin.idc.tag_12".equals(currentName.getClassName())) {
        this.enableComponent(new ComponentName(this.getBaseContext(), "com.kotlin.idc.tag_12"));
        this.disableComponent(currentName);
        Log.e("2018", "双12");
      }
    }
  }
}
