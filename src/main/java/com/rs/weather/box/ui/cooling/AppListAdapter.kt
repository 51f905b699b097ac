/*
 * Shows a list of Drawables, one per app_info_list_item row, starting with no data, and Glide
 * loads each one into the row's item_img view.
 */
package com.rs.weather.box.ui.cooling

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rs.weather.box.R

class AppListAdapter(val mcontext: Context): BaseQuickAdapter<Drawable, BaseViewHolder>(R.layout.app_info_list_item,null) {
    override fun convert(holder: BaseViewHolder, item: Drawable) {
        // Glide requests here are tied to the mcontext passed at construction, not to the row's
        // own view.
        Glide.with(mcontext).load(item).into(holder.getView<ImageView>(R.id.item_img))
    }
}
