/*
 * Stores app settings in the private SharedPreferences file "shared_call", with the preference key
 * names kept in public string fields. Each setter writes one key through apply(), which updates
 * memory at once and writes to disk asynchronously. Each getter reads its key with a default:
 * productBought and the audio flag default to true, the theme to "light", and the other booleans
 * to false.
 */
package com.aldenex.tv.remote.control.any.forall.remote_mydb;

import android.content.Context;
import android.content.SharedPreferences;

public class app_dbShared {


    Context activity;
    private final SharedPreferences sharedPreferences;

    /**
     * The key names are public and mutable, so changing a field changes which stored entry its
     * getter and setter use.
     */
    public String vibrating_settings = "vibrating_settings";
    public String productBought = "productBought";
    /**
     * The key "audio_enabled" is read and written by getAudioPermission and setAudioPermission.
     */
    public String enabled = "audio_enabled";
    public String privacyAllow = "privacyAllow";
    public String sound_settings = "sound_settings";
    public String is_layout_1 = "is_layout_1";
    public String custom_theme = "custom_theme";


    public app_dbShared(Context activity) {
        this.activity = activity;
        sharedPreferences = activity.getSharedPreferences("shared_call", Context.MODE_PRIVATE);
    }

    public void setIs_Vibrating(boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(vibrating_settings, value);
        // apply() returns before the disk write finishes, but later reads in this process already
        // see the new value.
        editor.apply();
    }

    public boolean getIs_Vibrating() {
        return sharedPreferences.getBoolean(vibrating_settings, false);
    }

    /**
     * Reads any key by name; a missing key and a stored empty value both return an empty string.
     */
    public String getString(String s) {
        return sharedPreferences.getString(s, "");
    }

    public void setproductBought(boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(productBought, value);
        editor.apply();
    }

    public boolean getproductBought() {
        // Defaults to true when nothing has been stored.
        return sharedPreferences.getBoolean(productBought, true);
    }

    public void setAudioPermission(boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(enabled, value);
        editor.apply();
    }

    public boolean getAudioPermission() {
        // Defaults to true, so audio counts as allowed until false is stored.
        return sharedPreferences.getBoolean(enabled, true);
    }

    public void setPrivacyAllow(boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(privacyAllow, value);
        editor.apply();
    }

    public boolean getPrivacyAllow() {
        return sharedPreferences.getBoolean(privacyAllow, false);
    }

    public void setIs_layout_1(boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(is_layout_1, value);
        editor.apply();
    }

    public String getCustom_theme() {
        // Returns "light" until setCustom_theme stores another value.
        return sharedPreferences.getString(custom_theme, "light");
    }

    public void setCustom_theme(String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(custom_theme, value);
        editor.apply();

    }

    /**
     * Reads the flag written by setIs_layout_1, defaulting to false.
     */
    public boolean getIs_is_layout_1() {
        return sharedPreferences.getBoolean(is_layout_1, false);
    }

    public void setIs_Sound(boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(sound_settings, value);
        editor.apply();
    }

    public boolean getIs_Sound() {
        // Defaults to false, so sound is off until setIs_Sound(true) runs.
        return sharedPreferences.getBoolean(sound_settings, false);
    }


}
