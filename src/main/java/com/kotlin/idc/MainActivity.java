/*
 * Main screen that hosts three tab fragments in a TabContainerView and reacts to app-wide bus
 * events. initView builds the fragment list, hands it to MainAdapter together with the tab titles
 * and icon ids, runs an update check and subscribes to the bus through addSubscription. Bus events
 * can switch the visible tab or run the update check again. An activity result can install the APK
 * at the FileUtils path. Back presses go through a two-press exit that leaves for the home screen
 * and kills the process.
 */
package com.kotlin.idc;

import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.kotlin.common.BaseApplication;
import com.kotlin.common.TopSmoothScroller;
import com.kotlin.common.util.FileUtils;
import com.kotlin.common.util.Utils;
import com.kotlin.common.widget.TabContainerView;
import com.kotlin.home.ui.fragment.HomeFragment;
import com.kotlin.library.base.BaseActivity;
import com.kotlin.library.bus.BusEvent;
import com.kotlin.library.bus.BusProvider;
import com.kotlin.my.ui.fragment.MyFragment;
import com.kotlin.product.ui.fragment.ProductFragment;

import com.kotlin.common.mvp.login.model.bean.TabEntity;
import app.update.UpdateManager;

import app.mvp.base.BasePresenter;
import app.mvp.base.IBaseView;
import app.util.helper.FormatUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public final class MainActivity extends BaseActivity {
  private MainAdapter mainAdapter = null;
  /**
   * Titles, unselected icons, selected icons and the fragments added in initView line up by index,
   * so index 1 is the product tab in each.
   */
  private final String[] mTitles = new String[]{
          "首页", "产品", "我的"
  };
  private final ArrayList<TabEntity> mTabEntities = new ArrayList<TabEntity>();
  private final int[] mIconUnSelectIds = {
          R.mipmap.ic_home_normal, R.mipmap.ic_product_normal,
          R.mipmap.ic_me_normal};
  private final int[] mIconSelectIds = {
          R.mipmap.ic_home_selected, R.mipmap.ic_product_slected,
          R.mipmap.ic_me_selected};
  private ArrayList<Fragment> fragments = new ArrayList<>();
  /**
   * Time of the last back press that showed the exit toast; it stays 0 until the first press.
   */
  private long exitTime = 0;
  private TopSmoothScroller topSmoothScroller;

  @Override
  public BasePresenter<IBaseView> onDestroyPresenter() {
    return null;
  }

  @Override
  public int layoutId() {
    return R.layout.activity_main;
  }

  @Override
  public void initView() {
    BaseApplication.Companion.setActivity(getMActivity());
    // The add order must match the order of mTitles, because the adapter pairs them by position.
    fragments.add(HomeFragment.Companion.getInstance(""));
    fragments.add(ProductFragment.Companion.getInstance(""));
    fragments.add(MyFragment.Companion.getInstance(""));
    FragmentManager supportFragmentManager = getSupportFragmentManager();
    mainAdapter = new MainAdapter(
            mTitles, mIconUnSelectIds,
            mIconSelectIds, fragments, supportFragmentManager);
    ((TabContainerView)findViewById(R.id.tabContainer)).setAdapter(mainAdapter);
    new Utils().setSmartRefreshLayout(getMActivity());
    new UpdateManager().checkUpdate(this, false, true, false, null);
    subscribeEvent();
  }

  @Override
  public void start() {
  }

  @Override
  public void initData() {
  }

  public final MainAdapter getMainAdapter() {
    return mainAdapter;
  }

  public final void setMainAdapter(MainAdapter mainAdapter) {
    this.mainAdapter = mainAdapter;
  }

  private void subscribeEvent() {
    topSmoothScroller = new TopSmoothScroller(getMActivity());
    final BusProvider busProvider  = FormatUtils.createBusProvider();
    // With no bus provider or no observable, addSubscription receives null and no events are
    // handled.
    Observable<BusEvent> observable = busProvider != null ? busProvider.toObservable(BusEvent.class) : null;
    addSubscription(observable != null ? observable
            .subscribe(new Action1<BusEvent>() {
              @Override
              public void call(BusEvent busEvent) {
                // An exact EVENT_TAB_SWITCH match moves to tab index 1 and returns, so the same
                // event never also starts an update check.
                if (busEvent.getEvent().equals("EVENT_TAB_SWITCH")) {
                  ((TabContainerView)findViewById(R.id.tabContainer)).setCurrentItem(1);
                  return;
                }

                // This test uses contains, so any event name that has UPDATE_RECEPTION_APP inside
                // it runs the update check again, with the same arguments as initView.
                if (busEvent.getEvent().contains("UPDATE_RECEPTION_APP")) {
                  new UpdateManager().checkUpdate(MainActivity.this, false, true, false, null);
                }
              }
            }) : null);
  }

  // A second back press within two seconds goes to the home screen and kills the process
  private void exit() {
    // The first press always shows the toast, since exitTime starts at 0. With a press at 10,000
    // ms, a second press at 11,500 ms (1,500 apart) exits, but one at 12,500 ms (2,500 apart)
    // shows the toast again and resets the timer. A gap of exactly 2,000 ms still counts as a
    // second press.
    if ((System.currentTimeMillis() - exitTime) > 2000) {
      Toast.makeText(getApplicationContext(), getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
      exitTime = System.currentTimeMillis();
    } else {
      Intent intent = new Intent(Intent.ACTION_MAIN);
      intent.addCategory(Intent.CATEGORY_HOME);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
      Process.killProcess(Process.myPid());
    }
  }

  @Override
  public boolean hasToolBar() {
    return false;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      exit();
      // super is skipped, so the default back action does not finish the activity and exit()
      // decides instead.
      return false;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result for request 10086 installs the file at the path FileUtils gives for this
    // activity.
    if (resultCode == RESULT_OK && requestCode == 10086) {
      new Utils().installApkO(getMActivity(), new FileUtils().getFilePath(getMActivity()));
    }
  }
}
