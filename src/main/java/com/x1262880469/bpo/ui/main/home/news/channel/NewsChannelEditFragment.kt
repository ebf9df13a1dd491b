/*
 * Shows a bottom sheet for editing the news channel list. initView reads the NewsCategory list
 * passed in the arguments, gives it to the edit adapter and lays it out in a two-column grid. When
 * the sheet is dismissed, onDismiss reads the adapter's changed flag. Only when it is set does
 * onDismiss send the combined list and the selected category id to onChannelsChanged, so the
 * callback must be assigned before the sheet closes.
 */
package com.x1262880469.bpo.ui.main.home.news.channel

import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import app.news.channel.gesture.ChannelDismissLambda
import app.news.channel.gesture.ChannelSpanSizeLookup
import app.databinding2.BaseImageListBinding
import app.news.channel.gesture.ChannelAdapter as NewsChannelEditAdapter
import app.news.channel.gesture.ChannelGestureViewModel as NewsChannelEditViewModel
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseBottomSheetMVVMFragment
import com.x1262880469.bpo.model.bean.NewsCategory
import l0.w.r

class NewsChannelEditFragment : BaseBottomSheetMVVMFragment<NewsChannelEditViewModel, BaseImageListBinding>() {

    /**
     * Called only from onDismiss, and only when the adapter reports a change. It receives every
     * channel and the chosen categoryId, or "0".
     */
    var onChannelsChanged: ((ArrayList<NewsCategory>, String?) -> Unit)? = null
    var editAdapter: NewsChannelEditAdapter? = null

    companion object

    fun showDialog(manager: FragmentManager) {
        super.show(manager, "NewsChannelEditFragment")
    }

    var onPageSelected: ((Int) -> Unit)? = null

    override fun getLayoutResId(): Int = R.layout.fragment_news_channel_edit

    override fun getViewModelClass(): Class<NewsChannelEditViewModel> = NewsChannelEditViewModel::class.java

    /**
     * Lists the channels handed over as "param_news_channel": the shown ones, then the others.
     * Headers take two spans (ChannelSpanSizeLookup), so the grid has two columns.
     */
    override fun initView() {
        @Suppress("UNCHECKED_CAST")
        val channels = arguments?.getSerializable("param_news_channel") as? List<NewsCategory> ?: emptyList()
        editAdapter = NewsChannelEditAdapter(channels).also { it.onItemClick = ChannelDismissLambda(this) }
        viewDataBinding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 2).apply {
            spanSizeLookup = ChannelSpanSizeLookup(this@NewsChannelEditFragment)
        }
        viewDataBinding.recyclerView.adapter = editAdapter
    }

    override fun getPeekHeight(): Int? {
        return r.y0(App.instance)
    }

    /**
     * 底部面板消失回调
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // editAdapter stays null if initView never ran, and then nothing is reported.
        editAdapter?.let { adapter ->
            //如果数据发生改变
            if (adapter.changed) {
                // The shown channels come first, then moreChannels. The selected id comes from the
                // shown list only: it is the first channel with choose set, so a list with no
                // chosen channel reports "0".
                val channels = (adapter.channels + adapter.moreChannels) as ArrayList<NewsCategory>
                //通知数据改变
                onChannelsChanged?.invoke(channels, adapter.channels.find { it.choose }?.categoryId ?: "0")
            }
        }
    }

    override fun isCompactTheme(): Boolean {
        return true
    }
}
