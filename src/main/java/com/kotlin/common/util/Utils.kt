/*
 * Collects standalone Android helpers: login-gated navigation, installed-app checks, date and
 * duration formatting, cache sizing and deletion, span styling for TextViews, keyboard and
 * clipboard access, APK installation, video thumbnails and status-bar styling. FILE_PATH is the
 * only field, and only deleteFile reads it. The cache helpers chain together: getTotalCacheSize
 * and getCacheSize sum sizes with getFolderSize and format them with getFormatSize, while
 * clearAllCache runs deleteDir over the same directories. StatusBarLightMode tries
 * MIUISetStatusBarLightMode, then FlymeSetStatusBarLightMode, then the stock flags, and reports
 * which one applied. installApkO checks install permission before delegating to installApk, and
 * setSmartRefreshLayout writes library-wide statics, so it must run before refresh layouts are
 * created.
 */
package com.kotlin.common.util

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.kotlin.common.BaseApplication
import com.kotlin.common.R
import com.kotlin.library.user.manager.UserManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.util.DensityUtil

import java.io.File
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

open class Utils {

    /**
     * Computed once per instance from the external storage root, so deleteFile appends fileName
     * directly after the trailing slash.
     */
    val FILE_PATH = Environment.getExternalStorageDirectory().absolutePath + "/idc/"


    /**
     * 全局页面跳转
     * */
    open fun Intent(context: Context, cls: Class<*>?, bundle: Bundle?) {
        // The member is named Intent, but this two-argument call resolves to the platform
        // constructor; a null bundle starts the activity with no extras.
        val intent = Intent(context, cls)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        context.startActivity(intent)
    }

    /**
     * 检查是否登录
     * */
    fun isLogin(context: Context?): Boolean {
        // Returns true when logged in. Otherwise it starts the login screen by action string,
        // which needs a matching intent filter, and returns false so callers can stop their own
        // flow; a null context still returns false without navigating.
        var flag = true
        if (!UserManager.isLogin()) {
            flag = false
            if (context != null) {
                context.startActivity(Intent("com.kotlin.login.LoginActivity"))
            }
        }
        return flag
    }

    /**
     * Same gate as the other isLogin, but the login destination is the explicit class passed in,
     * started from the activity.
     */
    fun isLogin(activity: Activity?, cls: Class<*>): Boolean {
        var flag = true
        if (!UserManager.isLogin()) {
            flag = false
            if (activity != null) {
                activity.startActivity(Intent(activity, cls))
            }
        }
        return flag
    }

    /**
     * 检查是否安装支付宝
     * */
    open fun checkAliPayInstalled(context: Context): Boolean {
        // Probes by URI scheme rather than by package name: the result is true when any installed
        // activity resolves a view intent for this scheme.
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

    /**
     * 检查是否安装微信
     * */
    open fun isWeiXinAvilible(context: Context):Boolean{
        val pm = context.packageManager
        // Scans the installed packages for an exact package-name match and returns on the first
        // hit.
        val info = pm.getInstalledPackages(0)
        for(i in 0 until info.size){
            if(info[i].packageName == "com.tencent.mm"){
                return true
            }
        }
        return false
    }

    /**
     * 检查是否安装QQ
     * */
    open fun isQQClientAvailable(context: Context): Boolean {
        val pm = context.packageManager
        val info = pm.getInstalledPackages(0)
        // Counts packages matching either of the two names, ignoring case; one match is enough for
        // true.
        var index = 0
        for (i in 0 until info.size) {
            val packageName = info[i].packageName
            if (packageName.equals("com.tencent.qqlite", ignoreCase = true) || packageName.equals("com.tencent.mobileqq", ignoreCase = true)) {
                index++
            }
        }
        return index > 0
    }

    /**
     * 检查是否安装新浪微博
     * */
    open fun isSinaInstalled(context: Context):Boolean{
        // Same linear scan as the other install checks, with a different package name.
        val pm = context.packageManager
        val info = pm.getInstalledPackages(0)
        for(i in 0 until info.size){
            if(info[i].packageName == "com.sina.weibo"){
                return true
            }
        }
        return false
    }

    /**
     * 将字符串转为日期
     */
    @SuppressLint("SimpleDateFormat")
    open fun stringToDate(time: String, format: String?): Date {
        // The pattern is used as given; if time doesn't match it, parse throws ParseException to
        // the caller.
        val simpleDateFormat = SimpleDateFormat(format)
        return simpleDateFormat.parse(time)
    }

    /**
     * 将日期转为字符串
     * */
    @SuppressLint("SimpleDateFormat")
    open fun dateToString(date: Date?, format: String?): String {
        // A new formatter is built on each call, so no formatter instance is shared between
        // threads.
        val simpleDateFormat = SimpleDateFormat(format)
        return simpleDateFormat.format(date)
    }

    /**
     * 将长整型时间按指定格式转换为字符串
     */
    open fun longToString(currentTime: Long, formatType: String?): String {
        // currentTime is read as milliseconds since the epoch and rendered in the device's default
        // time zone.
        val date = Date(currentTime)
        return dateToString(date, formatType)
    }

    /**
     * 时间转天数
     */
    open fun timeConversion(time: Int): Int {
        // time is in seconds, and integer division drops partial days: 172800 gives 2, and 86399
        // gives 0.
        return time / (60 * 60 * 24)
    }

    /**
     * 时间转字符
     */
    open fun timeConversionStr(time: Int): String {
        // Hours come from the remainder after whole days, so the output wraps every 24 hours:
        // 90061 seconds gives hour 1, minute 1, second 1, printed as 01:01:01.
        val day = time / (60 * 60 * 24)
        val hour = time % (60 * 60 * 24) / (60 * 60)
        val minute = time % (60 * 60) / 60
        val second = time % 60
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second)
    }

    /**
     * dp 转 px
     */
    open fun dip2px2(context: Context, dpValue: Float): Int {
        // Adding 0.5 before truncation rounds to the nearest pixel: at density 2.75, 10dp is 27.5
        // + 0.5, which becomes 28 px.
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 清除本应用内部缓存(/data/data/com.xxx.xxx/cache)
     * */
    open fun clearAllCache(context: Context) {
        try {
            // Exceptions are logged and swallowed; if the internal cache deletion throws, the
            // external cache is not attempted.
            deleteDir(context.cacheDir)
            // The external cache is touched only when storage is mounted and the directory exists.
            if ((Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
                    && context.externalCacheDir != null)
            ) {
                deleteDir(context.externalCacheDir)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取缓存文件夹大小
     * */
    @Throws(Exception::class)
    open fun getCacheSize(file: File?): String {
        // file must not be null. Its size is summed recursively and then formatted, so 1536 bytes
        // becomes 1.50KB.
        return getFormatSize(getFolderSize(file!!).toDouble())
    }

    /**
     * 取得文件夹大小
     * */
    @Throws(Exception::class)
    open fun getFolderSize(file: File): Long {
        var size: Long = 0
        try {
            // listFiles returns null for a non-directory or unreadable path; the resulting
            // exception is caught and the size gathered so far is returned, which is 0 at that
            // level.
            val fileList = file.listFiles()
            for (i in fileList.indices) {
                // 如果下面还有文件
                if (fileList[i].isDirectory) {
                    // Subdirectories recurse, and plain files add their length in bytes.
                    size += getFolderSize(fileList[i])
                } else {
                    size += fileList[i].length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    /**
     * 获取缓存总大小
     * */
    @Throws(Exception::class)
    open fun getTotalCacheSize(context: Context): String {
        // Adds the internal cache and, when storage is mounted and the directory is present, the
        // external cache, then formats the total once.
        var cacheSize = getFolderSize(context.cacheDir)
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
            && context.externalCacheDir != null
        ) {
            cacheSize += getFolderSize(context.externalCacheDir!!)
        }
        return getFormatSize(cacheSize.toDouble())
    }

    /**
     * 递归删除文件夹
     * */
    open fun deleteDir(dir: File?): Boolean {
        // Children are deleted depth-first, because a directory can only be removed once it is
        // empty. The first child that fails aborts with false and leaves the remaining entries in
        // place.
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
        }
        // Reached both for plain files and for directories just emptied; dir must be non-null at
        // this point.
        return dir!!.delete()
    }

    /**
     * 删除 FILE_PATH 下的文件
     * */
    open fun deleteFile(fileName: String): Boolean {
        val securityManager = SecurityManager()
        val file = File("$FILE_PATH$fileName")
        var result = false
        // Only an existing regular file is deleted; missing paths and directories return false.
        if (file.exists()) {
            securityManager.checkDelete(file.toString())
            if (file.isFile) {
                try {
                    result = file.delete()
                } catch (e: SecurityException) {
                    e.printStackTrace()
                }
            }
        }
        return result
    }

    open fun getFormatSize(size: Double): String {
        // Units step by 1024. Under 1024 bytes the raw double is printed, so 512 gives 512.0B;
        // otherwise the value is rounded half-up to two decimals in the first unit where it is
        // below 1024.
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            return size.toString() + "B"
        }

        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            // Building the BigDecimal from the string keeps the double's short decimal form: 1.5
            // KB becomes 1.50KB.
            return BigDecimal(kiloByte.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "KB"
        }

        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            return BigDecimal(megaByte.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "MB"
        }

        val teraBytes = gigaByte / 1024
        // Anything at or above 1024 GB is reported in TB, however large.
        return if (teraBytes < 1) {
            BigDecimal(gigaByte.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
        } else BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"
    }

    /**
     * 是否显示
     * */
    open fun hindView(view: View) {
        // GONE removes the view from layout, whereas hindInvisibleView's INVISIBLE keeps its
        // space.
        view.visibility = View.GONE
    }

    open fun showView(view: View) {
        view.visibility = View.VISIBLE
    }

    open fun hindInvisibleView(view: View) {
        view.visibility = View.INVISIBLE
    }

    /**
     * 将double类型转换成保留两位小数的String类型
     * */
    open fun floatToString(f: Double): String {
        // Groups digits by three and always shows two decimals, using the formatter's default
        // half-even rounding and default-locale symbols: 1234567.891 gives 1,234,567.89.
        val decimalFormat = DecimalFormat("##,##0.00")
        return decimalFormat.format(f)
    }

    /**
     * 将double类型转换成最多保留三位小数的String类型
     * */
    open fun doubleDecimalFormat(f: Double): String {
        // Shows up to three decimals and drops trailing zeros: 2.0 gives 2, and 3.14159 gives
        // 3.142.
        val decimalFormat = DecimalFormat("0.###")
        return decimalFormat.format(f)
    }

    /**
     * 隐藏键盘
     * */
    open fun hideInput(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView returns null until the window's decor exists; in that case nothing is
        // hidden.
        val view = activity.window.peekDecorView()
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * 展示键盘
     * */
    open fun showInput(activity: Activity?, editText: EditText) {
        val imm =
            editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The input method service is fetched through the EditText's own context; flag 0 requests
        // no special show behaviour.
        imm.showSoftInput(editText, 0)
    }

    /**
     * 复制
     * */
    fun copyText(context: Context, label: String) {
        // The second parameter is the text placed on the clipboard, while the clip label is fixed.
        // The nullable cast lets a missing service skip the copy.
        val myClipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val myClip = ClipData.newPlainText("simple text", label)
        myClipboard?.setPrimaryClip(myClip)
    }

    /**
     * 判断手机号
     * */
    fun checkPhone(phone: String): Boolean {
        // Matches the whole string: an optional prefix of "+", "0", "86" and "-" in that order,
        // then 1, a digit from 3 to 9 and nine more digits, so exactly 11 digits follow the
        // prefix.
        val regex = "(\\+?0?86-?)?1[3-9]\\d{9}"
        return Pattern.matches(regex, phone)
    }

    open fun getAppVersion(context: Context): String {
        var versionName = ""
        try {
            // ---get the package info---
            val pm = context.packageManager
            // Any lookup failure is swallowed, and the initial empty string is returned.
            val pi = pm.getPackageInfo(context.packageName, 0)
            versionName = pi.versionName
        } catch (e: Exception) {
        }

        return versionName
    }

    /**
     *
     * 设置textView不同颜色
     */
    open fun setTextViewColor(
        mActivity: Activity?,
        originalValue: String,
        indexValue: String,
        color: Int,
        clickableSpan: ClickableSpan?,
        textView: TextView
    ): SpannableStringBuilder {

        // Every start index is tested, so overlapping matches each get spans: in "aaa" with
        // indexValue "aa", both 0–2 and 1–3 are styled.
        val style = SpannableStringBuilder(originalValue)
        // 设置需要变色的部分文字内容
        if (!TextUtils.isEmpty(originalValue)) {
            val textNum = originalValue.length
            for (m in 0 until textNum) {
                // 对指定字符上色
                if (m + indexValue.length <= originalValue.length) {
                    val temp = originalValue.subSequence(m, m + indexValue.length)
                    if (temp == indexValue) {
                        val foregroundColorSpan = ForegroundColorSpan(color)
                        // 设置前景色
                        // each occurrence gets its own span (setting one span again only moves it)
                        style.setSpan(
                            clickableSpan?.let { span -> object : ClickableSpan() {
                                override fun onClick(widget: View) = span.onClick(widget)
                                override fun updateDrawState(ds: TextPaint) = span.updateDrawState(ds)
                            } },
                            m,
                            m + indexValue.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        style.setSpan(
                            foregroundColorSpan,
                            m,
                            m + indexValue.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

            }
        }
        // 显示
        textView.text = style
        // 重要！！不加的话无法点击
        textView.movementMethod = LinkMovementMethod.getInstance()
        return style
    }

    /**
     * 设置不同颜色/字号/是否加粗
     */
    open fun setTextViewColorAndSize(
        originalValue: String,
        indexValue: String,
        mColor: Int,
        mSize: Int,
        isBold: Boolean
    ): SpannableStringBuilder {
        // Uses the same overlapping scan as setTextViewColor but adds no click handling and
        // touches no view; the caller assigns the result.
        val style = SpannableStringBuilder(originalValue)
        // 设置需要变色的部分文字内容
        if (!TextUtils.isEmpty(originalValue)) {
            val textNum = originalValue.length

            for (m in 0 until textNum) {
                // 对指定字符上色
                if (m + indexValue.length <= originalValue.length) {
                    val temp = originalValue.subSequence(m, m + indexValue.length)
                    if (temp == indexValue) {
                        val colorSpan = ForegroundColorSpan(mColor)
                        // With a single argument, AbsoluteSizeSpan takes mSize in pixels.
                        style.setSpan(
                            AbsoluteSizeSpan(mSize),
                            m,
                            m + indexValue.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // This span is inclusive at both ends, so text later inserted at either
                        // edge of a match also takes the bold or normal style, unlike the size and
                        // color spans.
                        style.setSpan(
                            StyleSpan(
                                if (isBold)
                                    Typeface.BOLD
                                else
                                    Typeface.NORMAL
                            ), m, m + indexValue.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        // 设置前景色
                        style.setSpan(
                            colorSpan,
                            m,
                            m + indexValue.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
        }
        return style
    }

    /**
     * 获取屏幕高度的四分之三
     */
    fun getPeekHeight(activity: Activity): Int {
        // Keeps three quarters using integer math: a 2400 px screen gives 2400 − 600 = 1800.
        val height = activity.resources.displayMetrics.heightPixels
        return height - height / 4
    }

    /**
     * 设置 TextView 的单个复合图片，gravity 为 LEFT/RIGHT/TOP/BOTTOM，drawableId 不大于0时清除
     * */
    @SuppressLint("RtlHardcoded")
    open fun setCompoundDrawables(view: TextView, drawableId: Int, activity: Activity, gravity: Int) {
        // A zero or negative id clears all four drawables, not only the one on the given side.
        if (drawableId <= 0) {
            view.setCompoundDrawables(null, null, null, null)
            return
        }
        val drawable = ContextCompat.getDrawable(activity, drawableId)
        // Drawables passed to setCompoundDrawables need explicit bounds, so the minimum size is
        // used. Gravity values other than the four sides leave the view unchanged.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        when (gravity) {
            Gravity.LEFT -> view.setCompoundDrawables(drawable, null, null, null)
            Gravity.RIGHT -> view.setCompoundDrawables(null, null, drawable, null)
            Gravity.TOP -> view.setCompoundDrawables(null, drawable, null, null)
            Gravity.BOTTOM -> view.setCompoundDrawables(null, null, null, drawable)
        }
    }

    /**
     * 计算百分比进度，最大为100
     * */
    open fun setCurrentValue(current: Float, total: Float): Float {
        // Truncates rather than rounds, and caps at 100: 30 of 40 gives 75, 2 of 3 gives 66, and
        // 50 of 40 gives 100. A total of 0 gives 100 for a positive current, because infinity
        // converts to Int.MAX_VALUE, and 0 when current is also 0, because NaN converts to 0.
        val temp = (current / total * 100).toInt()
        return if (temp < 100) temp.toFloat() else 100f

    }

    /**
     * 限制不能输入空格
     * */
    open fun setEditTextInhibitInputSpace(editText: EditText) {
        // Returning null keeps the incoming text unchanged; otherwise the same text minus its
        // spaces is inserted, so pasting "a b" yields "ab".
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            if (source.subSequence(start, end).contains(" ")) source.subSequence(start, end).toString().replace(" ", "") else null//不能输入空格
        }
        // Assigns a fresh array, which replaces any filters already set on the EditText, such as a
        // length limit.
        editText.filters = arrayOf(filter)
    }

    /**
     * 刷新加载动画汉化
     * */
    fun setSmartRefreshLayout(context: Context) {
        // These assignments write static fields of the library classes, so the strings apply to
        // headers and footers built after this call. Some states deliberately reuse the same
        // resource, for example loading and refreshing.
        ClassicsFooter.REFRESH_FOOTER_PULLUP = context.getString(R.string.srl_header_pulling)
        ClassicsFooter.REFRESH_FOOTER_RELEASE = context.getString(R.string.srl_footer_release)
        ClassicsFooter.REFRESH_FOOTER_LOADING = context.getString(R.string.srl_header_refreshing)
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = context.getString(R.string.srl_header_refreshing)
        ClassicsFooter.REFRESH_FOOTER_FINISH = context.getString(R.string.srl_footer_finish)
        ClassicsFooter.REFRESH_FOOTER_FAILED = context.getString(R.string.srl_footer_failed)
        ClassicsFooter.REFRESH_FOOTER_ALLLOADED = context.getString(R.string.srl_footer_nothing)
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = context.getString(R.string.srl_header_pulling)
        ClassicsHeader.REFRESH_HEADER_REFRESHING = context.getString(R.string.srl_header_refreshing)
        ClassicsHeader.REFRESH_HEADER_LOADING = context.getString(R.string.srl_header_refreshing)
        ClassicsHeader.REFRESH_HEADER_RELEASE = context.getString(R.string.srl_header_release)
        ClassicsHeader.REFRESH_HEADER_FINISH = context.getString(R.string.srl_footer_finish)
        ClassicsHeader.REFRESH_HEADER_FAILED = context.getString(R.string.srl_footer_failed)
        ClassicsHeader.REFRESH_HEADER_LASTTIME = context.getString(R.string.srl_header_update)

        //设置全局 Header
        SmartRefreshLayout.setDefaultRefreshHeaderCreater { context, layout ->
            (layout as SmartRefreshLayout).setPrimaryColorsId(*intArrayOf(R.color.transparent, R.color.black))//全局设置主题颜色
            // The lambda's last expression is the header handed back to the library, after the
            // layout's primary colours are set from the two resources.
            ClassicsHeader(context)

        }
        //设置全局 Footer，箭头和进度图标大小设为 20
        SmartRefreshLayout.setDefaultRefreshFooterCreater { context, layout ->
            val footer = ClassicsFooter(context)

            // 20dp is converted to pixels by the library and applied to both the arrow and
            // progress icons. Their layoutParams are reassigned so the new sizes take effect.
            var pxValue = DensityUtil.dp2px(20f)
            val arrowParams = footer.arrowView.layoutParams
            val progressParams = footer.progressView.layoutParams
            progressParams.width = pxValue
            arrowParams.width = pxValue
            progressParams.height = pxValue
            arrowParams.height = pxValue
            footer.arrowView.layoutParams = arrowParams
            footer.progressView.layoutParams = progressParams

            footer
        }

    }

    /**
     * 安装APK文件
     */
    open fun installApk(context: Context, apkPath: String?) {
        // apkPath must point at the downloaded package file.
        val apkFile = File(apkPath)
        val intent: Intent = Intent(Intent.ACTION_VIEW)
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            var authority =
                BaseApplication.getContext()?.applicationContext?.packageName.toString() + ".fileProvider"
            val uriForFile = FileProvider.getUriForFile(context, authority, apkFile)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            uriForFile
        } else {
            // Only the pre-7.0 branch adds NEW_TASK; setFlags replaces the flags, and none have
            // been set yet.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            Uri.fromFile(apkFile)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }

    /**
     * 8.0应用安装权限处理。
     */
    open fun installApkO(context: Activity, apkPath: String?) {
        // From 8.0, installing requires the unknown-sources permission. Without it, the settings
        // screen opens and no install starts, so the caller must call again from onActivityResult
        // with this request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性
            if (!context.packageManager.canRequestPackageInstalls()) {
                val uri = Uri.parse("package:" + context.packageName)
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
                context.startActivityForResult(intent,10086)
            } else {
                installApk(context, apkPath)
            }
        } else {
            installApk(context, apkPath)
        }
    }

    /**
     * show preview pic
     *
     */
    open fun getNetVideoBitmap(videoUrl: String?, imageView: ImageView): Bitmap? {
        // 初始化一個視頻幀捕捉器
        val media = MediaMetadataRetriever()
        // A RuntimeException while fetching or decoding leaves bitmap null, and the retriever is
        // released in finally on both paths. The fetch runs on the calling thread.
        var bitmap: Bitmap? = null
        try {
            // 設置資源路徑
            media.setDataSource(videoUrl, HashMap<String, String>())
            // frameAtTime without arguments returns a representative frame chosen by the
            // retriever.
            bitmap = media.frameAtTime
            imageView.setImageBitmap(bitmap)
        } catch (e: RuntimeException) {
            e.printStackTrace()
        } finally {
            media.release()
        }

        return bitmap
    }

    /**
     * 跟Android 10 有关系
     * */
    open fun getAndroidQ() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q


    open fun setTextViewColor(originalValue: String, indexValue: String, color: Int):
            SpannableStringBuilder {
        // Colour-only variant of the same overlapping scan: nothing becomes clickable and no view
        // is changed.
        val style = SpannableStringBuilder(originalValue)
        if (!TextUtils.isEmpty(originalValue)) {
            val textNum = originalValue.length
            for (m in 0 until textNum) {
                // 对指定字符上色
                if (m + indexValue.length <= originalValue.length) {
                    val temp = originalValue.subSequence(m, m + indexValue.length)
                    if (temp == indexValue) {
                        style.setSpan(
                            ForegroundColorSpan(color),
                            m, m + indexValue.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

            }
        }
        return style

    }

    /**
     * On 5.0+, lays content out behind a white status bar, adding dark icons on 6.0+; below 5.0 it
     * falls back to a translucent status bar. The systemUiVisibility assignment replaces any flags
     * set earlier.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun transparencyBar(activity: Activity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = activity.getWindow()
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
//获取当前Android版本并判断版本是否大于等于23
            val flag: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            window.decorView.systemUiVisibility = flag
            // The bar colour is drawn only with this flag set and translucency cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(activity, R.color.white)

        } else {
            activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }
    }

    /**
     * 设置MIUI状态栏字体颜色
     * @param activity
     * @param isFontColorDark 状态栏字体是否为深色，
     * @return 是否设置成功
     */
    fun MIUISetStatusBarLightMode(activity: Activity, isFontColorDark: Boolean): Boolean {
        // Looks up a vendor LayoutParams class and a setExtraFlags method by reflection. Where
        // they don't exist the lookup throws, the exception is caught and false is returned, which
        // is how StatusBarLightMode falls through to the next route.
        var result = false
        var window = activity.window
        if (window != null) {
            val clazz = window.javaClass
            try {
                var darkModeFlag = 0
                val layoutParams =
                    Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                darkModeFlag = field.getInt(layoutParams)
                val extraFlagField =
                    clazz.getMethod("setExtraFlags", Int::class.java, Int::class.java)
                if (isFontColorDark) {
                    // Passing the flag as both value and mask sets it; value 0 with the same mask
                    // clears it.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag)//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag)//清除黑色字体
                }
                result = true
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The standard flags are applied on 6.0+ only after the reflective call succeeded, and
            // they replace the decor view's existing visibility flags.
            if (result) {
                //同时通过系统API设置状态栏字体颜色
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (isFontColorDark) {
                            window = activity.window
                            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        } else {
                            window = activity.window
                            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return result
    }

    /**
     * 设置Flyme状态栏字体图标为深色
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    fun FlymeSetStatusBarLightMode(window: Window?, dark: Boolean): Boolean {
        var result = false
        if (window != null) {
            try {
                // Reads a vendor-specific static bit and instance field of
                // WindowManager.LayoutParams by reflection; if either field is missing, the
                // exception is caught and false is returned.
                val lp = window.attributes
                val darkFlag =
                    WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags =
                    WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                if (dark) {
                    // OR sets the bit, and AND with its inverse clears it, leaving every other bit
                    // untouched.
                    value = value or bit
                } else {
                    value = value and bit.inv()
                }
                meizuFlags.setInt(lp, value)
                // Reassigning attributes pushes the modified params back to the window.
                window.attributes = lp
                result = true
            } catch (e: Exception) {
                e.printStackTrace()
                result = false
            }

        }
        return result
    }

    /**
     * 设置状态栏颜色黑色字体图标，
     * 适配MIUI、Flyme和6.0以上版本其他Android
     *
     * @param activity
     * @return 1:MIUUI 2:Flyme 3:android6.0
     */
    fun StatusBarLightMode(activity: Activity): Int {
        // Tries each route in order and stops at the first that succeeds: 1 for
        // MIUISetStatusBarLightMode, 2 for FlymeSetStatusBarLightMode, 3 for the stock 6.0+ path,
        // and 0 when none applies, as below 6.0 with neither vendor route available.
        var result = 0
        if (MIUISetStatusBarLightMode(activity, true)) {
            result = 1
        } else if (FlymeSetStatusBarLightMode(activity.window, true)) {
            result = 2
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On 11 and later no flags are set here, yet 3 is still returned.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            result = 3
        }
        return result
    }

    /**
     * 设置状态栏字体图标
     * 是否为深色
     *
     * @param activity
     * @return 1:MIUUI 2:Flyme 3:android6.0
     */
    fun StatusBarLightMode(activity: Activity, isFontColorDark: Boolean): Int {
        // Follows the same route order as the one-argument version. On stock 6.0+, dark text goes
        // through transparencyBar, while light text replaces the flags with ones that omit the
        // light-status bit.
        var result = 0
        if (MIUISetStatusBarLightMode(activity, isFontColorDark)) {
            result = 1
        } else if (FlymeSetStatusBarLightMode(activity.window, isFontColorDark)) {
            result = 2
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isFontColorDark) {
                transparencyBar(activity)
            } else {
                activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }
            result = 3
        }
        return result
    }
}
