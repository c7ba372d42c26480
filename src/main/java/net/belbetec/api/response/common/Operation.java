/*
 * Gson fills the timeout, cache time, command string and command time from the JSON keys named in
 * their annotations. An absent numeric key leaves 0, and an absent command leaves null.
 */
package net.belbetec.api.response.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Operation {

    @Expose
    @SerializedName("timeout")
    private long timeout;
    @Expose
    @SerializedName("cache_time")
    private long cacheTime;
    @Expose
    @SerializedName("cmd")
    private String command;
    @Expose
    @SerializedName("cmd_time")
    private long commandTime;

    private boolean isFromCache;

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public long getCommandTime() {
        return commandTime;
    }

    public void setCommandTime(long commandTime) {
        this.commandTime = commandTime;
    }

    public boolean isFromCache() {
        return isFromCache;
    }

    public void setFromCache(boolean fromCache) {
        isFromCache = fromCache;
    }
}
