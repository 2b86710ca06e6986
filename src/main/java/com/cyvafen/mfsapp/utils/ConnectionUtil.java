/*
 * Runs HTTP GET requests on a fixed pool of two worker threads and hands the response body back as
 * text through a listener. get parses the URL and queues a LoadRunnable. Its run builds a fresh
 * client for http and https, executes the request, reads the whole entity into a string and calls
 * success. On any failure it calls error with the exception text instead. Callbacks run on a pool
 * thread, not on the thread that called get.
 */
package com.cyvafen.mfsapp.utils;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;

public class ConnectionUtil {
	
	private final ExecutorService mThreadPool;
	private static final int THREAD_COUNT = 2;
	HashSet<URL> mInProgress = new HashSet<>();
	
	
	final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

	final int cacheSize = maxMemory / 4;

	
	public ConnectionUtil() {
		mThreadPool = Executors.newFixedThreadPool(THREAD_COUNT);
	}

	
	/**
	 * A malformed URL or a rejected task is caught here and only printed, so the listener gets no
	 * callback at all in that case.
	 */
	public void get(final String url, final ConnectionUtilListener listener) {
	
		try {
			URL requestUrl = new URL(url);
			Runnable run = new LoadRunnable(requestUrl, listener);
			mThreadPool.execute(run);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Reads line by line and appends a newline after each line, so any non-empty result ends in a
	 * newline and CR LF endings come out as LF. The stream is closed in finally whether reading
	 * succeeds or not. A read error becomes a RuntimeException, which run's catch turns into an
	 * error callback.
	 */
	private String convertStreamToString(InputStream is) {
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		 
		String line = null;
		try {
			
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		 
		return sb.toString();
	}
	
	
	
	private class LoadRunnable implements Runnable {
		
		private final URL url;
		private final ConnectionUtilListener listener;

		public LoadRunnable(URL url, ConnectionUtilListener ConnectionUtilListener) {
			this.url = url;
			this.listener = ConnectionUtilListener;
		}

		@Override
		public void run() {
			
			// Connection manager and client are local to each request, so the two worker threads
			// never share connection state.
			try {
				SchemeRegistry schemeRegistry = new SchemeRegistry();
				schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
				BasicHttpParams params = new BasicHttpParams();
				
				SingleClientConnManager mgr = new SingleClientConnManager(params, schemeRegistry);
				DefaultHttpClient httpClient = new DefaultHttpClient(mgr, params);
	
				HttpGet httpGet = new HttpGet(url.toString());
				// The status code is not checked, so the body of a 404 or 500 response still goes
				// to success.
				HttpResponse response = httpClient.execute(httpGet);
				
				
				String json = convertStreamToString(response.getEntity().getContent());
			    
			    // If success itself throws, the catch below also calls error with that exception,
			    // so one request can reach both callbacks.
			    listener.success(json);
			    
				
			} catch (Exception e) {
				// On failure the listener's error callback is called.
				listener.error(e.toString());
			}
			
		}
		
	}

	

    public interface ConnectionUtilListener {
        void success(String response);
        void error(String error);
    }
}
