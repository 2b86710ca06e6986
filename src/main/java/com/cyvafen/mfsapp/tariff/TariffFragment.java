/*
 * Shows the tariffs page from the configured URL in a WebView that is added at runtime to an empty
 * LinearLayout root. onCreateView only builds that root. onResume reads the URL from Parameters
 * and either loads it straight into the WebView or, when the package name contains ".dev", fetches
 * the HTML with TariffLoadTask. A null or empty URL, or an exception while setting up the WebView,
 * ends in an alert whose button closes it and leaves the screen.
 */
package com.cyvafen.mfsapp.tariff;

import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.core.BaseFragment;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Logger;
import com.cyvafen.mfsapp.utils.Utils;
import com.cyvafen.mfsapp.utils.connection.CustomSecureClient;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class TariffFragment extends BaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        // A null or empty URL goes to the else branch, which logs the value and shows the alert
        // with DismissClickListener.
        String str = Parameters.getDefault().getTariffsURL();
        if (str != null && !str.isEmpty()) {
            try {
                Uri.parse(str);
                WebView titleTextView = new WebView(getActivity().getApplicationContext());
                titleTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
                // TariffWebViewClient only adds logging of SSL errors on top of the default
                // WebViewClient handling.
                titleTextView.setWebViewClient(new TariffWebViewClient(this));

                ((ViewGroup) getView()).setBackgroundColor(Color.WHITE);
                ((ViewGroup) getView()).addView(titleTextView);
                // Dev-package builds fetch the HTML on a background thread instead of letting the
                // WebView load the URL. The task takes the WebView and then the URL as its two
                // positional parameters, in that order.
                if(MfsApp.getInstance().getPackageName().contains(".dev")){
                    new TariffLoadTask().execute(titleTextView,str);
                }else{
                    titleTextView.loadUrl(str);

                }
            } catch (Exception e) {
                Logger.debug("URL MALFORAMDA "+str);
                showAlert(R.string.dear_customer, R.string.tarifario_error_message, new RetryClickListener(this));
            }

        }else{
            Logger.debug("URL MALFORAMDA "+str);
            showAlert(R.string.dear_customer, R.string.tarifario_error_message, new DismissClickListener(this));

        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root starts empty. onResume casts getView() to ViewGroup to add the WebView, so this
        // root must stay a layout.
        LinearLayout view = new LinearLayout(getActivity().getApplicationContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        return view;
    }

    @Override
    public String getTitle() {
        return getString(R.string.tarifario_title);
    }
    /**
     * doInBackground fetches the page and hands the body to the UI thread through publishProgress,
     * where onProgressUpdate passes it to the WebView. The task's result value is null on every
     * path of fetchPage.
     */
    class TariffLoadTask extends AsyncTask<Object, String, Object> {

        private WebView mWv;

        @Override
        protected Object doInBackground(final Object... params1) {
            return fetchPage(params1);
        }

        @Override
        protected void onProgressUpdate(final String... values) {
            showHtml((String[]) values);
        }

        protected String fetchPage(final Object... params){
            Object wvaux = params[0];
            Object urlaux = params[1];
            // Both positional arguments must have the expected types; otherwise nothing is fetched
            // and the WebView stays blank.
            if(wvaux!=null && wvaux instanceof  WebView){
                if(urlaux!=null && urlaux instanceof  String){
                    mWv = (WebView)wvaux;
                    String url = (String)urlaux;
                    try{
                        final HttpGet get = new HttpGet(url);
                        final HttpResponse resGet = CustomSecureClient.getTrustyDefaultHttpClient(MfsApp.isDebuggable()).execute(get);
                        final String reply = Utils.readFully(resGet.getEntity().getContent());
                        publishProgress(reply);

                    }catch(IOException e){
                        // An IOException is only printed, so no alert is shown and the WebView
                        // gets no content.
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        protected void showHtml(String... params){
            String html = params[0];
            // A null or empty body is ignored, which leaves the WebView as it was.
            if(html!=null && !html.isEmpty()){
                // loadDataWithBaseURL receives the reply text as it was read, with the charset
                // declared as ISO-8859-1.
                mWv.loadDataWithBaseURL(null, html, "text/html", "ISO-8859-1", null);
            }
        }

    }

}
