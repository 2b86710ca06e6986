/*
 * Sends Google Analytics hits from static helpers that share one lazily created AnalyticsTracker.
 * Each helper builds a hit (purchase, screen view, event, exception, timing or ad banner event)
 * and sends it through a Tracker from getTracker, which creates at most one Tracker per
 * TrackerType and caches it. The purchase, screen, button, exception and timing helpers use
 * APP_TRACKER with the ga_trackingId resource, while sendAdBannerEvent goes through getAppTracker.
 * The cache is keyed by type alone, so the tracking id passed for a type matters only on its first
 * use.
 */
package com.cyvafen.mfsapp.core;

import android.content.Context;

import com.cyvafen.mfsapp.R;

import java.util.HashMap;

public class AnalyticsTracker {

	public enum TrackerType {
		APP_TRACKER, IT_TRACKER }

	/**
	 * Filled only inside the synchronized getTracker, which is what guards this map.
	 */
	HashMap<TrackerType, com.google.android.gms.analytics.Tracker> trackers = new HashMap<TrackerType, com.google.android.gms.analytics.Tracker>();
	private AnalyticsTracker fallback;

	private AnalyticsTracker(){}
	
	/**
	 * Double-checked creation: the lock and the second null check stop two threads that both saw
	 * null from building two instances.
	 */
	private static void createInstance() {
		if (instance == null) {
			synchronized (AnalyticsTracker.class) {
				if (instance == null) {
					instance = new AnalyticsTracker();
				}
			}
		}	
	}

	private static AnalyticsTracker  instance = null;

	public static AnalyticsTracker getInstance() {
		if(instance == null){
			createInstance();
		}
		return instance;
	}

	public static com.google.android.gms.analytics.Tracker getAppTracker(Context ctx) {
		AnalyticsTracker gaTracker = getInstance();
		// Uses a different tracking ID resource from the other methods. It is cached under its own
		// type, so it does not share the APP_TRACKER entry.
		return gaTracker.getTracker(TrackerType.IT_TRACKER, ctx,ctx.getString(R.string.ga_trackingId_IT));
	}

	/**
	 * Sends one purchase as a screen-view hit: a single product at quantity 1 priced at price, and
	 * a purchase action carrying the order id, the app's package name as affiliation, the revenue
	 * and the tax.
	 */
	public static void trackPurchase(Context ctx, String orderId, String skuName, String sku, Double revenue, Double price, double tax) {
		com.google.android.gms.analytics.ecommerce.Product product = new com.google.android.gms.analytics.ecommerce.Product()
		                                           .setId(sku).setName(skuName).setCategory("Acme").setPrice(price).setQuantity(1);

		com.google.android.gms.analytics.ecommerce.ProductAction transaction = new com.google.android.gms.analytics.ecommerce.ProductAction("purchase")
		                                                .setTransactionId(orderId)
		                                                .setTransactionAffiliation(ctx.getApplicationInfo().packageName)
		                                                .setTransactionRevenue(revenue)
		                                                .setTransactionTax(tax);

		com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder productAction = new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder()
		                                                    .addProduct(product)
		                                                    .setProductAction(transaction);

		com.google.android.gms.analytics.Tracker t = getInstance().getTracker(TrackerType.APP_TRACKER, ctx ,ctx.getString(R.string.ga_trackingId));
		// Set on the shared tracker, and Google Analytics tracker fields persist, so later hits on
		// APP_TRACKER keep this screen name until trackScreen sets another.
		t.setScreenName("transaction");
		t.send(productAction.build());
	}

	public static void trackScreen(Context ctx, String name) {
		com.google.android.gms.analytics.Tracker t = getInstance().getTracker(TrackerType.APP_TRACKER, ctx,ctx.getString(R.string.ga_trackingId));
		t.setScreenName(name);
		t.send(new com.google.android.gms.analytics.HitBuilders.AppViewBuilder().build());
	}

	public static void trackButtonPress(final Context ctx, final String screenName, final String button, final String pressType) {
		com.google.android.gms.analytics.Tracker t = getInstance().getTracker(TrackerType.APP_TRACKER, ctx,ctx.getString(R.string.ga_trackingId));
				t.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
				.setCategory("ui_action")
				.setAction("button_press")
				.setLabel("Refresh_Balance_Button")
				.build());
	}
	
	/**
	 * Sends the text as the description of an exception hit, not as an event hit.
	 */
	public static void trackEvent(final Context ctx, final String event) {
		com.google.android.gms.analytics.Tracker t = getInstance().getTracker(TrackerType.APP_TRACKER, ctx, ctx.getString(R.string.ga_trackingId));
		t.send(new com.google.android.gms.analytics.HitBuilders.ExceptionBuilder().setDescription(event).build());
	}
	
	public static void trackTiming(final Context ctx, final String name, final long timing, final String flag) {
		com.google.android.gms.analytics.Tracker t = getInstance().getTracker(TrackerType.APP_TRACKER, ctx, ctx.getString(R.string.ga_trackingId));
		t.send(new com.google.android.gms.analytics.HitBuilders.TimingBuilder()
			.setCategory(name)
		    .setVariable(flag)
		    .setValue(timing)
		    .build());
	}	
	
	/**
	 * Sends an ad banner event on the app tracker: the banner id is the label and the view count
	 * the value; the screen and the banner's session go as custom dimensions 1 and 2, and the three
	 * counters as custom metrics 1 to 3 (callers send 0, 0, 1 for a display, 0, 1, 2 for a click
	 * through to the banner's screen and 0, 1, 3 for a close).
	 */
	public static void sendAdBannerEvent(Context ctx, String category, String action, int bannerId, String screen,
			int numberOfViews, String sessionId, int metric1, int metric2, int metric3) {
		com.google.android.gms.analytics.Tracker t = getAppTracker(ctx);
		t.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
			.setCategory(category)
			.setAction(action)
			.setLabel(String.valueOf(bannerId))
			.setValue(numberOfViews)
			.setCustomDimension(1, screen)
			.setCustomDimension(2, sessionId)
			.setCustomMetric(1, metric1)
			.setCustomMetric(2, metric2)
			.setCustomMetric(3, metric3)
			.build());
	}

	/**
	 * Synchronized so concurrent first calls for a type create one tracker. A new tracker gets
	 * advertising id collection enabled, and property is read only on creation, so a later call
	 * with another id still gets the cached tracker.
	 */
	synchronized com.google.android.gms.analytics.Tracker getTracker(TrackerType trackerId,Context ctx,String property) {
		if (!trackers.containsKey(trackerId)) {
			com.google.android.gms.analytics.Tracker t;
			t = com.google.android.gms.analytics.GoogleAnalytics.getInstance(ctx).newTracker(property);
			t.enableAdvertisingIdCollection(true);
			trackers.put(trackerId, t);
		}
		return trackers.get(trackerId);
	}


}
