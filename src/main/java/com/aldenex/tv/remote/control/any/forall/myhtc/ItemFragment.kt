package com.aldenex.tv.remote.control.any.forall.myhtc

import androidx.fragment.app.Fragment

/**
 * One page of a multi-model remote: the fragment shown and its tab title.
 */
class ItemFragment(val fragment: Fragment, val tittle: String)
