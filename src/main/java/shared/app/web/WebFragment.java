/*
 * Fragment that shows one WebView, loads the URL it was created with, and reloads when a deep link
 * carries a url query parameter. Navigations to the app's own scheme go to Launcher.openUri
 * instead of the page, so links inside a page can drive the same routes as external deep links,
 * while every other link loads in the WebView.
 */
package shared.app.web;

import android.net.*;
import android.os.*;
import android.text.*;
import android.view.*;
import android.webkit.*;

import shared.app.base.*;
import shared.app.service.*;
import shared.app.util.*;

public class WebFragment extends BaseFragment {

    public String url;

    public WebView webView;

    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        // Kept on a plain field that onCreateView reads to load the first page.
        fragment.url = url;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle save) {
        webView = new WebView(getActivity());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Only the app scheme followed by a colon is caught; returning false lets the
                // WebView load http and other links itself, and returning true keeps it from
                // trying to load the custom scheme.
                if (!link.startsWith(AppConstants.scheme + ":")) {
                    return false;
                }
                Launcher.openUri(getActivity(), link);
                return true;
            }
        });
        // Runs after the client is set, so app links clicked on the first page are routed too.
        load(url);
        return webView;
    }

    /**
     * A null or empty url is ignored and the current page stays; relies on webView having been
     * made in onCreateView.
     */
    public void load(String url) {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDeeplink(Uri uri, String referrer) {
        // getQueryParameter gives null when url is absent, which load ignores; the referrer is not
        // used.
        load(uri.getQueryParameter("url"));
    }
}
