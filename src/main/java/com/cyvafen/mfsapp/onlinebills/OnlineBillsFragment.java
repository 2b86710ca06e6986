/*
 * Shows a web page inside the app, loading the URL that arrives in the bundle under PARAM_URL. A
 * WebChromeClient writes the loading progress into a text view and hides both the text and the
 * progress bar when loading reaches 100. The screen sends no API request, and its validation
 * always returns false.
 */
package com.cyvafen.mfsapp.onlinebills;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.api.ApiRequestManager;
import com.cyvafen.mfsapp.api.RequestContext;
import com.cyvafen.mfsapp.core.ResultAwareFragment;

public class OnlineBillsFragment extends ResultAwareFragment {

    /**
     * The bundle key that holds the page address.
     */
    public static final String PARAM_URL = "param_url";

    private ProgressBar progressBar;
    private TextView percentageText;
    private WebView webView;

    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_online_bills, container, false);

        progressBar = (ProgressBar) root.findViewById(R.id.progressBarOnlineBills);
        percentageText = (TextView) root.findViewById(R.id.txtPercentage);
        webView = (WebView) root.findViewById(R.id.webViewOnlineBills);
        webView.setWebChromeClient(new ProgressChromeClient());        
        // The url must already be set by onBundleReceived when this runs; if it is not, null is
        // passed to loadUrl.
        webView.loadUrl(url);
        
        return root;
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            
            // At 100 both indicators are hidden, and the text is still updated afterward, although
            // it is no longer visible.
            if (newProgress==100) {
                percentageText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
            
            percentageText.setText(String.valueOf(newProgress));
        }
    }

    @Override
    public void onBundleReceived(Bundle bundle) {
        // Bundle.getString returns null when the key is absent.
        url = bundle.getString(PARAM_URL);
    }

    @Override
    protected void onRequestStart(ApiRequestManager requester) {

    }

    @Override
    public void handleResponse(ApiRequestManager requester, RequestContext ctx) {

    }
    
    @Override
    protected boolean isActionValid() {
        // Always false, so this screen never treats an action as valid.
        return false;
    }

}
