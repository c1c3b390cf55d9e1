package cn.renlario.aonicardv.httpserver.api.bean;

import java.io.Serializable;

/**
 * Reply of a file upload: where the stored file is served.
 */
public class UploadResultBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
