/*
 * Builds and immediately shows a time picker dialog from a custom layout. As the user scrolls, the
 * change listener stores the picked time in date as epoch milliseconds. The confirm button hands
 * that value to the caller's click listener as the tag of a new View and then dismisses. The close
 * icon only dismisses, and the dialog cannot be closed by touching outside it.
 */
package com.kotlin.common.dialog

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.kotlin.common.R
import java.util.Date

class TimeDiaLog(activity: Activity, onClickListener: View.OnClickListener?) {
    var timePicker: TimePickerView? = null
    private var activity: Activity?
    private var onClickListener: View.OnClickListener? = null
    /**
     * Epoch milliseconds of the last time reported by the change listener; stays 0 until that
     * listener first runs.
     */
    var date = 0L

    init {
        this.activity = activity
        this.onClickListener = onClickListener
        initView()
    }

    private fun initView() {
        val timeSelectListener =
            object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date, v: View) {

                }
            }

        val config = PickerOptions(PickerOptions.TYPE_PICKER_TIME)
        config.context = activity
        //监听
        config.timeSelectListener = timeSelectListener

        // With cancelable false, a touch outside does not close the dialog, so only the two
        // buttons wired in customLayout dismiss it.
        config.cancelable = false

        val customLayoutListener =
            object : CustomListener {
                override fun customLayout(dialogView: View) {

                    val cancel = dialogView.findViewById<ImageView>(R.id.img_dialog_dismiss)
                    val submit = dialogView.findViewById<TextView>(R.id.tv_confirm)
                    // The lambda reads timePicker at click time, so it sees the instance
                    // assigned at the end of initView.
                    cancel.setOnClickListener(View.OnClickListener { if (timePicker != null) timePicker!!.dismiss() })
                    submit.setOnClickListener(View.OnClickListener { it ->
                        // the selected time travels to the caller as the view's tag
                        val view = View(activity)
                        view.tag = date

                        // A null listener skips the notification, but the dialog is still
                        // dismissed on the next line.
                        if (onClickListener != null) onClickListener!!.onClick(
                            view
                        )
                        if (timePicker != null) timePicker!!.dismiss()
                    })
                }

                private fun setTimePickerChildWeight(
                    rView: View,
                    yearWeight: Float,
                    otherWeight: Float
                ) {
                    val mTimePicker = rView.findViewById<ViewGroup>(R.id.timepicker)
                    val yearPickerView =
                        mTimePicker.getChildAt(0)
                    val yearParams = yearPickerView.layoutParams as LinearLayout.LayoutParams
                    yearParams.weight = yearWeight
                    yearPickerView.layoutParams = yearParams

                    val childCount = mTimePicker.childCount
                    for (i in 1 until childCount) {
                        val pickerView = mTimePicker.getChildAt(i)
                        val otherParams = pickerView.layoutParams as LinearLayout.LayoutParams
                        otherParams.weight = otherWeight
                        pickerView.layoutParams = otherParams
                    }
                }
            }
        // The layout must contain img_dialog_dismiss and tv_confirm, which customLayout looks up
        // and uses without null checks.
        config.layoutRes = R.layout.dialog_time
        config.customListener = customLayoutListener


        // Only the first two columns are shown, which for this picker are year and month, so day
        // and time-of-day fields stay hidden.
        val fieldVisibility = booleanArrayOf(true, true, false, false, false, false)
        config.type = fieldVisibility
        config.isCenterLabel = false
        // activity is the non-null constructor argument assigned in init before initView runs, so
        // this !! cannot fail.
        config.dividerColor = ContextCompat.getColor(activity!!, R.color.line_bg)
        val changer =
            object : OnTimeSelectChangeListener {

                override fun onTimeSelectChanged(date: Date) {
                    // Qualified with this@TimeDiaLog because the parameter named date shadows the
                    // field.
                    this@TimeDiaLog.date = date.time
                }

            }

        config.timeSelectChangeListener = changer
        timePicker = TimePickerView(config)


        // Showing from initView means constructing a TimeDiaLog opens the dialog at once; callers
        // need no separate show call.
        timePicker!!.show()

    }
}
