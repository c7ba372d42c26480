/*
 * Gson fills five fields from the JSON keys named in their annotations, but only the command has a
 * getter.
 */
package net.belbetec.api.response.concurrency;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConcurrencyResponse {

    /**
     * With SOURCE retention the annotation leaves no trace at runtime, yet its PLAY and STOP
     * constant strings stay usable in code.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Command {
        String PLAY = "play";
        String STOP = "stop";
    }

    @Expose
    @SerializedName("st")
    private String st;
    @Expose
    @SerializedName("op")
    private String operation;
    @Expose
    @SerializedName("msg")
    private Object msg;
    @Expose
    @SerializedName("cmd")
    private String command;
    @Expose
    @SerializedName("res")
    private Boolean res;

    public String getCommand() {
        return command;
    }
}
