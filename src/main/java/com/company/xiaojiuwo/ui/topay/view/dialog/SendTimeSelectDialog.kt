/*
 * Picks a delivery date and time slot in a bottom sheet and hands the result to the caller. The
 * object keeps its two adapters and the working SendTimeSelectInfo across calls, so each start
 * rebinds them to the new dialog, reloads the dates and replaces the working copy. dateSelect must
 * run before timeSelect, because it loads the chosen date's slots into the time adapter; both
 * write their pick into the working copy. Tapping a time slot confirms straight away, while the
 * close icon dismisses without a callback.
 */
package com.company.xiaojiuwo.ui.topay.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.ShopInfoManager
import com.company.xiaojiuwo.ui.topay.adapter.SendTimeSelectDateAdapter
import com.company.xiaojiuwo.ui.topay.adapter.SendTimeSelectTimeAdapter
import com.company.xiaojiuwo.ui.topay.entity.SendTimeSelectInfo
import com.company.xiaojiuwo.ui.topay.entity.response.AppointmentTimeEntity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralrotec.base.listener.OnConfirmClickListener
import com.ralrotec.base.widget.MaxHeightRecyclerView

object SendTimeSelectDialog {

    /**
     * Created lazily and held by the object, so one adapter instance serves every opening of the
     * dialog.
     */
    private val dateAdapter by lazy { SendTimeSelectDateAdapter() }

    private val timeAdapter by lazy { SendTimeSelectTimeAdapter() }

    /**
     * Working copy that dateSelect and timeSelect fill in and that the confirm callback receives.
     */
    private var sendTimeSelectInfo = SendTimeSelectInfo()

    fun start(
        context: Context,
        data: AppointmentTimeEntity,
        selectInfo: SendTimeSelectInfo,
        onConfirmClickListener: OnConfirmClickListener<SendTimeSelectInfo>
    ) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_send_time_select, null)
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        dialog.setContentView(contentView)
        val ivClose = contentView.findViewById<ImageView>(R.id.iv_close)
        val rvDate = contentView.findViewById<RecyclerView>(R.id.rv_date)
        val rvTime = contentView.findViewById<MaxHeightRecyclerView>(R.id.rv_time)


        rvDate.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvDate.adapter = dateAdapter

        rvTime.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvTime.adapter = timeAdapter

        dateAdapter.setNewData(data.appointmentTime)
        // A copy of the caller's choice is written by the two calls below and passed to confirm, so
        // closing the dialog leaves the caller's choice unchanged.
        sendTimeSelectInfo = selectInfo.copy()
        dateSelect(sendTimeSelectInfo.date, rvTime)
        timeSelect(sendTimeSelectInfo.time, rvTime, true)

        ivClose.setOnClickListener {
            dialog.dismiss()
        }

        // Changing the date reloads the time list and scrolls it to the top. The working copy
        // keeps the previous date's time fields until a slot is tapped.
        dateAdapter.setOnItemClickListener { _, _, position ->
            dateSelect(dateAdapter.data[position].date, rvTime)
        }

        timeAdapter.setOnItemClickListener { _, _, position ->
            timeSelect(timeAdapter.data[position].currentTime, rvTime, false)
            // The callback gets the shared working instance, not a fresh copy. The next start
            // replaces it.
            onConfirmClickListener.onConfirmClick(sendTimeSelectInfo)
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun dateSelect(selectDate: String?, timeRv: RecyclerView) {
        // Stays 0 when no date is given or none matches, so the first date's slots are shown.
        var currentPosition = 0
        if (dateAdapter.data.isNullOrEmpty()) {
            return
        }
        if (!selectDate.isNullOrEmpty()) {
            dateAdapter.data.forEachIndexed { index, time ->
                if (time.date == selectDate) {
                    time.select = true
                    currentPosition = index
                } else {
                    time.select = false
                }
            }
        } else {
            dateAdapter.data[0].select = true
        }
        dateAdapter.notifyDataSetChanged()
        timeAdapter.setNewData(dateAdapter.data[currentPosition].currentTimeList)
        timeRv.scrollToPosition(0)
        sendTimeSelectInfo.date = dateAdapter.data[currentPosition].date
        sendTimeSelectInfo.week = dateAdapter.data[currentPosition].week
    }

    /**
     * Marks the matching slot, or the first one when no time is given, and copies its time, end
     * time, cost and type into the working copy. isInit limits scrolling to the first opening.
     */
    private fun timeSelect(selectTime: String?, timeRv: RecyclerView, isInit: Boolean) {
        var currentPosition = 0
        if (timeAdapter.data.isNullOrEmpty()) {
            return
        }
        // With no prior time and the shop not open now, no slot is preselected and the working
        // copy keeps its time fields.
        if (selectTime.isNullOrEmpty() && !ShopInfoManager.isNowAtOpenTime()) {
            return
        }
        if (!selectTime.isNullOrEmpty()) {
            timeAdapter.data.forEachIndexed { index, time ->
                if (time.currentTime == selectTime) {
                    time.select = true
                    currentPosition = index
                } else {
                    time.select = false
                }
            }
        } else {
            timeAdapter.data[0].select = true
        }
        timeAdapter.notifyDataSetChanged()
        if (isInit) {
            timeRv.scrollToPosition(currentPosition)
        }
        sendTimeSelectInfo.time = timeAdapter.data[currentPosition].currentTime
        sendTimeSelectInfo.endTime = timeAdapter.data[currentPosition].endTime
        sendTimeSelectInfo.cost = timeAdapter.data[currentPosition].cost
        // A null or empty type becomes "2". For example, null gives "2", "" gives "2", and "1"
        // stays "1".
        sendTimeSelectInfo.type = timeAdapter.data[currentPosition].type?.ifEmpty { "2" } ?: "2"
    }
}
