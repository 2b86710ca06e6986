/*
 * Reads the user's chosen question id and the list of available security questions from a
 * successful reply. Each question has Spanish and English display names.
 */
package com.cyvafen.mfsapp.api;

import com.cyvafen.mfsapp.model.DisplayNames;
import com.cyvafen.mfsapp.model.SecurityQuestion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecurityQuestionsResponse extends ApiResponse {

	private int userQuestionId;

	/**
	 * Null until a successful reply has yielded the SecurityQuestions array. A failed call or a
	 * missing UserQuestionID leaves it null.
	 */
	private ArrayList<SecurityQuestion> securityQuestions;


	@Override
	public void parse(JSONObject jObject, boolean success) {
		if (success) {
			try {
				userQuestionId = jObject.getInt("UserQuestionID");
				JSONArray jArraySecurityQuestions = jObject.getJSONArray("SecurityQuestions");
				securityQuestions = new ArrayList<SecurityQuestion>();

				for (int i = 0; i < jArraySecurityQuestions.length(); i++) {
					JSONObject jObjectSecurityQuestion = jArraySecurityQuestions.getJSONObject(i);
					// Each question needs a QuestionID and a DisplayName with es_SV and en
					// entries. If one is missing, the loop ends and the questions added before are
					// kept.
					SecurityQuestion sq = new SecurityQuestion(jObjectSecurityQuestion.getInt("QuestionID"), new DisplayNames(
							jObjectSecurityQuestion.getJSONObject("DisplayName").getString("es_SV"),
							jObjectSecurityQuestion.getJSONObject("DisplayName").getString("en")));

					securityQuestions.add(sq);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int getUserQuestionId() {
		return userQuestionId;
	}

	public ArrayList<SecurityQuestion> getSecurityQuestions() {
		return securityQuestions;
}

}
