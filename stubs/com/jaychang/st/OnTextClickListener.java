// Replacement for SimpleText (com.jaychang:simpletext), not served here.
package com.jaychang.st;

public interface OnTextClickListener {
    void onClicked(CharSequence text, Range range, Object tag);
}
