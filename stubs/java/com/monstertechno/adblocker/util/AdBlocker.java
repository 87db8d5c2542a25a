// Small working replacement for the WebView ad blocker library (not served here): the empty
// answer given to a blocked request.
package com.monstertechno.adblocker.util;

import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;

public class AdBlocker {
    public static WebResourceResponse createEmptyResource() {
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
    }
}
