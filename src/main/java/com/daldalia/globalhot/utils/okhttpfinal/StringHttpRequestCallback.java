/*
 * Request callback for plain-text results, storing String.class in the inherited type field.
 */
package com.daldalia.globalhot.utils.okhttpfinal;

public class StringHttpRequestCallback extends BaseHttpRequestCallback<String>{

    public StringHttpRequestCallback(){
        super();
        this.type = String.class;
    }
}
