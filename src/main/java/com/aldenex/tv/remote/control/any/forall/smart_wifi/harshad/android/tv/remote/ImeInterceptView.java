/*
 * Keeps a local copy of the TV's text field so the phone keyboard can edit it as usual.
 * setEditorInfo copies the TV field's input type and IME options onto this view.
 * onCreateInputConnection adds the field's action id, label and hint, so the keyboard matches that
 * field. The connection handed to the keyboard wraps the EditText's own connection. The keyboard
 * gets back the local result of each call, and only performEditorAction returns what the
 * Interceptor says. showKeyboard, hideKeyboard and updateCompletionInfo drive the system
 * InputMethodManager for this view.
 */
package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.TextAttribute;
import android.widget.EditText;

/**
 * A text field that mirrors the field being edited on the TV. Every edit the keyboard makes is
 * applied to this field and then handed to the {@link Interceptor}, which sends it to the TV.
 */
public class ImeInterceptView extends EditText {

    /**
     * Receives the keyboard's edits after they were applied locally.
     */
    public interface Interceptor extends InputConnection {
    }

    private Interceptor mInterceptor;
    /**
     * The TV field's description, read again each time the keyboard opens a connection; null when
     * none has been set.
     */
    private EditorInfo mEditorInfo;

    public ImeInterceptView(Context context) {
        super(context);
    }

    public ImeInterceptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeInterceptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInterceptor(Interceptor interceptor) {
        mInterceptor = interceptor;
    }

    /**
     * Takes the input type and action of the TV's field; null goes back to plain text.
     */
    public void setEditorInfo(EditorInfo editorInfo) {
        mEditorInfo = editorInfo;
        // Both null and TYPE_NULL, which offers the keyboard no text editing, fall back to plain
        // text, so the keyboard still types into this field.
        if (editorInfo != null && editorInfo.inputType != InputType.TYPE_NULL) {
            setInputType(editorInfo.inputType);
        } else {
            setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // IME_NULL clears any action left over from an earlier field.
        setImeOptions(editorInfo != null ? editorInfo.imeOptions : EditorInfo.IME_NULL);
        // A focused view already holds a connection built from the old attributes; restarting
        // input makes the keyboard build a new one through onCreateInputConnection.
        if (isFocused()) {
            getInputMethodManager().restartInput(this);
        }
    }

    public void showKeyboard() {
        requestFocus();
        // The view may have just been added; the request runs once it is attached.
        post(new Runnable() {
            @Override
            public void run() {
                getInputMethodManager().showSoftInput(ImeInterceptView.this, 0);
            }
        });
    }

    public void hideKeyboard() {
        getInputMethodManager().hideSoftInputFromWindow(getWindowToken(), 0);
        // Once focus is cleared, showKeyboard must request it again before the keyboard can
        // return.
        clearFocus();
    }

    public void updateCompletionInfo(CompletionInfo[] completions) {
        // Passes the TV's suggestions to the keyboard for this view.
        getInputMethodManager().displayCompletions(this, completions);
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The EditText's own connection is built first, and building it also fills outAttrs from
        // this view's input type and options.
        InputConnection local = super.onCreateInputConnection(outAttrs);
        if (mEditorInfo != null) {
            // These three fields are written after the superclass call, so the TV field's values
            // replace this view's own.
            outAttrs.actionId = mEditorInfo.actionId;
            outAttrs.actionLabel = mEditorInfo.actionLabel;
            outAttrs.hintText = mEditorInfo.hintText;
        }
        // With no local connection or no interceptor, the keyboard edits only the local text and
        // nothing reaches the TV.
        if (local == null || mInterceptor == null) {
            return local;
        }
        // The interceptor is captured when the connection is made; a later setInterceptor affects
        // only connections created after it.
        final Interceptor interceptor = mInterceptor;
        // Reads are answered from the local copy; writes go to the local copy, then to the TV.
        return new InputConnectionWrapper(local, true) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                // Each write returns the local result, and the interceptor's return value is
                // ignored.
                boolean handled = super.commitText(text, newCursorPosition);
                interceptor.commitText(text, newCursorPosition);
                return handled;
            }

            @Override
            public boolean commitText(CharSequence text, int newCursorPosition,
                                      TextAttribute textAttribute) {
                // The variants that take a TextAttribute drop it and call the two-argument form,
                // so each edit is applied and forwarded exactly once.
                return commitText(text, newCursorPosition);
            }

            @Override
            public boolean setComposingText(CharSequence text, int newCursorPosition) {
                boolean handled = super.setComposingText(text, newCursorPosition);
                interceptor.setComposingText(text, newCursorPosition);
                return handled;
            }

            @Override
            public boolean setComposingText(CharSequence text, int newCursorPosition,
                                            TextAttribute textAttribute) {
                return setComposingText(text, newCursorPosition);
            }

            @Override
            public boolean setComposingRegion(int start, int end) {
                boolean handled = super.setComposingRegion(start, end);
                interceptor.setComposingRegion(start, end);
                return handled;
            }

            @Override
            public boolean setComposingRegion(int start, int end, TextAttribute textAttribute) {
                return setComposingRegion(start, end);
            }

            @Override
            public boolean finishComposingText() {
                boolean handled = super.finishComposingText();
                interceptor.finishComposingText();
                return handled;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Both lengths count UTF-16 chars; the code-point variant below is forwarded as
                // its own call, unchanged.
                boolean handled = super.deleteSurroundingText(beforeLength, afterLength);
                interceptor.deleteSurroundingText(beforeLength, afterLength);
                return handled;
            }

            @Override
            public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
                boolean handled = super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
                interceptor.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
                return handled;
            }

            @Override
            public boolean commitCompletion(CompletionInfo text) {
                // Suggestions picked from the list given to updateCompletionInfo come back through
                // here.
                boolean handled = super.commitCompletion(text);
                interceptor.commitCompletion(text);
                return handled;
            }

            @Override
            public boolean commitCorrection(CorrectionInfo correctionInfo) {
                boolean handled = super.commitCorrection(correctionInfo);
                interceptor.commitCorrection(correctionInfo);
                return handled;
            }

            @Override
            public boolean setSelection(int start, int end) {
                boolean handled = super.setSelection(start, end);
                interceptor.setSelection(start, end);
                return handled;
            }

            @Override
            public boolean performEditorAction(int editorAction) {
                // The action belongs to the TV's field; running it here would move focus away.
                return interceptor.performEditorAction(editorAction);
            }

            @Override
            public boolean performContextMenuAction(int id) {
                // Cut and paste change the local text first; the interceptor then sends it whole.
                boolean handled = super.performContextMenuAction(id);
                interceptor.performContextMenuAction(id);
                return handled;
            }

            @Override
            public boolean beginBatchEdit() {
                // Begin and end are forwarded like any other call, so the interceptor sees the
                // same grouping of edits as the local text.
                boolean handled = super.beginBatchEdit();
                interceptor.beginBatchEdit();
                return handled;
            }

            @Override
            public boolean endBatchEdit() {
                boolean handled = super.endBatchEdit();
                interceptor.endBatchEdit();
                return handled;
            }

            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                // Raw keys such as delete or enter change the local text too before they are
                // forwarded.
                boolean handled = super.sendKeyEvent(event);
                interceptor.sendKeyEvent(event);
                return handled;
            }

            @Override
            public boolean clearMetaKeyStates(int states) {
                boolean handled = super.clearMetaKeyStates(states);
                interceptor.clearMetaKeyStates(states);
                return handled;
            }

            @Override
            public boolean reportFullscreenMode(boolean enabled) {
                boolean handled = super.reportFullscreenMode(enabled);
                interceptor.reportFullscreenMode(enabled);
                return handled;
            }

            @Override
            public boolean performPrivateCommand(String action, Bundle data) {
                boolean handled = super.performPrivateCommand(action, data);
                interceptor.performPrivateCommand(action, data);
                return handled;
            }

            @Override
            public boolean requestCursorUpdates(int cursorUpdateMode) {
                boolean handled = super.requestCursorUpdates(cursorUpdateMode);
                interceptor.requestCursorUpdates(cursorUpdateMode);
                return handled;
            }

            @Override
            public boolean commitContent(InputContentInfo inputContentInfo, int flags,
                                         Bundle opts) {
                boolean handled = super.commitContent(inputContentInfo, flags, opts);
                interceptor.commitContent(inputContentInfo, flags, opts);
                return handled;
            }

            @Override
            public void closeConnection() {
                // Closing is forwarded after the local connection closes, so the interceptor
                // learns that the keyboard has let go of this field.
                super.closeConnection();
                interceptor.closeConnection();
            }
        };
    }
}
