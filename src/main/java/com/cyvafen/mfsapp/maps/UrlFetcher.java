/*
 * Fetches a URL with HttpURLConnection's default GET and returns the body as a string. Errors are
 * only logged, and whatever was read before the error is returned, so a failure can yield an empty
 * string. Reading blocks, so Android callers need a background thread.
 */
package com.cyvafen.mfsapp.maps;

import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UrlFetcher {

	 public static String fetchUrl(String urlString){
	        StringBuilder jsonResults = new StringBuilder();
	        HttpURLConnection conn = null;
	        try {
	            URL url = new URL(urlString);
	            conn = (HttpURLConnection) url.openConnection();
	            // The reader decodes with the platform default charset; getInputStream throws
	            // IOException for HTTP error statuses.
	            InputStreamReader in = new InputStreamReader(conn.getInputStream());

	            // Load the results into a StringBuilder
	            int read;
	            char[] buff = new char[1024];
	            // Reads up to 1024 chars at a time until end of stream (-1), appending only the
	            // count actually read.
	            while ((read = in.read(buff)) != -1) {
	                jsonResults.append(buff, 0, read);
	            }
	        } catch (MalformedURLException e) {
	            Log.e("AppUtil", "Error processing Autocomplete API URL", e);
	        } catch (IOException e) {
	            Log.e("AppUtil", "Error connecting to Autocomplete API", e);
	        } finally {
	            if (conn != null) {
	                // Runs on success and on failure, releasing the connection either way.
	                conn.disconnect();
	            }
	        }
	        
	          Log.d("Result",jsonResults.toString());
	          
	          return jsonResults.toString();
	 }
	 
}
