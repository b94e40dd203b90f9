/*
 * Retrofit interface for the class-table endpoints. Each method returns an RxJava Observable of
 * BaseResponse wrapping the decoded payload, and paths resolve against the base URL that App gives
 * ApiFactory. GET calls send their arguments as query parameters, while the @FormUrlEncoded POST
 * calls send @Field values as a form body. Callers such as ChangeNicknameDialog get an instance
 * from ApiFactory.create and unwrap the reply with ResponseTransformer.
 */
package com.zenvomex.classtable.api;

import com.zenvomex.classtable.bean.IndexData;
import com.zenvomex.classtable.bean.LessonInfo;
import com.zenvomex.classtable.bean.PageData;
import com.zenvomex.classtable.bean.RoomInfo;
import com.zenvomex.classtable.bean.SeekTimeInfo;
import com.zenvomex.classtable.model.HomeData;
import com.zenvomex.corelib.net.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 课表接口
 */
public interface ClassTableApi {

    /** 首页数据，孩子为请求头 stuId 中的当前孩子 */
    @GET("course/homeData")
    Observable<BaseResponse<HomeData>> getHomeData(@Query("userId") String userId, @Query("branchId") String branchId);

    /**
     * Form POST whose only field is configId; the reply payload is read as a string.
     */
    @FormUrlEncoded
    @POST("log/deleteTask")
    Observable<BaseResponse<String>> deleteLogTask(@Field("configId") String configId);

    /**
     * All seven values go as form fields. type is sent as its decimal text, and Retrofit leaves a
     * null string field out of the form.
     */
    @FormUrlEncoded
    @POST("log/recordUpload")
    Observable<BaseResponse<String>> recordLogUpload(@Field("userId") String userId, @Field("branchId") String branchId,
                                                     @Field("path") String path, @Field("type") int type,
                                                     @Field("configId") String configId, @Field("bucket") String bucket,
                                                     @Field("date") String date);

    /**
     * ChangeNicknameDialog calls this with the parent's userId, the child's stuId and the trimmed
     * new name.
     */
    @FormUrlEncoded
    @POST("student/changeNickname")
    Observable<BaseResponse<String>> changeNickname(@Field("userId") String userId, @Field("stuId") String stuId,
                                                    @Field("stuName") String stuName);

    /** 订单、家长监督、联系客服页面的内容 */
    @GET("content/{page}")
    Observable<BaseResponse<String>> getPageContent(@Path("page") String page, @Query("userId") String userId);

    /** stuId 为空时为当前孩子 */
    @GET("course/indexData")
    Observable<BaseResponse<IndexData>> getIndexData(@Query("userId") String userId, @Query("stuId") String stuId);

    /**
     * Looks up a lesson's room by student and lesson; unlike most calls here, it sends no userId.
     */
    @GET("course/roomInfo")
    Observable<BaseResponse<RoomInfo>> getRoomInfo(@Query("stuId") String stuId, @Query("lessonId") String lessonId);

    /** AI 课已看到的位置（秒） */
    @GET("course/seekTime")
    Observable<BaseResponse<SeekTimeInfo>> getSeekTime(@Query("userId") String userId, @Query("stuId") String stuId,
                                                       @Query("lessonId") int lessonId, @Query("type") int type);

    /** 已上课程，page 从 1 开始 */
    @GET("course/previousLessons")
    Observable<BaseResponse<PageData<LessonInfo>>> getPreviousLessons(@Query("stuId") String stuId, @Query("page") int page,
                                                                      @Query("pageSize") int pageSize);

    /** 未开课程，page 从 1 开始 */
    @GET("course/notStartLessons")
    Observable<BaseResponse<PageData<LessonInfo>>> getNotStartLessons(@Query("stuId") String stuId, @Query("page") int page,
                                                                      @Query("pageSize") int pageSize);
}
