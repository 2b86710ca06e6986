package com.cyvafen.mfsapp.core;

import android.content.Context;

import com.cyvafen.mfsapp.R;

import java.util.HashMap;

/**
 * Lazy singleton that holds one analytics tracker for each TrackerType.
 */
public class AnalyticsTracker {

	public enum TrackerType {
		APP_TRACKER }

	HashMap<TrackerType, com.google.android.gms.analytics.m> trackers = new HashMap<TrackerType, com.google.android.gms.analytics.m>();
	private AnalyticsTracker fallback;

	private AnalyticsTracker(){}
	
	/**
	 * Double-checked creation under the class lock, so concurrent first calls create a single
	 * instance.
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

	public static com.google.android.gms.analytics.m getAppTracker(Context ctx) {
		AnalyticsTracker gaTracker = getInstance();
		// Uses a different tracking ID resource from the other methods. However, getTracker caches
		// by type, so whichever call comes first decides which property the APP_TRACKER entry
		// uses.
		return gaTracker.getTracker(TrackerType.APP_TRACKER, ctx,ctx.getString(R.string.ga_trackingId_IT));
	}

	/**
	 * The revenue and price parameters are boxed Double, so passing null would throw on unboxing.
	 */
	public static void trackPurchase(Context ctx, String orderId, String skuName, String sku, Double revenue, Double price, double tax) {
		com.google.android.gms.analytics.a.a_2 product = new com.google.android.gms.analytics.a.a_2()
		                                           .a(sku).b(skuName).c("Acme").a(price).b(1);

		com.google.android.gms.analytics.a.b_2 transaction = new com.google.android.gms.analytics.a.b_2("purchase")
		                                                .a(orderId)
		                                                .b(ctx.getApplicationInfo().packageName)
		                                                .a(revenue)
		                                                .b(tax);

		com.google.android.gms.analytics.i.f productAction = new com.google.android.gms.analytics.i.f()
		                                                    .a(product)
		                                                    .a(transaction);

		com.google.android.gms.analytics.m t = getInstance().getTracker(TrackerType.APP_TRACKER, ctx ,ctx.getString(R.string.ga_trackingId));
		t.b("transaction");
		t.a(productAction.a());
	}

	public static void trackScreen(Context ctx, String name) {
		com.google.android.gms.analytics.m t = getInstance().getTracker(TrackerType.APP_TRACKER, ctx,ctx.getString(R.string.ga_trackingId));
		t.b(name);
		t.a(new com.google.android.gms.analytics.i.a_2().a());
	}

	public static void trackButtonPress(final Context ctx, final String screenName, final String button, final String pressType) {
		// The screenName, button and pressType arguments are not used. The event values are fixed.
		com.google.android.gms.analytics.m t = getInstance().getTracker(TrackerType.APP_TRACKER, ctx,ctx.getString(R.string.ga_trackingId));
				t.a(new com.google.android.gms.analytics.i.b_2()
				.a("ui_action")
				.b("button_press")
				.c("Refresh_Balance_Button")
				.a());
	}
	
	public static void trackEvent(final Context ctx, final String event) {
		com.google.android.gms.analytics.m t = getInstance().getTracker(TrackerType.APP_TRACKER, ctx, ctx.getString(R.string.ga_trackingId));
		t.a(new com.google.android.gms.analytics.i.c().a(event).a());
	}
	
	public static void trackTiming(final Context ctx, final String name, final long timing, final String flag) {
		com.google.android.gms.analytics.m t = getInstance().getTracker(TrackerType.APP_TRACKER, ctx, ctx.getString(R.string.ga_trackingId));
		t.a(new com.google.android.gms.analytics.i.h()
			.b(name)
		    .a(flag)
		    .a(timing)
		    .a());
	}	
	
	/**
	 * Synchronized so the check-then-put on the map cannot create two trackers for the same type.
	 * After the first call, the property argument is ignored.
	 */
	synchronized com.google.android.gms.analytics.m getTracker(TrackerType trackerId,Context ctx,String property) {
		if (!trackers.containsKey(trackerId)) {
			com.google.android.gms.analytics.m t;
			t = com.google.android.gms.analytics.h.a(ctx).a(property);
			t.b(true);
			trackers.put(trackerId, t);
		}
		return trackers.get(trackerId);
	}


}
