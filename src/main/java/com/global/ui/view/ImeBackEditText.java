/*
 * Reports the back key to an optional listener by overriding onKeyPreIme, which sees the key
 * before the input method does. With no listener set, the key follows the normal path unchanged.
 */
package com.global.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.google.android.material.textfield.TextInputEditText;

/**
 * A text field that tells its listener when the back key closes the keyboard.
 */
public class ImeBackEditText extends TextInputEditText {
    public interface OnImeBackListener {
        void onImeBack(ImeBackEditText v);
    }

    private OnImeBackListener backPressedListener;

    public ImeBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackPressedListener(OnImeBackListener backPressedListener) {
        this.backPressedListener = backPressedListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release of back calls the listener, so one press calls it once, and the press
        // itself still goes to super. Returning true consumes the release, so other handlers never
        // receive it and whatever follows is up to the listener.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backPressedListener != null) {
            backPressedListener.onImeBack(this);
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
