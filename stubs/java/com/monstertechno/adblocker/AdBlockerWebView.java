// Small working replacement for the WebView ad blocker library (not served here): it sets a
// WebView up to play an embed page and tells whether a url's host is on the ad host list
// (adhosts.txt, shipped beside it in stubs/resources).
package com.monstertechno.adblocker;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public class AdBlockerWebView {
    private static Set<String> adHosts;

    public static class init {
        public init(Context context) {
        }

        public void initializeWebView(WebView webView) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    /** True when the url's host, or a domain above it, is a listed ad host. */
    public static boolean blockAds(WebView view, String url) {
        String host = Uri.parse(url).getHost();
        while (host != null && !host.isEmpty()) {
            if (adHosts().contains(host)) {
                return true;
            }
            int dot = host.indexOf('.');
            host = dot < 0 ? null : host.substring(dot + 1);
        }
        return false;
    }

    private static synchronized Set<String> adHosts() {
        if (adHosts == null) {
            adHosts = new HashSet<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    AdBlockerWebView.class.getResourceAsStream("/adhosts.txt"), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.trim().isEmpty() && !line.startsWith("#")) {
                        adHosts.add(line.trim());
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("adhosts.txt unreadable", e);
            }
        }
        return adHosts;
    }
}
