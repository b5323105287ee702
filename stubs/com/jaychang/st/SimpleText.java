// Replacement for SimpleText (com.jaychang:simpletext), not served here. Own code with only the
// members the project calls: first() picks the first match of a text, then colour, pressed colour,
// underline and a click listener are set on it as spans of this string.
package com.jaychang.st;

import android.app.ActivityThread;
import android.text.SpannableString;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The listener always gets a null tag. Colours are resolved through the current application, not a
 * context the caller passes. The pressed colour is reset by each first() call, so pressedTextColor
 * must follow first() and come before onClick(). Without a match, first() gives a range starting
 * at -1, which setSpan rejects.
 */
public class SimpleText extends SpannableString {

    private Range range;
    private int pressedColor;

    private SimpleText(CharSequence text) {
        super(text);
    }

    public static SimpleText from(CharSequence text) {
        return new SimpleText(text);
    }

    public SimpleText first(String target) {
        int start = toString().indexOf(target);
        range = new Range(start, start + target.length());
        pressedColor = 0;
        return this;
    }

    public SimpleText textColor(int colorRes) {
        span(new ForegroundColorSpan(color(colorRes)));
        return this;
    }

    public SimpleText pressedTextColor(int colorRes) {
        pressedColor = color(colorRes);
        return this;
    }

    public SimpleText underline() {
        span(new UnderlineSpan());
        return this;
    }

    public SimpleText onClick(TextView textView, OnTextClickListener listener) {
        final Range clicked = range;
        span(new PressableSpan(pressedColor) {
            @Override
            public void onClick(View widget) {
                listener.onClicked(subSequence(clicked.from, clicked.to), clicked, null);
            }
        });
        textView.setMovementMethod(new PressMovementMethod());
        return this;
    }

    private void span(Object span) {
        setSpan(span, range.from, range.to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static int color(int colorRes) {
        return ContextCompat.getColor(ActivityThread.currentApplication(), colorRes);
    }

    private abstract static class PressableSpan extends ClickableSpan {

        private final int pressedColor;
        private boolean pressed;

        PressableSpan(int pressedColor) {
            this.pressedColor = pressedColor;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            if (pressed && pressedColor != 0) {
                paint.setColor(pressedColor);
            }
        }
    }

    // Marks the touched span as pressed while the finger is down, then clicks as LinkMovementMethod does.
    private static class PressMovementMethod extends LinkMovementMethod {

        private PressableSpan pressedSpan;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int offset = widget.getOffsetForPosition(event.getX(), event.getY());
                PressableSpan[] spans = buffer.getSpans(offset, offset, PressableSpan.class);
                pressedSpan = spans.length > 0 ? spans[0] : null;
                setPressed(widget, true);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                setPressed(widget, false);
            }
            return super.onTouchEvent(widget, buffer, event);
        }

        private void setPressed(TextView widget, boolean pressed) {
            if (pressedSpan != null) {
                pressedSpan.pressed = pressed;
                widget.invalidate();
            }
        }
    }
}
