// Stand-in for the AgentWeb library (com.just.agentweb), as UserAgreementActivity and ImWebActivity
// call it: a WebView with a progress bar in the given parent, loading the URL, calling page JavaScript.
package com.just.agentweb;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class AgentWeb {
    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return new JsAccessEntrace();
    }

    public class JsAccessEntrace {
        /** Runs the page's JavaScript function of that name, with no arguments. */
        public void quickCallJs(String method) {
            webView.evaluateJavascript(method + "()", null);
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean indicator;
        private WebView webView;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        public Builder createAgentWeb() {
            webView = new WebView(activity);
            // Only JavaScript is switched on here, while AgentWeb's own default settings also set
            // up storage, caching and more.
            webView.getSettings().setJavaScriptEnabled(true);
            // links open in this WebView, not in a browser
            webView.setWebViewClient(new WebViewClient());
            parent.addView(webView, layoutParams);
            if (indicator) {
                final ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
                parent.addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (3 * activity.getResources().getDisplayMetrics().density)));
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        progressBar.setProgress(newProgress);
                        progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                    }
                });
            }
            return this;
        }

        public Builder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            webView.loadUrl(url);
            return new AgentWeb(webView);
        }
    }
}
