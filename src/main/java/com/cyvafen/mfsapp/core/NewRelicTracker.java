/*
 * Reports HTTP calls and network failures to the New Relic agent. startMonitoring starts the agent
 * with the token from resources and keeps the context, which recordHttpTransaction reuses to
 * restart the agent when needed. Each record call logs agent exceptions instead of throwing them.
 */
package com.cyvafen.mfsapp.core;

import android.content.Context;

import com.newrelic.agent.android.NewRelic;
import com.cyvafen.mfsapp.R;
import com.cyvafen.mfsapp.app.MfsApp;
import com.cyvafen.mfsapp.utils.Base64;
import com.cyvafen.mfsapp.utils.Logger;

public final class NewRelicTracker {
	
	/**
	 * Read when the class loads, so the application instance must exist by then.
	 */
	private static String apiToken = MfsApp.getInstance().getString(R.string.newrelic_api_key);
	private static Context  appContext;
	
	public static void startMonitoring(final Context ctx) {
		appContext = ctx;
		NewRelic.withApplicationToken(apiToken).start(appContext);	
	}

	public static void recordHttpTransaction(
			String url
			,String httpMethod
			,int responseCode
			,long startTime
			,long endTime
			,long bytesSent
			,long bytesReceived
			,String params) 
	{
		if(!NewRelic.isStarted()){
			NewRelic.withApplicationToken(apiToken).start(appContext);
		}
		
		try {
			NewRelic.noticeHttpTransaction(
					url
					,httpMethod
					,responseCode
					,startTime
					,endTime
					,bytesSent
					,bytesReceived
					,Base64.encode(params));
			
		} catch (Exception e) {
			Logger.error("Error NewRelic.noticeHttpTransaction()");
		}
		
	}	

	/**
	 * Callers pass endTime before startTime, but the two reach the agent in start, end order.
	 */
	public static void recordNetworkFailure(
			String url
			, String httpMethod 
			,long endTime
			,Exception e
			,long startTime) {
		try {
			NewRelic.noticeNetworkFailure(
					url
					,httpMethod
					,startTime
					,endTime
					,e);
		} catch (Exception e2) {
			Logger.error("Error NewRelic.noticeNetworkFailure()");
		}
	}	
}
