/*
 * Reads a document reply whose head holds the html in content and a Thai copy under alt_lang.tha.
 * Callers walk getHead, getAlternativeLanguage, getThai and getContent, and any link of that chain
 * is null when its key is missing.
 */
package net.belbetec.api.response.pdpa;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.belbetec.api.response.common.BaseResponse;

/**
 * Reply of /get_doc/: the html of a legal document, with its Thai version in the alternative
 * language block.
 */
public class PDPAInfoResponse extends BaseResponse {

    @Expose
    @SerializedName("head")
    private Head head;

    /**
     * Narrows BaseResponse.getHead to Head. The inherited setHead does nothing, so only
     * deserialization fills this field.
     */
    @Override
    public Head getHead() {
        return head;
    }

    public static class Head {
        @Expose
        @SerializedName("content")
        private String content;
        @Expose
        @SerializedName("alt_lang")
        private AlternativeLanguage alternativeLanguage;

        public String getContent() {
            return content;
        }

        public AlternativeLanguage getAlternativeLanguage() {
            return alternativeLanguage;
        }
    }

    public static class AlternativeLanguage {
        @Expose
        @SerializedName("tha")
        private Thai thai;

        public Thai getThai() {
            return thai;
        }
    }

    /**
     * This is not the Live Thai type: it reads only content, not title or description.
     */
    public static class Thai {
        @Expose
        @SerializedName("content")
        private String content;

        public String getContent() {
            return content;
        }
    }
}
