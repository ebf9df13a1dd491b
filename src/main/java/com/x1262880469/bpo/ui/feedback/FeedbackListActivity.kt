/*
 * Lists the user's feedback history with pull-to-refresh and paging, and opens the detail screen
 * for a tapped entry. The view model pushes results, load state and refresh state through
 * LiveData. A result with more set to false replaces the list, and one with more set to true is
 * appended. The list reloads on resume only when shouldRefresh is set, which holds at start and
 * after opening an entry whose userRead was 1.
 */
package com.x1262880469.bpo.ui.feedback

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding2.RefreshListBinding
import app.feedback.FeedbackListViewModel
import l0.w.r
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.kingja.loadsir.core.LoadService
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseMVVMActivity
import com.x1262880469.bpo.model.bean.Feedback

class FeedbackListActivity :
    BaseMVVMActivity<FeedbackListViewModel, RefreshListBinding>() {

    /**
     * Starts true so that the first resume loads. The click handler sets it before the detail
     * screen opens, so the value is already decided when this screen resumes.
     */
    private var shouldRefresh: Boolean = true
    private var loadService: LoadService<Any>? = null
    private val adapter: FeedbackListAdapter = FeedbackListAdapter()

    override fun getLayoutResId(): Int {
        return R.layout.activity_feedback_list
    }

    override fun getViewModelClass(): Class<FeedbackListViewModel> {
        return FeedbackListViewModel::class.java
    }

    override fun initListeners() {
    }

    override fun onResume() {
        super.onResume()
        // The first argument is true only from the load-more listener.
        if (shouldRefresh) viewModel.loadFeedbacks(false, false)
    }

    override fun initData() {
        setPageTitle(getString(R.string.feedback_history))
        setTitleSize(16f)

        loadService = r.V().register(findViewById<SwipeRefreshLayout>(R.id.srlFeedback)) {
            viewModel.loadFeedbacks(false, false)
        }

        // A userRead of "1" is the value convert labels as unread, so only opening such an entry
        // reloads the list on return. A null or non-numeric value gives false.
        adapter.onFeedbackClickListener = {
            FeedbackDetailActivity.open(this@FeedbackListActivity, it.id)
            shouldRefresh = it.userRead?.toIntOrNull() == 1
        }

        adapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.loadFeedbacks(true, false)
        }
        viewDataBinding.setAdapter(adapter)
    }

    override fun observeLoginState() {
        super.observeLoginState()

        viewModel.apply {
            feedbackResult.observe(this@FeedbackListActivity) {
                if (!it.more) {
                    adapter.setList(it.list)
                } else {
                    // Appending straight to data skips per-item notifications, so the next line
                    // redraws the whole list.
                    adapter.data.addAll(it.list)
                    adapter.notifyDataSetChanged()
                }
            }

            dataState.observe(this@FeedbackListActivity) {
                loadService?.let { service -> r.K1(service, it) }
            }

            loadState.observe(this@FeedbackListActivity) {
                r.N1(adapter, it)
            }

            refreshingState.observe(this@FeedbackListActivity) {
                findViewById<SwipeRefreshLayout>(R.id.srlFeedback).isRefreshing = it
            }
        }
    }

    /**
     * Declared inner so it can call the activity's getString for the read and unread prefixes.
     */
    inner class FeedbackListAdapter : BaseQuickAdapter<Feedback, BaseDataBindingHolder<ViewDataBinding>>(
        R.layout.item_feedback
    ),
        LoadMoreModule {

        var onFeedbackClickListener: ((Feedback) -> Unit)? = null

        override fun convert(holder: BaseDataBindingHolder<ViewDataBinding>, item: Feedback) {
            // 4 is the binding variable id of the bound item
            holder.dataBinding?.setVariable(4, item)
            // Runs the binding now, so any text the layout binds to tv_content is applied before
            // the spans below replace it.
            holder.dataBinding?.executePendingBindings()
            // Each span covers only the text appended with it, so the prefix and the content are
            // coloured separately. For example, "1" puts the unread string first in color_unread.
            if (item.userRead?.toIntOrNull() == 1) {
                SpannableStringBuilder().run {
                    append(getString(R.string.unread),
                        ForegroundColorSpan(r.U(R.color.color_unread)),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    append(item.content,
                        ForegroundColorSpan(r.U(R.color.text_color_main)),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    holder.itemView.findViewById<TextView>(R.id.tv_content).text = this
                }
            } else if (item.userRead?.toIntOrNull() == 2) {
                // A value of 2 shows the content with no prefix. Values other than 1, 2 or 3, and
                // null, leave tv_content untouched here.
                holder.itemView.findViewById<TextView>(R.id.tv_content).text =
                    item.content
            } else if (item.userRead?.toIntOrNull() == 3) {
                SpannableStringBuilder().run {
                    append(getString(R.string.read),
                        ForegroundColorSpan(r.U(R.color.text_color_main)),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    append(item.content,
                        ForegroundColorSpan(r.U(R.color.text_color_main)),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    holder.itemView.findViewById<TextView>(R.id.tv_content).text = this
                }
            }

            holder.itemView.setOnClickListener {
                onFeedbackClickListener?.invoke(item)
            }
        }
    }

    companion object
}
