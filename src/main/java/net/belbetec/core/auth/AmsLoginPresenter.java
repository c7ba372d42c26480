/*
 * Runs the AMS account and device logins for the app and routes each response to an
 * AmsLoginCallback as either a completed login or a numeric error code. Each request is a blocking
 * call wrapped in an RxJava Single that runs on the IO scheduler and delivers its result on the
 * Android main thread. On success, the session id, user data and, for device logins, the dat value
 * are written to AmsSessionPreferences. A guest device login first runs checkConsent, which loads
 * the required PDPA documents into the documents map and the valid-version arrays. needShowPDPA,
 * onPdpaConfirmed, saveAvailableDocsToPreferences and haveAvailableDocs read that state, so they
 * only see documents after such a load has finished. dispose cancels pending work and drops the
 * callback.
 */
package net.belbetec.core.auth;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.belbetec.api.response.common.Operation;
import net.belbetec.api.request.Common.BaseServerDA;
import net.belbetec.api.request.General.SyncRequest;
import net.belbetec.api.request.Login.DeviceLoginRequest;
import net.belbetec.api.request.Login.LoginRequest;
import net.belbetec.api.request.pdpa.LoadPdpaDocsRequest;
import net.belbetec.api.response.General.SyncResponse;
import net.belbetec.api.response.Login.LoginHead;
import net.belbetec.api.response.Login.LoginInfo;
import net.belbetec.api.response.Login.LoginResponse;
import net.belbetec.api.response.UserInfo;
import net.belbetec.api.response.pdpa.LoadPdpaDocsResponse;
import net.belbetec.api.response.pdpa.PDPAConfirmResponse;
import net.belbetec.core.DefaultRetryListener;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsAdDataHelper;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.auth.pdpa.PDPAContentType;
import net.belbetec.core.data.AmsSessionPreferences;
import net.belbetec.core.util.VersionComparator;
import net.belbetec.logger.Logger;

/**
 * Subclasses must implement updateAdsPerHourLimit, which is called only from the device-login
 * success path.
 */
public abstract class AmsLoginPresenter {
    private static final String TAG = "AmsLoginPresenter";
    /**
     * Cached from the service locator in the constructor; several success paths fetch the helper
     * from the locator again instead of using this field.
     */
    private AnalyticsHelper analyticsHelper;
    /**
     * Receives every outcome of login and consent checks; dispose() sets it to null.
     */
    protected AmsLoginCallback callback;
    /**
     * Set once in the constructor and kept protected so subclasses can read it; nothing in this
     * class reads it.
     */
    protected boolean needToForceAccountLogin;

    /**
     * Shared by doAmsLogin and loginDevice, so each new login replaces the reference held from the
     * previous one.
     */
    private DisposableSingleObserver<LoginResponse> disposable;
    private DisposableSingleObserver<SyncResponse> consentDisposable;
    private DisposableSingleObserver<List<String>> loadDocsDisposable;

    /**
     * Versions the server still accepts for an earlier terms consent; needShowPDPA uses them to
     * suppress a prompt for an older but valid acceptance.
     */
    private String[] termsValidVersions;
    private String[] privacyValidVersions;
    /**
     * Null until loadAvailableDocs sees a non-empty required-types list; it then holds at most one
     * entry each for TERMS and PRIVACY.
     */
    private Map<PDPAContentType, PDPAConfirmResponse.Head.Doc> documents;

    public AmsLoginPresenter(AmsLoginCallback callback,
                             boolean needToForceAccountLogin
    ) {
        analyticsHelper = PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper();
        this.callback = callback;
        this.needToForceAccountLogin = needToForceAccountLogin;
        Logger.debug(TAG, "instance created");
    }

    public void login(String login, String password) {
        login(login, password, false);
    }

    /**
     * Request headers are initialised with the login before the request so that the outgoing call
     * carries it; doAmsLogin alone skips this step.
     */
    public void login(String login, String password, boolean isGuestUser) {
        PlayApplication.getApplication().initRequestHeadersData(login, null, null);

        doAmsLogin(login, password, isGuestUser);
    }

    public void doAmsLogin(String login, String password) {
        doAmsLogin(login, password, false);
    }

    public void doAmsLogin(String login, String password, boolean isGuestUser) {

        // The blocking request runs on the IO scheduler and the observer runs on the main thread,
        // so callback methods are always invoked on the UI thread.
        disposable =
                Single.create(amsLogin(login, password, isGuestUser))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<LoginResponse>() {

                            @Override
                            public void onSuccess(LoginResponse response) {
                                // A null response is only recorded in analytics here; loginSuccess
                                // then returns early, so the callback receives no event for this
                                // case.
                                if(response==null) {
                                    PlayApplication.getApplication()
                                            .getServiceLocator()
                                            .getAnalyticsHelper()
                                            .authError(login,"response_is_null","no internet connection",null,AnalyticsHelper.LOGIN_TYPE_AMS);
                                }
                                loginSuccess(response,isGuestUser);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An exception thrown by the request inside Single.create reaches
                                // this handler; every such failure is reported as error code 2.
                                analyticsHelper.authError(login,e.getMessage(),e.getLocalizedMessage(),"ams",
                                        AnalyticsHelper.LOGIN_TYPE_AMS);
                                loginError(e);
                            }
                        });
    }

    /**
     * Copies the full versions of the loaded documents into the guest consent versions, so the
     * next needShowPDPA compares against what was just accepted. It does nothing while documents
     * is null.
     */
    public void onPdpaConfirmed(AmsSessionPreferences sessionPreference) {
        if (documents != null){
            if (documents.get(PDPAContentType.PRIVACY) != null){
                sessionPreference.setGuestUserConsentPrivacyVersion(documents.get(PDPAContentType.PRIVACY).getFullVersion());
            }
            if (documents.get(PDPAContentType.TERMS) != null){
                sessionPreference.setGuestUserConsentTermsVersion(documents.get(PDPAContentType.TERMS).getFullVersion());
            }
        }
    }

    public void saveAvailableDocsToPreferences(AmsSessionPreferences sessionPreference) {
        Logger.debug(TAG, "saveAvailableDocsToPreferences() called");
        // Both flags are cleared first so that values from an earlier session don't survive when
        // no documents were loaded.
        sessionPreference.setPdpaHasTerms(false);
        sessionPreference.setPdpaHasPrivacy(false);
        if (documents != null) {
            sessionPreference.setPdpaHasPrivacy(documents.get(PDPAContentType.PRIVACY) != null);
            sessionPreference.setPdpaHasTerms(documents.get(PDPAContentType.TERMS) != null);
        }
    }

    public boolean haveAvailableDocs() {
        // Also false when the map exists but is empty, although loadAvailableDocs only creates it
        // for a non-empty required-types list.
        boolean result = (documents != null && documents.size() > 0);
        Logger.debug(TAG, "haveAvailableDocs() called result -> " + result);
        return result;
    }



    /**
     * Maps the AMS response to a callback event: 3 when the message mentions a device limit, 4 for
     * other messages, 2 for a missing info or message, 1 for an inactive user, 5 for an empty
     * session id, and otherwise a completed login.
     */
    public void loginSuccess(LoginResponse response, boolean isGuestUser) {
        Logger.debug(TAG, "onNext");
        if (response == null) {
            Logger.debug(TAG, "routeResponse -> response is null");
            return;
        }
        LoginInfo info = response.getInfo();
        LoginHead head = response.getHead();
        // Treated as invalid when the response reports itself invalid or lacks info or head,
        // because both are read on the success path.
        if (!response.isValid() || info == null || head == null) {
            Logger.debug(TAG, "routeResponse -> response is invalid");
            if (info != null && info.getMessage() != null) {
                // This is a substring match, so a message such as "Device limit reached for
                // account" also yields code 3.
                if (info.getMessage().contains("Device limit reached")) {
                    Logger.debug(TAG, "onPostExecute -> Device limit reached. Show error.");
                    callback.onAmsError(3);
                } else {
                    Logger.debug(TAG, "routeResponse -> response is invalid");
                    // response.getInfo() is the same non-null info checked above, so the message
                    // lookup can't fail here.
                    PlayApplication.getApplication().getServiceLocator()
                            .getAnalyticsHelper().authError("no_user",response.getInfo().getMessage() ,null,
                                    "ams response", AnalyticsHelper.LOGIN_TYPE_AMS);
                    callback.onAmsError(4);
                    callback.onTrackError(info.getSid(), response);
                }
            } else {
                Logger.debug(TAG, "routeResponse -> response is null");
                callback.onAmsError(2);
            }

        } else {
            // A session id is required; a null or empty sid is reported as error 5 even though the
            // response is valid.
            if (info.getSid() != null && !info.getSid().isEmpty()) {
                UserInfo userInfo = info.getUserInfo();

                // An inactive user is rejected before anything is saved, so the preferences keep
                // their previous session.
                if (userInfo != null && !userInfo.isActive()) {
                    callback.onAmsError(1);
                    callback.onTrackError(info.getSid(), response);
                    return;
                }
                Logger.debug(TAG, "onNext -> response info is not null. save it in the preferences");
                AmsSessionPreferences sessionPreference = PlayApplication.getApplication().initSessionPreference();
                // The private id comes from the response head here, whereas loginDeviceSuccess
                // uses the login argument.
                sessionPreference.setPrivateId(head.getUsername());
                sessionPreference.setSessionId(info.getSid());
                if (userInfo != null) {
                    sessionPreference.setUserInfoId(userInfo.getId());
                    sessionPreference.setAdLevel(userInfo.getAdlevel());

                    // The ad level is also pushed to the analytics ad-data singleton so that ad
                    // reporting matches the stored level.
                    AnalyticsAdDataHelper.getInstance().setAdLevel(userInfo.getAdlevel());
                }
                callback.onCompleteLogin(info, sessionPreference, isGuestUser);
                PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper().authOk(AnalyticsHelper.LOGIN_TYPE_AMS);
            } else {
                Logger.debug(TAG, "routeResponse -> session id is null");
                callback.onAmsError(5);
                callback.onTrackError(info.getSid(), response);
            }
        }
    }


    /**
     * The throwable is ignored; every transport failure maps to the same code 2 that is used for
     * an invalid response without a message.
     */
    public void loginError(Throwable e) {

        callback.onAmsError(2);

    }

    /**
     * Builds one of three request forms: a guest form with fixed leading arguments, a credentials
     * form, or a form with no credentials.
     */
    private SingleOnSubscribe<LoginResponse> amsLogin(String login, String password, boolean isGuestUser) {
        return emitter -> {
            Logger.debug(TAG, "doAmsLogin -> login: " + login);
            LoginRequest loginRequest;
            if(isGuestUser) {
                loginRequest = new LoginRequest("gstmob","1",login,password,new DefaultRetryListener("LoginRequest"));
            } else {
                // The credentials form is chosen when either value is non-null; only a null login
                // together with a null password uses the bare constructor.
                if(login!=null || password !=null) {
                    loginRequest = new LoginRequest(login, password, new DefaultRetryListener("LoginRequest"));
                } else {
                   loginRequest = new LoginRequest(new DefaultRetryListener("LoginRequest"));
                }
            }
            analyticsHelper.authSent(login,AnalyticsHelper.LOGIN_TYPE_AMS);
            analyticsHelper.amsRequest(loginRequest.getRequestString());
            long startTime =System.currentTimeMillis();
            // This is a blocking call; it is safe here only because the Single subscribes on the
            // IO scheduler.
            LoginResponse response = loginRequest.performAction();

            // When the subscriber disposed during the request, the result is dropped instead of
            // being emitted.
            if (!emitter.isDisposed()) {
                emitter.onSuccess(response);
            }
        };
    }



    /**
     * Only the consent and document references are cleared; the login observer is disposed but its
     * reference is kept.
     */
    public void dispose(){
        if (disposable != null){
            disposable.dispose();
        }
        if (consentDisposable != null) {
            consentDisposable.dispose();
            consentDisposable = null;
        }
        if (loadDocsDisposable != null){
            loadDocsDisposable.dispose();
            loadDocsDisposable = null;
        }
        // After this, any handler that still runs would find no callback.
        callback = null;
    }

    protected abstract void updateAdsPerHourLimit(UserInfo userInfo);

    /**
     * Device-login variant: it initialises headers like login() and routes the result through
     * loginDeviceSuccess, which also needs the dat value.
     */
    public void loginDevice(String login, String password , boolean isGuestUser) {
        PlayApplication.getApplication().initRequestHeadersData(login, null, null);


        disposable =
                Single.create(doDeviceLogin(login, password, isGuestUser))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSingleObserver<LoginResponse>() {

                            @Override
                            public void onSuccess(LoginResponse response) {
                                if(response==null) {
                                    PlayApplication.getApplication()
                                            .getServiceLocator()
                                            .getAnalyticsHelper()
                                            .authError(login,"response_is_null","no internet connection",null,
                                                    AnalyticsHelper.LOGIN_TYPE_AMS);
                                }

                                // The credentials are passed through because the device path
                                // stores the login itself as the private id.
                                loginDeviceSuccess(response,login, password, isGuestUser);
                            }

                            @Override
                            public void onError(Throwable e) {
                                analyticsHelper.authError(login,e.getMessage(),e.getLocalizedMessage(),"ams",
                                        AnalyticsHelper.LOGIN_TYPE_AMS);
                                Logger.debug(TAG,"error: " + e.getMessage());
                                loginError(e);
                            }
                        });
    }



    /**
     * Unlike loginSuccess, a null response here is reported as code 6, and success requires both
     * sid and dat.
     */
    public void loginDeviceSuccess(LoginResponse response, String login, String password, boolean isGuestUser) {
        Logger.debug(TAG, "onNext");
        if (response == null) {
            Logger.debug(TAG, "routeResponse -> response is null");
            callback.onAmsError(6);
            return;
        }
        LoginInfo info = response.getInfo();
        LoginHead head = response.getHead();
        Operation operation = response.getOperation();
        if (!response.isValid() || info == null || head == null) {
            Logger.debug(TAG, "routeResponse -> response is invalid");
            if (info != null && info.getMessage() != null) {
                // The same substring rule as the AMS path applies, so any message containing this
                // text yields code 3.
                if (info.getMessage().contains("Device limit reached")) {
                    Logger.debug(TAG, "onPostExecute -> Device limit reached. Show error.");
                    callback.onAmsError(3);
                } else {
                    Logger.debug(TAG, "routeResponse -> response is invalid");
                    PlayApplication.getApplication().getServiceLocator()
                            .getAnalyticsHelper().authError("no_user",response.getInfo().getMessage() ,null,
                                    "ams response", AnalyticsHelper.LOGIN_TYPE_AMS);
                    callback.onAmsError(4);
                    callback.onTrackError(info.getSid(), response);
                }

            } else {
                Logger.debug(TAG, "routeResponse -> response is null");
                callback.onAmsError(2);
            }

        } else {
            // Both values must be non-empty; for example, a valid response with a sid but an empty
            // dat falls to the else branch and reports code 5.
            if (info.getSid() != null && !info.getSid().isEmpty() && info.getDat() != null && !info.getDat().isEmpty()) {
                Logger.debug(TAG, "onNext -> response info is not null. save it in the preferences");
                AmsSessionPreferences sessionPreference = PlayApplication.getApplication().initSessionPreference();
                sessionPreference.setPrivateId(login);
                sessionPreference.setDat(info.getDat());
                sessionPreference.setSessionId(info.getSid());
                UserInfo userInfo = info.getUserInfo();

                if (userInfo != null) {
                    // The subclass hook runs before the login is reported complete, so any limit
                    // it sets is in place when onCompleteLogin fires.
                    updateAdsPerHourLimit(userInfo);
                }

                // Guests wait for the PDPA documents to load so that documents and the valid
                // versions are filled before onCompleteLogin. The consent result is ignored, and a
                // load error still completes the login.
                if (isGuestUser) {
                    checkConsent(new ConsentCheckCallback() {
                        @Override
                        public void onCheck(boolean needShowPdpa, List<String> types) {
                            // This callback is the presenter's field, not the
                            // ConsentCheckCallback, because the anonymous class declares no member
                            // of that name.
                            callback.onCompleteLogin(response.getInfo(), sessionPreference, isGuestUser);
                            PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper()
                                    .authOk(AnalyticsHelper.LOGIN_TYPE_AMS);
                        }

                        @Override
                        public void onError() {
                            callback.onCompleteLogin(response.getInfo(), sessionPreference, isGuestUser);
                            PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper()
                                    .authOk(AnalyticsHelper.LOGIN_TYPE_AMS);
                        }
                    }, isGuestUser
                    );
                } else {
                    callback.onCompleteLogin(response.getInfo(), sessionPreference, isGuestUser);
                    PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper()
                            .authOk(AnalyticsHelper.LOGIN_TYPE_AMS);
                }
            } else {
                Logger.debug(TAG, "routeResponse -> session id is null");
                callback.onAmsError(5);
                callback.onTrackError(info.getSid(), response);
            }
        }
    }

    /**
     * A request interceptor is installed around the device-login call and removed right after it.
     */
    private SingleOnSubscribe<LoginResponse> doDeviceLogin(String login, String password, boolean isGuestUser) {
        return emitter -> {
            Logger.debug(TAG, "doDeviceLogin() called with: login = [" + login + "], isGuestUser = [" + isGuestUser + "]");

            BaseServerDA.addRequestInterceptor(PlayApplication.getApplication().loadInterceptor());

            DeviceLoginRequest deviceLogin = new DeviceLoginRequest(login, password, isGuestUser, new DefaultRetryListener("DeviceLoginRequest") );
            analyticsHelper.authSent(login,AnalyticsHelper.LOGIN_TYPE_AMS);
            LoginResponse response = deviceLogin.performAction();

            // Removal goes by interceptor class, so it doesn't depend on loadInterceptor()
            // returning the same instance as before.
            BaseServerDA.removeInterceptor(PlayApplication.getApplication().loadInterceptor().getClass());

            if (emitter.isDisposed()) {
                return;
            }
            emitter.onSuccess(response);
        };
    }

    /**
     * Guests get a local decision from needShowPDPA after the documents load. Other users get the
     * server's consent flag from a forced sync. Each branch stores its own disposable for
     * dispose().
     */
    public void checkConsent(ConsentCheckCallback callback, boolean isGuestUser) {
        if (isGuestUser) {
            loadDocsDisposable = Single.create(loadAvailableDocs())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<List<String>>() {
                        @Override
                        public void onSuccess(List<String> docTypes) {
                            // needShowPDPA reads documents and the version arrays that
                            // loadAvailableDocs wrote on the IO thread; this handler runs after
                            // that emission, on the main thread.
                            boolean needShowPDPA = needShowPDPA();
                            callback.onCheck(needShowPDPA, docTypes);
                        }

                        @Override
                        public void onError(Throwable e) {
                            callback.onError();
                        }
                    });

        } else {
            consentDisposable = Single.create(doConsentCheck())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<SyncResponse>() {

                        @Override
                        public void onSuccess(SyncResponse response) {
                            // A prompt is needed only when info exists and isConsent() is false.
                            // With a missing info, the result is false with an empty type list.
                            callback.onCheck(response.getInfo() != null && !response.getInfo().isConsent(), response.getInfo() != null ? response.getInfo().getConsentDtypes() : Collections.EMPTY_LIST);
                        }

                        @Override
                        public void onError(Throwable e) {
                            callback.onError();
                        }
                    });
        }
    }

    private SingleOnSubscribe<SyncResponse> doConsentCheck() {
        return emitter -> {
            SyncRequest request = new SyncRequest(false);
            // A forced network request keeps the consent state from coming from a cached sync.
            request.setForceNetwork(true);

            SyncResponse response = request.performAction();

            if (emitter.isDisposed()) {
                return;
            }

            emitter.onSuccess(response);
        };
    }

    /**
     * Fetches the required PDPA document types and active versions. It rebuilds documents only for
     * a non-empty type list; otherwise the map keeps what an earlier call left, or stays null.
     */
    private SingleOnSubscribe<List<String>> loadAvailableDocs() {
        return emitter -> {

            LoadPdpaDocsResponse response = new LoadPdpaDocsRequest().performAction();

            if (response.info != null && response.info.requiredDTypes != null && response.info.requiredDTypes.length > 0) {
                documents = new HashMap<>();
                // Types other than TERMS and PRIVACY are skipped, and a repeated type overwrites
                // the same map key.
                for (String docType : response.info.requiredDTypes) {
                    if (PDPAContentType.TERMS.getName().equals(docType)) {
                        PDPAConfirmResponse.Head.Doc termsDoc = new PDPAConfirmResponse.Head.Doc();
                        // The active full version becomes the target that needShowPDPA compares
                        // the stored consent version against.
                        termsDoc.setFullVersion(response.info.activeDocs.terms);
                        termsDoc.setDocType(PDPAContentType.TERMS.getName());
                        documents.put(PDPAContentType.TERMS, termsDoc);
                    }
                    if (PDPAContentType.PRIVACY.getName().equals(docType)) {
                        PDPAConfirmResponse.Head.Doc privacyDoc = new PDPAConfirmResponse.Head.Doc();
                        privacyDoc.setFullVersion(response.info.activeDocs.privacy);
                        privacyDoc.setDocType(PDPAContentType.PRIVACY.getName());
                        documents.put(PDPAContentType.PRIVACY, privacyDoc);
                    }
                }

            }

            // Starts as an empty list so that onSuccess always receives a list. Arrays.asList
            // returns a fixed-size view over the server array.
            List<String> documentTypes = new ArrayList<>();
            if (response.info != null && response.info.requiredDTypes != null) {
                documentTypes = Arrays.asList(response.info.requiredDTypes);
            }

            // Replaced whenever info is present, even when the response carries null arrays.
            if (response.info != null){
                termsValidVersions = response.info.validTermsVersions;
                privacyValidVersions = response.info.validPrivacyVersions;
            }

            if (emitter.isDisposed()) {
                return;
            }

            emitter.onSuccess(documentTypes);
        };
    }

    /**
     * Returns true when the stored guest consent status is set, or when either loaded document's
     * stored version makes isVersionUpdated true and is absent from that document's valid list.
     * For example, stored terms "1.0" with valid versions ["1.0","1.1"] gives no terms prompt. It
     * returns false when no documents were loaded.
     */
    public boolean needShowPDPA() {
        if (documents == null) {return false;}
        boolean result = false;
        AmsSessionPreferences preferences = PlayApplication.getApplication().initSessionPreference();

        boolean isTermsNeedUpdate = false;
        boolean isPrivacyNeedUpdate = false;

        boolean needShowTerms = false;
        boolean needShowPrivacy = false;

        PDPAConfirmResponse.Head.Doc termsDoc = documents.get(PDPAContentType.TERMS);
        PDPAConfirmResponse.Head.Doc privacyDoc = documents.get(PDPAContentType.PRIVACY);
        // A document missing from the map is never checked, so its stored version can't trigger a
        // prompt.
        if (privacyDoc != null){
            needShowPrivacy = true;
        }
        if (termsDoc != null){
            needShowTerms = true;
        }


        if (needShowTerms) {
            isTermsNeedUpdate = VersionComparator.isVersionUpdated(preferences.getGuestUserConsentTermVersion(),termsDoc.getFullVersion());
            if (isTermsNeedUpdate){
                // Overrides the version result when the accepted version is still listed as valid,
                // so only versions no longer accepted cause a prompt.
                isTermsNeedUpdate = !Arrays.asList(termsValidVersions).contains(preferences.getGuestUserConsentTermVersion()); // accepted version is still valid
            }
        }
        if (needShowPrivacy) {
            isPrivacyNeedUpdate = VersionComparator.isVersionUpdated(preferences.getGuestUserConsentPrivacyVersion(), privacyDoc.getFullVersion());
            if (isPrivacyNeedUpdate){
                isPrivacyNeedUpdate = !Arrays.asList(privacyValidVersions).contains(preferences.getGuestUserConsentPrivacyVersion()); // accepted version is still valid
            }
        }
        // The stored consent status alone makes the result true, whatever the versions are.
        if (preferences.getGuestUserConsentStatus() || isPrivacyNeedUpdate || isTermsNeedUpdate ) {
            result = true;
        }
        return result;
    }

    /**
     * Receives the result of checkConsent on the main thread: either a prompt decision with
     * document types, or an error with no details.
     */
    public interface ConsentCheckCallback {
        /**
         * types holds the required document types for guests, or the server's consent types for
         * other users; it is empty when none are given.
         */
        void onCheck(boolean needShowPdpa, List<String> types);

        void onError();
    }
}
