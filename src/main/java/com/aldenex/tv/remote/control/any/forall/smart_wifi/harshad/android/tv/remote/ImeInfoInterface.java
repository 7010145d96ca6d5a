package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;

/**
 * The last state of the TV's text field that the host keeps for the keyboard overlay. Either may
 * be null when the TV has not asked for the keyboard yet.
 */
public interface ImeInfoInterface {

    ExtractedText getImeExtractedText();

    EditorInfo getImeEditorInfo();
}
