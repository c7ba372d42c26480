/*
 * Pairs each five-character result code string with a description, and offers two helpers that
 * write an error line to the Android log under the tag "StartupSDK". At class load, every constant
 * is also placed in a private map keyed by its code. Several codes share a description, such as
 * "Data not found" for 00203, 40000 and 40401, so a description cannot be mapped back to a single
 * code.
 */
package th.co.zaltefen.mimo.sdk.api.base.constance;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public enum FungusCode {


    ERROR_CODE_00201("00201", "Data Existed"),
    ERROR_CODE_00202("00202", "Access Denied"),
    ERROR_CODE_00203("00203", "Data not found"),
    ERROR_CODE_00204("00204", ""),
    ERROR_CODE_00205("00205", "Missing Device token"),

    /**
     * Both constants here are named as successes, including 20001, whose description reports that
     * no MSISDN was found.
     */
    SUCCESS_CODE_20000("20000", "Success"),
    SUCCESS_CODE_20001("20001", "Not found MSISDN"),

    ERROR_CODE_40000("40000", "Data not found"),
    ERROR_CODE_40001("40001", "Missing parameter"),
    ERROR_CODE_40002("40002", "Invalid parameter"),
    ERROR_CODE_40003("40003", "Not ExampleTel MSISDN"),
    ERROR_CODE_40004("40004", "Timeout"),
    ERROR_CODE_40100("40100", "Missing Key Identify"),
    ERROR_CODE_40101("40101", "Invalid Key Identify"),
    ERROR_CODE_40102("40102", "sessionID expired"),
    ERROR_CODE_40103("40103", "Invalid accessToken"),

    ERROR_CODE_40105("40105", "accessToken expired"),
    ERROR_CODE_40106("40106", "Password timeout"),
    ERROR_CODE_40107("40107", "Incorrect password"),
    ERROR_CODE_40108("40108", "Incorrect password more than 3 times"),

    ERROR_CODE_40113("40113", "................."),
    ERROR_CODE_40300("40300", "Invalid appState"),
    ERROR_CODE_40301("40301", "Invalid partnerState"),
    ERROR_CODE_40302("40302", "Permission deny "),
    ERROR_CODE_40400("40400", "URL not found"),
    ERROR_CODE_40401("40401", "Data not found"),
    ERROR_CODE_50000("50000", "System Error"),
    ERROR_CODE_50001("50001", "Unknown Error"),
    ERROR_CODE_50002("50002", "DB Error"),
    ERROR_CODE_50003("50003", "Internal Syntax error"),


    ERROR_CODE_90001("90001", "Missing Key Identify"),
    ERROR_CODE_90002("90002", "Incorrect Key Identify"),
    ERROR_CODE_90003("90003", "Missing Parameter"),
    ERROR_CODE_90004("90004", "Incorrect Parameter"),
    ERROR_CODE_90005("90005", "System Error"),
    ERROR_CODE_90006("90006", "Permission Deny"),
    ERROR_CODE_90007("90007", "Connection Error"),
    ERROR_CODE_90008("90008", "Terminated by user"),
    ERROR_CODE_90009("90009", "This service is privilege for ExampleTel customers"),
    ERROR_CODE_90010("90010", "This service is privilege for ExampleTel customers"),
    ERROR_CODE_90014("90014", "Unknown Format"),
    ERROR_CODE_90099("90099", "Unknown Error"),

    /**
     * From 90101 on, descriptions are full sentences worded for the end user rather than short
     * technical labels.
     */
    ERROR_CODE_90101("90101", "Please enter your mobile number."),
    ERROR_CODE_90102("90102", "The number must be an ExampleTel mobile number only. Please enter a new number."),
    ERROR_CODE_90103("90103", "Please enter one time password."),
    ERROR_CODE_90104("90104", "You have entered incorrect password. Please try again."),
    ERROR_CODE_90105("90105", "You have entered incorrect password more than 3 times. Please enter your mobile phone number to request for password again."),

    ERROR_CODE_90106("90106", "Sorry, your password has been expired. Please try again."),
    ERROR_CODE_90107("90107", "Cannot connect to network. Please check your Internet connection and try again."),
    ERROR_CODE_90108("90108", "Sorry, the service is unavailable at the moment. Please try again.");

    private String code;
    private String description;

    /**
     * Filled once at class initialization, e.g. "40102" maps to ERROR_CODE_40102. Every code
     * string is distinct, so no entry overwrites another.
     */
    private static Map<String, FungusCode> codeMap = new HashMap<>();

    static {
        for (FungusCode code : values()) {
            codeMap.put(code.code, code);
        }
    }

    FungusCode(String code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Returns the code as a string, so leading zeros such as those in "00201" are kept.
     */
    public final String getCode() {
        return code;
    }

    public final String getDescription() {
        return description;
    }

    /**
     * Writes the text unchanged at error level. A call with a literal null does not compile,
     * because it matches both overloads equally.
     */
    public static void showErrorLog(String description) {
        Log.e("StartupSDK", description);
    }

    /**
     * Formats the code and description, e.g. ERROR_CODE_40102 logs "Error 40102 : sessionID
     * expired". A null argument throws NullPointerException at getCode.
     */
    public static void showErrorLog(FungusCode code) {
        Log.e("StartupSDK", "Error " + code.getCode() + " : " + code.getDescription());
    }
}
