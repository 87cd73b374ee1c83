/*
 * Turns one version record in JSON into an object: objectFromData hands the string to a new Gson
 * instance, which maps each JSON key named in a @SerializedName annotation onto the matching
 * private field. Gson writes the fields directly, so the setters serve only code that builds or
 * edits a record by hand.
 */
package com.gardara.ssjt.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class VersionBean {

    /**
     * The annotation strings, not the field names, must match the JSON keys; a field can be
     * renamed in Java and parsing keeps working as long as its annotation stays the same.
     */
    @SerializedName("id") private int id;
    /**
     * Kept as a String, so comparing two versions with compareTo orders them by characters: "10"
     * sorts before "9".
     */
    @SerializedName("version_code") private String versionCode;
    @SerializedName("version_title") private String versionTitle;
    @SerializedName("version_abstract") private String versionAbstract;
    /**
     * These three are ints, so a key absent from the JSON leaves 0.
     */
    @SerializedName("version_is_mustbeupdate") private int versionIsMustbeupdate;
    @SerializedName("version_is_android") private int versionIsAndroid;
    @SerializedName("version_is_ios") private int versionIsIos;
    @SerializedName("version_effectivetime") private String versionEffectivetime;
    @SerializedName("version_createtime") private String versionCreatetime;

    /**
     * A null argument makes Gson return null, JSON that does not fit the class makes it throw
     * JsonSyntaxException, and keys with no matching field are ignored.
     */
    public static VersionBean objectFromData(String str) {

        return new Gson().fromJson(str, VersionBean.class);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionTitle() {
        return versionTitle;
    }

    public void setVersionTitle(String versionTitle) {
        this.versionTitle = versionTitle;
    }

    public String getVersionAbstract() {
        return versionAbstract;
    }

    public void setVersionAbstract(String versionAbstract) {
        this.versionAbstract = versionAbstract;
    }

    public int getVersionIsMustbeupdate() {
        return versionIsMustbeupdate;
    }

    public void setVersionIsMustbeupdate(int versionIsMustbeupdate) {
        this.versionIsMustbeupdate = versionIsMustbeupdate;
    }

    public int getVersionIsAndroid() {
        return versionIsAndroid;
    }

    public void setVersionIsAndroid(int versionIsAndroid) {
        this.versionIsAndroid = versionIsAndroid;
    }

    public int getVersionIsIos() {
        return versionIsIos;
    }

    public void setVersionIsIos(int versionIsIos) {
        this.versionIsIos = versionIsIos;
    }

    public String getVersionEffectivetime() {
        return versionEffectivetime;
    }

    public void setVersionEffectivetime(String versionEffectivetime) {
        this.versionEffectivetime = versionEffectivetime;
    }

    public String getVersionCreatetime() {
        return versionCreatetime;
    }

    public void setVersionCreatetime(String versionCreatetime) {
        this.versionCreatetime = versionCreatetime;
    }
    
}
