/*
 * Binds one TqhzLiveIndexBean per cell: the icon as an image resource id, then the status and name
 * texts.
 */
package com.rs.weather.box.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.box.R
import com.rs.weather.box.bean.TqhzLiveIndexBean

/**
 * 生活指数格子：图标、状态和指数名称。
 */
class TqhzLiveIndexAdapter : BaseQuickAdapter<TqhzLiveIndexBean, BaseViewHolder>(R.layout.tqhz_item_live_index) {
    override fun convert(holder: BaseViewHolder, item: TqhzLiveIndexBean) {
        // A null status or name shows as empty text; an icon of 0 is passed through unchanged.
        holder.setImageResource(R.id.iv_live_index_icon, item.icon)
            .setText(R.id.tv_live_index_status, item.status)
            .setText(R.id.tv_live_index_name, item.name)
    }
}
