package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote;

import android.os.Bundle;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

/**
 * What RemoteInputFragment sends to the TV: keys, the edits of the TV's focused text field, and
 * voice. The getters are called on the UI thread from the phone's keyboard, so they answer from
 * local state and never wait for the TV.
 */
public interface RemoteInterface {

    /**
     * @param keyCode an android.view.KeyEvent key code
     * @param action KeyEvent.ACTION_DOWN or KeyEvent.ACTION_UP
     */
    void sendKeyEvent(int keyCode, int action);

    void performEditorAction(int editorAction);

    void setComposingText(CharSequence text, int newCursorPosition);

    void commitText(CharSequence text, int newCursorPosition);

    void deleteSurroundingText(int beforeLength, int afterLength);

    void setComposingRegion(int start, int end);

    void finishComposingText();

    void commitCompletion(CompletionInfo text);

    void setSelection(int start, int end);

    CharSequence getTextBeforeCursor(int n, int flags);

    CharSequence getTextAfterCursor(int n, int flags);

    CharSequence getSelectedText(int flags);

    int getCursorCapsMode(int reqModes);

    ExtractedText getExtractedText(ExtractedTextRequest request, int flags);

    void beginBatchEdit();

    void endBatchEdit();

    void requestCursorUpdates(int cursorUpdateMode);

    /**
     * @throws java.security.InvalidParameterException when the bundle cannot be sent
     */
    void sendBundle(int bundleRequest, Bundle bundle);

    boolean isRecording();

    void startVoice();

    void stopVoice();
}
