package com.elveto.cmsdkCore.tags;

import com.elveto.cmsdkCore.managers.CommunicationManager;
import com.elveto.cmsdkCore.managers.comm.TagCommunicationManager;

import java.io.Serializable;
import java.util.Map;

/**
 * A tag to set or delete on the server. Tags waiting to be sent are stored (serialized) by the
 * TagManager and flushed later; flush() sends one and tells how it went.
 */
public abstract class BaseTag implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum BaseTagFlushResult {
        /** The server took it. */
        Success,
        /** The server refused it; sending it again won't help. */
        ResultError,
        /** The server failed (5xx); it may be sent again. */
        ServerError,
        /** No answer (offline, timeout); it is kept for later. */
        NoConnection
    }

    private final String tagKey;
    private final String tagValue;
    private final boolean tagToDelete;
    /**
     * Kept with the tag when it is stored, so the count survives until it is flushed.
     */
    private int deliveryAttempts = 0;

    protected BaseTag(String tagKey, String tagValue, boolean tagToDelete) {
        this.tagKey = tagKey;
        this.tagValue = tagValue;
        this.tagToDelete = tagToDelete;
    }

    /** Name of the web service the tag goes to. */
    protected abstract String getWebServiceName();

    /** The descriptor of the request. */
    public abstract Map<Object, Object> returnObjectMap();

    /** Tags of one kind are kept in one list. */
    public String getTagClassKey() {
        // The simple class name, so ConsumerTag and MediaTag fill separate lists; renaming a class
        // changes its key.
        return getClass().getSimpleName();
    }

    public String getTagKey() {
        return tagKey;
    }

    public String getTagValue() {
        return tagValue;
    }

    public boolean isTagToDelete() {
        return tagToDelete;
    }

    public int incDeliveryAttempts() {
        return ++deliveryAttempts;
    }

    public BaseTagFlushResult flush() {
        TagCommunicationManager communicationManager = new TagCommunicationManager();
        communicationManager.setTag(this);
        Map<Object, Object> result = communicationManager.webServiceCallExecution(getWebServiceName(),
                tagToDelete ? CommunicationManager.METHOD_DELETE : CommunicationManager.METHOD_CREATE,
                CommunicationManager.JSONRPC);
        // No result, or one without a code, counts as no connection, so the tag is kept for later.
        if (result == null || result.get(CommunicationManager.CODE) == null) {
            return BaseTagFlushResult.NoConnection;
        }
        String code = result.get(CommunicationManager.CODE).toString();
        if (CommunicationManager.SUCCESS_CODE.equals(code)) return BaseTagFlushResult.Success;
        // Any code starting with "5", e.g. "503", is a server error; every other non-success code
        // is a refusal.
        if (code.startsWith("5")) return BaseTagFlushResult.ServerError;
        return BaseTagFlushResult.ResultError;
    }
}
