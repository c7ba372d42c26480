/*
 * Gson model of a reply about privacy and terms documents. The nested Info carries the required
 * document types, the currently active terms and privacy entries, and the lists of accepted terms
 * and privacy versions. Callers read the data through info and its getters; nothing here checks or
 * compares the values.
 */
package net.belbetec.api.response.pdpa;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.belbetec.api.response.common.BaseResponse;

public class LoadPdpaDocsResponse extends BaseResponse {

    public Info info;

    /**
     * The JSON keys terms and privacy appear at two levels. Directly on this object they are
     * string arrays of valid versions; inside the active object they are single strings.
     */
    public static class Info {
        @SerializedName("required_dtypes")
        @Expose
        public String[] requiredDTypes;

        @SerializedName("active")
        @Expose
        public Active activeDocs;

        @SerializedName("privacy")
        @Expose
        public String[] validPrivacyVersions;

        @SerializedName("terms")
        @Expose
        public String[] validTermsVersions;

        public String[] getRequiredDTypes() {
            return requiredDTypes;
        }

        public void setRequiredDTypes(String[] requiredDTypes) {
            this.requiredDTypes = requiredDTypes;
        }

        public Active getActiveDocs() {
            return activeDocs;
        }

        public void setActiveDocs(Active activeDocs) {
            this.activeDocs = activeDocs;
        }

        public void setValidPrivacyVersions(String[] validPrivacyVersions) {
            this.validPrivacyVersions = validPrivacyVersions;
        }

        public String[] getValidPrivacyVersions() {
            return validPrivacyVersions;
        }

        public void setValidTermsVersions(String[] validTermsVersions) {
            this.validTermsVersions = validTermsVersions;
        }

        public String[] getValidTermsVersions() {
            return validTermsVersions;
        }

        /**
         * Not static, so each Active instance belongs to an enclosing Info; it holds exactly one
         * terms string and one privacy string.
         */
        public class Active {
            @SerializedName("terms")
            @Expose
            public String terms;

            @SerializedName("privacy")
            @Expose
            public String privacy;

            public String getTerms() {
                return terms;
            }

            public void setTerms(String terms) {
                this.terms = terms;
            }

            public String getPrivacy() {
                return privacy;
            }

            public void setPrivacy(String privacy) {
                this.privacy = privacy;
            }
        }
    }
}
