/*
 * Turns a successful activity-log reply into a list of ActivityLogInfo and a last-page flag, and
 * does nothing when the call failed. Each activity's optional AdditionalInfo object becomes a map
 * of string keys to string values.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.model.ActivityLogInfo;
import com.cyvafen.mfsapp.model.Parameters;
import com.cyvafen.mfsapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLogResponse extends ApiResponse {
	private boolean lastPage;
	ArrayList<ActivityLogInfo> activities = new ArrayList<ActivityLogInfo>();

	@Override
	public void parse(JSONObject jObject, boolean success) {
		if (success) {
			try {
				// LastPage is read first, so if it is missing the reply throws before any activity
				// is read and the list stays empty.
				lastPage = jObject.getBoolean("LastPage");
				JSONObject object;
				JSONArray jArray = jObject.getJSONArray("Activities");
				for (int i = 0; i < jArray.length(); i++) {
					object = jArray.getJSONObject(i);

					ActivityLogInfo activity = new ActivityLogInfo();
					// OperationType and DateTime are required. If one is missing, control jumps to
					// the outer catch, which ends the loop and keeps the activities added before.
					activity.setOperationType(object
							.getString("OperationType"));
					activity.setDateTime(object.getString("DateTime"));

					// A malformed AdditionalInfo is swallowed here. The activity is still added,
					// only without details.
					if (object.has("AdditionalInfo"))
						try {
							String key;
							String value;
							HashMap<String, String> mMap = new HashMap<String, String>();
							JSONObject mObject = object
									.getJSONObject("AdditionalInfo");
							Iterator<String> mIterator = mObject.keys();
							while (mIterator.hasNext()) {
								key = mIterator.next();
								value = mObject.getString(key);
								
								// Amount gets the currency symbol only when the configured decimal
								// digits are zero; otherwise the server's text is kept.
								if (key.equals("Amount") && Parameters.getDefault().getDecimalDigits() == 0) {
									value = Utils.moneyFormaterWithSymbol(value);
								}

								mMap.put(key, value);
							}
							activity.setDetail(mMap);
						} catch (JSONException e) {

						}
					activities.add(activity);
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

	}

	public ArrayList<ActivityLogInfo> getActivities() {
		return activities;
	}

	public boolean isLastPage() {
		return lastPage;
	}

}
