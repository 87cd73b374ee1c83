/*
 * Describes one image slot of a review: an uploaded file with the server's id, names, path and
 * URL, or, when plus is true, the add-image placeholder. It implements Serializable, so it can go
 * into an Intent extra or Bundle; its fields are Strings and a boolean, which serialize as they
 * are.
 */
package com.gardara.ssjt.bean.my;

import java.io.Serializable;

/**
 * 评价图片：上传后服务器返回的文件信息；plus 为添加图片的加号
 */
public class EvaluateImageBean implements Serializable {
    private String file_id;
    private String file_name;
    private String origin_file_name;
    private String file_path;
    private String file_url;
    /**
     * Setting plus clears no file field, so read isPlus() first rather than relying on file_url
     * being null.
     */
    private boolean plus;//是否是加号

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getOrigin_file_name() {
        return origin_file_name;
    }

    public void setOrigin_file_name(String origin_file_name) {
        this.origin_file_name = origin_file_name;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public boolean isPlus() {
        return plus;
    }

    public void setPlus(boolean plus) {
        this.plus = plus;
    }
}
