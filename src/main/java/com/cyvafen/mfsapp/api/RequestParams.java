/*
 * String-keyed map of request values that ApiRequest serialises into the JSON payload.
 */
package com.cyvafen.mfsapp.api;

import java.util.HashMap;

public class RequestParams extends HashMap<String, Object> {

}
