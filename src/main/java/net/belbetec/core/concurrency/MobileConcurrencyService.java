/*
 * Supplies the mobile values ConcurrencyService asks for: the device UDID from the application's
 * app utility, and the fixed device header "mob".
 */
package net.belbetec.core.concurrency;

import net.belbetec.core.data.concurrency.ConcurrencyService;
import net.belbetec.lib.app.MobileApplication;

public class MobileConcurrencyService extends ConcurrencyService {
    @Override
    protected String getUdid() {

        return MobileApplication.getApplication().getServiceLocator().getAppUtil().getUdId();
    }

    @Override
    protected String getDeviceHeader() {
        return "mob";
    }

}
