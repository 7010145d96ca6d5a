/*
 * Fragment that turns a TV remote layout into infrared sends. Each sending handler passes a stored
 * code string through hex2dec, cuts the result into a carrier frequency and a pulse list, and
 * calls transmit. transmit may vibrate first, then sends through ConsumerIrManagerCompat on HTC
 * devices and through ConsumerIrManager elsewhere. getTransmission turns each pulse count into a
 * duration by multiplying it by 1,000,000/frequency. The volume buttons repeat their send once a
 * second while held, and they share fingerDown and volumeTimer. Power and mute keep toggle flags
 * that only choose their button icon, and appDB must be set in onCreateView before any send.
 */
package com.aldenex.tv.remote.control.any.forall.remote_myfragments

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

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.aldenex.tv.remote.control.any.forall.R
import com.aldenex.tv.remote.control.any.forall.myhtc.ConsumerIrManagerCompat
import com.aldenex.tv.remote.control.any.forall.myhtc.MyConsumerIrManagerBase.hex2dec
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared
import com.aldenex.tv.remote.control.any.forall.ui.Codemindz_MainActivity

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import android.widget.ImageView
import android.widget.TextView
import com.lukelorusso.verticalseekbar.VerticalSeekBar

import java.util.Timer
import java.util.TimerTask

/**
 * Holds one code string per remote key. All parsing, timing and sending stays inside this fragment
 * except hex2dec and the two IR manager classes.
 */
class AiwaModel_2 : Fragment() {

  /**
   * Set in onCreateView. transmit reads getIs_Vibrating() from it with !!, so it has to be
   * assigned before the first button press.
   */
  var appDB: app_dbShared? = null
  /**
   * Shared by volume_up and volume_down. Release clears it and cancels the running repeat timer.
   */
  var fingerDown=false
  /**
   * Holds the most recent repeat timer from either volume button. Starting a new repeat cancels
   * whatever timer is stored here, and a release on either button cancels it too.
   */
  private var volumeTimer: Timer? = null
  /**
   * Mute toggle flag. It starts false, so the first mute press takes the branch that shows
   * sound_off. It only picks the icon, because both branches send the same mute code.
   */
  var mutedd=false
  /**
   * The key codes below are comma-separated four-digit hex fields, and their spacing around commas
   * varies. None is sent as written: hex2dec converts each one at click time, and the handler then
   * drops the converted text's last field and reads its first field as the frequency.
   */
  var powerOn="0000, 006D, 002C, 0002, 014F, 00A7, 0015, 0015, 0015, 0015, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 003F, 0015, 0015, 0015, 0015, 0015, 003F, 0015, 0015 ,0015 ,0015, 0015, 0015, 0015, 003F, 0015 ,0015, 0015, 003F, 0015, 003F ,0015 ,0015 ,0015 ,003F ,0015, 003F, 0015, 003F, 0015, 036E, 014F, 00A7, 0015, 0D7B"
  var mute="0000, 006D, 002C, 0002, 014F, 00A7, 0015, 0015, 0015, 0015, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 0015 ,0015 ,0015, 0015, 0015, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 0015 ,0015 ,0015 ,0015, 0015 ,0015, 0015, 0015, 0015, 0015, 0015, 0015, 003F, 0015, 003F, 0015, 0015, 0015, 003F, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 003F, 0015, 0015, 0015, 0015, 0015, 003F, 0015, 0015, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 036E, 014F, 00A7, 0015, 0D7B"
  var buttonAV="0000, 006D, 002C, 0002, 014F, 00A7, 0015, 0015, 0015, 0015 ,0015, 003F ,0015 ,003F ,0015 ,003F ,0015 ,0015 ,0015, 0015, 0015, 0015, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015 ,003F ,0015 ,0015 ,0015 ,0015, 0015, 0015, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 0015, 0015 ,0015 ,0015 ,0015, 0015, 0015, 0015, 0015, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015 ,0015 ,0015, 0015, 0015, 0015 ,003F ,0015, 003F, 0015, 003F, 0015, 003F, 0015, 036E, 014F, 00A7, 0015, 0D7B"
  var ch1="0000, 006D, 002C, 0002 ,014F, 00A7 ,0015 ,0015 ,0015 ,0015 ,0015 ,003F ,0015 ,003F ,0015 ,003F, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 003F ,0015, 003F, 0015, 003F, 0015, 003F ,0015 ,003F, 0015 ,003F ,0015 ,003F, 0015, 0015 ,0015 ,0015 ,0015, 0015, 0015, 003F, 0015, 003F, 0015 ,003F, 0015, 0015, 0015, 0015 ,0015 ,0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 003F, 0015, 003F ,0015 ,003F ,0015 ,003F ,0015 ,003F ,0015 ,003F ,0015 ,003F ,0015 ,003F, 0015, 036E, 014F, 00A7, 0015, 0D7B"
  var ch2="0000 ,006D, 002C, 0002, 014F ,00A7 ,0015 ,0015, 0015, 0015 ,0015, 003F, 0015, 003F, 0015, 003F, 0015, 0015, 0015, 0015, 0015 ,0015 ,0015 ,003F ,0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015 ,003F ,0015, 003F, 0015, 0015, 0015, 0015, 0015 ,0015, 0015, 003F, 0015, 003F, 0015 ,003F ,0015 ,0015 ,0015 ,0015 ,0015, 0015, 0015 ,0015 ,0015, 0015, 0015, 003F, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015 ,003F, 0015, 003F, 0015, 003F, 0015 ,003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 036E, 014F, 00A7, 0015, 0D7B"
  var ch3="0000 ,006D, 002C, 0002, 014F, 00A7, 0015, 0015, 0015, 0015, 0015 ,003F, 0015, 003F, 0015, 003F, 0015, 0015 ,0015 ,0015, 0015, 0015, 0015, 003F, 0015, 003F ,0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015 ,0015 ,003F, 0015 ,0015, 0015 ,0015 ,0015 ,0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 003F, 0015, 0015, 0015, 003F, 0015, 003F ,0015, 003F, 0015, 003F, 0015, 003F, 0015 ,003F, 0015, 036E, 014F, 00A7, 0015, 0D7B"
  var ch4="0000, 006D, 002C, 0002, 014F, 00A7, 0015, 0015 ,0015, 0015, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 0015, 0015, 0015, 0015, 0015 ,0015 ,003F ,0015, 003F ,0015, 003F ,0015 ,0015 ,0015 ,0015 ,0015 ,0015 ,0015 ,0015 ,0015, 0015 ,0015 ,003F, 0015, 003F ,0015, 0015, 0015, 0015, 0015 ,0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 036E, 014F, 00A7, 0015, 0D7B"
  var ch5="0000, 006D, 002C, 0002, 014F, 00A7, 0015, 0015, 0015, 0015, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 0015, 0015, 0015, 0015, 0015, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 0015, 0015, 0015 ,0015 ,0015 ,0015, 003F, 0015, 003F ,0015, 003F, 0015, 0015, 0015, 0015, 0015 ,0015, 0015 ,0015, 0015 ,0015 ,0015 ,0015 ,0015 ,0015, 0015, 003F, 0015, 0015, 0015, 0015 ,0015, 0015 ,0015 ,0015 ,0015 ,0015 ,0015 ,003F ,0015 ,003F ,0015 ,0015, 0015 ,003F ,0015 ,003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 036E, 014F, 00A7, 0015, 0D7B"
  var ch6="0000, 006D ,002C, 0002, 014F, 00A7, 0015, 0015, 0015 ,0015, 0015, 003F, 0015, 003F, 0015 ,003F, 0015, 0015 ,0015, 0015, 0015, 0015, 0015, 003F, 0015, 003F ,0015 ,003F ,0015 ,003F, 0015 ,003F ,0015 ,003F, 0015, 003F, 0015, 0015, 0015 ,0015, 0015, 0015, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 0015, 0015, 0015, 0015, 0015 ,0015, 0015, 0015, 0015, 0015, 003F, 0015, 0015, 0015, 003F, 0015, 0015 ,0015 ,0015 ,0015, 0015, 0015, 0015, 0015, 0015 ,0015 ,0015, 0015, 003F, 0015, 0015, 0015 ,003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 003F, 0015, 036E, 014F, 00A7, 0015, 0D7B"
  var ch7="0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
  var ch8="0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
  var ch9="0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
  var ch0="0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
  /**
   * Shorter than most codes, but it goes through the same hex2dec, cut and split steps as every
   * other key.
   */
  var index="0000,006D,0000,000B,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0044,0043,0044,0D78"
  var channelList="0000, 006D, 0000 ,000C, 0022, 0022, 0022, 0022, 0044, 0021, 0022, 0022, 0022, 0022, 0022, 0022, 0022, 0043, 0022, 0022, 0044, 0021, 0022, 0043, 0022, 0022, 0022, 0D56"
  var volumeUp="0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
  var volumeDown="0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
  var channelUp="0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
  var channelDown="0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
  var menu="0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
  var menuOk="0000,006D,0000,000C,0022,0022,0022,0022,0044,0021,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0022,0043,0022,0022,0022,0022,0044,0D78"
  var menuLeft="0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
  var menuRight="0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
  var menuUp="0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
  var menuDown="0000,006D,002C,0002,014F,00A7,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,003F,0015,003F,0015,0015,0015,003F,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,0015,003F,0015,0015,0015,003F,0015,003F,0015,003F,0015,036E,014F,00A7,0015,0D7B"
  /**
   * The four colour-key strings share one layout and length. They differ only in their middle
   * fields, and each one is sent by its own button below.
   */
  var red="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"
  var green="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"
  var blue="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"
  var yellow="0000,006D,0000,0022,0157,00AC,0015,0016,0015,0041,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0041,0015,0016,0015,0016,0015,0016,0015,0016,0015,0041,0015,0041,0015,0041,0015,0016,0015,0041,0015,0041,0015,0041,0015,0689"

  /**
   * Power toggle flag, starting true. The first power press therefore runs the else branch, which
   * clears it and shows the power_on drawable. Both branches send the same powerOn code.
   */
  var isPower=true

  /**
   * Inflates the layout and wires every control once. The digit keys are wired last through
   * listenersChannel. The handlers look views up again with requireView() at click time, so they
   * rely on the fragment's view still existing when they run.
   */
  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?

  ): View {
    // Inflate the layout for this fragment
    val rootView = inflater.inflate(R.layout.activity_main_remote, container, false)
    // Must happen before any listener can fire, because transmit dereferences appDB.
    appDB=app_dbShared(activity)
    rootView.findViewById<AppCompatButton>(R.id.power).setOnClickListener {
     // The flag decides only the order of the state update and which drawable is shown; the IR
     // code sent is the same either way.
     if (!isPower){
       // on
       var line= hex2dec(powerOn).substringBeforeLast(',')
       // substringBeforeLast(',') above has already dropped the final field. For example, if the
       // converted text were "38000,10,20,30", line is "38000,10,20", the frequency is 38000 and
       // pulses is "10,20". Text that is not a number before the first comma throws
       // NumberFormatException here, outside transmit's try.
       var frequency=line.substringBefore(',').toInt()
       var pulses=line.substringAfter(',')
       transmit(pulses,frequency)
       // Updated after transmit returns. transmit catches its own send errors, so the flag flips
       // even if nothing was emitted.
       isPower=true
       requireView().findViewById<AppCompatButton>(R.id.power).setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_off));
     }
      else{
       isPower=false
       // off
       var line= hex2dec(powerOn).substringBeforeLast(',')
       var frequency=line.substringBefore(',').toInt()
       var pulses=line.substringAfter(',')
       transmit(pulses,frequency)
       requireView().findViewById<AppCompatButton>(R.id.power).setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.power_on));
     }
    }
    rootView.findViewById<ImageView>(R.id.home).setOnClickListener {
      // A plain intent with no flags, so the main activity is started on top of the current back
      // stack.
      var intent=Intent(context, Codemindz_MainActivity::class.java)
      startActivity(intent)
    }
    // Swaps the dialpad and menus panels. If neither is visible, neither branch matches and
    // nothing changes.
    rootView.findViewById<TextView>(R.id.dialpada).setOnClickListener {
      if (requireView().findViewById<View>(R.id.dialpad).visibility==View.VISIBLE){
        requireView().findViewById<View>(R.id.dialpad).visibility=View.GONE
        requireView().findViewById<View>(R.id.menus).visibility=View.VISIBLE
      }
      else{
        // Checked only when the dialpad is not VISIBLE, so a press never shows both panels.
        if (requireView().findViewById<View>(R.id.menus).visibility==View.VISIBLE){
          requireView().findViewById<View>(R.id.menus).visibility=View.GONE
          requireView().findViewById<View>(R.id.dialpad).visibility=View.VISIBLE
        }
      }
    }
    // Channel, menu, AV, index, list and colour keys all use this same cut-then-split parse and
    // one transmit call per click, with no state kept between clicks.
    rootView.findViewById<AppCompatImageButton>(R.id.channel_up).setOnClickListener {
      var line= hex2dec(channelUp).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
    rootView.findViewById<AppCompatImageButton>(R.id.channel_down).setOnClickListener {
      var line= hex2dec(channelDown).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
    // Sets the bar to a range of 0 to 100 with a starting value of 6. After this, only the volume
    // repeat timers move it, by 2 per tick.
    rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).setMaxValue(100)
    rootView.findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=6
    // Returning false from onTouch leaves the event unconsumed, so the button's own pressed-state
    // and click handling still run.
    rootView.findViewById<AppCompatImageButton>(R.id.volume_up).setOnTouchListener(object : View.OnTouchListener{
      override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {

        // Release cancels the press's timer, so the repeat stops at once.
        when(p1?.action){
          MotionEvent.ACTION_DOWN->{

            // Set before vloumeUp starts the timer, so the timer's first immediate run sees the
            // finger as down and sends.
            fingerDown=true
            vloumeUp()

          }
          MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL->{
            // Clearing the flag alone would let one more scheduled tick run its seekbar update
            // before the timer cancels itself; cancelling volumeTimer here stops later ticks.
            fingerDown=false
            volumeTimer?.cancel()
          }
        }
        return false
      }

      // Converts and cuts the code once per press, then starts a fixed-rate timer. With delay 0
      // and period 1000, it sends immediately and then once a second until release.
      private fun vloumeUp() {

        var line= hex2dec(volumeUp).substringBeforeLast(',')
        // A new Timer, and so a new background thread, is created on every press. Any earlier one
        // is cancelled just below.
        var timer = Timer()
        // Cancelling the previous timer first means that a quick second press, or a switch between
        // the up and down buttons, never leaves two repeat timers sending at once.
        volumeTimer?.cancel()
        volumeTimer = timer
        timer.scheduleAtFixedRate(object : TimerTask() {
          override fun run() {
            Log.d("transmitasdasd", "run: ")
            // run() executes on the timer's thread, so the seekbar change is posted to the UI
            // thread. The IR send below stays on the timer thread.
            activity?.runOnUiThread {
                // The posted block can run after the fragment's view is gone. This null check
                // keeps requireView() from throwing in that case.
                if (this@AiwaModel_2.view != null) {
                    // Each tick raises the bar by 2, so holding the button for three seconds adds
                    // 6, taking it from the starting 6 to 12. The check only looks at the value
                    // before the addition.
                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100){
                      requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress+2
                    }
                }
            }
            // The seekbar update above runs whether or not the finger is still down. Only the send
            // depends on the shared flag.
            if (fingerDown){


              // Splitting happens inside each tick, but line was fixed when the press began. This
              // produces the same frequency and pulses every second.
              var frequency=line.substringBefore(',').toInt()
              var pulses=line.substringAfter(',')
              transmit(pulses,frequency)
            }
            else{
              // Self-stop for when the flag was cleared by a release that did not reach
              // volumeTimer, for example because another press had already replaced it.
              timer.cancel()
              timer.purge()
            }
          }
        }, 0, 1000)

      }

    })
    // Mirrors the volume_up listener with the volumeDown code and a step of -2. It writes the same
    // fingerDown and volumeTimer, so the two buttons cannot repeat at the same time.
    rootView.findViewById<AppCompatImageButton>(R.id.volume_down).setOnTouchListener(object : View.OnTouchListener{
      override fun onTouch(p0: View?, p1: MotionEvent?): Boolean {

        when(p1?.action){
          MotionEvent.ACTION_DOWN->{

            fingerDown=true
            vloumeDown()

          }
          MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL->{
            fingerDown=false
            volumeTimer?.cancel()
          }
        }
        return false
      }

      // Same timer scheme as vloumeUp: it cancels the stored timer, stores its own, and sends at
      // once and then every 1000 ms while fingerDown stays true.
      private fun vloumeDown() {

        var line= hex2dec(volumeDown).substringBeforeLast(',')
        var timer = Timer()
        volumeTimer?.cancel()
        volumeTimer = timer
        timer.scheduleAtFixedRate(object : TimerTask() {
          override fun run() {
            Log.d("transmitasdasd", "run: ")
            // Posted to the UI thread and guarded by the view null check, like the up timer. It
            // lowers the bar by 2 per tick.
            activity?.runOnUiThread {
                if (this@AiwaModel_2.view != null) {
                    if (requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress in 0..100){
                      requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress=requireView().findViewById<VerticalSeekBar>(R.id.seekbarVolume).progress-2

                    }
                }
            }
            // When false, the timer cancels and purges itself, so no further ticks are scheduled
            // from this press.
            if (fingerDown){


              var frequency=line.substringBefore(',').toInt()
              var pulses=line.substringAfter(',')
              transmit(pulses,frequency)
            }
            else{
              timer.cancel()
              timer.purge()
            }
          }
        }, 0, 1000)

      }

    })
    // Menu navigation keys: each click sends exactly one code, so holding these buttons does not
    // repeat.
    rootView.findViewById<AppCompatButton>(R.id.Menu_open).setOnClickListener {
      var line= hex2dec(menu).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
    rootView.findViewById<ImageView>(R.id.menu_left).setOnClickListener {
      var line= hex2dec(menuLeft).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
    rootView.findViewById<ImageView>(R.id.menu_right).setOnClickListener {
      var line= hex2dec(menuRight).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
    rootView.findViewById<ImageView>(R.id.menu_up).setOnClickListener {
      var line= hex2dec(menuUp).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
    rootView.findViewById<ImageView>(R.id.menu_down).setOnClickListener {
      var line= hex2dec(menuDown).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
    rootView.findViewById<ImageView>(R.id.menu_ok).setOnClickListener {
      var line= hex2dec(menuOk).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
    // Same toggle shape as power. Both branches send the mute code, and the flag only chooses
    // between the sound_off and sound_on icons.
    rootView.findViewById<AppCompatButton>(R.id.mute_btn).setOnClickListener {
      // The flag is set after the send in this branch but before it in the else branch. Since
      // transmit never throws out, the order has no effect on the result.
      if (!mutedd){
        // on
        var line= hex2dec(mute).substringBeforeLast(',')
        var frequency=line.substringBefore(',').toInt()
        var pulses=line.substringAfter(',')
        transmit(pulses,frequency)
        mutedd=true
        requireView().findViewById<AppCompatButton>(R.id.mute_btn).background=resources.getDrawable(R.drawable.sound_off)
      }
      else{
        mutedd=false
        // off
        var line= hex2dec(mute).substringBeforeLast(',')
        var frequency=line.substringBefore(',').toInt()
        var pulses=line.substringAfter(',')
        transmit(pulses,frequency)
        requireView().findViewById<AppCompatButton>(R.id.mute_btn).background=resources.getDrawable(R.drawable.sound_on)
      }
    }
    // AV, index and channel-list keys use the same single-send parse. Index and channel list use
    // the shorter code strings.
    rootView.findViewById<ImageView>(R.id.button_av).setOnClickListener {
      var line= hex2dec(buttonAV).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
    rootView.findViewById<ImageView>(R.id.index_item).setOnClickListener {
      var line= hex2dec(index).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
    rootView.findViewById<ImageView>(R.id.channel_list).setOnClickListener {
      var line= hex2dec(channelList).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
    // Colour keys are wired in the order green, red, yellow, blue. Each sends its own string, and
    // the code does not depend on this order.
    rootView.findViewById<AppCompatButton>(R.id.green_btn).setOnClickListener {
      var line= hex2dec(green).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
    rootView.findViewById<AppCompatButton>(R.id.red_btn).setOnClickListener {
      var line= hex2dec(red).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
    rootView.findViewById<AppCompatButton>(R.id.yellow_btn).setOnClickListener {
      var line= hex2dec(yellow).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
    rootView.findViewById<AppCompatButton>(R.id.blue_btn).setOnClickListener {
      var line= hex2dec(blue).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
    // Wires the ten digit buttons on the same root view before it is returned.
    listenersChannel(rootView)
    return rootView
  }

  /**
   * Builds the int pattern passed to the IR manager from a comma-joined list of counts. Every
   * field is multiplied by the same per-cycle duration, so the output has exactly as many entries
   * as the input has fields.
   */
  fun getTransmission(transmission: String,
                                     frequency: Int
  ): IntArray {
    // Integer division, so the period is truncated: at 38000 it gives 26 rather than 26.3, and a
    // count of 21 becomes 546. A frequency of 0 throws ArithmeticException, which transmit's catch
    // receives.
    val divisor: Int = 1000000 / frequency
    // Splits on bare commas only, so a field keeps any spaces around it, and toInt() on such a
    // field throws NumberFormatException.
    val line = transmission.split(",").toTypedArray()
    val temp = IntArray(line.size)
    for (j in line.indices) {
      // Empty fields, such as those from a doubled comma or a trailing comma, are skipped and stay
      // 0 in the array instead of being removed.
      if (line[j] != "") {
        Log.d("countArrayasd", "getTransmissionPulses:  " + line[j] + " ")
        // No overflow check: the product is a plain Int multiplication of the count by the period.
        temp[j] = line[j].toInt() * divisor
      }
    }
    return temp
  }
  /**
   * Wires digit buttons btn_1 through btn_0, each to its own ch code string. Each click sends
   * once, with the same cut-then-split parse as the other keys.
   */
  fun listenersChannel(view: View) {

    view.findViewById<AppCompatButton>(R.id.btn_1).setOnClickListener {
      var line= hex2dec(ch1).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
    view.findViewById<AppCompatButton>(R.id.btn_2).setOnClickListener {
      var line= hex2dec(ch2).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
    view.findViewById<AppCompatButton>(R.id.btn_3).setOnClickListener {
      var line= hex2dec(ch3).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
    view.findViewById<AppCompatButton>(R.id.btn_4).setOnClickListener {
      var line= hex2dec(ch4).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
    view.findViewById<AppCompatButton>(R.id.btn_5).setOnClickListener {
      var line= hex2dec(ch5).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
    view.findViewById<AppCompatButton>(R.id.btn_6).setOnClickListener {
      var line= hex2dec(ch6).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
    view.findViewById<AppCompatButton>(R.id.btn_7).setOnClickListener {
      var line= hex2dec(ch7).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
    view.findViewById<AppCompatButton>(R.id.btn_8).setOnClickListener {
      var line= hex2dec(ch8).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
    view.findViewById<AppCompatButton>(R.id.btn_9).setOnClickListener {
      var line= hex2dec(ch9).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
    view.findViewById<AppCompatButton>(R.id.btn_0).setOnClickListener {
      var line= hex2dec(ch0).substringBeforeLast(',')
      var frequency=line.substringBefore(',').toInt()
      var pulses=line.substringAfter(',')
      transmit(pulses,frequency)
    }
  }

  /**
   * Sends one IR pattern. It vibrates for 100 ms first when appDB says so, then chooses the
   * manager by device maker and turns the pulse text into durations with getTransmission.
   * Exceptions from the send path are caught and printed, so callers never see a failure.
   */
  fun transmit(
    code: String,
    frequency: Int
  ) {
    // The setting is read on every send, so changing it in appDB takes effect on the next button
    // press.
    if (appDB?.getIs_Vibrating()!!) {
      // Only NullPointerException is caught here, and silently, so a missing vibrator service does
      // not stop the IR send that follows.
      try {
        val vibrator =
          activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(100)
      } catch (e: NullPointerException) {
      }
    }

    try {
      // The manufacturer comparison ignores case, so "HTC" and "htc" both take the compat path.
      if (Build.MANUFACTURER.equals("HTC",true)) {
        // A new compat instance is created and started on every HTC send. A null result makes the
        // safe call skip the send without an error.
        val ci = getConsumerIrManagerCompat(activity)
        ci?.transmit(
          frequency,
          getTransmission(code, frequency)
        )
      } else {
        // The pattern is built inside this call, so a parse error from getTransmission is caught
        // by the surrounding catch just like a send error.
        getConsumerIRService(activity!!)?.transmit( frequency, getTransmission(code,
          frequency))
      }


    }
    catch (e: Exception)
    {
     // The error is only printed. Callers such as the power and mute toggles still update their
     // flags and icons afterwards.
     e.printStackTrace()
    }
  }

  /**
   * Looks up the platform IR service from the given context and casts it to ConsumerIrManager for
   * transmit.
   */
  fun getConsumerIRService(context: Context): ConsumerIrManager? {
    val service = context.getSystemService(Context.CONSUMER_IR_SERVICE)
    return service as ConsumerIrManager
  }
  /**
   * Creates the compat manager from the given context and starts it when creation succeeds. A null
   * from createInstance is returned unchanged, and transmit then skips the send.
   */
  fun getConsumerIrManagerCompat(context: Context?): ConsumerIrManagerCompat? {
    val ci: ConsumerIrManagerCompat? = ConsumerIrManagerCompat.createInstance(context)
    // start() is called only on a non-null instance, so a device without the compat support yields
    // null instead of an exception here.
    if (ci != null) {
      ci.start()
    }
    return ci
  }
}
