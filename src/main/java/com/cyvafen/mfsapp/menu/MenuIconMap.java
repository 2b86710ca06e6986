/*
 * Maps sliding-menu icon keys to the action keys they open. Both the activity-log icon and the
 * mini-statement icon lead to the activity log.
 */
package com.cyvafen.mfsapp.menu;

import java.util.HashMap;

final class MenuIconMap extends HashMap<String, String> {

	MenuIconMap() {
			put("SlidingMenuIcon-ActivityLog", ActionKeys.activityLog);
			put("SlidingMenuIcon-MiniStatement", ActionKeys.activityLog);
			put(ActionKeys.commissionStatementIcon, ActionKeys.commissionStatement);
			put(ActionKeys.settingsIcon, ActionKeys.settings);
	}
}
