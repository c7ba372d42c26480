/*
 * Config screen variant that shows its UI right after creation and answers a local config request
 * with the production configuration via onLocalConfigReady.
 */
package net.belbetec.core.config;

import android.os.Bundle;

public class FungusMobileConfigActivity extends MobileConfigActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeUiVisible(true);
    }

    @Override
    protected void selectLocalConfig() {
        onLocalConfigReady(loadProductionConfig().getProductionConfig());
    }
}
