/*
 * Backend stand-in for the app's server, which can't be had here.
 * Security questions and the forgotten-PIN reset: forgottenPin/getSecurityQuestions
 * (SecurityQuestionsRequest), forgottenPin/setSecurityQuestion (SetSecurityQuestionRequest) and
 * forgottenPin/validateSecurityQuestion (ValidateSecurityQuestionRequest).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * getSecurityQuestions takes MSISDN (and GUID) and answers {"UserQuestionID": id, or -1 when the
 * subscriber has none, "SecurityQuestions": [{"QuestionID": n, "DisplayName": {"en": ..,
 * "es_SV": ..}}]} from the seed's SecurityQuestions; an unknown number is ErrorCode 27.
 * <p>
 * setSecurityQuestion takes SessionToken, QuestionID and Answer (URL-encoded by the app) and
 * answers {"Status": "OK"}; 14 without a live session, 90 for an unknown question or a blank
 * answer.
 * <p>
 * validateSecurityQuestion takes MSISDN, GUID and Answer (URL-encoded). A right answer resets the
 * PIN to a random temporary one sent by SMS, ends the subscriber's sessions and answers
 * {"Status": "OK"}; the next log-in with it is told to change it (ErrorCode 9). A wrong answer,
 * or no question set, is ErrorCode 26; an unknown number 27, a barred account 8.
 */
final class SecurityQuestionService {

    static final int COULD_NOT_VALIDATE = 26;
    static final int SUBSCRIBER_NOT_FOUND = 27;

    private SecurityQuestionService() {
    }

    static void register(Router router) {
        router.post("forgottenPin/getSecurityQuestions", SecurityQuestionService::questions);
        router.post("forgottenPin/setSecurityQuestion", SecurityQuestionService::setQuestion);
        router.post("forgottenPin/validateSecurityQuestion", SecurityQuestionService::validate);
    }

    private static JsonObject questions(Call call) throws ApiError {
        Subscriber subscriber = subscriber(call);
        JsonArray questions = new JsonArray();
        for (JsonElement element : call.state().section("SecurityQuestions")) {
            JsonObject seed = element.getAsJsonObject();
            JsonObject question = new JsonObject();
            question.add("QuestionID", seed.get("QuestionID"));
            question.add("DisplayName", seed.get("DisplayNames").deepCopy());
            questions.add(question);
        }
        JsonObject reply = new JsonObject();
        Integer own = subscriber.getSecurityQuestionId();
        reply.addProperty("UserQuestionID", own != null ? own : -1);
        reply.add("SecurityQuestions", questions);
        return reply;
    }

    private static JsonObject setQuestion(Call call) throws ApiError {
        Subscriber subscriber = call.sessionSubscriber();
        String questionId = call.optString("QuestionID");
        if (questionId == null || findQuestion(call.state(), questionId) == null) {
            throw new ApiError(ApiError.CUSTOM_MESSAGE, "Please choose one of the security questions.");
        }
        String answer = decoded(call.optString("Answer"));
        if (answer == null || answer.trim().isEmpty()) {
            throw new ApiError(ApiError.CUSTOM_MESSAGE, "Please enter an answer.");
        }
        subscriber.setSecurityQuestion(Integer.parseInt(questionId.trim()), answer.trim());
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", "OK");
        return reply;
    }

    private static JsonObject validate(Call call) throws ApiError {
        State state = call.state();
        Subscriber subscriber = subscriber(call);
        AuthenticationService.checkActive(subscriber);
        if (subscriber.getSecurityQuestionId() == null
                || !subscriber.checkSecurityAnswer(decoded(call.optString("Answer")))) {
            throw new ApiError(COULD_NOT_VALIDATE, "We could not validate this customer.");
        }
        String temporaryPin = State.randomDigits(AuthenticationService.pinDigits(state));
        subscriber.setPin(temporaryPin, true);
        state.closeSessions(subscriber.getMsisdn());
        state.sendSms(subscriber.getMsisdn(), "Your temporary PIN is " + temporaryPin
                + ". Log in with it to choose a new PIN.");
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", "OK");
        return reply;
    }

    private static Subscriber subscriber(Call call) throws ApiError {
        Subscriber subscriber = call.state().findSubscriber(call.optString("MSISDN"));
        if (subscriber == null) {
            throw new ApiError(SUBSCRIBER_NOT_FOUND, "The customer was not found.");
        }
        return subscriber;
    }

    private static JsonObject findQuestion(State state, String questionId) {
        for (JsonElement element : state.section("SecurityQuestions")) {
            JsonObject question = element.getAsJsonObject();
            if (question.get("QuestionID").getAsString().equals(questionId.trim())) {
                return question;
            }
        }
        return null;
    }

    /** The app URL-encodes answers ("Nana Yaa" comes as "Nana+Yaa"). */
    private static String decoded(String answer) {
        if (answer == null) {
            return null;
        }
        try {
            return URLDecoder.decode(answer, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return answer;
        }
    }
}
