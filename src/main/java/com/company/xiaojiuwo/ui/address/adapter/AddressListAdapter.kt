/*
 * Binds each address to one row of the item_address_list layout. It shows a tag label looked up
 * from the address's classification code, the name, the phone and the combined address, and picks
 * the default-marker icon. It also registers the three child views as click targets for whoever
 * handles child clicks on this adapter.
 */
package com.company.xiaojiuwo.ui.address.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.address.entity.response.AddressListEntity

class AddressListAdapter : BaseQuickAdapter<AddressListEntity.Address, BaseViewHolder>(R.layout.item_address_list) {

    /**
     * Maps the address classification code (1 to 6) to its display label. Any other code, or a
     * null one, finds no entry.
     */
    var tagData = mapOf<Int, String>(
            Pair(1, "家"),
            Pair(2, "父母家"),
            Pair(3, "朋友家"),
            Pair(4, "公司"),
            Pair(5, "学校"),
            Pair(6, "其他")
    )

    override fun convert(helper: BaseViewHolder?, item: AddressListEntity.Address?) {
        helper?.setText(R.id.tv_tag,tagData[item?.addressClassify])
        helper?.setText(R.id.tv_name,item?.name)
        helper?.setText(R.id.tv_phone,item?.phoneNum)
        // Region text and detail text are joined directly, with no separator between them.
        helper?.setText(R.id.tv_address, item?.address + item?.detailAddress)
        // Only an isDefault value of exactly 1 shows the selected icon. Every other value,
        // including null, shows the unselected one.
        helper?.setImageResource(R.id.iv_default, if (item?.isDefault == 1) R.mipmap.shopping_select else R.mipmap.shopping_unselect)
        helper?.addOnClickListener(R.id.ll_default)
        helper?.addOnClickListener(R.id.ll_edit)
        helper?.addOnClickListener(R.id.ll_delete)
    }


}
