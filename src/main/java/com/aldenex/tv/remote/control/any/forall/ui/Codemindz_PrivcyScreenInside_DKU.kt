/*
 * Shows the privacy policy from the asset file policy.txt as HTML in a TextView, with a back
 * button that finishes the activity. The file is read on a background thread into a StringBuilder,
 * and the text is then posted to the main looper, because views may only be changed on the UI
 * thread.
 */
package com.aldenex.tv.remote.control.any.forall.ui

import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class Codemindz_PrivcyScreenInside_DKU : AppCompatActivity()
{
    var reader: BufferedReader? = null
    /**
     * readLine drops line terminators and lines are appended with no separator, so "a\nb" becomes
     * "ab"; line breaks in the policy must come from HTML tags.
     */
    var total = StringBuilder()
    var tv_Info: TextView? = null
    private var mSharedDb: app_dbShared? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSharedDb = app_dbShared(this)

        setContentView(R.layout.activity_privacy_screen_inside_dku)
        tv_Info = findViewById<View>(R.id.tv_info) as TextView
        val t = Thread(Runnable {
            try {
                reader = BufferedReader(InputStreamReader(assets.open("policy.txt")))

                // do reading, usually loop until end of file reading
                var mLine: String?
                while (reader!!.readLine().also { mLine = it } != null) {
                    // Appending happens on the worker thread; the StringBuilder is read only after
                    // posting back to the main thread.
                    total.append(mLine)
                }
                reader!!.close()
            } catch (e: IOException) {
                // After an IOException, whatever text was appended so far, possibly none, is still
                // posted and shown.
                e.printStackTrace()
            }
            Handler(mainLooper).post { // This gets executed on the UI thread so it can safely modify Views

                tv_Info?.text =
                    Html.fromHtml(total.toString().trim { it <= ' ' })
            }
        })
        t.start()


        findViewById<View>(R.id.back_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

    }
}
