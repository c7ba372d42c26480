/*
 * Maps one programme record from JSON into string fields with plain getters. Every value,
 * including date, start and end, stays the raw text the server sent, and nothing here parses or
 * checks it. Callers that need a Date must convert it themselves, for example with
 * ApiTimeUtils.convertToDate, which yields null for null or unparsable text. Unlike the replies it
 * belongs to, this class extends nothing, so it has no status block or isValid check of its own.
 */
package net.belbetec.api.response.TVG;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Head of the EPG item reply: one programme.
 */
public class TVGGetItemHead {

    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("end")
    private String end;
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Read from the "itype" key; the getter keeps that name.
     */
    @Expose
    @SerializedName("itype")
    private String itype;
    @Expose
    @SerializedName("link")
    private String link;
    @Expose
    @SerializedName("media")
    private String media;
    @Expose
    @SerializedName("parent")
    private String parent;
    @Expose
    @SerializedName("program")
    private String program;
    @Expose
    @SerializedName("start")
    private String start;
    @Expose
    @SerializedName("synopsis")
    private String synopsis;
    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("rec")
    private String rec;

    public String getDate() {
        return date;
    }

    public String getEnd() {
        return end;
    }

    public String getId() {
        return id;
    }

    public String getItype() {
        return itype;
    }

    public String getLink() {
        return link;
    }

    public String getMedia() {
        return media;
    }

    public String getParent() {
        return parent;
    }

    public String getProgram() {
        return program;
    }

    public String getStart() {
        return start;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getRec() {
        return rec;
    }
}
