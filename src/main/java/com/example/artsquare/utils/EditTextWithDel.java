/*
 * Puts a clear icon at the field's end while it is focused and not empty, and empties the field
 * when a tap lifts on that icon. Each constructor calls init, which loads the icon and registers a
 * text watcher. Text changes and focus changes both go through updateDelIcon, which swaps only the
 * end drawable. onTouchEvent reads that same end slot to learn whether the icon is showing before
 * it tests where the finger lifted.
 */
package com.example.artsquare.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An EditText that shows a clear icon at its end while it has focus and text; a tap on the icon
 * empties it.
 */
public class EditTextWithDel extends AppCompatEditText {
    private Drawable delIcon;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        delIcon = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDelIcon();
            }
        });
        // Brings the icon in line with the starting text and focus before any change has happened.
        updateDelIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDelIcon();
    }

    private void updateDelIcon() {
        boolean show = isFocused() && length() > 0;
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Start, top and bottom drawables are passed back as they were, so compound drawables set
        // elsewhere survive and only the end slot changes.
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], show ? delIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Slot 2 is the relative end drawable; it is non-null only while updateDelIcon has chosen
        // to show the icon.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawablesRelative()[2] != null) {
            int iconWidth = delIcon.getIntrinsicWidth() + getCompoundDrawablePadding();
            // The hit zone is the icon width plus drawable padding, measured in from the end edge
            // inside the padding, and that edge is the left one in right-to-left layouts. For
            // example, width 500, right padding 20, icon 48 and drawable padding 12 put the zone
            // at x > 420.
            boolean onIcon = getLayoutDirection() == LAYOUT_DIRECTION_RTL
                    ? event.getX() < getPaddingLeft() + iconWidth
                    : event.getX() > getWidth() - getPaddingRight() - iconWidth;
            if (onIcon) {
                // Clearing the text fires afterTextChanged, which hides the icon again; returning
                // true consumes the lift so the base handling does not act on it too.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
