/*
 * Builds an AsidConfig whose initToken, appName, appVersion and assetTitle are copied from the
 * constructor arguments, any of which may be null.
 */
package com.zaltefen.aisplay_launcher_flutter.player

import com.friendmts.asidott.AsidConfig

class VOExoPlayerViewConfig(
    initToken: String?,
    appName: String?,
    appVersion: String?,
    assetTitle: String?
) : AsidConfig() {

    init {
        this.initToken = initToken
        this.appName = appName
        this.appVersion = appVersion
        this.assetTitle = assetTitle

    }
}
