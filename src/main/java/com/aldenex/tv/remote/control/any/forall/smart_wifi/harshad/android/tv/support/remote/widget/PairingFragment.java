/*
 * Shows a code field with OK and Cancel and hands the result to the hosting activity, which must
 * implement Listener. OK and the keyboard's Done key both go through one check that rejects an
 * empty code in place. The listener therefore only ever receives a trimmed, non-empty code, while
 * Cancel goes straight to onPairingCancelled.
 */
package com.aldenex.tv.remote.control.any.forall.smart_wifi.harshad.android.tv.support.remote.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.aldenex.tv.remote.control.any.forall.R;

/**
 * Asks for the code that the TV shows while pairing.
 */
public class PairingFragment extends Fragment {

    public interface Listener {
        /**
         * Called with the code the user typed.
         */
        void onPairingCompleted(String token);

        /**
         * Called when the user gives up pairing.
         */
        void onPairingCancelled();
    }

    private Listener mListener;
    private EditText mCode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, so a host that does not implement Listener breaks when the
        // fragment opens rather than at the first button press.
        if (!(context instanceof Listener)) {
            throw new ClassCastException(context.toString() + " must implement Listener");
        }
        mListener = (Listener) context;
    }

    @Override
    public void onDetach() {
        // Clicks that arrive after detaching then find no listener and do nothing, because of the
        // null checks below.
        mListener = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pairing, container, false);
        mCode = (EditText) root.findViewById(R.id.pairing_code);
        mCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only Done is consumed; any other editor action returns false, so the system
                // handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    complete();
                    return true;
                }
                return false;
            }
        });
        root.findViewById(R.id.pairing_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                complete();
            }
        });
        root.findViewById(R.id.pairing_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onPairingCancelled();
                }
            }
        });
        return root;
    }

    private void complete() {
        // Trimmed first, so "  4821 " is passed as "4821" and a field of only spaces counts as
        // empty.
        String code = mCode.getText().toString().trim();
        // An empty code cannot match; the field stays for another try.
        if (code.isEmpty()) {
            mCode.setError(getString(R.string.pairing_code_empty));
            return;
        }
        if (mListener != null) {
            mListener.onPairingCompleted(code);
        }
    }
}
