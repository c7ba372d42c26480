/*
 * Background worker that applies a numeric server command carried in an intent. Each intent is
 * handled on the IntentService worker thread, and the code read from the extra picks one branch. A
 * branch either toggles logging or, when the related feature is enabled in CMSDKManager, reloads
 * the inbox or refreshes campaigns.
 */
package com.elveto.cmsdk.logic.servercommand;

import android.app.IntentService;
import android.content.Intent;
import android.os.Process;

import com.elveto.cmsdk.managers.CMSDKManager;
import com.elveto.cmsdk.managers.CampaignManager;
import com.elveto.cmsdk.managers.InboxManager;
import com.elveto.cmsdk.managers.ServerCommandManager;
import com.elveto.cmsdkCore.util.Logger;

/**
 * Handles server commands
 */
public class ServerCommandsService extends IntentService {

    private static final String TAG = "ServerCommandsService";

    public ServerCommandsService() {
        super("ServerCommandsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Lowers this worker thread's priority so command handling does not compete with
        // foreground work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // A missing extra reads as 0, which is matched like any other code. A code that matches no
        // case falls through the switch and does nothing.
        final int serverCommand = intent.getIntExtra("key_server_command_code", 0);
        Logger.log(TAG, "" + serverCommand);
        switch (serverCommand) {
            case ServerCommandManager.ServiceCommandType.ACTIVATE_LOGGING:
                Logger.activateSClogging();
                break;
            case ServerCommandManager.ServiceCommandType.DECTIVATE_LOGGING:
                Logger.deactivateSClogging();
                break;
            case ServerCommandManager.ServiceCommandType.REFRESH_INBOX:
                if (CMSDKManager.getInstance().hasInboxEnabled()) {
                    InboxManager.getInstance().loadInboxOnServerCommand();
                }
                break;
            // Takes the same path as REFRESH_INBOX, a full inbox reload, with the same
            // inbox-enabled guard.
            case ServerCommandManager.ServiceCommandType.INBOX_BADGE_TAB_CLEAR:
                if (CMSDKManager.getInstance().hasInboxEnabled()) {
                    InboxManager.getInstance().loadInboxOnServerCommand();
                }
                break;
            case ServerCommandManager.ServiceCommandType.REFRESH_CAMPAGINS:
                if (CMSDKManager.getInstance().hasCampaignsEnabled()) {
                    CampaignManager.getInstance().refreshCampaign();
                }
                break;

        }
    }
}
