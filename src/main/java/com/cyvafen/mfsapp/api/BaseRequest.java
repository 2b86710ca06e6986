/*
 * Base class for API calls. A subclass supplies the path and response class, and optionally the
 * method and payload; execute() then queues a RequestTask on the given executor. The task builds a
 * GET or POST to the configured base URL plus the path and adds the stored headers. It serves a
 * cached body when caching is on; otherwise it calls the server. It passes the body to the
 * listener's onSuccess, and sends status, timing and error reports on separate new threads. An SSL
 * failure is retried once, with retryCount raised, and the retry asks for the client with its flag
 * set.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.utils.DiskCache;
import com.cyvafen.mfsapp.utils.Logger;
import com.cyvafen.mfsapp.utils.Utils;
import com.cyvafen.mfsapp.utils.connection.CustomSecureClient;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

public abstract class BaseRequest {
    public static final String EMPTY = "";
    public static HttpClient httpClient = null;
    private static final String acceptEncodingHeader = "Accept-Encoding";
    private static final String gzipEncoding = "gzip";

    /**
     * -1 marks caching as off. Any other duration, including 0, makes isCacheable() true.
     */
    private static final long CACHE_DISABLED = -1;
    /**
     * The task reads this list when it runs, so every header added before then is sent, on retries
     * as well.
     */
    private final ArrayList<BasicNameValuePair> headers = new ArrayList<BasicNameValuePair>();
    private long cacheDuration = CACHE_DISABLED;
    /**
     * Stays 0 on the first attempt. Once it is above zero, the task passes true to
     * getTrustyDefaultHttpClient. The SSL handler retries only while it is below 1, so a request
     * is retried at most once.
     */
    private int retryCount = 0;
    private final ExecutorService executor;
    private String key;
    private Object tag;
    private RequestContext context;
    private String cachedBaseUrl;
    public abstract Class<?> getResponseClass();
    public abstract String getPath();

    public interface ResponseListener {
        void onSuccess(BaseRequest baseRequest, HttpResponse response, String responseBody);
        void onFailure(Exception ex, BaseRequest baseRequest, HttpResponse response, String responseBody);
        void onComplete(BaseRequest baseRequest, HttpResponse response, String responseBody);
    }
    
    private ResponseListener listener;
    /**
     * Appends without checking for duplicates, so a repeated name is sent twice. The header is
     * logged at debug level as it is added.
     */
    public void addHeader2(String _name, String _value) {
        final BasicNameValuePair header = new BasicNameValuePair(_name, _value);
        Logger.debug(header.toString());
        headers.add(header);
    }

    /**
     * Gets a value indicating the HTTP method, either GET or POST
     * @return The method
     */
    public String getHttpMethod() {
        return "POST";
    }

    public ResponseListener getListener() {
        return listener;
    }

    public void setListener(ResponseListener rListener) {
        listener = rListener;
    }

    public BaseRequest(ExecutorService executor) {
        this.executor = executor;
    }

    /**
     * The full URL and the current listener are captured here, so setListener and any base-URL or
     * path change must happen before this call.
     */
    public void execute() {
        final String url = getBaseUrl() + getPath();
        executor.execute(new RequestTask(url, listener));
    }

    /**
     * The count is raised before execute() so the new task sees it. The same headers, payload and
     * listener are reused.
     */
    protected void retry() {
        retryCount++;
        execute();
    }

    public String getKey() {
        return key;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Looks up the "url_base" string resource by name and caches it after the first success. If
     * the resource is missing (id 0), nothing is cached, the lookup repeats on every call, and the
     * empty string is returned, leaving the URL as just the path.
     */
    public String getBaseUrl() {
        if (cachedBaseUrl == null) {
            final String packageName = MfsApp.
                    getInstance().getApplicationContext().getPackageName();
            final int resId = MfsApp.getInstance().
                    getApplicationContext().getResources().getIdentifier("url_base", "string", packageName);
            if (resId > 0) {
                cachedBaseUrl =  MfsApp.getInstance().getResources().getString(resId);
            }
        }
        return cachedBaseUrl != null ? cachedBaseUrl : EMPTY;
    }

    /**
     * Null means no body. A subclass's payload is both the POST body and part of the cache key.
     */
    public String getPayload() {
        return null;
    }
    
    /**
     * Performs one HTTP exchange on the executor thread. It reads the outer request's method,
     * headers, payload and cache settings at run time, not when it was created.
     */
    class RequestTask implements Runnable {
        
        private final String url;

        private final ResponseListener listener;
        
        private HttpClient client;
        
        public RequestTask(final String url, final ResponseListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
		public void run() {
            Logger.setTag(BaseRequest.class.getName());

            HttpUriRequest httpRequest = null;

            if (getHttpMethod() == "GET") {
                httpRequest = new HttpGet(url);
            } else {
                httpRequest = new HttpPost(url);
            }

            Logger.debug(String.format("httpRequest - %s", ((HttpRequestBase)httpRequest).getURI().toString()));

            // The flag is false on the first attempt and true on the SSL retry, so the retry asks
            // for a differently configured client.
            client = CustomSecureClient
                    .getTrustyDefaultHttpClient(retryCount > 0);

            for (int x = 0; x < headers.size(); x++) {
                ((HttpRequestBase) httpRequest).addHeader(headers.get(x).getName(), headers.get(x).getValue());
                Logger.debug("Extra header " + headers.get(x).getName() + " , " + headers.get(x).getValue());
            }
            try {
                HttpResponse response;
                String responseBody;

                // Attach payload
                final String payload = getPayload();
                // A GET never carries a body, even if getPayload returns one.
                if (httpRequest instanceof HttpPost && payload != null) {
                    final StringEntity body = new StringEntity(payload, "UTF-8");
                    ((HttpPost) httpRequest).setEntity(body);
                    Logger.debug(String.format(((HttpRequestBase)httpRequest).getURI().toString()+" Payload - %s", payload));
                }
                
                // Check cache first
                response = null;
                // The key is the URL followed by the payload. With no payload the text "null" is
                // appended, so path "subscriptions/get" gives a key ending in
                // "subscriptions/getnull".
                final String key = url + payload;
                responseBody = null;
                // With caching on, a mock response from Utils goes with a cached body, so the
                // listener gets a response object even without a network call. A cache miss leaves
                // responseBody null and falls through to the network.
                if (isCacheable()) {
                    response = Utils.getNewMockHttpResponse();
                    responseBody = DiskCache.get().getData(key);
                }

                // Process cache or make request
                if (responseBody == null) {
                    // The measured time covers sending the request and reading the whole body. A
                    // cache hit skips timing, the status report and the error checks.
                    long startTime = System.currentTimeMillis();

                    response = client.execute(httpRequest);
                    responseBody = Utils.readFully(response.getEntity().getContent());

                    long endTime = System.currentTimeMillis();

                    showStatusMessage(url, responseBody, response.getStatusLine().getStatusCode());
                    logServiceTiming(url, (endTime-startTime));

                    // Only 200 replies are stored, for getCacheDuration(). Error bodies are never
                    // cached.
                    if (isCacheable() && response.getStatusLine().getStatusCode() == 200) {
                        DiskCache.get().setData(key, responseBody, getCacheDuration());
                    }

                    // True for a 200 with a null or empty body. That case is reported with status
                    // 444 and an empty body instead of the real 200.
                    if (response.getStatusLine().getStatusCode() == 200 && (responseBody != null && responseBody.equalsIgnoreCase("") || responseBody == null)) {
                        //If the server returned 200 but we have null data from the server
                        //We need to monitor this issues.
                        logResponse(url, getHttpMethod(), 444, startTime, endTime, 0, 0, "");
                    } else if (response.getStatusLine().getStatusCode() == 424 && responseBody != null) {

                        // Matches these exact texts, spacing included; for example,
                        // "ErrorCode":90, without the space is not reported. A 424 with any other
                        // code is not reported.
                        if (responseBody.contains("\"ErrorCode\": 90,") || responseBody.contains("\"ErrorCode\": 95,") || responseBody.contains("\"ErrorCode\": 97,") || responseBody.contains("\"ErrorCode\": 98,") || responseBody.contains("\"ErrorCode\": 99,")) {
                            //A 424 error is only logged for these error codes
                            logResponse(url, getHttpMethod(), response.getStatusLine().getStatusCode(), startTime, endTime, 0, 0, responseBody);
                        }
                    } else if (response.getStatusLine().getStatusCode() != 200){
                        //This is for other status that are not 200
                        logResponse(url, getHttpMethod(), response.getStatusLine().getStatusCode(), startTime, endTime, 0, 0, responseBody);
                    }
                }
                if (responseBody != null) {
                    Logger.debug(String.format(((HttpRequestBase)httpRequest).getURI().toString()+" Response Payload - %s", responseBody));
                }

                // If there is a valid listener, call it
                if (listener != null) {
                    // Called for every completed exchange, including non-200 statuses and cache
                    // hits, so the listener must check the response itself.
                    listener.onSuccess(BaseRequest.this, response, responseBody);
                }

            } catch (SSLException e) {
                // Only the first SSL failure is retried. The retry queues a new task, and this
                // task ends without calling the listener.
                if (retryCount < 1) {
                    Logger.debug("DEV CERTIFICATE Retry action caused by " + e.getLocalizedMessage());
                    retry();
                } else {
                    notifyError(e, null, null);
                }
            } catch (Exception e) {
                // All other failures reach notifyError with no response or body.
                notifyError(e, null, null);
            }
        }

        /**
         * Reports the exception on a new thread. onFailure is called only when the exception's
         * class is in java.net, such as UnknownHostException, so an SSLException after the retry
         * reaches only onComplete. onComplete follows for every error whenever a listener is set.
         */
        private void notifyError(Exception e, HttpResponse response, String responseBody) {
            if (e!= null) {

                Logger.setTag(BaseRequest.class.getCanonicalName());
                Logger.error(e.getMessage() + " " + e.getCause() + " " + e.getLocalizedMessage());

                e.printStackTrace();
                logException(url, getHttpMethod(), 0, 0, e);
            }

            if (listener != null) {
                if (e.getClass().getPackage().getName().equalsIgnoreCase("java.net")) {
                    listener.onFailure(e, BaseRequest.this, response, responseBody);
                }
                listener.onComplete(BaseRequest.this, response, responseBody);
            }
        }
        
        /**
         * Each report helper starts its own thread, so the request thread does not wait for the
         * trackers.
         */
        private void logResponse(final String URL, final String method, final int statusCode, final long start, final long end, final long dataSent, final long dataReceived, final String responseBody) {
            new Thread(new ResponseLogTask(this, URL, method, statusCode, start, end, responseBody)).start();
        }

        private void logException(final String URL, final String method, final long start, final long end, final Exception e) {
            new Thread(new ErrorLogTask(this, URL, method, e)).start();
        }

        /**
         * Sends the URL, status and full body to the analytics tracker as one event text.
         */
        private void showStatusMessage(final String URL, final String responseBody, final int statusCode) {
            new Thread(new StatusMessageTask(this, URL, statusCode, responseBody)).start();
        }

        private void logServiceTiming(final String URL, final long ellapsedTime) {
            new Thread(new ApiTimingTask(this, URL, ellapsedTime)).start();
        }
    }
    
    public RequestContext getContext() {
        return context;
    }

    public void setContext(RequestContext context) {
        this.context = context;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    /**
     * Any value other than -1 turns caching on; setting -1 turns it off again.
     */
    public void setCacheDuration(long cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    public boolean isCacheable() {
        return cacheDuration != CACHE_DISABLED;
    }
}
