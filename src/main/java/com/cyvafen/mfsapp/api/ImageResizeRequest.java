/*
 * Builds a GET request to an image resize service that passes the image URL with a target width
 * and height. One static HTTP client is shared across all instances.
 */
package com.cyvafen.mfsapp.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;

import org.apache.http.impl.client.DefaultHttpClient;

public class ImageResizeRequest extends BaseRequest {
	private static DefaultHttpClient httpClient2;
	private String imageUrl;
	/**
	 * Width and height stay 0 until they are set.
	 */
	private int width;
	private int height;
	

	public ImageResizeRequest(ExecutorService executor) {
		super(executor);
	}

	@Override
	public Class<?> getResponseClass() {
		return ImageResizeResponse.class;
	}

	@Override
	public String getPath() {
		// The image URL is percent-encoded as src, so imageUrl must be set first. With width 200
		// and height 100, the query ends in &w=200&h=100.
		String url = imageUrl;
		try {
			url = "http://m.dev.images.example/go_resize/get_image.php" +
					"?src=" + URLEncoder.encode(url, "UTF-8") +
					String.format("&w=%d&h=%d", width, height);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// If encoding fails, the unencoded image URL is returned.
		return url;
	}
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	@Override
	public String getHttpMethod() {
		return "GET";
	}
	
	public static DefaultHttpClient getHttpClient() {
		// The client is created on the first call and reused by every later call.
		if (httpClient2 == null) {
			httpClient2 = new DefaultHttpClient();
		}
		
		return httpClient2;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
