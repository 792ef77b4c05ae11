/*
 * Binds each row of a chat search result list. The avatar's placeholder is picked by sender sex.
 * The preview text and sender name get the search keyword highlighted through KeywordsUtil, and
 * the send time is formatted. A click passes the row's item to a callback. callback and
 * searchContent are lateinit, so both must be set before rows are bound or clicked.
 */
package com.jalvaza.hpatient.module.doctor_chat_search

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvaza.hpatient.R
import com.jalvaza.hpatient.bean.patientlist.MsgSearchBean
import com.jalvaza.hpatient.glide.LoadImgUtil
import com.jalvaza.hpatient.utils.KeywordsUtil
import lib.quasar.util.DateUtil
import lib.quasar.widget.image.ChatImageView

class ChatSearchHistoryAdapter :
    BaseQuickAdapter<MsgSearchBean, BaseViewHolder>(R.layout.fragment_message_child) {

    lateinit var callback: ((MsgSearchBean) -> Unit)
    lateinit var searchContent: String

    fun setItemCallBack(callback: (MsgSearchBean) -> Unit) {
        this.callback = callback
    }


    override fun convert(holder: BaseViewHolder, data: MsgSearchBean) {
        val chatImageView: ChatImageView = holder.getView(R.id.home_message_icon)
        //设置头像
        if ("0" == data.send_sex.toString()) {
            LoadImgUtil.loadUserIcon(chatImageView,
                "https://media-bucket.example/" + data.send_icon, R.drawable.ic_comm_patient_woman)
        } else {
            LoadImgUtil.loadUserIcon(chatImageView,
                "https://media-bucket.example/" + data.send_icon, R.drawable.ic_comm_patient_man)
        }
        //设置消息
        if (data.status != 2) {
            // Special message types become bracketed labels such as "[图片]", so the keyword is
            // matched against the label rather than the stored content.
            val messageType = byType(data.message_type, data.json_message_content)
            val ssb =
                KeywordsUtil.matcherSearchTitle(holder.itemView.context,
                    R.color.color_bg_theme,
                    messageType,
                    searchContent)
            // If highlighting gives an empty result, the plain byType text is shown instead.
            if (TextUtils.isEmpty(ssb)) {
                holder.getView<TextView>(R.id.message_text).text =
                    byType(data.message_type, data.json_message_content)
            } else {
                holder.getView<TextView>(R.id.message_text).text = ssb
            }
        } else {
            holder.getView<TextView>(R.id.message_text).text = ""
        }
        //设置名字
        val ns =
            KeywordsUtil.matcherSearchTitle(holder.itemView.context,
                R.color.color_bg_theme,
                data.send_name,
                searchContent)
        holder.getView<TextView>(R.id.message_name).text = ns
        //设置时间
        val time = DateUtil.foamatTimestampDisplay(DateUtil.date2TimeStamp(data.send_datetime))
        holder.getView<TextView>(R.id.message_time).text = time
        //点击事件
        holder.itemView.setOnClickListener {
            // The listener captures this row's data, so the callback receives the item that was
            // bound.
            callback.invoke(data)
        }
    }

    /**
     * Any type not listed, plain text included, returns the content unchanged.
     */
    private fun byType(messageType: String, content: String): String {
        return when (messageType) {
            "diagnose" -> "[诊断]"
            "prescription" -> "[服药单]"
            "inspection" -> "[化验单]"
            "advise" -> "[建议]"
            "picture" -> "[图片]"
            else -> {
                content
            }
        }
    }

}
