/*
 * Declares the login endpoints as form-encoded POSTs relative to the Retrofit base URL, each
 * returning an RxJava Observable of the BaseResponse envelope. Captcha sending and checking share
 * the type code, resetPassword sends both password entries, and the two login calls return
 * LoginInfo.
 */
package com.zenvomex.login.api;

import com.zenvomex.corelib.net.BaseResponse;
import com.zenvomex.login.bean.LoginInfo;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 登录、验证码与重置密码接口
 */
public interface LoginApi {

    /** type: 1 登录，2 找回密码 */
    @FormUrlEncoded
    @POST("login/sendCaptcha")
    Observable<BaseResponse<String>> sendCaptcha(@Field("phone") String phone, @Field("type") int type);

    @FormUrlEncoded
    @POST("login/checkCaptcha")
    Observable<BaseResponse<String>> checkCaptcha(@Field("phone") String phone, @Field("captcha") String captcha, @Field("type") int type);

    /**
     * This interface does not compare password with passwordAgain; both are sent exactly as given.
     */
    @FormUrlEncoded
    @POST("login/resetPassword")
    Observable<BaseResponse<String>> resetPassword(@Field("phone") String phone, @Field("captcha") String captcha,
                                                   @Field("password") String password, @Field("passwordAgain") String passwordAgain);

    @FormUrlEncoded
    @POST("login/loginByPassword")
    Observable<BaseResponse<LoginInfo>> loginByPassword(@Field("phone") String phone, @Field("password") String password);

    @FormUrlEncoded
    @POST("login/loginByCaptcha")
    Observable<BaseResponse<LoginInfo>> loginByCaptcha(@Field("phone") String phone, @Field("captcha") String captcha);
}
