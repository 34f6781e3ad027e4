package com.global.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.google.android.material.textfield.TextInputEditText;

/**
 * A text field that tells its listener when the back key closes the keyboard.
 */
public class i_2 extends TextInputEditText {
    public interface a_2 {
        void onImeBack(i_2 v);
    }

    private a_2 backPressedListener;

    public i_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackPressedListener(a_2 backPressedListener) {
        this.backPressedListener = backPressedListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backPressedListener != null) {
            backPressedListener.onImeBack(this);
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
