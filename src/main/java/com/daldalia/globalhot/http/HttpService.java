/*
 * Declares the backend's endpoints for Retrofit, which HttpMethods turns into an implementation.
 * Each method returns a cold Observable, so no request goes out until HttpMethods subscribes, and
 * every subscription sends a new one. Query parameters are appended in declaration order, and a
 * null String argument, such as a missing uid, drops that parameter from the URL.
 */
package com.daldalia.globalhot.http;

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

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The backend's JSON calls, each a GET of "<name>.php" under ConstantData.COMMON_PATH1.
 */
public interface HttpService {

    /**
     * page is an int and goes into the URL as decimal text, so page 2 gives page=2.
     */
    @GET("news.php")
    Observable<IndexMsgEntity> news(@Query("uid") String uid, @Query("page") int page);

    @GET("index.php")
    Observable<IndexHomeEntity> index(@Query("uid") String uid);

    @GET("getnowtheme.php")
    Observable<IndexRecentEntity> getnowtheme(@Query("uid") String uid);

    /**
     * tid names the topic whose header and articles come back together in one reply.
     */
    @GET("theme_detail.php")
    Observable<TopicListEntity> theme_detail(@Query("uid") String uid, @Query("tid") String tid, @Query("page") int page);

    @GET("theme_more.php")
    Observable<AllTopicEntity> theme_more(@Query("uid") String uid, @Query("country") String country, @Query("page") int page);

    @GET("ranking.php")
    Observable<HotListEntity> ranking(@Query("uid") String uid, @Query("daytype") int daytype);

    /**
     * content travels in the query string, so Retrofit URL-encodes it; a null content leaves the
     * parameter out.
     */
    @GET("collection_subscription.php")
    Observable<CollSubEntity> collection_subscription(@Query("uid") String uid, @Query("id") String id,
                                                      @Query("type") String type, @Query("savetypes") String savetypes,
                                                      @Query("content") String content);

    @GET("member_index.php")
    Observable<DyEntity> member_index(@Query("uid") String uid, @Query("type") String type, @Query("page") int page);

    /**
     * type is an int and the rest are text; a null nickname drops that parameter.
     */
    @GET("member_login.php")
    Observable<LoginEntity> member_login(@Query("type") int type, @Query("loginname") String loginname,
                                         @Query("password") String password, @Query("nickname") String nickname);

    @GET("member_email.php")
    Observable<EmailCodeEntity> member_email(@Query("email") String email);

    @GET("member_wjmm.php")
    Observable<ForgetPwdEntity> member_wjmm(@Query("email") String email, @Query("password") String password,
                                            @Query("yzm") String yzm);

    /**
     * Only the article id and page are sent; there is no uid parameter.
     */
    @GET("news_pl.php")
    Observable<CommentListEntity> news_pl(@Query("id") String id, @Query("page") int page);

    /**
     * searchArticle and searchTop share search.php and differ only in return type. The type
     * argument picks which rows the server sends, so it must agree with the method, or Gson fills
     * the wrong row class and leaves the unmatched fields null.
     */
    @GET("search.php")
    Observable<SearchArticleEntity> searchArticle(@Query("keyword") String keyword, @Query("type") String type, @Query("page") int page);

    @GET("search.php")
    Observable<SearchTopEntity> searchTop(@Query("keyword") String keyword, @Query("type") String type, @Query("page") int page);

    @GET("news_detail.php")
    Observable<NewsDetailEntity> news_detail(@Query("uid") String uid, @Query("id") String id);

    @GET
    Observable<UpdateSoftEntity> version(@Url String url);
}
