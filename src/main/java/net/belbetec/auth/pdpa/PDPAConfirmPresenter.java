/*
 * Sends the user's acceptance of the terms and privacy documents. Guest users make no network
 * call: the guest consent status is set to false in the session preferences, which are created if
 * absent, and success is reported at once. For other users, the flags select the content types,
 * and PDPAConfirmRequest runs on the io scheduler with its result handled on the main thread. A
 * valid response records one analytics event for each returned document and reports success; an
 * invalid or failed response reports an error. Each subscription is handed to the inherited
 * addDisposable.
 */
package net.belbetec.auth.pdpa;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import net.belbetec.api.request.pdpa.PDPAConfirmRequest;
import net.belbetec.api.response.pdpa.PDPAConfirmResponse;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.auth.pdpa.PDPAContentType;
import net.belbetec.core.data.AmsSessionPreferences;
import net.belbetec.lib.gui.common.BasePresenter;

public class PDPAConfirmPresenter extends BasePresenter {

    private final PDPAConfirmCallback pdpaConfirmCallback;
    private boolean hasTerms;
    private boolean hasPrivacy;
    private boolean isGuestUser;

    PDPAConfirmPresenter(PDPAConfirmCallback callback, boolean hasTerms, boolean hasPrivacy, boolean isGuestUser) {
        this.pdpaConfirmCallback = callback;
        this.hasTerms = hasTerms;
        this.hasPrivacy = hasPrivacy;
        this.isGuestUser = isGuestUser;
    }

    public void confirmAccept(String sid) {
        if (isGuestUser) {
            // A null preference is replaced with a newly initialised one, so the consent flag is
            // always written before success is reported.
            AmsSessionPreferences preferences = PlayApplication.getApplication().getSessionPreference();

            if (preferences == null) {
                preferences = PlayApplication.getApplication().initSessionPreference();
            }
            preferences.setGuestUserConsentStatus(false);

            pdpaConfirmCallback.onSuccess();
        } else {
            // Both types, comma-separated, are the default; when either flag is false, the block
            // below narrows the value to the single present type or to empty.
            String contentType = PDPAContentType.TERMS.getName() + "," + PDPAContentType.PRIVACY.getName();
            if (!hasTerms || !hasPrivacy) {
                if (hasTerms) {
                    contentType = PDPAContentType.TERMS.getName();
                } else if (hasPrivacy) {
                    contentType = PDPAContentType.PRIVACY.getName();
                } else {
                    contentType = "";
                }
            }

            // With neither flag set, no request is sent and no callback is called, so the
            // fragment's accept button stays disabled after the tap.
            if (contentType.length() > 0) {
                confirmAccept(contentType, sid);
            }
        }
    }

    public interface PDPAConfirmCallback {
        void onSuccess();

        void onError();
    }

    /**
     * Sends the request for the given content types without checking the guest flag; the
     * single-argument overload calls it after choosing the types.
     */
    public void confirmAccept(String contentType, String sid) {

        Disposable disposable = Observable.create(sendConfirm(contentType, sid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<PDPAConfirmResponse>() {
                    @Override
                    public void onNext(PDPAConfirmResponse response) {
                        // Analytics are recorded only when the response has a head, but success
                        // depends only on isValid, so a valid response without a head still
                        // succeeds.
                        if (response != null && response.isValid()) {
                            if (response.getHead() != null) {
                                for (PDPAConfirmResponse.Head.Doc doc : response.getHead().getDocs()) {
                                    PlayApplication.getApplication().getServiceLocator()
                                            .getAnalyticsHelper()
                                            .legalTermsAccepted(
                                                    doc.getFullVersion(),
                                                    doc.getDocType(),
                                                    doc.getLanguage(),
                                                    true);
                                }
                            }

                            pdpaConfirmCallback.onSuccess();
                        } else {
                            pdpaConfirmCallback.onError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        pdpaConfirmCallback.onError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        addDisposable(disposable);
    }

    private ObservableOnSubscribe<PDPAConfirmResponse> sendConfirm(String contentType, String sid) {
        // The request runs synchronously inside the subscription on the io thread and emits one
        // response without completing; an exception thrown by performAction reaches onError
        // through Observable.create.
        return emitter -> emitter.onNext(new PDPAConfirmRequest(contentType, sid).performAction());
    }
}
