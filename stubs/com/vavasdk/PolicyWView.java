// Stand-in for com.vavasdk.PolicyWView, whose library is not to be had: the web view that shows the
// policy and terms pages.
package com.vavasdk;

import android.content.Context;
import android.webkit.WebView;

public class PolicyWView extends WebView {

    public PolicyWView(Context context) {
        super(context);
    }
}
