/*
 * Collects a URL, text fields and files through chained calls, then build() turns them into one
 * OkHttp POST request wrapped in a RequestCall. Text fields keep the order in which they were
 * first added, and a repeated key replaces the value in place. Files are held in two parallel
 * lists, whose indexes pair a part name and file name with a file. Whether any file was added
 * decides the body type, and in a multipart body all text fields come before the file parts.
 */
package com.jd.cto.shuanshuan.http.builder;

import com.jd.cto.shuanshuan.http.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST: form-urlencoded, or multipart/form-data once a file is added.
 */
public class PostFormBuilder {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<String[]> fileNames = new ArrayList<>();
    private final List<File> files = new ArrayList<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    /** Adds every entry of params to those added before. */
    public PostFormBuilder addMapParams(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        fileNames.add(new String[]{name, filename});
        files.add(file);
        return this;
    }

    /** Part i is named keys[i] and holds the file files.get(names[i]) under the file name names[i]. */
    public PostFormBuilder addMapFileParams(List<String> keys, List<String> names, Map<String, File> files) {
        // keys and names are walked by index, so names needs at least as many entries as keys. A
        // name absent from files adds a null file.
        for (int i = 0; i < keys.size(); i++) {
            addFile(keys.get(i), names.get(i), files.get(names.get(i)));
        }
        return this;
    }

    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            // Index i of fileNames and of files describes the same part, because addFile appends
            // to both together.
            for (int i = 0; i < files.size(); i++) {
                multipart.addFormDataPart(fileNames.get(i)[0], fileNames.get(i)[1], RequestBody.create(OCTET_STREAM, files.get(i)));
            }
            body = multipart.build();
        }
        return new RequestCall(new Request.Builder().url(url).post(body).build());
    }
}
