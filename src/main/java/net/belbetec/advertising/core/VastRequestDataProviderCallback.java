/*
 * Supplies package, provider, headers and body parameters for VAST requests and analytics.
 */
package net.belbetec.advertising.core;

import java.util.Map;

public interface VastRequestDataProviderCallback {
    String getPackage();
    String getProvider();
    Map<String, String> getVASTBodyParams();
    Map<String, String> getVASTHeaders();
}
