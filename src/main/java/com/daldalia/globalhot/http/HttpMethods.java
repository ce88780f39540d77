/*
 * Wraps HttpService in one shared object. The constructor builds an OkHttp client with fixed
 * timeouts and the server-redirecting interceptor, hands it to Retrofit with the Gson converter
 * and the RxJava adapter, and keeps the generated HttpService. Each public method forwards its
 * arguments to the matching HttpService call and passes the resulting Observable, with the
 * caller's Subscriber, to toSubscribe, which sets the threads and subscribes. The request is sent
 * only at that subscription, and the caller's thread runs the subscriber's onStart first, so a
 * ProgressSubscriber must be handed in from the main thread.
 */
package com.daldalia.globalhot.http;

import com.daldalia.globalhot.constant.ConstantData;
import com.daldalia.globalhot.entity.AllTopicEntity;
import com.daldalia.globalhot.entity.CollSubEntity;
import com.daldalia.globalhot.entity.CommentListEntity;
import com.daldalia.globalhot.entity.DyEntity;
import com.daldalia.globalhot.entity.EmailCodeEntity;
import com.daldalia.globalhot.entity.ForgetPwdEntity;
import com.daldalia.globalhot.entity.HotListEntity;
import com.daldalia.globalhot.entity.IndexHomeEntity;
import com.daldalia.globalhot.entity.IndexMsgEntity;
import com.daldalia.globalhot.entity.IndexRecentEntity;
import com.daldalia.globalhot.entity.LoginEntity;
import com.daldalia.globalhot.entity.NewsDetailEntity;
import com.daldalia.globalhot.entity.SearchArticleEntity;
import com.daldalia.globalhot.entity.SearchTopEntity;
import com.daldalia.globalhot.entity.TopicListEntity;
import com.daldalia.globalhot.entity.UpdateSoftEntity;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 网络请求
 * Every call runs on an io thread and delivers its reply on the main thread. When the system
 * property "globalhot.server" is set (e.g. "http://127.0.0.1:8765"), each request goes to that
 * scheme, host and port instead, keeping its path and query.
 */
public class HttpMethods {

    /**
     * Public so other code can set this key with System.setProperty; since it is read on every
     * request, a change applies to the next call without rebuilding the client.
     */
    public static final String SERVER_PROPERTY = "globalhot.server";
    /**
     * Seconds, used for both the connect and the read timeout; when either runs out the subscriber
     * gets a SocketTimeoutException, which ProgressSubscriber shows as the network toast.
     */
    private static final int DEFAULT_TIMEOUT = 10;

    /**
     * The constructor is private, so only getInstance creates this object.
     */
    private static HttpMethods instance;
    private HttpService httpService;

    private HttpMethods() {
        // Added as an application interceptor, so it rewrites the URL once, before OkHttp chooses
        // a connection.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new ServerInterceptor())
                .build();
        // Retrofit throws when the base URL's path doesn't end in "/", and the relative
        // "<name>.php" paths of HttpService resolve under it.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(ConstantData.COMMON_PATH1)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // Retrofit builds the implementation from HttpService's annotations; one instance serves
        // every call.
        httpService = retrofit.create(HttpService.class);
    }

    /**
     * Builds the client on the first call and returns the same object on later calls.
     */
    public static HttpMethods getInstance() {
        if (instance == null) {
            synchronized (HttpMethods.class) {
                if (instance == null) {
                    instance = new HttpMethods();
                }
            }
        }
        return instance;
    }

    /**
     * Points each request at the server named by the system property, read per request.
     */
    private static class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Setting or clearing the property therefore affects the very next request.
            String server = System.getProperty(SERVER_PROPERTY);
            // An unset or empty property, or one HttpUrl.parse can't read (it returns null),
            // leaves the request unchanged.
            HttpUrl serverUrl = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
            if (serverUrl != null) {
                HttpUrl url = request.url().newBuilder()
                        .scheme(serverUrl.scheme())
                        .host(serverUrl.host())
                        .port(serverUrl.port())
                        .build();
                request = request.newBuilder().url(url).build();
            }
            // Every call passes through here, including version, whose @Url address is redirected
            // in the same way.
            return chain.proceed(request);
        }
    }

    private <T> void toSubscribe(Observable<T> o, Subscriber<T> s) {
        // The plain RxJava adapter runs the HTTP call on the subscribing thread, so
        // subscribeOn(io) is what keeps network work off the main thread, where Android would
        // throw NetworkOnMainThreadException. observeOn(main) lets the subscriber touch views and
        // show toasts, and unsubscribing, which cancels the call, also runs on io.
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    // 消息列表
    public void news(Subscriber<IndexMsgEntity> subscriber, String uid, int page) {
        // uid and page pass through unchanged; nothing here checks that page is positive.
        toSubscribe(httpService.news(uid, page), subscriber);
    }

    // 发现首页
    public void index(Subscriber<IndexHomeEntity> subscriber, String uid) {
        // Delivers the three topic lists in one reply.
        toSubscribe(httpService.index(uid), subscriber);
    }

    // 最近话题
    public void getnowtheme(Subscriber<IndexRecentEntity> subscriber, String uid) {
        toSubscribe(httpService.getnowtheme(uid), subscriber);
    }

    // 话题详情及其文章
    public void theme_detail(Subscriber<TopicListEntity> subscriber, String uid, String tid, int page) {
        // One request returns both the topic header and the given page of its articles.
        toSubscribe(httpService.theme_detail(uid, tid, page), subscriber);
    }

    // 全部话题
    public void theme_more(Subscriber<AllTopicEntity> subscriber, String uid, String country, int page) {
        toSubscribe(httpService.theme_more(uid, country, page), subscriber);
    }

    // 热门排行
    public void ranking(Subscriber<HotListEntity> subscriber, String uid, int daytype) {
        toSubscribe(httpService.ranking(uid, daytype), subscriber);
    }

    /**
     * 订阅、收藏、评论
     * type "0" topic subscription, "1" article collection, "2" comment; savetypes "1" adds,
     * "2" removes.
     */
    public void collection_subscription(Subscriber<CollSubEntity> subscriber, String uid, String id,
                                        String type, String savetypes, String content) {
        // Each change gets its own CollSubEntity reply; objects parsed earlier, such as a
        // NewsDetailEntity or a TopicListEntity header, are not updated by it.
        toSubscribe(httpService.collection_subscription(uid, id, type, savetypes, content), subscriber);
    }

    // 我的订阅 "0"、收藏 "1"、评论 "2"
    public void member_index(Subscriber<DyEntity> subscriber, String uid, String type, int page) {
        // Every type parses into DyEntity, so the caller reads the fields that match the type it
        // sent.
        toSubscribe(httpService.member_index(uid, type, page), subscriber);
    }

    // 登录 (type 400) 与注册 (type 0)
    public void member_login(Subscriber<LoginEntity> subscriber, int type, String loginname,
                             String password, String nickname) {
        // Both types share the LoginEntity reply class.
        toSubscribe(httpService.member_login(type, loginname, password, nickname), subscriber);
    }

    // 获取邮箱验证码
    public void member_email(Subscriber<EmailCodeEntity> subscriber, String email) {
        toSubscribe(httpService.member_email(email), subscriber);
    }

    // 忘记密码：带上邮箱收到的验证码，由服务器核对
    public void member_wjmm(Subscriber<ForgetPwdEntity> subscriber, String email, String password, String yzm) {
        // The server checks yzm; nothing here compares it with the yzm of an EmailCodeEntity.
        toSubscribe(httpService.member_wjmm(email, password, yzm), subscriber);
    }

    // 文章评论列表
    public void news_pl(Subscriber<CommentListEntity> subscriber, String id, int page) {
        // No uid is sent, so the comment pages are the same for every user.
        toSubscribe(httpService.news_pl(id, page), subscriber);
    }

    // 搜索文章 (type "1")
    public void searchArticle(Subscriber<SearchArticleEntity> subscriber, String keyword, String type, int page) {
        // Same endpoint as searchTop; only the reply class differs.
        toSubscribe(httpService.searchArticle(keyword, type, page), subscriber);
    }

    // 搜索话题 (type "0")
    public void searchTop(Subscriber<SearchTopEntity> subscriber, String keyword, String type, int page) {
        toSubscribe(httpService.searchTop(keyword, type, page), subscriber);
    }

    // 文章详情
    public void news_detail(Subscriber<NewsDetailEntity> subscriber, String uid, String id) {
        // The reply's iscollect reflects the given uid.
        toSubscribe(httpService.news_detail(uid, id), subscriber);
    }

    // 版本更新
    public void version(Subscriber<UpdateSoftEntity> subscriber) {
        // The only call without user arguments; its address comes from
        // ConstantData.PATH_UPDATE_VERSION through @Url instead of a fixed path.
        toSubscribe(httpService.version(ConstantData.PATH_UPDATE_VERSION), subscriber);
    }
}
