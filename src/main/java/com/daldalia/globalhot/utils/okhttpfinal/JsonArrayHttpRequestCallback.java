/*
 * Request callback fixed to JSONArray results, storing JSONArray.class in the inherited type
 * field.
 */
package com.daldalia.globalhot.utils.okhttpfinal;

import com.alibaba.fastjson.JSONArray;

public class JsonArrayHttpRequestCallback extends BaseHttpRequestCallback<JSONArray>{

    public JsonArrayHttpRequestCallback(){
        super();
        type = JSONArray.class;
    }
}
