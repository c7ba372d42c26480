package net.belbetec.api.response.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Common part of every AMS reply: the operation block ("op"), the status block ("st") and the
 * error text ("error") that BaseServerDA.ErrorBuilder writes for failed calls. Subclasses add
 * their own head and body; the head type is narrowed by each subclass.
 */
public class BaseResponse implements Cloneable {

    /**
     * Local flags set by BaseServerDA, never read from or written to JSON.
     */
    public enum AdditionalInfoEnum {
        MALFORMED_URL,
        RESPONSE_IS_NOT_USEFUL_ANY_MORE
    }

    @Expose
    @SerializedName("op")
    private Operation operation;
    @Expose
    @SerializedName("st")
    private Status st;
    @Expose
    @SerializedName("error")
    private String error;

    /**
     * Transient, so Gson neither reads nor writes it; it only holds what setAdditionalInfoEnum
     * set.
     */
    private transient AdditionalInfoEnum additionalInfoEnum;

    /**
     * A reply is valid when it carries no error text and its status code, if any, is 0.
     */
    public boolean isValid() {
        // Examples: no error and no "st" is valid; an "st" code of 3 is invalid; error text with
        // code 0 is still invalid.
        return error == null && (st == null || st.getCode() == 0);
    }

    public Operation getOperation() {
        return operation;
    }

    public Status getSt() {
        return st;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public AdditionalInfoEnum getAdditionalInfoEnum() {
        return additionalInfoEnum;
    }

    public void setAdditionalInfoEnum(AdditionalInfoEnum additionalInfoEnum) {
        this.additionalInfoEnum = additionalInfoEnum;
    }

    /**
     * Subclasses with a head return it here; the base reply has none.
     */
    public Object getHead() {
        return null;
    }

    /**
     * Does nothing here, so a head set on a base reply is dropped.
     */
    public void setHead(Object head) {
    }

    /**
     * Shallow copy; never throws, since the class is Cloneable.
     */
    @Override
    public BaseResponse clone() {
        try {
            // A shallow copy: the clone and the original share the same Operation, Status and any
            // subclass heads and lists.
            return (BaseResponse) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The "st" block: a numeric code (0 when all went well) and a message for the user.
     */
    public static class Status {
        @Expose
        @SerializedName("code")
        private int code;
        @Expose
        @SerializedName("msg")
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        @Override
        public String toString() {
            return "code: " + code + ", msg: " + msg;
        }
    }
}
