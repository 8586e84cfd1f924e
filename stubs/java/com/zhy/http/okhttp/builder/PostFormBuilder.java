// Replacement for okhttputils' PostFormBuilder: a multipart/form-data POST of the params and the added files.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder {

    private String url;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    /** 每项为 {表单字段名, 文件名, 文件} */
    private final List<Object[]> files = new ArrayList<Object[]>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    /** map 的 key 为上传时的文件名 */
    public PostFormBuilder files(String key, Map<String, File> files) {
        for (Map.Entry<String, File> entry : files.entrySet()) {
            this.files.add(new Object[]{key, entry.getKey(), entry.getValue()});
        }
        return this;
    }

    public RequestCall build() {
        // The body is always built as multipart/form-data, even when no file was added;
        // okhttputils itself sends a url-encoded form body when there are no files and uses
        // multipart only when files are present.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Object[] file : files) {
            String fileName = (String) file[1];
            builder.addFormDataPart((String) file[0], fileName,
                    RequestBody.create(MediaType.parse(guessMimeType(fileName)), (File) file[2]));
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        return new RequestCall(request);
    }

    private static String guessMimeType(String fileName) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(fileName);
        return type != null ? type : "application/octet-stream";
    }
}
