/*
 * Provides a base for activities that wraps each subclass layout inside a shared toolbar frame,
 * runs a fixed order of startup hooks, and adjusts the status bar. onCreate sets the content view,
 * then calls initData, initView and start, registers the instance in ActivityTaskUtils.destoryMap
 * unless its TAG is MainActivity, and finally applies the immersive and dark-icon status bar
 * settings chosen by isScreen and isStatusBar. Overridable hooks such as hasToolBar, isFull,
 * imageView and layoutByBottom decide which frame is used and what it shows, and the toolBar
 * overloads then style the toolbar that frame provides. Subscriptions passed to addSubscription,
 * the presenter from onDestroyPresenter and the map registration are all released in onDestroy.
 */
package com.kotlin.library.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.NonNull
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.mvp.base.BasePresenter
import app.util.permission.PermissionHelper
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.kotlin.library.R
import com.kotlin.library.loading.MultipleStatusView
import com.kotlin.library.utils.ActivityTaskUtils
import rx.Subscription
import java.util.HashMap
import java.util.regex.Pattern

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Runtime subclass name, not "BaseActivity". It prefixes the subscription map's keys and is
     * the key of ActivityTaskUtils.destoryMap, so two live instances of one activity class share
     * that key and the later one overwrites the earlier.
     */
    var TAG: String = this::class.java.simpleName
    /**
     * Set to this at the start of onCreate and used wherever the toolbar code needs a Context.
     */
    lateinit var mActivity: Activity
    //标题
    private lateinit var toolbar: Toolbar
    /**
     * Assigned only when hasToolBar() is true and isFull() is neither 1 nor 2. Otherwise it stays
     * null, and getImageView() returns null too.
     */
    var imgFood: ImageView? = null
    /**
     * Toolbar backdrop, found only when isFull() is 1 or 2. toolBar() applies a background only
     * while this is non-null.
     */
    private var linearLayout: LinearLayout? = null
    /**
     * Holds every subscription given to addSubscription until onDestroy unsubscribes it.
     */
    private val mSubscriptionMap = HashMap<String, Subscription?>()

    private var mLayoutStatusView: MultipleStatusView? = null

    /**
     * Re-runs start(), so a retry repeats the same loading step that onCreate ran first.
     */
    open val mRetryClickListener = View.OnClickListener { start() }
    /**
     * Set only in the image-header frame, where isFull() is neither 1 nor 2.
     * setCollapsingToolbarLayoutTitle does nothing while this is null.
     */
    private var mCollapsingToolbarLayout: CollapsingToolbarLayout? = null

    //获取它的子类重写的返回键是否存在
    open fun hasToolBar(): Boolean = true

    /**
     * Drawable resource for imgFood in the image-header frame. Only values above 0 are applied.
     */
    open fun imageView(): Int = 0

    /**
     * Subclass content layout. setContentView inflates it into base_content when hasToolBar() is
     * true, or sets it directly otherwise.
     */
    abstract fun layoutId(): Int

    /**
     * Layout inflated into rl_bottom in the image-header frame. A value of 0 hides that bar.
     */
    open fun layoutByBottom(): Int = 0

    /**
     * BaseActivity 初始化
     */
    abstract fun initView()

    open fun getImageView(): ImageView? {
        return imgFood
    }

    /**
     * Runs after setContentView and before initView, so views already exist here.
     */
    abstract fun initData()

    /**
     * Called once from onCreate after initView, and again each time mRetryClickListener fires.
     */
    abstract fun start()

    //是否需要深色状态栏图标
    open fun isStatusBar(): Boolean {
        return true
    }

    //是否需要沉浸式状态栏
    open fun isScreen(): Boolean {
        return true
    }

    //是否有图片加实体窗口
    open fun isFull(): Int = 1

    /**
     * Each call stores under its own key (TAG and a count), so every subscription is held until
     * onDestroy.
     */
    fun addSubscription(subscription: Subscription?) {
        // The key is TAG plus the current map size. For example, the first two calls in
        // LoginActivity store LoginActivity0 and LoginActivity1. Null subscriptions are stored as
        // well and are skipped at unsubscribe.
        mSubscriptionMap[TAG + mSubscriptionMap.size] = subscription
    }

    private fun unSubscription() {
        // Every key is built from TAG, so this filter keeps all entries. The ?. call skips null
        // values.
        mSubscriptionMap.keys.filter { it.startsWith(TAG) }.forEach {
            mSubscriptionMap[it]?.unsubscribe()
        }
    }


    /**
     * The returned presenter gets unSubscribe() in onDestroy. Return null when there is none.
     */
    abstract fun onDestroyPresenter(): BasePresenter<*>?

    override fun onDestroy() {
        super.onDestroy()
        onDestroyPresenter()?.unSubscribe()
        unSubscription()
        // Two-argument remove drops the entry only while it still maps to this instance, so a
        // newer instance registered under the same TAG stays in the map.
        ActivityTaskUtils.destoryMap.remove(TAG, this)
    }
    /***
     * 初始化的监听方法
     */
    private fun initListener() {
        mLayoutStatusView?.setOnClickListener(mRetryClickListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val sdkInt = Build.VERSION.SDK_INT
        super.onCreate(savedInstanceState)
        mActivity = this
        // Runs before the hooks below so that initData, initView and start can find views in the
        // inflated frame and content.
        setContentView(layoutId())
        initData()
        initView()
        start()
        if (TAG != "MainActivity") {
            // Registration makes this instance reachable by cleanStringActivityMap. MainActivity
            // is never registered.
            ActivityTaskUtils.destoryMap[TAG] = this
        }
        initListener()
        /*****************************************沉浸适配代码*******************************************/
        if (isScreen() && sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            val decorView = window.decorView
            // Lays content out behind the status bar with stable insets. The bar itself gets a
            // drawn background from the flag added next.
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        if (isStatusBar()) {
            val window = mActivity.window

            // Detects a vendor build by its fingerprint, incremental version or display string.
            // That build takes the reflective branch below instead of the property check.
            if (android.os.Build.FINGERPRINT.contains("Flyme_OS_4")
                    || android.os.Build.VERSION.INCREMENTAL.contains("Flyme_OS_4")
                    || Pattern.compile("Flyme OS [4|5]", Pattern.CASE_INSENSITIVE).matcher(android.os.Build.DISPLAY).find()) {
                //设置状态栏黑色文字、图标，适配Flyme和MIUI
                // flyme 4.0
                try {
                    var lp = window.attributes
                    // Reads a static flag bit and the window's vendor flags field by reflection. A
                    // missing field throws, and the error is only logged.
                    val darkFlag = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                    val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                    darkFlag.isAccessible = true
                    meizuFlags.isAccessible = true
                    val bit = darkFlag.getInt(null)
                    var value = meizuFlags.getInt(lp)
                    value = value or bit
                    meizuFlags.setInt(lp, value)
                    // Reassigning attributes makes the window apply the changed field.
                    window.attributes = lp
                } catch ( e: Exception) {
                    Log.e("StatusBar", "darkIcon: failed")
                }
            } else {
                var miuiV6 = false
                try {
                    val clz = Class.forName("android.os.SystemProperties")
                    val mtd = clz.getMethod("get", String::class.java)
                    // Reads a system property through the hidden SystemProperties.get. Any
                    // failure, including a missing value or an unparsable number, leaves miuiV6
                    // false.
                    val rst = mtd.invoke(null, "ro.miui.ui.version.name") as String
                    // Strips v or V and parses the rest, so a value of V12 gives 12 and passes the
                    // check of at least 6.
                    miuiV6 = Integer.parseInt(rst.replace("[vV]".toRegex(), "")) >= 6
                } catch ( e: Exception) {
                }

                if (miuiV6) {
                    val clazz = window.javaClass
                    try {
                        val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                        val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                        val extraFlag = field.getInt(layoutParams)
                        val method = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        // Calls setExtraFlags on the window with the looked-up flag for both
                        // arguments. If the class, field or method is absent, the error is only
                        // logged.
                        method.invoke(window, extraFlag, extraFlag)
                    } catch ( e: Exception) {
                        //可能这就不是小米系统
                        Log.e("StatusBar", "darkIcon: failed")
                    }

                }
            }

            if (sdkInt >= Build.VERSION_CODES.M) {
                // ORs into the current flags so the layout flags set in the immersive block stay
                // in effect.
                val visibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.decorView.systemUiVisibility = visibility
            }
        }
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        if (hasToolBar()) {
            // isFull() picks the frame: 1 gives activity_base, 2 gives activity_base_full, and any
            // other value gives activity_base_full_discoloration.
            super.setContentView(when (isFull()) {
                1 -> {
                    R.layout.activity_base
                }
                2 -> {
                    //动态变色
                    R.layout.activity_base_full
                }
                else -> {
                    //不动态变色,同切换页的一样的颜色
                    R.layout.activity_base_full_discoloration
                }
            })

            // toolbar is assigned only on this branch, so the toolBar() overloads must not run
            // when hasToolBar() is false.
            toolbar = findViewById<View>(R.id.toolbar) as Toolbar
            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeButtonEnabled(true)

            val baseLayoutContent = findViewById<FrameLayout>(R.id.base_content)
            when (isFull()) {
                1, 2 -> {
                    //LinearLayout作为toolbar的底部背景
                    linearLayout = findViewById<View>(R.id.ll_tool_bar) as LinearLayout
                    // The backdrop starts fully transparent. toolBar() may later replace it or
                    // keep it transparent.
                    linearLayout?.background?.setAlpha(0)
                }
                else -> {
                    // 有图片的界面
                    imgFood = findViewById(R.id.imgFood)

                    if (imageView() > 0) {
                        imgFood?.setImageResource(imageView())
                    }

                    val layoutBottom = findViewById<RelativeLayout>(R.id.rl_bottom)
                    if (layoutByBottom() != 0) {
                        layoutBottom.visibility = View.VISIBLE
                        // Attaching to root adds the inflated bottom bar directly into rl_bottom.
                        LayoutInflater.from(this).inflate(layoutByBottom(), layoutBottom, true)
                    } else {
                        layoutBottom.visibility = View.GONE
                    }

                    mCollapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout)
                }
            }

            val inflater = LayoutInflater.from(this)
            // The subclass layout goes into base_content after the frame's own views have been
            // looked up.
            inflater.inflate(layoutResID, baseLayoutContent, true)
        } else {
            super.setContentView(layoutResID)
        }
    }

    open fun clearFragmentsTag(): Boolean = true

    /**
     * @param title 标题
     * @param titleColor 标题颜色
     * @param navIconRes 返回按钮图标
     * @param backgroundRes toolbar底部背景
     * @param subTitle 副标题
     * @param transparent 底部背景是否透明
     */
    @SuppressLint("ResourceType", "RtlHardcoded")
    fun toolBar(title: String, titleColor: Int, navIconRes: Int, onClickListener: View.OnClickListener,
                backgroundRes: Int, subTitle: String, transparent: Boolean) {

        // Values above 0 are color resources to resolve. Zero or less falls back to
        // R.color.bar_title.
        if (titleColor > 0) {
            toolbar.setTitleTextColor(ContextCompat.getColor(mActivity, titleColor))
        } else {
            toolbar.setTitleTextColor(ContextCompat.getColor(mActivity, R.color.bar_title))
        }

        toolbar.subtitle = subTitle
        toolbar.setSubtitleTextAppearance(mActivity, R.style.ToolbarSubtitle)

        var isTransparent = transparent
        var iconRes = navIconRes
        // Zero or less selects the default back icon.
        if (iconRes <= 0) {
            iconRes = R.mipmap.ic_back
        }
        toolbar.setNavigationIcon(iconRes)

        // Only frames 1 and 2 have linearLayout, so the image-header frame ignores backgroundRes.
        if (backgroundRes > 0 && linearLayout != null) {
            if (!isTransparent) {
                linearLayout?.setBackgroundResource(backgroundRes)//渐变
            } else {
                // mutate() gives this drawable its own state before alpha is set to 0, so other
                // users of the same drawable keep their alpha.
                linearLayout?.background?.mutate()?.setAlpha(0)//透明
            }
        }

        // The toolbar itself is always transparent. Any visible bar color comes from linearLayout
        // behind it.
        toolbar.setBackgroundResource(R.color.transparent)//透明
        toolbar.setNavigationOnClickListener(onClickListener)
        if (!TextUtils.isEmpty(title)) {
            toolbar.title = title
        } else {
            toolbar.title = " "
        }
        // 解决title无法针对屏幕居中的问题
        setTitleCenter(toolbar)
    }

    /**
     * Moves the title and subtitle TextViews so their text is centered on the full screen width
     * rather than in the space after the navigation icon. Children are matched by text, so only
     * TextViews whose text equals the title or subtitle move.
     */
    open fun setTitleCenter(toolbar: Toolbar) {
        val cCount = toolbar.childCount
        val offset = toolbar.contentInsetStartWithNavigation
        val windowWidth = toolbar.context.resources.displayMetrics.widthPixels
        var title = toolbar.title.toString()
        var subTitle = toolbar.subtitle.toString()
        // note, textview only
        for (i in 0 until cCount) {
            val childView = toolbar.getChildAt(i)
            if (childView is TextView) {
                val text = childView.text.toString()
                if (TextUtils.equals(text, title) || TextUtils.equals(text, subTitle)) {
                    val textWidth = childView.paint.measureText(text)
                    // Subtracting offset treats the TextView as starting at
                    // contentInsetStartWithNavigation. For example, width 1080, text 200 and
                    // offset 72 give (1080 - 200) / 2 - 72 = 368 px.
                    childView.translationX = (windowWidth - textWidth) / 2 - offset
                }
            }
        }
    }

    /**
     * @param title 仅仅简单写标题使用
     */
    fun toolBar(title: String) {
        // The short overloads pass 0 for color, icon and background to get the defaults, and
        // finish() the activity on back.
        toolBar(title, 0, 0, View.OnClickListener {
            finish()
        }, 0, "", false)
    }

    /**
     * @param title 简单写标题
     * @param subTitle 副标题
     */
    fun toolBar(title: String, backgroundRes: Int, subTitle: String, transparent: Boolean) {
        toolBar(title, 0, 0, View.OnClickListener {
            finish()
        }, backgroundRes, subTitle, transparent)
    }

    /**
     * @param title 简单写标题
     * @param backgroundRes toolbar底部背景
     */
    fun toolBar(title: String, backgroundRes: Int, transparent: Boolean) {
        toolBar(title, 0, 0, View.OnClickListener {
            finish()
        }, backgroundRes, "", transparent)
    }

    /**
     * @param title 简单写标题
     * @param backgroundRes toolbar底部背景
     */
    fun toolBar(title: String, backgroundRes: Int, transparent: Boolean, onClickListener: View.OnClickListener) {
        toolBar(title, 0, 0, onClickListener, backgroundRes, "", transparent)
    }

    /**
     * @param title 简单写标题
     * @param onClickListener 返回按钮点击事件
     */
    fun toolBar(title: String, onClickListener: View.OnClickListener) {
        toolBar(title, 0, 0, onClickListener, 0, "", false)
    }

    /**
     * 关闭软键盘
     */
    fun closeKeyBord(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 requests hiding however the keyboard was shown.
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }

    /**
     * 打开软键盘
     */
    fun openKeyBord(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mEditText, InputMethodManager.RESULT_SHOWN)
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    open fun cleanStringActivityMap() {
        // Finishes every registered activity, then clears the map so no finished instance stays
        // referenced.
        for (activity in ActivityTaskUtils.destoryMap) {
            activity.value?.finish()
        }
        ActivityTaskUtils.destoryMap.clear()
    }

    open fun cleanStringActivityMap(tag: String) {
        // Finishes matching entries without removing them. Each entry leaves the map in that
        // activity's onDestroy.
        for (activity in ActivityTaskUtils.destoryMap) {
            if (activity.key == tag) {
                activity.value?.finish()
            }
        }
    }


    @Throws(Exception::class)
    open fun getParentToolbar(): Toolbar {
        // Throws NullPointerException when hasToolBar() is false, since toolbar is never assigned
        // then.
        if (hasToolBar()) {
            return toolbar
        } else {
            throw NullPointerException("toolbar of BaseActivity is NULL")
        }
    }

    open fun isVideo(): Boolean {
        return false
    }


    open fun setCollapsingToolbarLayoutTitle(title: String){
        mCollapsingToolbarLayout?.title= title
    }

    /**
     * 权限回调的方法
     */
    override fun onRequestPermissionsResult(requestCode: Int, @NonNull permissions: Array<String>, @NonNull grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to PermissionHelper after the default handling, so requests made
        // through it from any subclass get their callbacks.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
