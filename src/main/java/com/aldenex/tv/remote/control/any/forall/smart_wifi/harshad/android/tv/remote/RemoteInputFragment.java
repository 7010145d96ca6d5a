/*
 * Turns touches on an on-screen d-pad, trackpad, gamepad and button row into key down and up pairs
 * sent to the TV through a RemoteInterface given by attachRemoteInterface. It also relays
 * soft-keyboard input from an overlay text view to the field being edited on the TV. The host must
 * implement Listener and ImeInfoInterface and be a CoreRemoteActivity. Showing the keyboard
 * inflates the overlay and fills it with the TV's text. Hiding it hands the local text back
 * through onStoreExtractedText and removes the overlay after a delay. Until a remote interface is
 * attached, key and text events are dropped, though haptics and vibration still run.
 */
package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.remote;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CorrectionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputContentInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.aldenex.tv.remote.control.any.forall.R;
import com.aldenex.tv.remote.control.any.forall.remote_mydb.app_dbShared;

import java.security.InvalidParameterException;

/**
 * Fragment containing main remote control input views, similar to those in a
 * physical remote control with touch pad or d-pad.
 */
public class RemoteInputFragment extends Fragment {
    private static final String TAG = "AtvRemote.RmtInptFrgmnt";
    private static final boolean DEBUG = false;

    /**
     * Used as both the end of the composing region and the cursor position in
     * performContextMenuAction, so the region spans the whole TV text.
     */
    private static final int END_OF_LINE = 99999;

    private static final boolean ENABLE_DISCRETE_UP_DOWN = true;
    /**
     * Evaluates to 10 because ENABLE_DISCRETE_UP_DOWN is true; handleDpadKeyEvent divides its
     * counter by this to thin out logging.
     */
    private static final int DPAD_EVENT_MULTIPLE = ENABLE_DISCRETE_UP_DOWN ? 10 : 1;

    /**
     * Target values for the hint once text exists. The unfocused scale and offset are worked out
     * from dimension resources in getInterceptor.
     */
    private static final float HINT_TEXT_SCALE_FOCUSED = 1.0f;
    private static final float HINT_TEXT_TRANSLATION_Y_FOCUSED = 0f;
    private static final float HINT_TEXT_ALPHA_UNFOCUSED = 0.5f;
    private static final float HINT_TEXT_ALPHA_FOCUSED = 1.0f;

    /**
     * Bundle key under which onSaveInstanceState stores mNextPlayPauseKeyCode and onCreate reads
     * it back.
     */
    private static final String KEY_NEXT_PLAY_PAUSE_KEYCODE = "next_play_pause_keycode";
    /**
     * Fetched from the activity again each time it is used, in the mute case and in the delayed
     * volume runnables.
     */
    private Vibrator vibrator;

    public interface Listener {
        /**
         * Called with the local text and selection when the keyboard is hidden.
         */
        void onStoreExtractedText(ExtractedText extractedText);

        /**
         * Caused when the microphone permission is denied.
         */
        void onMicPermissionDenied();
    }

    /**
     * Set in onAttach and cleared in onDetach; callers check it for null because
     * setKeyboardVisible can run after detach.
     */
    private Listener mListener;

    /**
     * Null until attachRemoteInterface is called, so every sender in this class checks it before
     * forwarding.
     */
    public RemoteInterface mRemoteInterface = null;

    /**
     * Only the mic button acts on click. Every other button in setupButton's list does its work in
     * mButtonTouchListener, whose default case returns false for the mic.
     */
    private final View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.mic_btn:
                    toggleVoice();

                    CoreRemoteActivity.logButtonEvent(getActivity(), R.string.category_button,
                            R.string.action_voice);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * This Interceptor is installed on the transparent text capture view that is used to
     * collect keyboard input. That text capture view just mimics the EditText that is being
     * edited on the TV.
     */
    private final ImeInterceptView.Interceptor mInterceptor = new ImeInterceptView.Interceptor() {
        @Override
        public boolean performEditorAction(int editorAction) {
            // Returns false without forwarding while no remote interface is attached, which tells
            // the input method the call was not handled. The other forwarders below follow the
            // same pattern.
            if (mRemoteInterface == null) {
                return false;
            }

            mRemoteInterface.performEditorAction(editorAction);
            return true;
        }

        @Override
        public boolean setComposingText(CharSequence text, int newCursorPosition) {

            if (mRemoteInterface == null) {
                return false;
            }
            mRemoteInterface.setComposingText(text, newCursorPosition);
            return true;
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {

            if (mRemoteInterface == null) {
                return false;
            }
            mRemoteInterface.commitText(text, newCursorPosition);
            return true;
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {

            if (mRemoteInterface == null) {
                return false;
            }
            mRemoteInterface.deleteSurroundingText(beforeLength, afterLength);
            return true;
        }

        @Override
        public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
            // TODO(not supported)
            Log.w(TAG, "not implemented: deleteSurroundingTextInCodePoints  " +
                    beforeLength + " " + afterLength);
            return false;
        }

        @Override
        public boolean setComposingRegion(int start, int end) {

            if (mRemoteInterface == null) {
                return false;
            }
            mRemoteInterface.setComposingRegion(start, end);
            return true;
        }

        @Override
        public boolean finishComposingText() {

            if (mRemoteInterface == null) {
                return false;
            }
            mRemoteInterface.finishComposingText();
            return true;
        }

        @Override
        public boolean commitCompletion(CompletionInfo text) {

            if (mRemoteInterface == null) {
                return false;
            }
            mRemoteInterface.commitCompletion(text);
            return true;
        }

        @Override
        public boolean commitCorrection(CorrectionInfo correctionInfo) {
            // TODO(not supported)
            return false;
        }

        @Override
        public boolean setSelection(int start, int end) {

            if (mRemoteInterface == null) {
                return false;
            }
            mRemoteInterface.setSelection(start, end);
            return true;
        }

        @Override
        public boolean performContextMenuAction(int id) {

            // Without an overlay there is no local text to push, so no context menu action is
            // handled.
            if (mTextCapture == null) {
                return false;
            }

            // On cut or paste, replace the entire text in the TV's EditText with our local
            // text and move the local cursor to the end.
            if (id == android.R.id.cut || id == android.R.id.paste) {

                // These calls go through this interceptor's own methods, so each one forwards to
                // the remote interface. The local cursor at the end still moves even when no
                // remote is attached.
                setComposingRegion(0, END_OF_LINE);
                setComposingText(mTextCapture.getText(), END_OF_LINE);
                finishComposingText();
                mTextCapture.setSelection(mTextCapture.getText().length());

                return true;
            }

            return false;
        }

        @Override
        public CharSequence getTextBeforeCursor(int n, int flags) {

            // The query methods return null, or 0 for caps mode, when nothing is attached, so the
            // input method sees no surrounding text.
            if (mRemoteInterface != null) {
                return mRemoteInterface.getTextBeforeCursor(n, flags);
            } else {
                return null;
            }
        }

        @Override
        public CharSequence getTextAfterCursor(int n, int flags) {

            if (mRemoteInterface != null) {
                return mRemoteInterface.getTextAfterCursor(n, flags);
            } else {
                return null;
            }
        }

        @Override
        public CharSequence getSelectedText(int flags) {

            if (mRemoteInterface != null) {
                return mRemoteInterface.getSelectedText(flags);
            } else {
                return null;
            }
        }

        @Override
        public int getCursorCapsMode(int reqModes) {

            if (mRemoteInterface != null) {
                return mRemoteInterface.getCursorCapsMode(reqModes);
            } else {
                return 0;
            }
        }

        @Override
        public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {

            if (mRemoteInterface != null) {
                return mRemoteInterface.getExtractedText(request, flags);
            } else {
                return null;
            }
        }

        @Override
        public boolean beginBatchEdit() {

            if (mRemoteInterface == null) {
                return false;
            }
            mRemoteInterface.beginBatchEdit();
            return true;
        }

        @Override
        public boolean endBatchEdit() {

            if (mRemoteInterface == null) {
                return false;
            }
            mRemoteInterface.endBatchEdit();
            return true;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Key events from the IME are forwarded to the TV, except for back.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || mRemoteInterface == null) {
                return false;
            }

            // Only the key code and action are passed on; meta state, repeat count and timing in
            // the event are not sent.
            mRemoteInterface.sendKeyEvent(event.getKeyCode(), event.getAction());
            return true;
        }

        @Override
        public boolean clearMetaKeyStates(int states) {
            // TODO(not supported)
            return false;
        }

        @Override
        public boolean reportFullscreenMode(boolean enabled) {
            // TODO implement this one
            return false;
        }

        @Override
        public boolean performPrivateCommand(String action, Bundle data) {
            // TODO(not supported)
            return false;
        }

        @Override
        public boolean requestCursorUpdates(int cursorUpdateMode) {

            if (mRemoteInterface == null) {
                return false;
            }
            mRemoteInterface.requestCursorUpdates(cursorUpdateMode);
            return true;
        }

        @Override
        public Handler getHandler() {
            return null;
        }

        @Override
        public void closeConnection() {
            // TODO(not supported)
        }

        @Override
        public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
            // TODO(not supported)
            return false;
        }
    };
    /**
     * Text length seen by the hint watcher the last time it ran; it is reset to 0 whenever a new
     * overlay is built.
     */
    public int mLastSeenTextLength;
    /**
     * Non-null only between getInterceptor building an overlay and setKeyboardVisible(false)
     * dropping it.
     */
    public ImeInterceptView mTextCapture;
    public TextView mHint;
    public DpadView mDpad;
    public ClientListenerService mClientService = null;
    /**
     * Loaded from the stored audio permission flag in onCreateView; onRequestPermissionsResult
     * branches on it.
     */
    private Boolean isEnabled = false;
    private Boolean paid = false;
    private CoreRemoteActivity mCoreRemoteActivity;
    private app_dbShared tinyDB;
    /**
     * D-pad presses map straight to key events; only the up edge counts toward the logging
     * counter.
     */
    private final DpadView.Listener mDpadViewListener = new DpadView.Listener() {
        @Override
        public void onKeyDown(int keyCode) {
            if (mRemoteInterface != null) {
                mRemoteInterface.sendKeyEvent(keyCode, KeyEvent.ACTION_DOWN);
            }
            // Haptics fire on every press, even when no remote is attached.
            mDpad.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }

        @Override
        public void onKeyUp(int keyCode) {
            if (mRemoteInterface != null) {
                mRemoteInterface.sendKeyEvent(keyCode, KeyEvent.ACTION_UP);
            }
            handleDpadKeyEvent();
        }
    };
    private TrackpadView mTrackpad;
    private GamepadView mGamepadView;
    private ViewGroup mNavContainer;
    private ViewGroup mGamepad;
    private SpeechOrbView mSpeechOrb;
    private ImeInfoInterface mImeInfoInterface = null;
    private View mTextCaptureRoot;
    private boolean mKeyboardVisible = false;
    /**
     * The media key the next play/pause press will send; it flips between PLAY and PAUSE and
     * survives recreation through the saved bundle.
     */
    private int mNextPlayPauseKeyCode = KeyEvent.KEYCODE_MEDIA_PLAY;
    /**
     * The gamepad reports its own action, so down and up are forwarded as given; only an up is
     * counted for logging.
     */
    private final GamepadView.Listener mGamepadListener = new GamepadView.Listener() {
        @Override
        public void onKeyEvent(int action, int keyCode) {
            if (mRemoteInterface != null) {
                mRemoteInterface.sendKeyEvent(keyCode, action);
            }
            if (action == KeyEvent.ACTION_UP) {
                handleDpadKeyEvent();
            }
        }
    };

    /**
     * Maps the touched view to a key code, then sends key down on ACTION_DOWN and key up on
     * ACTION_UP. Any other action, such as a move, sends nothing.
     */
    private final View.OnTouchListener mButtonTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Default used by any matched case that sets no code of its own, which is how
            // forward_btn ends up sending DPAD_RIGHT.
            int keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
            switch (view.getId()) {
                case R.id.dpad_menu_left:
                    keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                    break;
                case R.id.dpad_menu_right:
                    keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                    break;
                case R.id.dpad_menu_up:
                    keyCode = KeyEvent.KEYCODE_DPAD_UP;
                    break;
                case R.id.dpad_menu_down:
                    keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                    break;
                case R.id.dpad_menu_ok:
                    keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
                    break;
                case R.id.mute_btn_smart:
                    keyCode = KeyEvent.KEYCODE_MUTE;
                    vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(10);
                    break;
                case R.id.forward_btn:
                    break;
                case R.id.backward_btn:
                    keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                    break;

                case R.id.rl_play_btn:
                    // Both the down and the up of one touch get the same code, because the toggle
                    // flips only on ACTION_UP. For example, with PLAY pending, down sends PLAY, up
                    // sends PLAY, and PAUSE becomes pending. The play and pause icons swap on that
                    // same up.
                    keyCode = getPlayPauseKeyCode(event.getAction());
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (imageViewPlay.getVisibility() == View.VISIBLE) {
                            imageViewPlay.setVisibility(View.GONE);
                            imageViewPause.setVisibility(View.VISIBLE);
                        } else {
                            imageViewPlay.setVisibility(View.VISIBLE);
                            imageViewPause.setVisibility(View.GONE);
                        }
                        CoreRemoteActivity.logButtonEvent(getActivity(), R.string.category_button,
                                R.string.action_play_pause);
                    }
                    break;
                case R.id.gp_back_btn:
                    keyCode = KeyEvent.KEYCODE_BACK;
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        CoreRemoteActivity.logButtonEvent(getActivity(), R.string.category_button,
                                R.string.action_back);
                    }
                    break;
                case R.id.next_btn:
                    keyCode = KeyEvent.KEYCODE_MEDIA_NEXT;
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        CoreRemoteActivity.logButtonEvent(getActivity(), R.string.category_button,
                                R.string.action_back);
                    }
                    break;
                case R.id.previous_btn:
                    keyCode = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
                    break;
                // Power, gamepad home and home all fall through to one HOME key.
                case R.id.power_smart:
                case R.id.gp_home_btn:
                case R.id.home_btn:
                    keyCode = KeyEvent.KEYCODE_HOME;
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        CoreRemoteActivity.logButtonEvent(getActivity(), R.string.category_button,
                                R.string.action_home);
                    }
                    break;
                case R.id.apps:
                    keyCode = KeyEvent.KEYCODE_ALL_APPS;
                    break;
                case R.id.gp_button_center:
                    keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
                    // Counts toward dpad logging like the other center and arrow inputs.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        handleDpadKeyEvent();
                    }
                    break;
                default:
                    return false;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mRemoteInterface != null) {
                    mRemoteInterface.sendKeyEvent(keyCode, KeyEvent.ACTION_DOWN);
                }
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mRemoteInterface != null) {
                    mRemoteInterface.sendKeyEvent(keyCode, KeyEvent.ACTION_UP);
                }
            }
            // Returning false leaves the event to the view's own handling, so the click listener
            // still sees the tap.
            return false;
        }
    };
    /**
     * Running count of dpad-style key ups, reset in onCreateView and setControlMode.
     */
    private int mDpadKeyEventsSeen;
    private Context mContext;
    private ImageButton buttonPower;
    private ImageButton volume_up, volume_down;
    private ImageView imageViewMouse;
    private ImageView imageViewMute;
    private ImageView imageViewkeyboard;
    private View dialNumPadView;
    public RelativeLayout relativeLayoutDpad;
    private LinearLayout linearLayoutDialNumPad;
    ImageView imageViewChannelList;
    ImageView imageViewPause;
    ImageView imageViewPlay;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host is checked against both interfaces up front, so a wrong host fails at attach
        // time instead of at the first keyboard or permission callback.
        if (!(context instanceof Listener)) {
            throw new ClassCastException(context.toString()
                    + " must implement onStoreExtractedText().");
        }

        if (!(context instanceof ImeInfoInterface)) {
            throw new ClassCastException(context.toString() + " must implement ImeInfoInterface.");
        }

        mListener = (Listener) context;
        mImeInfoInterface = (ImeInfoInterface) context;
        // This cast is unchecked, so a host that is not a CoreRemoteActivity throws
        // ClassCastException here.
        mCoreRemoteActivity = (CoreRemoteActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.remote_input_fragment, container, false);


        tinyDB = new app_dbShared(mContext);

        // Both flags are read again on each view creation, so a change to the stored values takes
        // effect the next time the view is built.
        paid = tinyDB.getproductBought();
        isEnabled = tinyDB.getAudioPermission();

        mDpadKeyEventsSeen = 0;
        mDpad = (DpadView) root.findViewById(R.id.dpad);
        mDpad.setListener(mDpadViewListener);
        mTrackpad = (TrackpadView) root.findViewById(R.id.trackpad);
        mTrackpad.setListener(mTrackpadListener);
        mNavContainer = (ViewGroup) root.findViewById(R.id.nav_container);
        mGamepad = (ViewGroup) root.findViewById(R.id.gamepad_layout);

        imageViewPlay = root.findViewById(R.id.play_btn);
        imageViewPause = root.findViewById(R.id.pause_btn);
        imageViewChannelList = root.findViewById(com.aldenex.tv.remote.control.any.tv.R.id.channel_list);

        relativeLayoutDpad = root.findViewById(R.id.rl_dpad);
        mGamepadView = (GamepadView) root.findViewById(R.id.gamepad);
        mGamepadView.setListener(mGamepadListener);

        mGamepadView.initialize(root.findViewById(R.id.gp_joystick));

        final int[] buttons = {R.id.home_btn, R.id.mic_btn, R.id.gp_back_btn, R.id.gp_home_btn, R.id.rl_play_btn,
                R.id.backward_btn, R.id.next_btn, R.id.previous_btn, R.id.power_smart, R.id.forward_btn, R.id.mute_btn_smart,
                R.id.apps, R.id.dpad_menu_down, R.id.dpad_menu_ok, R.id.dpad_menu_up, R.id.dpad_menu_right,
                R.id.dpad_menu_left, R.id.gp_button_center};
        // Each button gets both the click and the touch listener; which one acts depends on the
        // id, as described on each listener.
        for (int i = 0; i < buttons.length; i++) {
            setupButton(root.findViewById(buttons[i]));
        }

        mSpeechOrb = (SpeechOrbView) root.findViewById(R.id.mic_btn);
        mSpeechOrb.setOrbColor(R.color.orange);
        // Restores the listening animation if recording was already running when the view was
        // rebuilt, for example after rotation.
        if (isVoiceRecording()) {
            showVoiceSearchAnimation();
        }

        // Applies the stored mode before the toggle buttons below can change visibility; onResume
        // applies it again.
        setControlMode(RemotePreferences.getControlMode(getActivity()));
        volume_up = (ImageButton) root.findViewById(R.id.volume_up_smart);
        volume_up.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each press (ACTION_DOWN) posts one volume step 150 ms later. Returning false
                // leaves the event to the button's normal handling.
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable fires 150 ms after the press, by which time the
                            // fragment may have been detached and getActivity may return null.
                            if (getActivity() == null) {
                                return;
                            }
                            vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(10);
                            ((CoreRemoteActivity) getActivity()).volume_up();
                        }
                    }, 150);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }
        });
        volume_down = (ImageButton) root.findViewById(R.id.volume_down_smart);
        // Same delayed single-step scheme as volume up, ending in volume_down.
        volume_down.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                try {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(10);
                            ((CoreRemoteActivity) getActivity()).volume_down();
                        }
                    }, 150);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }
        });
        linearLayoutDialNumPad = root.findViewById(R.id.llDialNumPad);
        imageViewkeyboard = root.findViewById(R.id.ivKeyboard);
        // Only opens the keyboard; closing goes through back, tapping the overlay root, or
        // hideIme.
        imageViewkeyboard.setOnClickListener(v -> setKeyboardVisible(true));

        imageViewMouse = root.findViewById(R.id.ivtrackpad);
        // Cycles the pad area. A shown trackpad goes back to the d-pad. A shown numpad is swapped
        // for the trackpad. Otherwise the d-pad is replaced by the trackpad. The gamepad is hidden
        // in every branch.
        imageViewMouse.setOnClickListener(v -> {
            if (mTrackpad.getVisibility() == View.VISIBLE) {
                mNavContainer.setVisibility(View.VISIBLE);
                relativeLayoutDpad.setVisibility(View.VISIBLE);
                mTrackpad.setVisibility(View.GONE);
                mTrackpad.reset();
                mGamepad.setVisibility(View.GONE);
            } else if (linearLayoutDialNumPad.getVisibility() == View.VISIBLE) {
                mNavContainer.setVisibility(View.VISIBLE);
                linearLayoutDialNumPad.setVisibility(View.GONE);
                mTrackpad.setVisibility(View.VISIBLE);
                mTrackpad.reset();
                mGamepad.setVisibility(View.GONE);
            } else {
                mNavContainer.setVisibility(View.VISIBLE);
                relativeLayoutDpad.setVisibility(View.GONE);
                mTrackpad.setVisibility(View.VISIBLE);
                mTrackpad.reset();
                mGamepad.setVisibility(View.GONE);
            }
        });
        // Toggles the numpad. It replaces whichever of the d-pad or trackpad is showing; if
        // neither is showing, the d-pad comes back and the numpad is hidden.
        imageViewChannelList.setOnClickListener(v -> {

            if (relativeLayoutDpad.getVisibility() == View.VISIBLE) {
                relativeLayoutDpad.setVisibility(View.GONE);
                linearLayoutDialNumPad.setVisibility(View.VISIBLE);
            } else if (mTrackpad.getVisibility() == View.VISIBLE) {
                mTrackpad.setVisibility(View.GONE);
                mTrackpad.reset();
                linearLayoutDialNumPad.setVisibility(View.VISIBLE);
            } else {
                relativeLayoutDpad.setVisibility(View.VISIBLE);
                linearLayoutDialNumPad.setVisibility(View.GONE);
            }
        });
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending play/pause code, so the first press after recreation continues the
        // toggle instead of starting over at PLAY.
        if (savedInstanceState != null) {
            mNextPlayPauseKeyCode = savedInstanceState.getInt(KEY_NEXT_PLAY_PAUSE_KEYCODE,
                    KeyEvent.KEYCODE_MEDIA_PLAY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplying the stored mode also resets the dpad counter and undoes any layout picked
        // with the trackpad or numpad buttons.
        setControlMode(RemotePreferences.getControlMode(getActivity()));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The trackpad is reset so no gesture carries over while the fragment is paused.
        mTrackpad.reset();
    }

    @Override
    public void onDetach() {
        // hideIme runs before mListener is cleared so the typed text still reaches
        // onStoreExtractedText.
        hideIme();
        mListener = null;
        mImeInfoInterface = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(final Bundle outstate) {
        super.onSaveInstanceState(outstate);
        outstate.putInt(KEY_NEXT_PLAY_PAUSE_KEYCODE, mNextPlayPauseKeyCode);
    }

    public void attachRemoteInterface(RemoteInterface remoteInterface) {
        // Replaces any earlier interface; passing null stops all forwarding.
        mRemoteInterface = remoteInterface;
    }

    public void toggleKeyboard() {
        setKeyboardVisible(!mKeyboardVisible);
    }

    public void showIme() {
        // Skips the call when the fragment is detached or not visible, since building the overlay
        // needs the activity window.
        if ((getActivity() != null) && (isVisible())) {
            setKeyboardVisible(true);
        }
    }

    public void hideIme() {
        setKeyboardVisible(false);
    }

    /***
     * Logs only every DPAD_EVENT_MULTIPLE-th dpad key event.
     */
    public void handleDpadKeyEvent() {
        // The counter starts at 0, so the 1st, 11th, 21st and later such events are logged.
        if (mDpadKeyEventsSeen % DPAD_EVENT_MULTIPLE == 0) {
            CoreRemoteActivity.logButtonEvent(getActivity(), R.string.category_button, R.string.action_dpad);
        }
        mDpadKeyEventsSeen += 1;
    }

    /**
     * Shows or hides the overlay keyboard and records the requested state in mKeyboardVisible.
     * Hiding when no overlay exists only updates the flag.
     */
    private void setKeyboardVisible(boolean keyboardVisible) {
        mKeyboardVisible = keyboardVisible;
        if (mKeyboardVisible) {
            // Reuses the current overlay or inflates a new one. The text watcher is attached
            // before setText below, so non-empty restored text already lifts the hint.
            mTextCapture = getInterceptor();

            ExtractedText extractedText = mImeInfoInterface.getImeExtractedText();
            EditorInfo editorInfo = mImeInfoInterface.getImeEditorInfo();

            mTextCapture.setEditorInfo(editorInfo);
            // Without extracted text the overlay keeps whatever text it already holds, which is
            // empty for a freshly inflated one.
            if (extractedText != null) {
                mTextCapture.setText(extractedText.text);
                mTextCapture.setSelection(extractedText.selectionStart, extractedText.selectionEnd);
            }

            mTextCapture.showKeyboard();

            // The hint shows only when the TV's editor supplies non-empty hint text.
            if (editorInfo != null) {
                mHint.setText(editorInfo.hintText);

                if (TextUtils.isEmpty(editorInfo.hintText)) {
                    mHint.setVisibility(TextView.GONE);
                } else {
                    mHint.setVisibility(TextView.VISIBLE);
                }
            } else {
                mHint.setText("");
                mHint.setVisibility(TextView.GONE);
            }
        } else if (mTextCapture != null) {
            mTextCapture.hideKeyboard();
            mTextCapture.setEditorInfo(null);

            ExtractedText extractedText = new ExtractedText();
            extractedText.text = mTextCapture.getText();
            extractedText.selectionStart = mTextCapture.getSelectionStart();
            extractedText.selectionEnd = mTextCapture.getSelectionEnd();
            if (mListener != null) {
                mListener.onStoreExtractedText(extractedText);
            }

            // Captured in a final local so the delayed removal targets this overlay even if a
            // later show replaces mTextCaptureRoot.
            final View view = mTextCaptureRoot;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    parent.removeView(view);
                }
            }, view.getContext().getResources().getInteger(R.integer.touchpad_interval_normal_ms));
            // The overlay turns invisible at once; removal from the parent waits for the delay
            // above.
            mTextCaptureRoot.setAlpha(0.0f);

            // Clearing the field makes the next show inflate a fresh overlay through
            // getInterceptor.
            mTextCapture = null;
        }
    }

    /**
     * Builds a bundle of fixed sample values and sends it with id 1; an InvalidParameterException
     * from the send is logged instead of thrown.
     */
    private void sendBundle() {
        Bundle bundle = new Bundle();
        bundle.putByte("bytekey", (byte) 4);
        bundle.putInt("intKey", 23);
        bundle.putLong("longKey", 33235L);
        bundle.putFloat("floatKey", 45.66F);
        bundle.putBoolean("booleanKey", true);
        bundle.putString("stringKey", "hello server, how are you?");

        if (mRemoteInterface != null) {
            try {
                Log.v(TAG, "sendBundle: _S_HELLO");
                mRemoteInterface.sendBundle(1, bundle);
            } catch (InvalidParameterException e) {
                Log.e(TAG, "Bundle not sent. Error: " + e);
            }
        }

    }

    public boolean isVoiceRecording() {
        if (mRemoteInterface != null) {
            return mRemoteInterface.isRecording();
        }

        return false;
    }

    /**
     * Without the permission a request is made first; the result callback calls startVoice again
     * once it is granted.
     */
    private void startVoice() {
        if (!isMicPermissionGranted()) {
            requestMicPermission();
        } else if (mRemoteInterface != null) {
            mRemoteInterface.startVoice();
        }
    }

    public void showVoiceSearchAnimation() {
        mSpeechOrb.showListening();
    }

    public void stopVoice() {
        if (mRemoteInterface != null) {
            mRemoteInterface.stopVoice();
        }
    }

    public void stopVoiceSearchAnimation() {
        mSpeechOrb.showNotListening();
    }

    public void setSoundLevel(int level) {
        mSpeechOrb.setSoundLevel(level);
    }

    public void updateCompletionInfo(CompletionInfo[] completions) {
        if (mTextCapture != null) {
            mTextCapture.updateCompletionInfo(completions);
        }
    }

    public void setControlMode(int mode) {
        // Applies mode 1 for trackpad, 2 for gamepad and 0 for d-pad. Any other value leaves every
        // view as it was, though the counter is still reset.
        mDpadKeyEventsSeen = 0;
        switch (mode) {
            case 1: // trackpad
                mNavContainer.setVisibility(View.VISIBLE);
                relativeLayoutDpad.setVisibility(View.GONE);
                mTrackpad.setVisibility(View.VISIBLE);
                mTrackpad.reset();
                mGamepad.setVisibility(View.GONE);
                break;
            case 2: // gamepad
                mNavContainer.setVisibility(View.GONE);
                relativeLayoutDpad.setVisibility(View.GONE);
                mTrackpad.setVisibility(View.GONE);
                mTrackpad.reset();
                mGamepad.setVisibility(View.VISIBLE);
                break;
            case 0: // dpad
                mNavContainer.setVisibility(View.VISIBLE);
                relativeLayoutDpad.setVisibility(View.VISIBLE);
                mTrackpad.setVisibility(View.GONE);
                mTrackpad.reset();
                mGamepad.setVisibility(View.GONE);
                break;
        }
    }

    private void setupButton(View button) {
        button.setOnClickListener(mButtonClickListener);
        button.setOnTouchListener(mButtonTouchListener);
    }

    /**
     * Inflates the overlay into the activity's content_parent, not into the fragment's own view,
     * so it can cover the whole screen. It is built once per keyboard session and reused while
     * mTextCapture is set.
     */
    private ImeInterceptView getInterceptor() {
        if (mTextCapture == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            ViewGroup parent = (ViewGroup) getActivity().getWindow().getDecorView()
                    .findViewById(R.id.content_parent);
            mTextCaptureRoot = inflater.inflate(R.layout.ime_intercept, parent, false);

            // A tap on the overlay outside the text field closes the keyboard.
            mTextCaptureRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideIme();
                }
            });

            mTextCapture = (ImeInterceptView) mTextCaptureRoot.findViewById(R.id.ime_intercept);
            mTextCapture.setInterceptor(mInterceptor);
            final int hintTextSize = getResources()
                    .getDimensionPixelSize(R.dimen.ime_editor_hint_text_size);
            final int inputTextSize = getResources().getDimensionPixelSize(
                    R.dimen.ime_editor_text_size);
            final int inputTextMargin = getResources().getDimensionPixelSize(
                    R.dimen.ime_editor_text_vertical_margin);
            final int interval = getResources().getInteger(R.integer.touchpad_interval_normal_ms);

            // Puts the hint over the input at input size while the field is empty. For example, a
            // 12 px hint size with 18 px text gives a scale of 1.5.
            final int translationY = inputTextSize + inputTextMargin;
            final float scale = (float) inputTextSize / hintTextSize;
            final int colorUnfocused = getResources().getColor(
                    R.color.ime_editor_hint_text_color_unfocused);
            final int colorFocused = getResources().getColor(R.color.ime_editor_hint_text_color);

            final Interpolator interpolator = getInterpolator();

            mHint = (TextView) mTextCaptureRoot.findViewById(R.id.hint);
            // A top-left pivot keeps the hint's left edge in place while it scales.
            mHint.setPivotX(0);
            mHint.setPivotY(0);
            mHint.setAlpha(HINT_TEXT_ALPHA_UNFOCUSED);
            mHint.setScaleX(scale);
            mHint.setScaleY(scale);
            mHint.setTranslationY(translationY);

            // Starts from empty so the first non-empty text triggers the move-up animation.
            mLastSeenTextLength = 0;
            mTextCapture.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                /**
                 * Animates the hint's position, scale, alpha and color when the text
                 * becomes empty or non-empty.
                 */
                @Override
                public void afterTextChanged(Editable editable) {
                    final int length = editable.length();

                    // Animates only when the text changes between empty and non-empty. Typing "a"
                    // then "ab" animates once; deleting back to "" animates the hint back down.
                    if (length == 0 && mLastSeenTextLength != 0) {
                        mHint.clearAnimation();

                        // text cleared - move the hint back over the input
                        final ViewPropertyAnimator animator = mHint
                                .animate()
                                .translationY(translationY)
                                .scaleX(scale)
                                .scaleY(scale)
                                .alpha(HINT_TEXT_ALPHA_UNFOCUSED)
                                .setDuration(interval);
                        if (interpolator != null) {
                            animator.setInterpolator(interpolator);
                        }

                        addTextColorAnimation(animator, mHint, colorUnfocused);
                    } else if (length != 0 && mLastSeenTextLength == 0) {
                        mHint.clearAnimation();

                        // text entered - move the hint above the input
                        final ViewPropertyAnimator animator = mHint
                                .animate()
                                .translationY(HINT_TEXT_TRANSLATION_Y_FOCUSED)
                                .scaleX(HINT_TEXT_SCALE_FOCUSED)
                                .scaleY(HINT_TEXT_SCALE_FOCUSED)
                                .alpha(HINT_TEXT_ALPHA_FOCUSED)
                                .setDuration(interval);
                        if (interpolator != null) {
                            animator.setInterpolator(interpolator);
                        }

                        addTextColorAnimation(animator, mHint, colorFocused);
                    }

                    // Stored after each change so the next call can spot an empty or non-empty
                    // transition.
                    mLastSeenTextLength = length;
                }
            });

            parent.addView(mTextCaptureRoot);
        }

        return mTextCapture;
    }

    /**
     * Fades the hint's text color to destinationColor alongside the given animator by
     * interpolating each channel linearly. Below KitKat the color is set at once with no
     * animation.
     */
    public void addTextColorAnimation(ViewPropertyAnimator animator, final TextView view,
                                      final int destinationColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final int destinationRed = (destinationColor & 0x00ff0000) >> 16;
            final int destinationGreen = (destinationColor & 0x0000ff00) >> 8;
            final int destinationBlue = (destinationColor & 0x000000ff);

            final int currentRed = (view.getCurrentTextColor() & 0x00ff0000) >> 16;
            final int currentGreen = (view.getCurrentTextColor() & 0x0000ff00) >> 8;
            final int currentBlue = (view.getCurrentTextColor() & 0x000000ff);

            animator.setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    final float progress = valueAnimator.getAnimatedFraction();
                    // Linear blend per channel. For example, red going from 0x80 to 0x00 is 0x40
                    // at progress 0.5. The mask keeps each channel in one byte.
                    final int red = ((int) (currentRed * (1.0f - progress) + destinationRed
                            * progress)) & 0xff;
                    final int green = ((int) (currentGreen * (1.0f - progress) + destinationGreen
                            * progress)) & 0xff;
                    final int blue = ((int) (currentBlue * (1.0f - progress) + destinationBlue
                            * progress)) & 0xff;
                    // Subtracting 0x01000000 from a value below 0x01000000 sets the top byte to
                    // 0xff, so the color is always fully opaque; the alpha of both input colors is
                    // ignored.
                    mHint.setTextColor((red << 16) + (green << 8) + blue - 0x01000000);
                }
            });
        } else {
            view.setTextColor(destinationColor);
        }
    }

    /**
     * On older platforms null is returned and the callers leave the animators' default
     * interpolator in place.
     */
    private Interpolator getInterpolator() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return AnimationUtils.loadInterpolator(getActivity(),
                    android.R.interpolator.fast_out_slow_in);

        } else {
            return null;
        }
    }

    /**
     * Sends a full press as a back-to-back down and up pair.
     */
    public void sendKeyPress(int keyCode) {
        if (mRemoteInterface != null) {
            mRemoteInterface.sendKeyEvent(keyCode, KeyEvent.ACTION_DOWN);
            mRemoteInterface.sendKeyEvent(keyCode, KeyEvent.ACTION_UP);
        }
    }

    public void toggleVoice() {
        if (mRemoteInterface == null) {
            return;
        }

        // The recording state is asked of the remote side on each toggle, not kept locally.
        if (mRemoteInterface.isRecording()) {
            stopVoice();
        } else {
            startVoice();
        }
    }

    /**
     * Flips the pending code on every call, so successive calls alternate PLAY, PAUSE, PLAY.
     */
    public int getPlayPauseKeyCode() {
        int keyCode = mNextPlayPauseKeyCode;
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            mNextPlayPauseKeyCode = KeyEvent.KEYCODE_MEDIA_PAUSE;
        } else {
            mNextPlayPauseKeyCode = KeyEvent.KEYCODE_MEDIA_PLAY;
        }
        return keyCode;
    }

    /**
     * Flips only on ACTION_UP, so the down and up of one touch return the same code. With PAUSE
     * pending, a down returns PAUSE and an up returns PAUSE, then PLAY becomes pending.
     */
    public int getPlayPauseKeyCode(int motionEventAction) {
        int keyCode = mNextPlayPauseKeyCode;
        if (motionEventAction == MotionEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                mNextPlayPauseKeyCode = KeyEvent.KEYCODE_MEDIA_PAUSE;
            } else {
                mNextPlayPauseKeyCode = KeyEvent.KEYCODE_MEDIA_PLAY;
            }
        }

        return keyCode;
    }

    /**
     * Each trackpad event is sent as a complete press and counted for logging. A long-press on the
     * center sends down and up separately so the TV sees a held key.
     */
    private final TrackpadView.Listener mTrackpadListener = new TrackpadView.Listener() {
        @Override
        public void onTrackpadEvent(int keyCode) {
            if (mRemoteInterface != null) {
                mRemoteInterface.sendKeyEvent(keyCode, KeyEvent.ACTION_DOWN);
                mRemoteInterface.sendKeyEvent(keyCode, KeyEvent.ACTION_UP);
            }
            handleDpadKeyEvent();
        }

        @Override
        public void onLongPressCenterDown() {
            if (mRemoteInterface != null) {
                mRemoteInterface.sendKeyEvent(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.ACTION_DOWN);
            }
        }

        @Override
        public void onLongPressCenterUp() {
            if (mRemoteInterface != null) {
                mRemoteInterface.sendKeyEvent(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.ACTION_UP);
            }
            handleDpadKeyEvent();
        }
    };

    /**
     * @return Returns `true` if the back press event was consumed (ending the IME),
     * `false` otherwise.
     */
    public boolean onBackPressed() {
        // Returning false leaves the back press to the caller when no keyboard is shown.
        if (!mKeyboardVisible) {
            return false;
        }
        setKeyboardVisible(false);
        return true;
    }

    private boolean isMicPermissionGranted() {
        return ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request code 1 is the one onRequestPermissionsResult matches.
     */
    private void requestMicPermission() {
        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        try {
            // When the stored audio flag is set, the result is not read; voice starts only if the
            // permission is now held.
            if (!isEnabled) {
                switch (requestCode) {
                    case 1:
                        // An empty result array, as when the request is interrupted, takes the
                        // denied branch and notifies the listener.
                        if ((grantResults.length > 0)
                                && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                            startVoice();
                        } else {
                            Log.w(TAG, "Microphone permission denied.");
                            if (mListener != null) {
                                mListener.onMicPermissionDenied();
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else if (isMicPermissionGranted()) {
                startVoice();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
