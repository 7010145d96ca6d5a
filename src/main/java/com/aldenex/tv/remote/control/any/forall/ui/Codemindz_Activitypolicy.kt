/*
 * Shows an HTML privacy policy read from an asset file on a worker thread and rendered on the main
 * thread. The accept button records consent through app_dbShared and the Constants flag, then
 * closes the screen.
 */
package com.aldenex.tv.remote.control.any.forall.ui

import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.aldenex.tv.remote.control.any.forall.Constants
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class Codemindz_Activitypolicy : AppCompatActivity() {
    var tv_Info: TextView? = null
    var reader: BufferedReader? = null
    var scrollEnd: ScrollView? = null
    /**
     * Filled by the worker thread and read by the posted main-thread task; lines are joined with
     * no separator, so any line breaks must come from the HTML markup.
     */
    var total = StringBuilder()
    private var mSharedDb: app_dbShared? = null
    private var paid: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSharedDb = app_dbShared(this)
        paid = mSharedDb?.getproductBought()
        setContentView(R.layout.privacy_new)
        scrollEnd = findViewById(R.id.scrollEnd)
        tv_Info = findViewById(R.id.tv_info)
        object : Thread() {
            override fun run() {
                try {
                    reader = BufferedReader(InputStreamReader(assets.open("privacy_policy.txt")))

                    // do reading, usually loop until end of file reading
                    var mLine: String?
                    while (reader!!.readLine().also { mLine = it } != null) {
                        total.append(mLine)
                    }
                    // Skipped if readLine throws, leaving the reader open.
                    reader!!.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // Views may only be touched on the main thread, so the update is posted to
                // mainLooper. It runs even after an IOException, showing whatever was read.
                Handler(
                    mainLooper
                ).post { // stuff that updates ui

                    if (tv_Info != null) tv_Info!!.text = Html.fromHtml(total.toString().trim { it <= ' ' })

                }
            }
        }.start()

        findViewById<View>(R.id.btn_accept).setOnClickListener(View.OnClickListener { getStartedClicked() })
    }

    fun getStartedClicked() {
        Constants.IS_PRIVACY_POLICY_READ = true
        mSharedDb?.setPrivacyAllow(true)
        finish()
    }

    fun onBack(view: View) {
        finish()
    }
}
