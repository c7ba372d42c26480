/*
 * Holds one service's settings: SDK version, format and encryption flag, service name, URL parts,
 * permission name and connection options. Every string starts empty, and SSL and encryption start
 * on.
 */
package th.co.zaltefen.mimo.sdk.api.base.properties;

import th.co.zaltefen.mimo.sdk.api.base.service.ConnectionProperties;

public class ServiceProperties 
{
    public String sdkVersion = "";
    public String textFormat = "";
    public boolean isEncrypt = true;
    
    public String serviceName = "";
    
    public boolean isSsl = true;
    public String urlDomain = "";
    public String urlPrefix = "";
    public String urlSuffix = "";
    public String urlApiVersion = "";
    public String urlPort = "";
    
    public String permissionName = "";
    
    /**
     * Each instance gets its own ConnectionProperties, so editing one service's connection options
     * leaves others unchanged.
     */
    public ConnectionProperties conenctionProperties = new ConnectionProperties();
}
