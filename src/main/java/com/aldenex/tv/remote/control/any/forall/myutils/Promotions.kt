/*
 * Inflates an ad-style card and fills it from one random index into four parallel lists of asset
 * icon paths, names, descriptions and package names. Its button then opens that package in a store
 * app, or on the Play Store website.
 */
package com.aldenex.tv.remote.control.any.forall.myutils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.aldenex.tv.remote.control.any.forall.R

import java.io.IOException
import java.io.InputStream
import java.util.Random

class Promotions : RelativeLayout {
    lateinit var iconsList: ArrayList<String>
    lateinit var contexts: Context
    lateinit var namesList: ArrayList<String>
    lateinit var descriptionList: ArrayList<String>
    lateinit var packageNameList: ArrayList<String>

    constructor(
        contexts: Context,
        iconsList: ArrayList<String>,
        namesList: ArrayList<String>,
        descriptionList: ArrayList<String>,
        packageNameList: ArrayList<String>
    ) : super(contexts) {
        this.contexts = contexts
        this.iconsList = iconsList
        this.namesList = namesList
        this.descriptionList = descriptionList
        this.packageNameList = packageNameList
        initView()
    }

    private fun initView() {
        // With this as root, the layout is attached to this view and the call returns this, so
        // adLayout is the Promotions instance itself.
        val inflater = RelativeLayout.inflate(contexts, R.layout.native_ad_template, this)
        val adLayout = inflater as RelativeLayout
        val adAppIcon = adLayout.findViewById<ImageView>(R.id.ad_media)
        val adAppName = adLayout.findViewById<TextView>(R.id.ad_headline)
        val adAppDescription = adLayout.findViewById<TextView>(R.id.ad_body)
        val btnSeeMore = adLayout.findViewById<TextView>(R.id.ad_call_to_action)
        val random = Random()
        // Its result is discarded, but on an empty iconsList it throws IllegalArgumentException
        // before anything is shown.
        random.nextInt(iconsList.size)
        // The index runs from 0 to size-1; for example, size 4 and random 0.6 give 2. The other
        // three lists must be at least as long as iconsList.
        val rand = (iconsList.size * Math.random()).toInt()
        val assetManager = contexts.assets
        var inputStream: InputStream? = null
        try {
            // Opens a path relative to the app's assets; an IOException just leaves the icon unset
            // while the text below is still filled.
            inputStream = assetManager.open(iconsList[rand])
            val bitmap = Drawable.createFromStream(inputStream, null)
            adAppIcon.setImageDrawable(bitmap)
        } catch (ignored: IOException) {
        } finally {
            try {
                inputStream?.close()
            } catch (ignored: IOException) {
            }
        }
        adAppName.text = namesList[rand]
        adAppDescription.text = descriptionList[rand]
        btnSeeMore.setOnClickListener(OnClickListener {
            rateApp(
                packageNameList[rand]
            )
        })
    }


    /**
     * Tries the market: scheme first, and only if no activity handles it falls back to the https
     * store URL, whose failure is not caught.
     */
    private fun rateApp(app_link: String) {
        try {
            contexts.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$app_link")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            contexts.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$app_link")
                )
            )
        }
    }


}
