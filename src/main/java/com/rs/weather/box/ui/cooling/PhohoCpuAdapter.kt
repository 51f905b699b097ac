/*
 * Renders PhoneCpuScanBean rows, showing each item's text with either a loading spinner or a
 * completion label, depending on whether that scan step has finished.
 */
package com.rs.weather.box.ui.cooling

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.box.R

class PhohoCpuAdapter(val mcontext: Context): BaseQuickAdapter<PhoneCpuScanBean, BaseViewHolder>(R.layout.phone_cpu_scan_item,null) {
    override fun convert(holder: BaseViewHolder, item: PhoneCpuScanBean) {
        holder.setText(R.id.tv_content,item.content)
        // Both branches set both views, so a recycled row never keeps the visibility left over
        // from the other state.
        if(!item.isComplate){
            holder.setVisible(R.id.pb_loding,true)
            holder.setGone(R.id.tv_complate,true)
        }else{
            holder.setGone(R.id.pb_loding,true)
            holder.setVisible(R.id.tv_complate,true)
        }
    }
}
