/*
 * Forwards server-issued command codes to ServerCommandsService by starting the service once per
 * code, with the code passed as an integer extra. One overload reads codes from a command payload;
 * the other sends a single known code, such as one from ServiceCommandType.
 */
package com.elveto.cmsdk.managers;

import android.content.Context;
import android.content.Intent;

import com.elveto.cmsdk.logic.servercommand.ServerCommandsService;
import com.elveto.cmsdkCore.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ServerCommandManager
{
    public static final String PROPERTY_SERVER_COMMANDS = "server_commands";
    public static final String PROPERTY_CODE = "code";
    public static final String KEY_SERVER_COMMAND_CODE = "key_server_command_code";

    /**
     * Integer codes for the known commands. sendCommands does not check against this list and
     * forwards any integer it can parse.
     */
    public interface ServiceCommandType
    {
        //RESCAN
        int RESCAN = 10007;

        //INVENTORY RESYNC
        int INVENTORY_RESYNC = 10008;

        //INVENTORY UPDATE
        int INVENTORY_UPDATE = 10004;

        //LOGGING
        int ACTIVATE_LOGGING = 10009;
        int DECTIVATE_LOGGING = 10012;

        //SEND LOG
        int SEND_LOG = 10010;

        //REQUEST REVOCATION LIST
        int REQUEST_REVOCATION_LIST = 10011;

        int REFRESH_CAMPAGINS = 10015;

        int CLEAR_CACHE = 10017;

        //THEMING THE APP
        int THEME_APP = 10018;

        //REFRESH INBOX
        int REFRESH_INBOX = 10019;

        //INBOX BADGE TAB CLEAR
        int INBOX_BADGE_TAB_CLEAR = 10020;

        //REFRESH CREDITS
        int REFRESH_CREDITS_SUMMARY = 10021;
    }

    /**
     * Expects server_commands to map to an ArrayList of HashMaps, each holding a string code. For
     * example, entries with codes 10007 and 10019 start the service twice, in that order. A
     * missing or empty list does nothing and entries with a null or empty code are skipped. A
     * non-numeric code throws NumberFormatException, so later entries are never sent.
     */
    public static void sendCommands(Context context, HashMap<Object, Object> commandSet)
    {
        ArrayList commandsArray = (ArrayList) commandSet.get(PROPERTY_SERVER_COMMANDS);
        String commandCodeStr;
        int commandCode;

        if (commandsArray != null && !commandsArray.isEmpty())
        {
            Iterator commandIterator = commandsArray.iterator();
            while (commandIterator.hasNext())
            {
                HashMap command = (HashMap) commandIterator.next();
                commandCodeStr = (String) command.get(PROPERTY_CODE);

                if (commandCodeStr != null && commandCodeStr.length() > 0)
                {
                    commandCode = Integer.parseInt(commandCodeStr);
                    Logger.log("SERVER COMMAND MANAGER", commandCodeStr + " ");

                    // The application context builds the service component, so the intent does not
                    // depend on the caller's own context.
                    Intent commandIntent = new Intent(context.getApplicationContext(), ServerCommandsService.class);
                    commandIntent.putExtra(KEY_SERVER_COMMAND_CODE, commandCode);
                    context.startService(commandIntent);
                }
            }
        }
    }


    /**
     * Sends one code directly, with no check against ServiceCommandType.
     */
    public static void sendCommands(Context context, int commandCode)
    {
        Logger.log("SERVER COMMAND MANAGER", commandCode + " ");
        Intent commandIntent = new Intent(context.getApplicationContext(), ServerCommandsService.class);
        commandIntent.putExtra(KEY_SERVER_COMMAND_CODE, commandCode);
        context.startService(commandIntent);
    }
}
