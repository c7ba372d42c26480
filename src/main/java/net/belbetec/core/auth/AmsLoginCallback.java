/*
 * Callbacks that a login flow uses to report a completed login with its session preferences and
 * guest flag, an error code, or an error message with its response.
 */
package net.belbetec.core.auth;

import net.belbetec.api.response.Login.LoginInfo;
import net.belbetec.api.response.common.BaseResponse;
import net.belbetec.core.data.AmsSessionPreferences;

public interface AmsLoginCallback<SP extends AmsSessionPreferences> {

    void onCompleteLogin(LoginInfo loginInfo, SP prefs, boolean isGuest);

    void onAmsError(int errorCode);

    void onTrackError(String message, BaseResponse error);

}
