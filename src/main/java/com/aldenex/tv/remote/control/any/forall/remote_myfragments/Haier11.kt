/*
 * Drives an infrared remote screen. onCreateView inflates the remote layout, opens the vibration
 * setting store and binds each button to one of the hex code strings held in the fields. Each
 * press follows the same path: MyConsumerIrManagerBase.hex2dec converts the string, the last comma
 * field is dropped, the first field is parsed as the carrier frequency and the rest goes to
 * transmit. transmit may vibrate, then getTransmission scales the counts to microseconds and the
 * code is sent through either the HTC adapter or the platform ConsumerIrManager. Power and mute
 * keep toggle flags that choose a drawable, and the two volume buttons share fingerDown and
 * volumeTimer to repeat a code once per second while held.
 */
package com.aldenex.tv.remote.control.any.forall.remote_myfragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.hardware.ConsumerIrManager
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lukelorusso.verticalseekbar.VerticalSeekBar
import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.myhtc.ConsumerIrManagerCompat
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.ui.Codemindz_MainActivity
import java.util.Timer
import java.util.TimerTask

/**
 * A fragment that turns the remote layout's buttons into IR sends. Its state lives only in the
 * fields below and is lost when the fragment is recreated, apart from what the app_dbShared store
 * keeps.
 */
class Haier11 : Fragment() {

    /**
     * Set in onCreateView before any listener exists. transmit reads its vibration flag on every
     * send, so no send can run before this assignment.
     */
    var tinyDB: app_dbShared? = null
    /**
     * Each code string in this block is a comma-separated hex list that is read only through
     * MyConsumerIrManagerBase.hex2dec inside a listener. These are plain vars, so reassigning one
     * changes what its button sends from the next press on.
     */
    var powerOn: String =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    /**
     * Sent by both branches of the mute toggle. Only the flag and the drawable differ between the
     * branches.
     */
    var mute: String =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var buttonAV: String =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    /**
     * ch1 through ch9 and ch0 are wired to btn_1 through btn_9 and btn_0 in listenersChannel.
     */
    var ch1: String =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch2: String =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch3: String =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch4: String =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch5: String =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch6: String =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch7: String =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch8: String =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch9: String =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var ch0: String =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    /**
     * Sent by the index_item button. Its leading fields differ from the power and channel strings,
     * so hex2dec yields a different frequency field for it.
     */
    var index: String =
        "0000,006E,0022,0002,0155,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,05EB,0155,0055,0015,0E40"
    /**
     * Sent by the channel_list button.
     */
    var channelList: String =
        "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var volumeUp: String =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var volumeDown: String =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var channelUp: String =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var channelDown: String =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var menu: String =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    /**
     * Sent by the menu_ok button. The left, right, up and down strings that follow go to the
     * matching arrow image views.
     */
    var menuOk: String =
        "0000,006D,0022,0003,00AC,00AB,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0689,00AC,00AB,0015,0016,0015,0E3F"
    var menuLeft: String =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var menuRight: String =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var menuUp: String =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    var menuDown: String =
        "0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
    /**
     * The four color strings go to red_btn, green_btn, blue_btn and yellow_btn, one code per
     * button.
     */
    var red: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0626,0156,0055,0015,0E4C"
    var green: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0626,0156,0055,0015,0E4C"
    var blue: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0627,0156,0055,0015,0E4C"
    var yellow: String =
        "0000,006D,0022,0002,0156,00AB,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0015,0015,0015,0015,0040,0015,0015,0015,0040,0015,0015,0015,0015,0015,0040,0015,0040,0015,0040,0015,0015,0015,0040,0015,0015,0015,0040,0015,0627,0156,0055,0015,0E4C"

    /**
     * Starts true, so the first power press takes the else branch, sets it false and shows the
     * power_on drawable.
     */
    var isPower = true
    /**
     * Mute toggle flag. It starts false, so the first mute press shows sound_off. It tracks
     * presses only, not the TV's real state.
     */
    var mutedd = false
    /**
     * Shared by both volume buttons. onTouch writes it on the UI thread and the Timer thread reads
     * it on each tick to decide whether to send again or stop.
     */
    var fingerDown = false
    /**
     * Holds only the most recent repeat timer. Each new press cancels the previous one before
     * storing its own, so volume up and volume down never repeat together.
     */
    private var volumeTimer: Timer? = null

    //main functions
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(
            R.layout.activity_main_remote,
            container, false
        )
        // Built from the hosting activity once per view creation. A fresh store object replaces
        // any earlier one if the view is inflated again.
        tinyDB = app_dbShared(activity)
        // Power toggles a local flag and swaps the button drawable. The IR code sent is the same
        // in both directions.
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.power).setOnClickListener {
            // This branch only decides the new flag value and which drawable to show. The send
            // itself matches the else branch.
            if (!isPower) {
                // power button
                val powerOnPair =
                    MyConsumerIrManagerBase.hex2dec(powerOn)
                        .substringBeforeLast(',')
                // Worked trace with a sample decoded string "38000,10,20,30": substringBeforeLast
                // gives "38000,10,20", the frequency becomes 38000 and the pattern "10,20". If the
                // first field is not an integer, toInt throws here, outside transmit's try.
                transmit(
                    powerOnPair.substringAfter(","),
                    powerOnPair.substringBefore(",").toInt()
                )
                isPower = true
                // The view is looked up again through requireView rather than the inflated local.
                // While a click can arrive, both refer to the same root.
                requireView().findViewById<AppCompatButton>(
                    com.aldenex.tv.remote.control.any.forall.R.id.power
                )
                    .setBackground(
                        ContextCompat.getDrawable(
                            this.requireContext(),
                            com.aldenex.tv.remote.control.any.forall.R.drawable.power_off
                        )
                    )
            } else {
                // The flag changes before the send here but after it in the other branch. Nothing
                // reads isPower during transmit, so the order has no effect.
                isPower = false
                // power button
                val powerOnPair = MyConsumerIrManagerBase.hex2dec(powerOn).substringBeforeLast(',')
                transmit(powerOnPair.substringAfter(","), powerOnPair.substringBefore(",").toInt())
                requireView().findViewById<AppCompatButton>(
                    com.aldenex.tv.remote.control.any.forall.R.id.power
                ).setBackground(
                    ContextCompat.getDrawable(
                        this.requireContext(),
                        com.aldenex.tv.remote.control.any.forall.R.drawable.power_on
                    )
                )
            }

        }
        // Swaps the dialpad and menus panels. If neither is VISIBLE when tapped, neither branch
        // runs and both stay hidden.
        view.findViewById<TextView>(com.aldenex.tv.remote.control.any.forall.R.id.dialpada)
            .setOnClickListener {



                // The dialpad check comes first, so if both panels are visible, only the dialpad
                // is hidden.
                if (requireView().findViewById<View>(com.aldenex.tv.remote.control.any.forall.R.id.dialpad).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(com.aldenex.tv.remote.control.any.forall.R.id.dialpad).visibility = View.GONE
                    requireView().findViewById<View>(com.aldenex.tv.remote.control.any.forall.R.id.menus).visibility = View.VISIBLE
                } else if (requireView().findViewById<View>(com.aldenex.tv.remote.control.any.forall.R.id.menus).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(com.aldenex.tv.remote.control.any.forall.R.id.menus).visibility = View.GONE
                    requireView().findViewById<View>(com.aldenex.tv.remote.control.any.forall.R.id.dialpad).visibility = View.VISIBLE
                }
            }
        // Starts Codemindz_MainActivity with a plain Intent and no flags. The standard launch mode
        // places it on top of the current task, and this fragment stays beneath it.
        view.findViewById<ImageView>(com.aldenex.tv.remote.control.any.forall.R.id.home).setOnClickListener {
            val intent = Intent(context, Codemindz_MainActivity::class.java)
            startActivity(intent)
        }
        // Channel up and down send one code per tap. Unlike volume, they do not repeat while held.
        view.findViewById<AppCompatImageButton>(com.aldenex.tv.remote.control.any.forall.R.id.channel_up).setOnClickListener {
            val powerOnPair =
                MyConsumerIrManagerBase.hex2dec(channelUp).substringBeforeLast(',')
            transmit(powerOnPair.substringAfter(","), powerOnPair.substringBefore(",").toInt())
        }
        view.findViewById<AppCompatImageButton>(com.aldenex.tv.remote.control.any.forall.R.id.channel_down)
            .setOnClickListener {
                val powerOnPair =
                    MyConsumerIrManagerBase.hex2dec(channelDown).substringBeforeLast(',')
                transmit(
                    powerOnPair.substringAfter(","),
                    powerOnPair.substringBefore(",").toInt()
                )
            }

        // The volume bar is local feedback only. Nothing reads the TV's level, and the bar moves
        // just one step per repeat tick.
        view.findViewById<VerticalSeekBar>(com.aldenex.tv.remote.control.any.forall.R.id.seekbarVolume).maxValue =
            100
        // Reset to 6 every time the view is created, so the shown level does not survive
        // recreation.
        view.findViewById<VerticalSeekBar>(com.aldenex.tv.remote.control.any.forall.R.id.seekbarVolume).progress =
            6
        // Volume up starts a repeating send on press and stops it on release. It relies on the
        // fingerDown and volumeTimer fields it shares with volume down.
        view.findViewById<AppCompatImageButton>(com.aldenex.tv.remote.control.any.forall.R.id.volume_up)
            .setOnTouchListener(object : View.OnTouchListener {
                // Only ACTION_DOWN, ACTION_UP and ACTION_CANCEL are handled. ACTION_DOWN starts a
                // timer and the other two cancel it.
                override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {

                    // A null event matches neither branch and is ignored. ACTION_MOVE also falls
                    // through, so sliding within the button keeps repeating.
                    if(p1?.action == MotionEvent.ACTION_DOWN){
                        fingerDown=true
                        // fingerDown is set before the timer starts. The first tick runs at once
                        // and must see true, or it would cancel itself without sending.
                        vloumeUp()
                    }else if(p1?.action == MotionEvent.ACTION_UP || p1?.action == MotionEvent.ACTION_CANCEL){
                        // Clearing the flag stops a tick that is already running from sending. The
                        // cancel below stops any future ticks.
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                    // Returning false leaves the event unconsumed, so the button's own touch
                    // handling, such as pressed state, still runs.
                    return false }

                // repeats the volume-up code every second while the finger stays down
                private fun vloumeUp() {
                    // Decoding and trimming happen once per press. Every tick then reuses newVal
                    // instead of decoding again.
                    var d = MyConsumerIrManagerBase.hex2dec(volumeUp)
                    val newVal = d.substringBeforeLast(',')
                    // Each press gets a new Timer, which creates its own background thread. The
                    // earlier timer is cancelled first so only one repeats.
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // A delay of 0 means a short tap still sends once. A period of 1000 ms then
                    // sends once per second, so a hold of about 2.5 s sends three codes.
                    timer.scheduleAtFixedRate(object :TimerTask(){
                        override fun run() {
                            // Logs on each tick, including the final tick that only cancels.
                            Log.d("transmitasdasd", "run: " )

                            // The bounds are checked on the value before the step. The step happens
                            // before the fingerDown check; release cancels the timer, so the bar
                            // moves once per code sent.
                            activity?.runOnUiThread {
                                // The timer thread can outlive the fragment's view. This null
                                // check inside the UI-thread block keeps requireView from throwing
                                // after the view is destroyed.
                                if (this@Haier11.view != null) {
                                    if(  (requireView().findViewById<VerticalSeekBar >(com.aldenex.tv.remote.control.any.forall.R.id.seekbarVolume).progress >=0) &&    (requireView().findViewById<VerticalSeekBar>(com.aldenex.tv.remote.control.any.forall.R.id.seekbarVolume).progress<=100)){
                                        // Each tick raises the bar by one. From the starting 6,
                                        // three ticks show 9.
                                        requireView().findViewById<VerticalSeekBar>(com.aldenex.tv.remote.control.any.forall.R.id.seekbarVolume).setProgress(requireView().findViewById<VerticalSeekBar>(com.aldenex.tv.remote.control.any.forall.R.id.seekbarVolume).progress.plus(1))
                                    }
                                }
                            }

                            // This runs on the Timer thread, so transmit and its vibration also
                            // run off the UI thread.
                            if(fingerDown){
                                transmit(newVal.substringAfter(","), newVal.substringBefore(",").toInt())
                            }else{
                                // Cancelling the timer from its own task ends the repeat once the
                                // finger is up. purge then drops the cancelled task from its
                                // queue.
                                timer.cancel()
                                timer.purge()
                            }
                        }

                    },0,1000)
                }

            })
        // Mirrors volume up with the volumeDown code and a step of minus one. It shares fingerDown
        // and volumeTimer, so a press here cancels a running volume-up repeat.
        view.findViewById<AppCompatImageButton>(com.aldenex.tv.remote.control.any.forall.R.id.volume_down)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {




                    // The same event handling as volume up: only ACTION_DOWN starts repeating, and
                    // ACTION_UP or ACTION_CANCEL stops it.
                    if(p1?.action == MotionEvent.ACTION_DOWN){
                        fingerDown=true
                        vloumeDown()
                    }else if(p1?.action == MotionEvent.ACTION_UP || p1?.action == MotionEvent.ACTION_CANCEL){
                        fingerDown = false
                        volumeTimer?.cancel()
                    }
                    // Returning false lets the view process the event as well, as on the volume-up
                    // button.
                    return false }

                // repeats the volume-down code every second while the finger stays down
                private fun vloumeDown() {
                    // Decoded once per press and reused on every tick, as in the volume-up path.
                    var d = MyConsumerIrManagerBase.hex2dec(volumeDown)
                    val newVal = d.substringBeforeLast(',')
                    val timer = Timer()
                    volumeTimer?.cancel()
                    volumeTimer = timer
                    // The timing is the same as volume up: one send at once, then one per second
                    // while fingerDown stays true.
                    timer.scheduleAtFixedRate(object :TimerTask(){
                        override fun run() {
                            Log.d("transmitasdasd", "run: " )

                            // The bounds are checked on the value before the step. The step happens
                            // before the fingerDown check; release cancels the timer, so the bar
                            // moves once per code sent.
                            activity?.runOnUiThread {
                                if (this@Haier11.view != null) {
                                    if(  (requireView().findViewById<VerticalSeekBar >(com.aldenex.tv.remote.control.any.forall.R.id.seekbarVolume).progress >=0) &&    (requireView().findViewById<VerticalSeekBar>(com.aldenex.tv.remote.control.any.forall.R.id.seekbarVolume).progress<=100)){
                                        // Each tick lowers the bar by one. From the starting 6,
                                        // four ticks show 2.
                                        requireView().findViewById<VerticalSeekBar>(com.aldenex.tv.remote.control.any.forall.R.id.seekbarVolume).setProgress(requireView().findViewById<VerticalSeekBar>(com.aldenex.tv.remote.control.any.forall.R.id.seekbarVolume).progress.minus(1))
                                    }
                                }
                            }

                            // Reads the shared fingerDown flag, so releasing either volume button
                            // clears it for both.
                            if(fingerDown){
                                transmit(newVal.substringAfter(","), newVal.substringBefore(",").toInt())
                            }else{
                                // Self-cancels once the flag is false, so a timer whose cancel was
                                // missed still stops on its next tick.
                                timer.cancel()
                                timer.purge()
                            }
                        }

                    },0,1000)
                }

            })


        /// buttons
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.Menu_open)
            .setOnClickListener {
                // Menu, the four arrows and OK each send one code per tap through the same
                // decode-trim-split pattern as the other buttons.
                val powerOnPair = MyConsumerIrManagerBase.hex2dec(menu).substringBeforeLast(',')
                transmit(powerOnPair.substringAfter(","), powerOnPair.substringBefore(",").toInt())
            }
        // The arrow controls are ImageViews with click listeners, not buttons.
        view.findViewById<ImageView>(com.aldenex.tv.remote.control.any.forall.R.id.menu_left)
            .setOnClickListener {
                val powerOnPair =
                    MyConsumerIrManagerBase.hex2dec(menuLeft).substringBeforeLast(',')
                transmit(
                    powerOnPair.substringAfter(","),
                    powerOnPair.substringBefore(",").toInt()
                )
            }
        view.findViewById<ImageView>(com.aldenex.tv.remote.control.any.forall.R.id.menu_right)
            .setOnClickListener {
                val powerOnPair =
                    MyConsumerIrManagerBase.hex2dec(menuRight).substringBeforeLast(',')
                transmit(
                    powerOnPair.substringAfter(","),
                    powerOnPair.substringBefore(",").toInt()
                )
            }
        view.findViewById<ImageView>(com.aldenex.tv.remote.control.any.forall.R.id.menu_up)
            .setOnClickListener {
                val powerOnPair = MyConsumerIrManagerBase.hex2dec(menuUp).substringBeforeLast(',')
                transmit(powerOnPair.substringAfter(","), powerOnPair.substringBefore(",").toInt())
            }
        view.findViewById<ImageView>(com.aldenex.tv.remote.control.any.forall.R.id.menu_down)
            .setOnClickListener {
                val powerOnPair = MyConsumerIrManagerBase.hex2dec(menuDown).substringBeforeLast(',')
                transmit(powerOnPair.substringAfter(","), powerOnPair.substringBefore(",").toInt())
            }
        // OK uses the menuOk string, whose header fields differ from the arrow strings, so its
        // decoded frequency field can differ too.
        view.findViewById<ImageView>(com.aldenex.tv.remote.control.any.forall.R.id.menu_ok).setOnClickListener {
            val powerOnPair = MyConsumerIrManagerBase.hex2dec(menuOk).substringBeforeLast(',')
            transmit(powerOnPair.substringAfter(","), powerOnPair.substringBefore(",").toInt())
        }
        // Mute toggles the mutedd flag and swaps sound_off and sound_on. It sends the same mute
        // code in both directions.
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.mute_btn)
            .setOnClickListener {
                // When mutedd is false, the code is sent first, then the flag is set and sound_off
                // is shown.
                if (!mutedd) {
                    val powerOnPair = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                    transmit(
                        powerOnPair.substringAfter(","),
                        powerOnPair.substringBefore(",").toInt()
                    )
                    mutedd = true
                    // Uses the deprecated Resources.getDrawable without a theme, unlike the power
                    // button's ContextCompat call. Both resolve the drawable by id.
                    requireView().findViewById<AppCompatButton>(
                        com.aldenex.tv.remote.control.any.forall.R.id.mute_btn
                    ).background =
                        resources.getDrawable(com.aldenex.tv.remote.control.any.forall.R.drawable.sound_off)
                } else {
                    // Unmute path: the flag is cleared before sending, and sound_on is then shown.
                    mutedd = false

                    // mute button
                    val powerOnPair = MyConsumerIrManagerBase.hex2dec(mute).substringBeforeLast(',')
                    transmit(
                        powerOnPair.substringAfter(","),
                        powerOnPair.substringBefore(",").toInt()
                    )
                    requireView().findViewById<AppCompatButton>(
                        com.aldenex.tv.remote.control.any.forall.R.id.mute_btn
                    ).background =
                        resources.getDrawable(com.aldenex.tv.remote.control.any.forall.R.drawable.sound_on)
                }

            }
        // One send per tap with the buttonAV string.
        view.findViewById<ImageView>(com.aldenex.tv.remote.control.any.forall.R.id.button_av)
            .setOnClickListener {
                val powerOnPair =
                    MyConsumerIrManagerBase.hex2dec(buttonAV).substringBeforeLast(',')
                transmit(
                    powerOnPair.substringAfter(","),
                    powerOnPair.substringBefore(",").toInt()
                )
            }
        // One send per tap with the index string.
        view.findViewById<ImageView>(com.aldenex.tv.remote.control.any.forall.R.id.index_item)
            .setOnClickListener {
                val powerOnPair = MyConsumerIrManagerBase.hex2dec(index).substringBeforeLast(',')
                transmit(powerOnPair.substringAfter(","), powerOnPair.substringBefore(",").toInt())
            }
        // One send per tap with the channelList string.
        view.findViewById<ImageView>(com.aldenex.tv.remote.control.any.forall.R.id.channel_list)
            .setOnClickListener {
                val powerOnPair =
                    MyConsumerIrManagerBase.hex2dec(channelList).substringBeforeLast(',')
                transmit(
                    powerOnPair.substringAfter(","),
                    powerOnPair.substringBefore(",").toInt()
                )
            }
        // Green, red, yellow and blue each send their own string once per tap.
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.green_btn)
            .setOnClickListener {
                val powerOnPair = MyConsumerIrManagerBase.hex2dec(green).substringBeforeLast(',')
                transmit(powerOnPair.substringAfter(","), powerOnPair.substringBefore(",").toInt())
            }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.red_btn)
            .setOnClickListener {
                val powerOnPair = MyConsumerIrManagerBase.hex2dec(red).substringBeforeLast(',')
                transmit(powerOnPair.substringAfter(","), powerOnPair.substringBefore(",").toInt())
            }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.yellow_btn)
            .setOnClickListener {
                val powerOnPair = MyConsumerIrManagerBase.hex2dec(yellow).substringBeforeLast(',')
                transmit(powerOnPair.substringAfter(","), powerOnPair.substringBefore(",").toInt())
            }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.blue_btn)
            .setOnClickListener {
                val powerOnPair = MyConsumerIrManagerBase.hex2dec(blue).substringBeforeLast(',')
                transmit(powerOnPair.substringAfter(","), powerOnPair.substringBefore(",").toInt())
            }
        // Digit buttons are wired last, in a separate method, on the same inflated view, before it
        // is returned.
        listenersChannel(view)

        return view
    }


    // turns a comma-separated list of carrier cycle counts into pulse durations in microseconds
    fun getTransmission(transmission: String, frequency: Int): IntArray {
        // Integer division. A 38000 Hz frequency gives 1000000 / 38000 = 26, so a count of 21
        // becomes 21 * 26 = 546 microseconds. A frequency of 0 throws ArithmeticException, which
        // transmit's try catches.
        val halfPeriod: Int = 1000000 / frequency
        // split keeps empty fields, so "5,,7" yields three entries with an empty middle one.
        val numbers: Array<String> = transmission.split(",").toTypedArray()
        // The array length equals the field count, so empty fields stay in place as 0 entries
        // instead of being removed.
        val result = IntArray(numbers.size)
        for (i in numbers.indices) {
            // An empty field is skipped and stays 0. A non-numeric field throws
            // NumberFormatException, which the try in transmit catches.
            if (numbers[i] != "") {
                // Logs every non-empty field before it is scaled.
                Log.d("countArrayasd", "getTransmissionPulses:  " + numbers[i] + " ")
                result[i] = numbers[i].toInt() * halfPeriod
            }
        }
        return result
    }
// channels listener

    fun listenersChannel(view: View) {

        // Each digit button sends its ch code once per tap. This method must be called with the
        // same root view that contains btn_0 through btn_9.
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_1).setOnClickListener {


            val powerOnPair = MyConsumerIrManagerBase.hex2dec(ch1).substringBeforeLast(',')
            transmit(powerOnPair.substringAfter(","), powerOnPair.substringBefore(",").toInt())
        }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_2).setOnClickListener {
            val powerOnPair = MyConsumerIrManagerBase.hex2dec(ch2).substringBeforeLast(',')
            transmit(powerOnPair.substringAfter(","), powerOnPair.substringBefore(",").toInt())
        }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_3).setOnClickListener {
            val powerOnPair = MyConsumerIrManagerBase.hex2dec(ch3).substringBeforeLast(',')
            transmit(powerOnPair.substringAfter(","), powerOnPair.substringBefore(",").toInt())
        }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_4).setOnClickListener {
            val powerOnPair = MyConsumerIrManagerBase.hex2dec(ch4).substringBeforeLast(',')
            transmit(powerOnPair.substringAfter(","), powerOnPair.substringBefore(",").toInt())
        }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_5).setOnClickListener {
            val powerOnPair = MyConsumerIrManagerBase.hex2dec(ch5).substringBeforeLast(',')
            transmit(powerOnPair.substringAfter(","), powerOnPair.substringBefore(",").toInt())
        }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_6).setOnClickListener {
            val powerOnPair = MyConsumerIrManagerBase.hex2dec(ch6).substringBeforeLast(',')
            transmit(powerOnPair.substringAfter(","), powerOnPair.substringBefore(",").toInt())
        }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_7).setOnClickListener {
            val powerOnPair = MyConsumerIrManagerBase.hex2dec(ch7).substringBeforeLast(',')
            transmit(powerOnPair.substringAfter(","), powerOnPair.substringBefore(",").toInt())
        }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_8).setOnClickListener {
            val powerOnPair = MyConsumerIrManagerBase.hex2dec(ch8).substringBeforeLast(',')
            transmit(powerOnPair.substringAfter(","), powerOnPair.substringBefore(",").toInt())
        }
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_9).setOnClickListener {
            val powerOnPair = MyConsumerIrManagerBase.hex2dec(ch9).substringBeforeLast(',')
            transmit(powerOnPair.substringAfter(","), powerOnPair.substringBefore(",").toInt())
        }
        // ch0 is wired last, though it follows the same pattern as the other digits.
        view.findViewById<AppCompatButton>(com.aldenex.tv.remote.control.any.forall.R.id.btn_0).setOnClickListener {
            val powerOnPair = MyConsumerIrManagerBase.hex2dec(ch0).substringBeforeLast(',')
            transmit(powerOnPair.substringAfter(","), powerOnPair.substringBefore(",").toInt())
        }

    }

    /**
     * Casts the platform service straight to ConsumerIrManager. If getSystemService returns null,
     * the cast throws, and transmit's catch absorbs it.
     */
    fun getConsumerIRService(context: Context): ConsumerIrManager {
        return context.getSystemService(Context.CONSUMER_IR_SERVICE) as ConsumerIrManager
    }

    /**
     * Creates and starts a new compat instance on every call, so each HTC send builds its own.
     * start runs only when createInstance returned non-null.
     */
    fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
        val c = ConsumerIrManagerCompat.createInstance(context)
        c?.start()
        return c
    }

    /**
     * Shared by all buttons: it optionally vibrates, then sends. frequency is the parsed first
     * field and code is the remaining comma list of counts that getTransmission scales.
     */
    fun transmit(code: String, frequency: Int) {

        // The vibration flag is read on every send, so a setting changed elsewhere takes effect on
        // the next press.
        val value = tinyDB?.getIs_Vibrating()
        if (value!!) {
            try {
                // Vibrates for 100 ms through the legacy Vibrator API. A null activity leaves v
                // null, which makes the vibrate call a no-op.
                var v = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                v?.vibrate(100)
            } catch (e: NullPointerException) {
            }
        }

        try {
            // The manufacturer string is compared without regard to case, so "htc" and "HTC" both
            // choose the compat path.
            if (Build.MANUFACTURER.equals(
                    "HTC",
                    ignoreCase = true
                )
            ) {
                // Use HTC IR adapter
                val htcIr = getConsumerIrManagerCompat(activity)
                // A null compat instance skips the send silently, and no fallback to the platform
                // service is tried.
                htcIr?.transmit(frequency, getTransmission(code, frequency))
            } else {
                // Use default Android IR service

                val irService = getConsumerIRService(activity!!)
                // The platform IR API takes the carrier frequency in Hz and the pattern in
                // microseconds, which is why getTransmission scales the counts first.
                irService.transmit(frequency, getTransmission(code, frequency))
            }
        } catch (e: Exception) {
            // Every failure inside this block, including parse and cast errors, is only printed,
            // so the button press fails without feedback to the user.
            e.printStackTrace()
        }
    }
}
