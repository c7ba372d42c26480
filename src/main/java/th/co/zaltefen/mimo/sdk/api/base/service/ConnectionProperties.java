/*
 * Holds connection options for an HTTP call. Fields left unset keep the Java defaults of null, 0
 * and false.
 */
package th.co.zaltefen.mimo.sdk.api.base.service;

public class ConnectionProperties 
{
    public String contentType;
    public String encoding;
    public int httpMethod;
    public int timeout;
    public boolean isBypassSsl;
    
}
