package com.welvitor.androidlib.api;

import com.google.gson.JsonObject;
import com.welvitor.androidlib.net.Result;

import okhttp3.MultipartBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/**
 * 公共服务接口，地址相对于 ZTE_COMMON_SERVICE
 */
public interface ZteCommonApi {

    /**
     * 上传文件：json 为请求信息，file 为文件内容
     */
    @Multipart
    @POST("uploadFile")
    Observable<Result<JsonObject>> uploadFile(@Part("json") JsonObject json, @Part MultipartBody.Part file);
}
