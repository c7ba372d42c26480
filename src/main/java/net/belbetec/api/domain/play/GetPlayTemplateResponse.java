/*
 * Holds the Gson-mapped reply of the play template request: a Head block with id, link, title and
 * type, and an Info block with the live, VOD and UGC template strings plus a key and a token. When
 * Gson is set to require @Expose, only the annotated fields are read.
 */
package net.belbetec.api.domain.play;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.belbetec.api.response.common.BaseResponse;

public class GetPlayTemplateResponse extends BaseResponse {

    @Expose
    @SerializedName("head")
    private Head head;
    @Expose
    @SerializedName("info")
    private Info info;

    @Override
    public Head getHead() {
        return head;
    }

    public void setHead(Head head) {
        this.head = head;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Head {

        @Expose
        @SerializedName("id")
        public String id;
        @Expose
        @SerializedName("link")
        public String link;
        @Expose
        @SerializedName("title")
        public String title;
        /**
         * The JSON key "itype" is mapped to this field named type.
         */
        @Expose
        @SerializedName("itype")
        public String type;
    }

    public static class Info {

        @Expose
        @SerializedName("live")
        public String liveTemplate;

        @Expose
        @SerializedName("vod")
        public String vodTemplate;

        @Expose
        @SerializedName("ugc")
        public String ugcTemplate;

        @Expose
        @SerializedName("tpbk")
        public String publicKey;

        @Expose
        @SerializedName("tt")
        public String token;


        public String getLiveTemplate() {
            return liveTemplate;
        }

        public String getVodTemplate() {
            return vodTemplate;
        }

        public String getUgcTemplate() {
            return ugcTemplate;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public String getToken() {
            return token;
        }

    }
}
