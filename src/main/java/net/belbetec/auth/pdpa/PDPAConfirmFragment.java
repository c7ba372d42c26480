/*
 * Shows the terms and privacy consent screen and sends the user's acceptance. onCreate reads from
 * the arguments which documents apply and builds a PDPAConfirmPresenter with the same flags. The
 * view steps set the title and consent text, then turn its links into spans: internal keys go to
 * the host's ConfirmCallBack, and other links open in a browser. The accept button can be tapped
 * only when the scroll view is at its bottom. Presenter results come back through
 * presenterPDPAConfirmCallback, which forwards them to the host and shows a retry dialog on error.
 * setCompleteCallback must be called before any link tap or presenter result.
 */
package net.belbetec.auth.pdpa;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.databinding.FragmentPdpaConfirmBinding;
import net.belbetec.lib.dialog.SimpleDialog;
import net.belbetec.lib.gui.common.BaseAnalyticsFragment;
import net.belbetec.lib.util.DisplayUtil;

public class PDPAConfirmFragment extends BaseAnalyticsFragment {

    /**
     * Argument keys read in onCreate; an absent boolean key counts as false.
     */
    public static String ARG_HAS_TERMS = "ARG_HAS_TERMS";
    public static String ARG_HAS_PRIVACY = "ARG_HAS_PRIVACY";
    public static String ARG_IS_GUEST_USER = "ARG_IS_GUEST_USER";
    public static String ARG_SESSION_ID = "ARG_SESSION_ID";

    private PDPAConfirmPresenter presenter;
    private boolean hasTerms;
    private boolean hasPrivacy;
    private boolean isGuestUser;
    /**
     * Set only through setCompleteCallback and used without a null check by link clicks and
     * presenter results.
     */
    private ConfirmCallBack confirmCallBack;
    /**
     * Stays null when ARG_SESSION_ID is absent, and is then passed to the presenter unchanged.
     */
    private String sid;

    /**
     * The one error dialog; it stays non-null while shown, so repeated errors do not stack
     * dialogs.
     */
    protected SimpleDialog mDialog;

    private FragmentPdpaConfirmBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null, since containsKey is called on it directly.
        hasTerms = getArguments().containsKey(ARG_HAS_TERMS) && getArguments().getBoolean(ARG_HAS_TERMS);
        hasPrivacy = getArguments().containsKey(ARG_HAS_PRIVACY) && getArguments().getBoolean(ARG_HAS_PRIVACY);
        isGuestUser = getArguments().containsKey(ARG_IS_GUEST_USER) && getArguments().getBoolean(ARG_IS_GUEST_USER);
        // The presenter gets the same flags as the text chosen below, so the documents shown match
        // the content type sent.
        presenter = new PDPAConfirmPresenter(presenterPDPAConfirmCallback, hasTerms, hasPrivacy, isGuestUser);
        if (getArguments().containsKey(ARG_SESSION_ID)) {
            sid = getArguments().getString(ARG_SESSION_ID);
        }
    }

    @Override
    protected View onCreateViewInternal(LayoutInflater inflater, ViewGroup container) {
        binding = FragmentPdpaConfirmBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Phones get the short title, auto-sized from 16 to 36 sp in steps of 1.
        if (DisplayUtil.isTablet()) {
            // Tablets get the full title at the layout's fixed size.
            binding.tosTitleTextView.setText(getContext().getResources().getText(R.string.pdpa_terms_and_conditions));
        } else {
            binding.tosTitleTextView.setText(getContext().getResources().getText(R.string.pdpa_terms));
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.tosTitleTextView, 16, 36, 1, TypedValue.COMPLEX_UNIT_SP);
        }

        // The text is replaced only when a document is missing; with both flags true, the layout's
        // own text stays. For example, terms true and privacy false shows the terms-only text, and
        // both false leaves an empty text with no links.
        if (!hasTerms || !hasPrivacy) {
            if (hasTerms) {
                binding.tosTextView.setText(getContext().getResources().getText(R.string.pdpaHyperTextTermsOnly));
            } else if (hasPrivacy) {
                binding.tosTextView.setText(getContext().getResources().getText(R.string.pdpaHyperTextPrivacyOnly));
            } else {
                binding.tosTextView.setText("");
            }
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.btnAccept.setOnClickListener(clickView -> {
            // Disabling the button on tap keeps a second tap from sending another request; onError
            // turns it back on.
            binding.btnAccept.setClickable(false);
            presenter.confirmAccept(sid);
        });

        // The scroll view binding can be null in a layout variant that has no scroll view, and
        // then the button keeps its default clickability.
        if (binding.scrollView != null) {
            binding.scrollView.getViewTreeObserver()
                    .addOnScrollChangedListener(() -> {
                        // The gap between the last child's bottom and the visible bottom edge.
                        // With a child bottom of 2000, a height of 800 and scrollY 1200, the gap
                        // is 0 and the button becomes clickable; at scrollY 1100 the gap is 100
                        // and it is not.
                        int diff = (binding.scrollView.getChildAt(binding.scrollView.getChildCount() - 1).getBottom()
                                - (binding.scrollView.getHeight() + binding.scrollView
                                .getScrollY()));

                        binding.btnAccept.setClickable(diff == 0);
                    });
        }
        // Runs after onCreateView has chosen the text, so the links being rewritten are those of
        // the final string.
        setupPDPAButtons(binding.tosTextView);
    }

    private void setupPDPAButtons(TextView pdpaTextView) {
        // Copying into a SpannableString keeps the URLSpans from the string resource, so they can
        // be swapped in place.
        Spannable spannable = new SpannableString(pdpaTextView.getText());
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int spanStart = spannable.getSpanStart(span);
            int spanEnd = spannable.getSpanEnd(span);
            // Each span is replaced over the same start and end range, so the linked words stay
            // the same and only the drawing and click behaviour change.
            spannable.removeSpan(span);
            span = new PDPASpan(span.getURL());
            spannable.setSpan(span, spanStart, spanEnd, 0);
        }
        pdpaTextView.setText(spannable);
        // A colour of 0 is fully transparent, so tapping a link leaves no highlight box.
        binding.tosTextView.setHighlightColor(0);
        // LinkMovementMethod is what passes touches to the spans; without it onClick would never
        // fire.
        binding.tosTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private class PDPASpan extends URLSpan {

        public PDPASpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Links lose their underline, and only https links are recoloured; internal keys keep
            // the default link colour set by the superclass.
            ds.setUnderlineText(false);

            if (getURL().startsWith("https://")) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.pdpaLinkColor));
            }
        }

        @Override
        public void onClick(View widget) {
            // "_tac" and "_pp" are internal keys handed to the host callback; any other URL is
            // opened with an ACTION_VIEW intent.
            switch (getURL()) {
                case "_tac":
                    showTermsAndConditions();
                    break;
                case "_pp":
                    showPrivacyPolicy();
                    break;
                default:
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getURL()));
                    startActivity(browserIntent);
            }


        }


    }

    private void showTermsAndConditions() {
        confirmCallBack.onShowTermsAndConditions();
    }

    private void showPrivacyPolicy() {
        confirmCallBack.onShowPrivacyPolicy();
    }

    /**
     * Must be set before the view is shown, because link taps and presenter results call this
     * callback directly.
     */
    public void setCompleteCallback(ConfirmCallBack callBack) {
        confirmCallBack = callBack;
    }

    public interface ConfirmCallBack {
        void onConfirm();

        void onError();

        void onShowTermsAndConditions();

        void onShowPrivacyPolicy();
    }

    // region PDPAConfirmPresenter.PDPAConfirmCallback

    private final PDPAConfirmPresenter.PDPAConfirmCallback presenterPDPAConfirmCallback =
            new PDPAConfirmPresenter.PDPAConfirmCallback() {
                @Override
                public void onSuccess() {
                    // Success is forwarded as is; the accept button stays unclickable, because
                    // success ends the consent step for the host.
                    confirmCallBack.onConfirm();
                }

                @Override
                public void onError() {
                    // The button is re-enabled so the user can try again from the screen as well
                    // as from the dialog.
                    binding.btnAccept.setClickable(true);
                    confirmCallBack.onError();
                    // If a dialog is already showing, the host is still told about the error, but
                    // no second dialog or analytics event is added.
                    if (mDialog == null) {
                        mDialog = new SimpleDialog.DialogBuilder(requireContext())
                                .setTitle(getString(R.string.error))
                                .setPositiveButtonText(R.string.dialog_retry_button_retry)
                                .setPositiveClickListener(dialog -> {
                                    // Retry sends the same session id again, with the button
                                    // disabled as on a normal tap; clearing mDialog lets a later
                                    // error show a new dialog.
                                    binding.btnAccept.setClickable(false);
                                    presenter.confirmAccept(sid);
                                    mDialog.dismiss();
                                    mDialog = null;
                                }, "retry")
                                .setNegativeButtonText(R.string.dialog_retry_button_cancel)
                                .setNegativeClickListener(dialog -> {
                                            mDialog.dismiss();
                                            mDialog = null;
                                        },
                                        "cancel"
                                )
                                .build();
                        // One app error event is recorded each time a dialog is created.
                        MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper()
                                .appError(getString(R.string.error), null);
                        mDialog.show();
                    }

                }
            };
    // endregion
}
