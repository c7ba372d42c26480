/*
 * Builds a device-type interceptor whose value is "2nd," plus the given interceptor's value; an
 * empty value leaves just "2nd".
 */
package net.belbetec.lib.api;

import net.belbetec.lib.api.interceptor.DeviceTypeInterceptor;

public class SecondScreenGetParamsInterceptor extends DeviceTypeInterceptor {
    public SecondScreenGetParamsInterceptor(DeviceTypeInterceptor deviceTypeInterceptor) {
        super(String.format("2nd,%s", deviceTypeInterceptor.getValue())
                .replaceAll(",$",""));
    }
}
