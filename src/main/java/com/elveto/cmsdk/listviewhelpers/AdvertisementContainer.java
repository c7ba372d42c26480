/*
 * Lets CMSDKManager ask a registered adapter to rebind its advertisements.
 */
package com.elveto.cmsdk.listviewhelpers;

public interface AdvertisementContainer {

    void refreshAdvertisements();
}
