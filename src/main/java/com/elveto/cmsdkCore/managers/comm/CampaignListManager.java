/*
 * Requests the list of campaign ids through the inherited web service call, using call type
 * "CampaignList" and method "Read". Each static call builds a new manager, and its constructor
 * reads the last known location then, so the coordinates are current at call time. The base class
 * then asks this class for credentials, which gain the stored session id, and for a descriptor,
 * which gains the version number and the coordinates if they are valid. The async variant runs the
 * same call on a background task and discards the result.
 */
package com.elveto.cmsdkCore.managers.comm;

import android.location.Location;
import android.os.AsyncTask;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.events.Event;
import com.elveto.cmsdkCore.logic.location.LocationFetchManager;
import com.elveto.cmsdkCore.managers.CommunicationManager;
import com.elveto.cmsdkCore.util.Logger;
import com.elveto.cmsdkCore.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * CampaignListManager returns all available campaign ids.
 */
public class CampaignListManager extends CommunicationManager {


    private static final String TAG = "CampaignListManager";

    /**
     * Version Number of the webservice currently used
     */
    public static final int VERSION_NUMBER = 2;

    public static final String VERSION_KEY = "version";

    public static final String CONFIG_KEY = "config";

    public static final String CAMPAIGN_IDS_KEY = "campaign_ids";

    private static final String METHOD = "Read";
    private static final String CALL_TYPE = "CampaignList";

    /**
     * Double.MAX_VALUE marks a coordinate as unset; it stays that way unless the constructor reads
     * a location.
     */
    protected double latitude = Double.MAX_VALUE;
    protected double longitude = Double.MAX_VALUE;

    /**
     * Instantiates a new Campaign List Manager.
     */
    public CampaignListManager() {

        // Reading the location in the constructor fixes the coordinates for the lifetime of this
        // instance.
        setLocationData();
    }

    private void setLocationData() {


        // Without a global context, or with location fetching switched off, nothing is read and
        // both coordinates keep their MAX_VALUE defaults.
        if (Configuration.GLOBALCONTEXT != null && Configuration.isLocationFetchingOn()) {


            Location locationToUse = null;

            if (Utils.checkCoarseLocationPermission()) {

                LocationFetchManager locationFetchManager = LocationFetchManager.getInstance();

                locationToUse = locationFetchManager.getLastKnownLocation();

                // With no last known location, the method returns early and leaves both fields at
                // MAX_VALUE, so the descriptor will carry no coordinates.
                if (null == locationToUse) {
                    return;
                }
                latitude = locationToUse.getLatitude();
                longitude = locationToUse.getLongitude();

            } else {

                // A missing coarse location permission is only logged; the request still goes out,
                // just without coordinates.
                Logger.log(TAG, "CampaignListManager: permission ACCESS_COARSE_LOCATION has NOT been granted!");

            }


        }
    }


    /**
     * Executes  webservice call and returns the result.
     *
     * @return The {@link Map} containing the result of the web service call.
     */
    public static Map<Object, Object> webServiceCallExecution() {
        // A new instance per call means nothing is shared between calls.
        CampaignListManager manager = new CampaignListManager();
        return manager.webServiceCallExecution(CALL_TYPE, METHOD, "jsonrpc");
    }

    public static void webServiceCallExecutionAsync() {
        // The map returned in the background is not passed on, so the async form fits callers that
        // need no result.
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                return webServiceCallExecution();
            }
        }.execute();
    }



    @Override
    public Map<Object, Object> createCredentials(String wsCall) {

        // The session id from persistent configuration is added on top of the base credentials.
        Map<Object, Object> params = super.createCredentials(wsCall);
        params.put("session_id", PersistentConfiguration.getInstance()
                .getSessionID());
        return params;
    }


    @Override
    public Map<Object, Object> createDescriptor(String wsCall) {

        Map<Object, Object> params = super.createDescriptor(wsCall);

        // A null descriptor from the parent is replaced with an empty map, so the version key can
        // always be added.
        if (params == null) {
            params = new HashMap<Object, Object>();
        }

        params.put(CampaignListManager.VERSION_KEY, VERSION_NUMBER);

        // Coordinates are added only if they pass the validity check, so the MAX_VALUE defaults
        // keep them out.
        Event.putLatitudeLongitudeValuesIfValid(params, latitude, longitude);

        return params;
    }
}
