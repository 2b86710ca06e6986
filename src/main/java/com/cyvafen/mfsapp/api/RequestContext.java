/*
 * Mutable holder for one request's URL, HTTP response, status code, tag, originating request and a
 * handled flag. statusCode starts at -1 until a caller sets it. markHandled only turns the flag
 * on, and no method clears it.
 */
package com.cyvafen.mfsapp.api;

import org.apache.http.HttpResponse;

public class RequestContext {

    private String url;
    private HttpResponse response;
    private Object tag;
    private int statusCode = -1;
    private BaseRequest request;
    /**
     * Set by a screen that has dealt with this reply's error itself.
     */
    private boolean handled = false;

    /**
     * The URL and response are always set together in one call.
     */
    public void setUrlAndResponse(String u, HttpResponse res) {
        url = u;
        response = res;
    }

    public String getUrl() {
        return url;
    }

    public HttpResponse getResponse() {
        return response;
    }

    public Object getTag() {
        return tag;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void markHandled() {
        handled = true;
    }

    public BaseRequest getRequest() {
        return request;
    }

    public void setRequest(BaseRequest req) {
        request = req;
    }
}
