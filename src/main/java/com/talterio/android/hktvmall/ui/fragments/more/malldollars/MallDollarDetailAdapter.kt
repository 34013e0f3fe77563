/*
 * Shows the mall dollar detail screen as a list of profile, Q&A and attribute rows. The submitted
 * list only says which kinds of rows appear and in what order. Every holder is filled from the
 * single detailBox given to the constructor, which stays fixed for the adapter's lifetime.
 * getItemViewType maps each list item to an int code, onCreateViewHolder inflates the layout for
 * that code, and onBindViewHolder dispatches on the holder's class. Only the Q&A holder receives
 * onAction, so Q&A rows are the only ones here that can send MallDollarDetailItemAction events.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import app.binding.RevampMallDollarDetailProfileBinding
import app.binding.RevampMallDollarDetailAttrBinding
import app.binding.RevampMallDollarDetailQnaBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

class MallDollarDetailAdapter(
    private val onAction: (MallDollarDetailItemAction) -> Unit,
    private val detailBox: MallDollarViewType.DetailBox?
) : ListAdapter<MallDollarDetailViewType, RecyclerView.ViewHolder>(
    object : DiffUtil.ItemCallback<MallDollarDetailViewType>() {
        /**
         * Items are matched by equals, and contents use the same test, so an item that is found
         * again is never seen as changed. Rows are rebound only when they are inserted, removed or
         * moved.
         */
        override fun areItemsTheSame(
            oldItem: MallDollarDetailViewType,
            newItem: MallDollarDetailViewType
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: MallDollarDetailViewType,
            newItem: MallDollarDetailViewType
        ): Boolean {
            return oldItem == newItem
        }
    }
) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_PROFILE -> {
                profileHolder(parent)
            }
            VIEW_TYPE_QA -> {
                qaHolder(parent)
            }
            VIEW_TYPE_ATTR -> {
                attrHolder(parent)
            }
            else -> {
                // Unknown codes fall back to the Q&A layout, in line with the else branch of
                // getItemViewType.
                qaHolder(parent)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With a null detailBox nothing is bound, and a recycled holder keeps whatever it showed
        // before.
        val valueBox = detailBox ?: return
        when (holder) {
            is QnAHolder -> {
                holder.bind(valueBox)
            }
            is ProfileHolder -> {
                holder.bind(valueBox)
            }
            is AttrHolder -> {
                holder.bind(valueBox)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val viewType = getItem(position)
        // Any view type that is neither Attr nor Profile is shown as QnA.
        return when (viewType) {
            MallDollarDetailViewType.Attr.INSTANCE -> {
                VIEW_TYPE_ATTR
            }
            MallDollarDetailViewType.Profile.INSTANCE -> {
                VIEW_TYPE_PROFILE
            }
            else -> {
                VIEW_TYPE_QA
            }
        }
    }

    // attachToParent is false because RecyclerView attaches the item view itself. Passing the
    // parent still lets the layout's params be inflated correctly.
    private fun profileHolder(group: ViewGroup) : RecyclerView.ViewHolder {
        val viewBinding = RevampMallDollarDetailProfileBinding.inflate(
            LayoutInflater.from(group.context),
            group,
            false
        )
        return ProfileHolder(viewBinding)
    }

    private fun qaHolder(group: ViewGroup) : RecyclerView.ViewHolder {
        val viewBinding = RevampMallDollarDetailQnaBinding.inflate(
            LayoutInflater.from(group.context),
            group,
            false
        )
        return QnAHolder(
            viewBinding = viewBinding,
            onAction = onAction
        )
    }

    private fun attrHolder(group: ViewGroup) : RecyclerView.ViewHolder {
        val viewBinding = RevampMallDollarDetailAttrBinding.inflate(
            LayoutInflater.from(group.context),
            group,
            false
        )
        return AttrHolder(viewBinding)
    }

    // These codes only need to be distinct within this adapter, and getItemViewType and
    // onCreateViewHolder must agree on them.
    companion object {
        private const val VIEW_TYPE_PROFILE = 0
        private const val VIEW_TYPE_QA = 1
        private const val VIEW_TYPE_ATTR = 2
    }
}
