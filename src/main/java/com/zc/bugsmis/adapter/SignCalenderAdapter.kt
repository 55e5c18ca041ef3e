/*
 * Draws a sign-in calendar from the first DataBean only: its signRecords become the rows and its
 * day marks today. Each bind first resets the alpha, icon, gravity and top strip. It then styles
 * the row as past, today or later, keeps the top strip's space in today's group of seven, and
 * swaps the icon for type 1 records. Finally it makes only unsigned days up to today clickable.
 */
package com.zc.bugsmis.adapter

import android.view.Gravity
import android.view.View
import com.zc.bugsmis.R
import com.zc.bugsmis.databinding.ItemSigncalenderBinding
import com.zc.bugsmis.model.SignRecordBean
import com.belvelia.zc.model_comm.base.BindBaseAdapter
import com.belvelia.zc.model_comm.base.BindBaseViewHolder
import com.belvelia.zc.model_comm.util.GlideUtils
import java.math.BigDecimal

/**
 * The base class gets list[0].signRecords, which sets the item count, so list needs at least one
 * element at construction.
 */
class SignCalenderAdapter(list: List<SignRecordBean.DataBean>) : BindBaseAdapter<SignRecordBean.DataBean.SignRecordsBean>(list[0].signRecords) {

    private var isSigned: Boolean = false
    val list: List<SignRecordBean.DataBean>
    init {
        this.list = list
    }
    override fun getLayoutId(): Int {
        return R.layout.item_signcalender
    }

    fun isSigned(): Boolean {
        return isSigned
    }

    fun setSigned(signed: Boolean) {
        isSigned = signed
    }

    fun setTodayFlag(signed: Boolean) {
        isSigned = signed
    }


    override fun onBindViewHolder(holder: BindBaseViewHolder, position: Int) {
        val itemBean = list[0].signRecords[position]
        (holder.binding as ItemSigncalenderBinding).bean = itemBean
        (holder.binding as ItemSigncalenderBinding).executePendingBindings()
        (holder.binding as ItemSigncalenderBinding).tvDay.text = itemBean.id.toString() + ""
        (holder.binding as ItemSigncalenderBinding).tvNumber.text = BigDecimal(itemBean.award)
            .toInt().toString() + ""
        // This is the default icon; the missed, today and type 1 branches below replace it.
        GlideUtils.getImgRes(
            (holder.binding as ItemSigncalenderBinding).itemImg,
            R.drawable.ic_qd_item_comm1
        )
        // These resets undo styling that a recycled holder may carry from a row in another state.
        holder.itemView.alpha = 1f
        (holder.binding as ItemSigncalenderBinding).tvNumber.gravity = Gravity.CENTER
        (holder.binding as ItemSigncalenderBinding).flTop.visibility = View.GONE
        // Current day of the sign-in period, 1-based
        val day = list[0].day.toInt()
        // Days before today are dimmed, and those whose flag parses to 0 get the missed icon and
        // 漏签 (missed) in place of the award; with day 5, positions 0 to 3 take this branch.
        if (position < day - 1) {
            holder.itemView.alpha = 0.5f
            if (itemBean.flag.toInt() == 0) {
                GlideUtils.getImgRes(
                    (holder.binding as ItemSigncalenderBinding).itemImg,
                    R.drawable.ic_qd_item_lose1
                )
                (holder.binding as ItemSigncalenderBinding).tvNumber.text = "漏签"
            }
        } else if (position == day - 1) {
            // Today stays fully opaque only while flag is "0". It shows the award in the top strip
            // truncated to a whole number, so "12.8" shows 12, and 今日 (today) replaces the day
            // number.
            if ("0" != itemBean.flag) {
                holder.itemView.alpha = 0.5f
            }
            (holder.binding as ItemSigncalenderBinding).flTop.visibility = View.VISIBLE
            (holder.binding as ItemSigncalenderBinding).tvTop.text = BigDecimal(itemBean.award)
                .toInt().toString() + ""
            GlideUtils.getImgRes(
                (holder.binding as ItemSigncalenderBinding).itemImg,
                R.drawable.ic_qd_item_tv1
            )
            (holder.binding as ItemSigncalenderBinding).tvNumber.text = ""
            (holder.binding as ItemSigncalenderBinding).tvDay.text = "今日"
        }
        // Keep the top area's space in the row of today's item
        if (day - 1 >= 0 && day - 1 <= 6) {
            // With day 10, day - 1 = 9 falls in the 7 to 13 band, so positions 7 to 13 except 9
            // become INVISIBLE and keep the strip's space, while rows outside the band stay GONE
            // from the reset; only days 1 to 35 have a band.
            if (position != day - 1 && position < 7 && position >= 0) {
                (holder.binding as ItemSigncalenderBinding).flTop.visibility = View.INVISIBLE
            }
        } else if (day - 1 >= 7 && day - 1 <= 13) {
            if (position != day - 1 && position < 14 && position >= 7) {
                (holder.binding as ItemSigncalenderBinding).flTop.visibility = View.INVISIBLE
            }
        } else if (day - 1 >= 14 && day - 1 <= 20) {
            if (position != day - 1 && position < 21 && position >= 14) {
                (holder.binding as ItemSigncalenderBinding).flTop.visibility = View.INVISIBLE
            }
        } else if (day - 1 >= 21 && day - 1 <= 27) {
            if (position != day - 1 && position < 28 && position >= 21) {
                (holder.binding as ItemSigncalenderBinding).flTop.visibility = View.INVISIBLE
            }
        } else if (day - 1 >= 28 && day - 1 <= 34) {
            if (position != day - 1 && position < 35 && position >= 28) {
                (holder.binding as ItemSigncalenderBinding).flTop.visibility = View.INVISIBLE
            }
        }
        // Type 1 records take the big icon even over the missed or today icon chosen above, and
        // their number is only centred horizontally.
        if (itemBean.type == 1) {
            GlideUtils.getImgRes(
                (holder.binding as ItemSigncalenderBinding).itemImg,
                R.drawable.ic_qd_item_big_hb1
            )
            (holder.binding as ItemSigncalenderBinding).tvNumber.gravity = Gravity.CENTER_HORIZONTAL
        }
        // Clearing first stops a recycled row from keeping an earlier row's handler.
        holder.itemView.setOnClickListener(null)
        // Only days up to and including today whose flag is "0" get a handler. A tap sets the base
        // adapter's selectedPosition, notifies clickListener and rebinds all rows.
        if (position < day) {
            if ("0" == itemBean.flag) {
                holder.itemView.setOnClickListener {
                    selectedPosition = position
                    if (clickListener != null) {
                        clickListener!!.onClick(itemBean, position)
                    }
                    notifyDataSetChanged()
                }
            }
        }
    }
}
