/*
 * The approve/reject reply has no fields read, so parse ignores its input.
 */
package com.cyvafen.mfsapp.api;

import org.json.JSONObject;

public class ApproveRejectTransactionResponse extends ApiResponse {

	@Override
	public void parse(JSONObject response, boolean apiCallSuccess) {

	}
}
