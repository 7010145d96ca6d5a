/*
 * Callback receiving the position of a clicked TV item.
 */
package com.aldenex.tv.remote.control.any.forall.myutils

interface OnTvClickListener {
    fun onTvItemClicked(position: Int);
}
