/*
 * Builds the descriptor for the Campaign Read call: a fixed version of 2 and the requested
 * campaign ids as a JSON array. Credentials come unchanged from the base CommunicationManager.
 */
package com.elveto.cmsdk.managers.comm;

import com.elveto.cmsdkCore.managers.CommunicationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class CampaignReadManager  extends CommunicationManager {


    public static final String CALL_TYPE = "Campaign";
    public static final String METHOD = "Read";
    public static final String ID_KEY = "id";
    public static final String CAMPAIGNS_KEY = "campaigns";
    public static final String PLACEMENTS_KEY = "placements";
    private static final String CAMPAIGNLIST_KEY = "campaign_ids";
    private ArrayList<String> campaignIds;

    public CampaignReadManager(ArrayList<String> campaignIds){
        super();
        this.campaignIds = campaignIds;
    }

    @Override
    public Map<Object, Object> createDescriptor(String wsCall) {
        Map<Object,Object> descrMap = new HashMap<>();
        descrMap.put("version",2);
        // The id list is copied into a JSONArray each time the descriptor is built, so changes
        // made to the list before the call are included.
        descrMap.put(CAMPAIGNLIST_KEY,new JSONArray(campaignIds));
        return descrMap;
    }
}
