// Stand-in for xUtils 2's RequestParams: body fields and files, sent url-encoded or as multipart.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String> names = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private HttpEntity bodyEntity;

    public void addBodyParameter(String name, String value) {
        names.add(name);
        values.add(value == null ? "" : value);
    }

    public void addBodyParameter(String name, File file) {
        names.add(name);
        values.add(file);
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    /**
     * With no parameters and no body entity set, this gives an empty form entity, while xUtils 2
     * returns null.
     */
    public HttpEntity getEntity() {
        if (bodyEntity != null) {
            return bodyEntity;
        }
        try {
            if (values.stream().anyMatch(v -> v instanceof File)) {
                MultipartEntity multipart = new MultipartEntity();
                for (int i = 0; i < names.size(); i++) {
                    Object value = values.get(i);
                    multipart.addPart(names.get(i), value instanceof File
                            ? new FileBody((File) value) : new StringBody((String) value));
                }
                return multipart;
            }
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < names.size(); i++) {
                if (i > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(names.get(i), "UTF-8")).append('=')
                        .append(URLEncoder.encode((String) values.get(i), "UTF-8"));
            }
            return new StringEntity(form.toString(), ContentType.create("application/x-www-form-urlencoded", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
