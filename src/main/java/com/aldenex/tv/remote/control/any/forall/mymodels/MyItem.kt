package com.aldenex.tv.remote.control.any.forall.mymodels

// it's your data model
data class MyItem(val title: String, val thumbnail: Int)
