/*
 * Gson model for an analytics settings object: each field is bound to a JSON key by
 * @SerializedName, and the accessors read or replace the parsed values. Wrapper-typed fields stay
 * null when their key is absent, while the primitive fields keep their initial values.
 */
package net.belbetec.api.response.analytics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AnalyticsBuh {
    @SerializedName("ep")
    @Expose
    private String ep;
    @SerializedName("nstk")
    @Expose
    private Boolean nstk;
    @SerializedName("stkwrite")
    @Expose
    private Boolean stkwrite;
    @SerializedName("chugap")
    @Expose
    private Integer chugap;
    @SerializedName("olsy")
    @Expose
    private Boolean olsy;
    @SerializedName("egap")
    @Expose
    private Integer egap;
    /**
     * Starts true, and because Gson builds this class through its implicit no-arg constructor, a
     * response without this key leaves it true rather than false.
     */
    @SerializedName("buhsy")
    @Expose
    private boolean buhsy = true;
    /**
     * The Java name differs from the JSON key because "package" is a reserved word and cannot name
     * a field.
     */
    @SerializedName("package")
    @Expose
    private boolean pack = true;
    @SerializedName("sysegap")
    @Expose
    private int sysegap;

    /**
     * May return null when the key was missing, so unboxing the result into an int then throws
     * NullPointerException.
     */
    public Integer getEgap() {
        return egap;
    }

    public void setEgap(int egap) {
        this.egap = egap;
    }

    public Boolean getOlsy() {
        return olsy;
    }

    public void setOlsy(Boolean olsy) {
        this.olsy = olsy;
    }

    public Integer getChugap() {
        return chugap;
    }

    public void setChugap(int chugap) {
        this.chugap = chugap;
    }

    public String getEp() {
        return ep;
    }

    public void setEp(String ep) {
        this.ep = ep;
    }

    public Boolean getStkwrite() {
        return stkwrite;
    }

    public void setStkwrite(Boolean stkwrite) {
        this.stkwrite = stkwrite;
    }

    public Boolean getNstk() {
        return nstk;
    }

    public void setNstk(boolean nstk) {
        this.nstk = nstk;
    }

    /**
     * Returns a primitive, unlike the other Boolean getters. Passing null to setBuhsy throws
     * NullPointerException when it is unboxed.
     */
    public boolean getBuhsy() {
        return buhsy;
    }

    public void setBuhsy(Boolean buhsy) {
        this.buhsy = buhsy;
    }

    public boolean isPack() {
        return pack;
    }

    /**
     * Returns this so calls can be chained.
     */
    public AnalyticsBuh setPack(boolean pack) {
        this.pack = pack;
        return this;
    }

    public int getSysegap() {
        return sysegap;
    }

    public void setSysegap(int sysegap) {
        this.sysegap = sysegap;
    }
}
