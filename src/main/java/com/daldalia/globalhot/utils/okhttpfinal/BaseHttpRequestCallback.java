/*
 * Holds type, the Type each callback expects; the empty constructor leaves it null.
 */
package com.daldalia.globalhot.utils.okhttpfinal;

import java.lang.reflect.Type;

/**
 * Base of the request callbacks; each subclass sets type to the kind of body it takes
 * (String, JSONObject, JSONArray).
 */
public class BaseHttpRequestCallback<T> {

    protected Type type;

    public BaseHttpRequestCallback() {
    }
}
