package net.belbetec.api.response.pdpa;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import net.belbetec.api.response.common.BaseResponse;

/**
 * Reply of /accounts/doc/?act=agree: the documents (terms, privacy) the user has now agreed to.
 */
public class PDPAConfirmResponse extends BaseResponse {

    @Expose
    @SerializedName("head")
    private Head head;

    @Override
    public Head getHead() {
        // Null when "head" is absent; only getDocs inside it guards against null.
        return head;
    }

    public static class Head {
        @Expose
        @SerializedName("docs")
        private List<Doc> docs;

        /**
         * Never null; an absent list reads as an immutable empty list.
         */
        public List<Doc> getDocs() {
            return docs == null ? Collections.emptyList() : docs;
        }

        /**
         * One agreed document: its type ("terms", "privacy"), full version and language. The login
         * code also builds these itself from the active document versions.
         */
        public static class Doc {
            /**
             * Gson fills these, but the login code can also create a Doc with new and set its
             * version and type. There is no setter for language, so such a Doc keeps language
             * null.
             */
            @Expose
            @SerializedName("full_version")
            private String fullVersion;
            @Expose
            @SerializedName("dtype")
            private String docType;
            @Expose
            @SerializedName("lang")
            private String language;

            public String getFullVersion() {
                return fullVersion;
            }

            public void setFullVersion(String fullVersion) {
                this.fullVersion = fullVersion;
            }

            public String getDocType() {
                return docType;
            }

            public void setDocType(String docType) {
                this.docType = docType;
            }

            public String getLanguage() {
                return language;
            }
        }
    }
}
