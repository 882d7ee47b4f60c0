/*
 * Binds each HomeMenuItem to one grid cell by filling its title text and icon views. The screen
 * that owns the adapter wires the click handling.
 */
package com.synefen.basiclaw.module.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.synefen.basiclaw.R
import com.synefen.basiclaw.module.main.model.HomeMenuItem

class HomeMenuAdapter(val layoutResId: Int, data: MutableList<HomeMenuItem>) : BaseQuickAdapter<HomeMenuItem, BaseViewHolder>(layoutResId, data) {
  override fun convert(helper: BaseViewHolder, item: HomeMenuItem?) {
    helper.setText(R.id.tv_title, item!!.title)
        .setImageDrawable(R.id.iv_icon, item.icon)
  }
}
