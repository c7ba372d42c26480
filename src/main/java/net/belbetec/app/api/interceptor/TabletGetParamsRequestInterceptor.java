/*
 * Device-type interceptor for tablets, sending "tab" as the "d" value.
 */
package net.belbetec.app.api.interceptor;

public class TabletGetParamsRequestInterceptor extends DeviceTypeInterceptor {

    public TabletGetParamsRequestInterceptor() {
        super("tab");
    }
}
