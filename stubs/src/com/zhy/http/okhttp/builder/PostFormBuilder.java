// Stand-in for okhttputils (com.zhy.http.okhttp, POST builder): collects url, form fields and files.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder {
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    // 每个文件一项: 表单字段名, 文件名, 文件
    private final List<Object[]> files = new ArrayList<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * A null value is left out of the form, as a form sends nothing for an empty field.
     */
    public PostFormBuilder addParams(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new Object[]{name, filename, file});
        return this;
    }

    /**
     * Each file is sent as a part under key, named by its map key.
     */
    public PostFormBuilder files(String key, Map<String, File> files) {
        for (Map.Entry<String, File> entry : files.entrySet()) {
            addFile(key, entry.getKey(), entry.getValue());
        }
        return this;
    }

    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
            for (Object[] f : files) {
                String filename = (String) f[1];
                String type = URLConnection.guessContentTypeFromName(filename);
                if (type == null) {
                    type = "application/octet-stream";
                }
                multipart.addFormDataPart((String) f[0], filename,
                        RequestBody.create(MediaType.parse(type), (File) f[2]));
            }
            body = multipart.build();
        }
        // The request gets no headers, tag or id, because this stub's builder has only url, params
        // and files, while okhttputils' PostFormBuilder also offers headers(), tag() and id().
        return new RequestCall(new Request.Builder().url(url).post(body).build());
    }
}
