/*
 * Wraps one OkHttpClient with 10-second connect, read and write timeouts and offers blocking and
 * enqueued GET and form-encoded POST calls. The blocking methods return the response body as a
 * String, or an empty string on a non-2xx status or an I/O error. The enqueued methods report
 * through a DataCallBack, passing the Platform captured in the constructor along with either the
 * body text or the failing Call and exception. getInstance hands out one lazily built shared
 * instance.
 */
package com.daldalia.globalhot.utils.okhttp;

import com.daldalia.globalhot.utils.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private OkHttpClient mClient;
    private static OkHttpUtils mInstance;
    private Platform mPlatform;
    private final long CONNECT_TIME_OUT=10*1000;
    private final long READ_TIME_OUT=10*1000;
    private final long WRITE_TIME_OUT=10*1000;
    /**
     * synchronized so two threads racing on the first call cannot build two instances.
     */
    public static synchronized OkHttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }


    public OkHttpUtils() {
        // Always true here because the field starts null; the bare client only serves as the
        // source of newBuilder, whose copy carries the three timeouts.
        if (mClient == null) {
            mClient = new OkHttpClient();
            mClient = mClient.newBuilder()
                    .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                    .readTimeout(READ_TIME_OUT,TimeUnit.MILLISECONDS)
                    .writeTimeout(WRITE_TIME_OUT,TimeUnit.MILLISECONDS)
                    .build();
            mPlatform=Platform.get();
        }
    }

    /**
     * 同步 okhttpget
     * @param url
     * @return
     */
    public String getSync(String url) {
        // Stays empty unless a 2xx body is read, so callers cannot tell a failure from a genuinely
        // empty body.
        String body = "";
        Request request = new Request.Builder().url(url).build();
        Response response = null;
        try {
            response = mClient.newCall(request).execute();
            if (!response.isSuccessful()) {
                return body;
            }
            body = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // response stays null when execute throws, so only a received response has a body to
            // release; a non-2xx return above still passes through here.
            if(response!=null){
                response.body().close();
            }
        }
        return body;
    }

    /**
     * 异步get
     * @param url
     */
    public void getAsync(final String url, final DataCallBack callBack ) {
        final Request request = new Request.Builder().url(url).build();
        // enqueue returns at once, and OkHttp later calls onResponse or onFailure on one of its
        // dispatcher threads rather than the caller's.
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(callBack==null){
                    Logger.e("postAsync onResponse","callBack == null");
                    return;
                }
                // A non-2xx status becomes requestFailure with an IOException naming the code, for
                // example 404 gives "Unexpected code 404"; the unread body is closed first.
                if(!response.isSuccessful()){
                    Logger.e("postAsync onResponse","!response.isSuccessful()");
                    response.body().close();
                    callBack.requestFailure(call,new IOException("Unexpected code " + response.code()),mPlatform);
                    return;
                }
                // The body is read fully before requestSuccess, and anything requestSuccess throws
                // is printed rather than passed back to OkHttp, with the body closed in finally
                // either way.
                String result=response.body().string();
                try {
                    callBack.requestSuccess(result,mPlatform);
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    if(response!=null){
                        response.body().close();
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(callBack==null){
                    Logger.e("postAsync onResponse","callBack == null");
                    return;
                }
                // Network errors, timeouts and cancellations arrive here with OkHttp's own
                // exception.
                callBack.requestFailure(call,e,mPlatform);
            }
        });

    }

    /**
     * 同步post
     * @param url
     * @param params
     * @return
     */
    public  String postSync(String url,Map<String,Object> params){
        String body="";
        // A null map becomes empty, producing a POST with an empty form body.
        if(params==null){
            params=new HashMap<>();
        }
        FormBody.Builder builder=new FormBody.Builder();
        for (Map.Entry<String,Object> entry:params.entrySet()){
            String key=entry.getKey();
            // Each value is sent as its toString(), so {page=2} posts page=2; a null value throws
            // NullPointerException before any request is made.
            String value=entry.getValue().toString();
            builder.add(key,value);
        }
        Request request=new Request.Builder().url(url).post(builder.build()).build();
        Response response=null;
        try {
            response=mClient.newCall(request).execute();
            if(!response.isSuccessful()){
                return body;
            }
            body=response.body().string();
        }
        catch (IOException e){
            e.printStackTrace();
        }finally {
            if(response!=null){
                response.body().close();
            }
        }
        return body;
    }

    /**
     * 异步post
     * @param url
     * @param params
     * @param callBack 回调
     */
    public void postAsync(String url, Map<String,Object> params,final DataCallBack callBack){
        // Same form building as postSync; the request is then enqueued and its outcome handled
        // exactly as in getAsync.
        if(params==null){
            params=new HashMap<>();
        }
        FormBody.Builder builder=new FormBody.Builder();
        for (Map.Entry<String,Object> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue().toString();
            builder.add(key, value);
        }
        Request request=new Request.Builder().url(url).post(builder.build()).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if(callBack==null){
                    Logger.e("postAsync onResponse","callBack == null");
                    return;
                }
                if(!response.isSuccessful()){
                    Logger.e("postAsync onResponse","!response.isSuccessful()");
                    response.body().close();
                    callBack.requestFailure(call,new IOException("Unexpected code " + response.code()),mPlatform);
                    return;
                }
                String result=response.body().string();
                try {
                    callBack.requestSuccess(result,mPlatform);
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    if(response!=null){
                        response.body().close();
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(callBack==null){
                    Logger.e("postAsync onResponse","callBack == null");
                    return;
                }
                callBack.requestFailure(call,e,mPlatform);
            }
        });
    }
    /**
     * 数据回调接口
     */
    public interface DataCallBack{
        void requestSuccess(String result, Platform platform);
        /**
         * Receives the failing Call and either OkHttp's I/O exception or one built for a non-2xx
         * status.
         */
        void requestFailure(Call call, IOException e, Platform platform);
    }
    public static void main(String[] args) {

    }
}
