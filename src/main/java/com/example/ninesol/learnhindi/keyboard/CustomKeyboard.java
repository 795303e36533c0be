/*
 * Drives an on-screen KeyboardView that edits whichever EditText has focus in the host activity
 * and hands the finished text to a SearchListener. The constructor loads three key layouts, starts
 * on the qwerty one, and installs a key handler that inserts, deletes, toggles caps, switches
 * layouts, or on done submits, clears and hides. registerEditText ties a field's focus, click and
 * touch events to showCustomKeyboard and hideCustomKeyboard, and keeps the system soft keyboard
 * from opening. Keys act on the window's current focus rather than on a stored field, so any
 * exception from a focused view that is not an EditText is swallowed by the catch-all and the key
 * does nothing.
 */
package com.example.ninesol.learnhindi.keyboard;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.example.ninesol.learnhindi.R;
import com.example.ninesol.learnhindi.interfaces.SearchListener;

public class CustomKeyboard {

    /**
     * Found once in the constructor inside the passed view; all layout switching, shifting and
     * show/hide act on this view.
     */
    private KeyboardView mKeyboardView;
    private SearchListener searchListener;
    private Activity mHostActivity;

    private Keyboard keyboard;
    private Keyboard keyboard_symbols;
    private Keyboard keyboard_alphabets;
    private Keyboard keyboard_more_alphabets;
    private KeyboardView kv;

    /**
     * Shared shift state flipped by the shift key; it is passed to setShifted and upper-cases
     * letters in the default branch.
     */
    private boolean caps = false;

    /**
     * v must contain the KeyboardView with id viewid; the listener stored here receives the text
     * when the done key is pressed.
     */
    public CustomKeyboard(View v, Activity host, int viewid, int layoutid, SearchListener listener)
    {
        keyboard_symbols = new Keyboard(host, R.xml.symbols);
        keyboard_alphabets = new Keyboard(host, R.xml.qwerty);
        keyboard_more_alphabets = new Keyboard(host, R.xml.more_alphabets);
        mHostActivity= host;
        mKeyboardView= v.findViewById(viewid);
        mKeyboardView.setKeyboard(keyboard_alphabets);
        mKeyboardView.bringToFront();
        // No popup preview is drawn above pressed keys.
        mKeyboardView.setPreviewEnabled(false);
        KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
            @Override public void onKey(int primaryCode, int[] keyCodes)
            {
                try
                {
                    // With nothing focused in the host window the key press is dropped.
                    View focusCurrent = mHostActivity.getWindow().getCurrentFocus();
                    if( focusCurrent==null ) return;
                    EditText edittext = (EditText) focusCurrent;
                    Editable editable = edittext.getText();
                    // The cursor index: characters are inserted at it and delete removes the one
                    // before it, e.g. "cat" with the cursor at 3 deletes the range 2 to 3, leaving
                    // "ca"; the start>0 guard makes delete at the beginning do nothing.
                    int start = edittext.getSelectionStart();
                    switch(primaryCode){
                        case Keyboard.KEYCODE_DELETE :
                            if( editable!=null && start>0 ) editable.delete(start - 1, start);
                            break;
                        case Keyboard.KEYCODE_SHIFT :
                            caps = !caps;
                            // Shifts the keyboard shown in mKeyboardView and redraws its keys.
                            mKeyboardView.getKeyboard().setShifted(caps);
                            mKeyboardView.invalidateAllKeys();
                            break;
                        case Keyboard.KEYCODE_DONE :
                            // Empty text is not submitted; a toast is shown and cancelled after
                            // 500 ms instead.
                            if (!edittext.getText().toString().equals("")){
                                // Submit, then clear the field and hide the keyboard, so the next
                                // search starts empty.
                                searchListener.searchResult(edittext.getText().toString());
                                edittext.setText("");
                                hideCustomKeyboard();
                            } else {
                                showShortToast("Please Enter a Word", 500);
                            }
                            break;
                        case Keyboard.KEYCODE_MODE_CHANGE:
                            Keyboard current = mKeyboardView.getKeyboard();
                            // This reduces to current == keyboard_symbols: from symbols it returns
                            // to qwerty, and from qwerty or more_alphabets it goes to symbols.
                            if(current!=keyboard_alphabets && current == keyboard_symbols )
                            {
                                mKeyboardView.setKeyboard(keyboard_alphabets);
                            }
                            else {
                                mKeyboardView.setKeyboard(keyboard_symbols);
                            }
                            // Clears the shift display on the newly set layout.
                            mKeyboardView.setShifted(false);
                            break;
                        // This key toggles between qwerty and more_alphabets; from the symbols
                        // layout it also lands on qwerty.
                        case -10 :
                            Keyboard cur = mKeyboardView.getKeyboard();
                            if( cur == keyboard_alphabets ) {
                                mKeyboardView.setKeyboard(keyboard_more_alphabets);
                            }
                            else
                            {
                                mKeyboardView.setKeyboard(keyboard_alphabets);
                            }
                            mKeyboardView.setShifted(false);
                            break;
                        default:
                            // With caps on, a letter is inserted upper-cased.
                            char code = (char)primaryCode;
                            if(Character.isLetter(code) && caps)
                                code = Character.toUpperCase(code);
                            // Inserts at the cursor, e.g. code 'a' with caps on inserts "A";
                            // non-letters such as digits are inserted unchanged.
                            editable.insert(start, Character.toString(code));
                    }

                }catch (Exception e){}
            }
            // Only onKey does any work; the press, text and swipe callbacks are left empty.
            @Override public void onPress(int arg0) {
            }
            @Override public void onRelease(int primaryCode)
            {

            }
            @Override public void onText(CharSequence text) {
            }
            @Override public void swipeDown() {
            }
            @Override public void swipeLeft() {
            }
            @Override public void swipeRight() {
            }
            @Override public void swipeUp() {
            }
        };
        mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
        searchListener = listener;
        // Keeps the system soft keyboard hidden when this window gains focus, so only the custom
        // keyboard appears.
        mHostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    public boolean isCustomKeyboardVisible() {
        // Only VISIBLE counts; after hideCustomKeyboard the view is GONE and this returns false.
        return mKeyboardView.getVisibility() == View.VISIBLE;
    }

    public void showCustomKeyboard( View v ) {
        mKeyboardView.setVisibility(View.VISIBLE);
        mKeyboardView.setEnabled(true);
        // Dismisses any system soft keyboard attached to v's window; with a null v only the custom
        // keyboard is shown.
        if( v!=null ) ((InputMethodManager)mHostActivity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void hideCustomKeyboard() {
        // GONE removes the view from the layout, and disabling it stops it from taking input while
        // hidden.
        mKeyboardView.setVisibility(View.GONE);
        mKeyboardView.setEnabled(false);
    }

    public void registerEditText(final EditText edittext) {

        edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the keyboard and losing it hides it, so moving between
                // registered fields keeps it in step.
                if( hasFocus ) showCustomKeyboard(v); else hideCustomKeyboard();
            }
        });


        // A tap on a field that already has focus fires no focus change, so the keyboard is shown
        // here explicitly.
        edittext.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                edittext.requestFocus();
                showCustomKeyboard(v);
            }
        });

        // For the touch, the input type is briefly set to TYPE_NULL so the EditText can place its
        // cursor without opening the system keyboard; the original type is then restored and
        // returning true consumes the event.
        edittext.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                EditText edittext = (EditText) v;
                int inType = edittext.getInputType();
                edittext.setInputType(InputType.TYPE_NULL);
                edittext.onTouchEvent(event);
                edittext.setInputType(inType);
                return true;
            }
        });

        // Turns off suggestions while keeping the field's other input type flags.
        edittext.setInputType(edittext.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }


    public void showToast(String toast){
        Toast.makeText(mHostActivity,toast, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a short toast 300 px above the bottom and cancels it after milliesTime via a Handler
     * on the calling thread's looper, e.g. 500 ms ends it earlier than LENGTH_SHORT would.
     */
    private void showShortToast(String message, int milliesTime) {
        final Toast toast = Toast.makeText(mHostActivity, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 300);
        toast.show();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, milliesTime);
    }
}
