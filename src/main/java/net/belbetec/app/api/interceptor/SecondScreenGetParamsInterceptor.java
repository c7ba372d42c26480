/*
 * Device-type interceptor that puts "2nd" in front of another device-type interceptor's value.
 */
package net.belbetec.app.api.interceptor;

public class SecondScreenGetParamsInterceptor extends DeviceTypeInterceptor {

    public SecondScreenGetParamsInterceptor(final DeviceTypeInterceptor interceptor) {
        // A tablet value "tab" gives "2nd,tab"; the empty phone value gives "2nd," and then the
        // trailing comma is dropped, leaving "2nd".
        super(String.format("2nd,%s", interceptor.getValue()).replaceAll(",$", ""));
    }
}
