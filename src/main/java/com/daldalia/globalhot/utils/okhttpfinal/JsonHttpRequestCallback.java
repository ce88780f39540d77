/*
 * Request callback fixed to JSONObject results, storing JSONObject.class in the inherited type
 * field.
 */
package com.daldalia.globalhot.utils.okhttpfinal;

import com.alibaba.fastjson.JSONObject;

public class JsonHttpRequestCallback extends BaseHttpRequestCallback<JSONObject>{

    public JsonHttpRequestCallback(){
        super();
        this.type = JSONObject.class;
    }
}
