/*
 * Mobile data state that adds preview info and a map of per-app preview info. Guest users get a
 * synthetic full-day preview in place of the stored one. newInstance and initStab are overridden
 * so the shared fallback instance is of this type and has a non-null preview.
 */
package net.belbetec.core.data;

import java.util.HashMap;
import java.util.Map;

import net.belbetec.api.response.General.PreviewAppInfo;
import net.belbetec.api.response.PreviewInfo;
import net.belbetec.lib.app.MobileApplication;

public class FungusMobileBackendDataState extends MobileBackendDataState {
    private PreviewInfo preview;
    private Map<String, PreviewAppInfo> previewAppInfos = new HashMap<>();

    public FungusMobileBackendDataState() {
    }

    FungusMobileBackendDataState(boolean b) {
        super(b);
    }

    public Map<String, PreviewAppInfo> getPreviewAppInfos() {
        return previewAppInfos;
    }

    /**
     * Null is replaced with a new mutable HashMap, so callers can still add entries to the map
     * they get back.
     */
    public void setPreviewAppInfos(Map<String, PreviewAppInfo> previewAppInfos) {
        if(previewAppInfos == null){
            this.previewAppInfos = new HashMap<>();
        } else {
            this.previewAppInfos = previewAppInfos;
        }
    }

    public PreviewInfo getPreview() {
        // Checks for a guest: the flag if it is set and true, otherwise whether AppUtil recognises
        // the stored private id. With the flag true, the second lookup is skipped. For a guest, a
        // fresh preview with 24 * 60 = 1440 daily minutes is returned and the stored preview is
        // ignored.
        if ((isGuestUser != null) && isGuestUser
                || MobileApplication.getApplication().getServiceLocator().getAppUtil().isGuestUserUdId(
                        MobileApplication.getApplication().initSessionPreference().getPrivateId()
        )) {
            PreviewInfo previewGuest = new PreviewInfo();
            previewGuest.setDailyMinutes(24 * 60);
            return previewGuest;
        }
        return preview;
    }

    public void setPreview(PreviewInfo preview) {
        this.preview = preview;
    }

    @Override
    protected FungusMobileBackendDataState newInstance() {
        return new FungusMobileBackendDataState(true);
    }

    @Override
    protected FungusMobileBackendDataState initStab() {
        // The cast holds because newInstance above returns this type.
        FungusMobileBackendDataState state = (FungusMobileBackendDataState)super.initStab();
        state.preview = new PreviewInfo();
        return state;
    }
}
