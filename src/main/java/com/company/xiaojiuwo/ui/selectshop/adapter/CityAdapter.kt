/*
 * Groups cities under collapsible headers. Each header row holds its own nested list that a
 * CitySubAdapter fills. The row's isOpen flag decides whether that list is visible. City taps from
 * every group go to one listener.
 */
package com.company.xiaojiuwo.ui.selectshop.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.selectshop.entity.response.ProvinceEntity

/** 城市分组：点击 rl_province 展开或收起，城市点击交给 setOnSubItemClickListener */
class CityAdapter : BaseQuickAdapter<ProvinceEntity, BaseViewHolder>(R.layout.item_city) {
    /**
     * The listener shared by all nested city lists. It stays null until it is set, and city taps
     * are dropped until then.
     */
    private var onSubItemClickListener: OnItemClickListener? = null

    fun setOnSubItemClickListener(listener: OnItemClickListener) {
        onSubItemClickListener = listener
    }

    /**
     * Expanding or collapsing only takes effect when the row is bound again, so the caller must
     * flip isOpen and then notify the adapter.
     */
    override fun convert(helper: BaseViewHolder, item: ProvinceEntity) {
        helper.setText(R.id.tv_province, item.name)
        helper.addOnClickListener(R.id.rl_province)
        val rv = helper.getView<RecyclerView>(R.id.rv_city)
        rv.visibility = if (item.isOpen) View.VISIBLE else View.GONE
        rv.layoutManager = LinearLayoutManager(mContext)
        // A new layout manager and inner adapter are created on every bind, so no state from a
        // recycled row carries over.
        rv.adapter = CitySubAdapter().apply {
            setNewData(item.cityList)
            // The position is relative to this group's cityList, not the outer list. Callers
            // should read the city through the passed inner adapter.
            setOnItemClickListener { adapter, view, position -> onSubItemClickListener?.onItemClick(adapter, view, position) }
        }
    }
}
