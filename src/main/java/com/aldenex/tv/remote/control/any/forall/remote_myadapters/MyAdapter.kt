package com.aldenex.tv.remote.control.any.forall.remote_myadapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Codemindz_MainActivity names this adapter's row holder as the item type of its
 * DiscreteScrollView listener; nothing else of the adapter is used.
 */
class MyAdapter {
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
