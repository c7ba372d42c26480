/*
 * Gson model of the form values that come back with a registration reply, held inside Info. Every
 * accessor is a plain pass-through: getters return what Gson stored and setters overwrite it, with
 * no conversion or validation. Only firstName, lastName, email, password, activate and resetSecret
 * are typed String; the rest are Object, so their Java type follows whatever JSON the server
 * sends.
 */
package net.belbetec.api.response.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Inputs {

    /**
     * Gson fills an Object field by JSON kind: a string becomes String, any number becomes Double,
     * true or false becomes Boolean, an object becomes a map and an array becomes a list, while
     * JSON null or a missing key leaves null. Callers must check the type before casting.
     */
    @SerializedName("act_code")
    @Expose
    private Object actCode;
    @SerializedName("act_num")
    @Expose
    private Object actNum;
    /**
     * With no SerializedName, Gson's default naming matches the Java field name as the JSON key,
     * so activate, device, email, password, pin and region must keep these exact names to stay
     * mapped.
     */
    @Expose
    private String activate;
    @SerializedName("cell_phone")
    @Expose
    private Object cellPhone;
    @Expose
    private Object device;
    @SerializedName("device_id")
    @Expose
    private Object deviceId;
    @Expose
    private String email;
    @SerializedName("email_confirm")
    @Expose
    private Object emailConfirm;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("marketing_email")
    @Expose
    private Object marketingEmail;
    @Expose
    private String password;
    @Expose
    private Object pin;
    @SerializedName("pin_required")
    @Expose
    private Object pinRequired;
    @SerializedName("profile_name")
    @Expose
    private Object profileName;
    @Expose
    private Object region;
    @SerializedName("reset_secret")
    @Expose
    private String resetSecret;

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getResetSecret() {
        return resetSecret;
    }

    public void setResetSecret(String resetSecret) {
        this.resetSecret = resetSecret;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getActivate() {
        return activate;
    }

    public void setActivate(String activate) {
        this.activate = activate;
    }

    /**
     * Returns the raw value: a numeric pin arrives as a Double (1234 becomes 1234.0), while a
     * quoted pin stays a String.
     */
    public Object getPin() {
        return pin;
    }

    public void setPin(Object pin) {
        this.pin = pin;
    }

    public Object getEmailConfirm() {
        return emailConfirm;
    }

    public void setEmailConfirm(Object emailConfirm) {
        this.emailConfirm = emailConfirm;
    }

    public Object getRegion() {
        return region;
    }

    public void setRegion(Object region) {
        this.region = region;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Object getActCode() {
        return actCode;
    }

    public void setActCode(Object actCode) {
        this.actCode = actCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Object getProfileName() {
        return profileName;
    }

    public void setProfileName(Object profileName) {
        this.profileName = profileName;
    }

    public Object getPinRequired() {
        return pinRequired;
    }

    public void setPinRequired(Object pinRequired) {
        this.pinRequired = pinRequired;
    }

    public Object getDevice() {
        return device;
    }

    public void setDevice(Object device) {
        this.device = device;
    }

    public Object getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(Object cellPhone) {
        this.cellPhone = cellPhone;
    }

    public Object getActNum() {
        return actNum;
    }

    public void setActNum(Object actNum) {
        this.actNum = actNum;
    }

    public Object getMarketingEmail() {
        return marketingEmail;
    }

    public void setMarketingEmail(Object marketingEmail) {
        this.marketingEmail = marketingEmail;
    }

    public Object getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Object deviceId) {
        this.deviceId = deviceId;
    }

}
