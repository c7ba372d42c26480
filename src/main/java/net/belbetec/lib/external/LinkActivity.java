/*
 * Resolves an incoming link into navigation. onCreate reads either a VIEW intent's URI or the
 * action and action_id extras, packs the target into a BundleHolder wrapped in an IntentHolder
 * tagged DL, and passes it to openDeepLink. openDeepLink lets DeepLinkHandler act in place when a
 * session exists, and otherwise starts the main activity carrying the holder. Paths beginning with
 * getfungustoken go through LinkPresenter instead, which calls back into onInfoLoaded or onError,
 * and the answer goes back to the calling app through a URI built from its app id. Play episode
 * and series links wait on presenter requests before opening.
 */
package net.belbetec.lib.external;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import net.belbetec.api.domain.account.GetApplicationInfoResponse;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.analytic.AnalyticsHelper;
import net.belbetec.core.data.AmsSessionPreferences;
import net.belbetec.lib.R;
import net.belbetec.lib.app.MobileApplication;
import net.belbetec.lib.dialog.SimpleDialog;
import net.belbetec.logger.Logger;

public class LinkActivity extends AppCompatActivity implements LinkView {
	private static final String TAG = "LinkActivity";

	/**
	 * These are the extra keys read when the launch is not a usable VIEW link; build_task defaults
	 * to true when it is absent.
	 */
	public static final String ARG_ACTION_NAME = "action";
	public static final String ARG_ACTION_ID = "action_id";
	public static final String ARG_BUILD_TASK = "build_task";
	public static final String ARG_CONTENT_TYPE = "arg_content_type";

	public static final String ACTION_PLAY = "play";
	public static final String ACTION_URL = "url";

	/**
	 * It is created in onCreate only after the intent check, so it stays null if the activity
	 * finishes early.
	 */
	private LinkPresenter linkPresenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.navigation(TAG, "onCreate");

		// Without an intent there is nothing to resolve, so the activity closes before the layout
		// or presenter are set up.
		if (getIntent() == null) {
			finish();
			return;
		}

		setContentView(R.layout.activity_link_resolver);
		linkPresenter = new LinkPresenter(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		Logger.debug(TAG, "setContent -> action: " + intent.getAction());
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			String dataString = intent.getDataString();
			Uri uri = Uri.parse(dataString);
			Logger.debug(TAG, "setContent -> ACTION_VIEW: " + dataString);
			// Path segments exclude the host; for example, a link ending in
			// /play/series?id=5&sub=2 gives [play, series].
			List<String> path = uri.getPathSegments();

			// Every branch under this check returns, and at least two segments are needed because
			// these branches read path.get(1).
			if (path.size() > 1) {
			    if (path.get(0).equals("getfungustoken")) {
			        String appId = path.get(1);
					String fungusAccessCode = uri.getQueryParameter("ac");

			        // A missing ac parameter goes straight to onError, which answers the calling
			        // app without a token; otherwise the token is checked through the presenter.
			        if (fungusAccessCode == null) {
						Logger.debug(TAG, "setContent -> appToken is null");
						onError(appId);
					} else
			        	validateAppToken(appId, fungusAccessCode);
					return;
				}
				String id = uri.getQueryParameter("id");
				String sub = uri.getQueryParameter("sub");
				// Series and episode links are resolved through network requests only when a
				// session exists; without one they fall through to the generic holder below and
				// the main activity handles them.
				if (isGW2WSeriesLink(path) && isSessionStarted()) {
					handleGW2WSeriesLink(uri, path);
					return;
				}

				if (isGW2WEpisodeLink(path) && isSessionStarted()) {
					handleGW2WEpisodeLink(uri, path);
					return;
				}
				BundleHolder bundleHolder;
				// The content type is picked by substring match on the whole URI text, host and
				// query included, so any link containing creator or ugc takes this branch before
				// the screen= and sub checks; creator wins when both appear.
				if (uri.toString().contains("creator") || uri.toString().contains("ugc")) {
					Logger.debug(TAG, "if catch 365");
					String contentType = uri.toString().contains("creator") ? "creator" : "ugc_item";
					bundleHolder = new BundleHolder(path.get(0), id, !isSessionStarted(), contentType);
				} else if (uri.toString().contains("screen=")) {
					bundleHolder = new BundleHolder(path.get(0), id, !isSessionStarted(), "screen_tv_ex");
				} else if (sub != null) {
					bundleHolder = new BundleHolder(path.get(0), id, !isSessionStarted(), "category_series", sub);
				} else {
					Logger.debug(TAG, "else not 365");
					// Without a content type, the holder carries only the first segment as the
					// action and the id query parameter, which may be null.
					bundleHolder = new BundleHolder(path.get(0), id, !isSessionStarted());
				}
				// The second path segment becomes the holder's second field; for /play/series that
				// is series.
				IntentHolder intentHolder = new IntentHolder("DL", path.get(1), null, bundleHolder);
				// These flags are only reached for play links when no session exists, because with
				// a session the handlers above have already returned.
				if (isGW2WSeriesLink(path)) {
					intentHolder.setGW2WSeries(true);
					intentHolder.setSeriesId(id);
					intentHolder.setSeasonId(sub);
				}

				if (isGW2WEpisodeLink(path)) {
					intentHolder.setIsGW2WEpisode(true);
				}

				openDeepLink(intentHolder);
				return;
			} else {
				// A VIEW link with fewer than two path segments passes its whole data string as
				// the id, with no action name.
				if (dataString != null) {
					Logger.debug(TAG, "setContent -> opening url: " + dataString);
					BundleHolder bundleHolder = new BundleHolder(null, dataString, !isSessionStarted());
					IntentHolder intentHolder = new IntentHolder("DL", null, null, bundleHolder);
					openDeepLink(intentHolder);
					return;
				}
			}
		}

		Logger.debug(TAG, "setContent -> bundle: " + bundle2string(bundle));

		// This is reached for non-VIEW launches and for VIEW intents with fewer than two segments
		// and no data string; both extras must be present or the activity closes.
		if (bundle != null) {
			final String actionName = bundle.getString(LinkActivity.ARG_ACTION_NAME);
			final String actionId = bundle.getString(LinkActivity.ARG_ACTION_ID);
			boolean buildTask = bundle.getBoolean(LinkActivity.ARG_BUILD_TASK, true);

			if (actionName != null && actionId != null) {
				BundleHolder bundleHolder = new BundleHolder(actionName, actionId, buildTask);
				IntentHolder intentHolder = new IntentHolder("DL", null, null, bundleHolder);
				Logger.debug(TAG, "setContent -> opening url, actionId: " + actionId);
				openDeepLink(intentHolder);
			} else {
				Logger.debug(TAG, "setContent -> actionName and actionId are null");
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.navigation(TAG, "onDestroy");
		// The presenter may be null when onCreate finished because the intent was missing.
		if(linkPresenter != null) {
			linkPresenter.dispose();
		}
	}

	private boolean isGW2WSeriesLink(List<String> path) {
		return "play".equals(path.get(0)) && "series".equals(path.get(1));
	}

	private boolean isGW2WEpisodeLink(List<String> path) {
		return "play".equals(path.get(0)) && "item".equals(path.get(1));
	}

	private void handleGW2WEpisodeLink(Uri uri, List<String> path) {
		String episodeId = uri.getQueryParameter("id");
		// Opening waits for the item request to report whether the item is vertical; the activity
		// stays open until the callback, since only openDeepLink calls finish on this path.
		linkPresenter.sendGetItemRequest(episodeId, new IDataItemRequester.ResponseItemCallback() {
			@Override
			public void onItemSuccess(Boolean isVertical) {
				Logger.debug(TAG, "handleGW2WEpisodeLink: " + isVertical);
				BundleHolder bundleHolder = new BundleHolder(path.get(0), episodeId, !isSessionStarted());
				bundleHolder.setIsVertical(isVertical);
				IntentHolder intentHolder = new IntentHolder("DL", path.get(1), null, bundleHolder);
				openDeepLink(intentHolder);
			}

			@Override
			public void onError(Throwable e) {
				Logger.debug(TAG, "handleGW2WEpisodeLink: " + e.getMessage());
			}
		});
	}

	private void handleGW2WSeriesLink(Uri uri, List<String> path) {
		String seriesId = uri.getQueryParameter("id");
		String seasonId = uri.getQueryParameter("sub");

		// Two requests are chained: the series and season ids resolve to an item id and a playback
		// position, the item request then supplies the vertical flag, and only then is the holder
		// completed and opened.
		linkPresenter.sendStkRequest(seriesId, seasonId, new IDataItemRequester.ResponseSeriesCallback() {
			@Override
			public void onSeriesSuccess(String itemId, long locationMs) {
				Logger.debug(TAG, "handleGW2WSeriesLink: seriesId = " + seriesId + " seasonId = " + seasonId + " itemId = " + itemId + " locationMs = " + locationMs);
				BundleHolder bundleHolder = new BundleHolder(path.get(0), itemId, !isSessionStarted());

				linkPresenter.sendGetItemRequest(itemId, new IDataItemRequester.ResponseItemCallback() {
					@Override
					public void onItemSuccess(Boolean isVertical) {
						bundleHolder.setLocationMs(locationMs);
						bundleHolder.setIsVertical(isVertical);
						IntentHolder intentHolder = new IntentHolder("DL", path.get(1), null, bundleHolder);
						openDeepLink(intentHolder);
					}

					@Override
					public void onError(Throwable e) {

					}
				});
			}

			@Override
			public void onError(Throwable e) {

			}
		});
	}

	/**
	 * Both outcomes close this activity right after dispatching, so it does not stay in the back
	 * stack once a link opens.
	 */
	private void openDeepLink(IntentHolder intentHolder) {
		if (isSessionStarted()) {
			Logger.debug(TAG, "openDeepLink -> session is started");
			processDeepLink(intentHolder);
		} else {
			Logger.debug(TAG, "openDeepLink -> session is not started");
			openMainActivity(intentHolder);
		}
		finish();
	}

	private boolean isSessionStarted() {
		AmsSessionPreferences preferences = PlayApplication.getApplication().getSessionPreference();
		// A session counts as started only when the preferences exist and hold a session id;
		// callers pass the negation to BundleHolder as its build-task flag.
		boolean isSessionStarted = preferences != null && preferences.getSessionId() != null;
		Logger.debug(TAG, "isSessionStarted: " + isSessionStarted);
		return isSessionStarted;
	}

	private void processDeepLink(IntentHolder holder) {
		DeepLinkHandler deepLinkHandler = new DeepLinkHandler(this);
		deepLinkHandler.handle(holder);
	}

	private void openMainActivity(IntentHolder intentHolder) {
		Logger.debug(TAG, "openMainActivity");
		Bundle bundle = new Bundle();

		if (intentHolder != null) {
			// The main activity reads the holder under the DL key; with a null holder, as from the
			// error dialog, it starts with no deep link.
			bundle.putSerializable("DL", intentHolder);
		}

		Intent intent = new Intent(this, MobileApplication.getApplication().getFactoryClub().getActivityFactory().getMainActivityClass());
		intent.putExtras(bundle);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// This call replaces the flags set on the line before, so the main activity starts in a
		// new task that clears the existing one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	private void refreshToken(String appId) {

	}

	private void validateAppToken(String appId, String appToken) {
		Logger.debug(TAG, "validateAppToken -> appId: " + appId);
		linkPresenter.loadApplicationInfo(appId, appToken);
	}

	private void returnTokenAndExit(String appId, String appToken) {
		Intent openIntent = new Intent(Intent.ACTION_VIEW);

		String uriString = appId + "://setfungustoken/belbetec/?ac=" + appToken;
		Logger.debug(TAG, "returnTokenAndExit -> uriString: " + uriString);

		openIntent.setData(Uri.parse(uriString));
		// No app may be registered for the scheme, so a failed start is only printed and the
		// activity still finishes.
		try {
			startActivity(openIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	@Override
	public Activity getBaseActivity() {
		return LinkActivity.this;
	}

	@Override
	public void onInfoLoaded(String appId, String appToken, GetApplicationInfoResponse.Info info) {
		// appToken is non-null here because validateAppToken is called only after the ac parameter
		// was found; a mismatch with the server's access token is answered like a missing token.
		if (appToken.equals(info.accessToken)) {
			Logger.debug(TAG, "onInfoLoaded -> token is valid, appToken: " + appId);
			refreshToken(appId);
		} else {
			Logger.debug(TAG, appId + " passed invalid, token: " + appToken);
			onError(appId);
		}
	}

	@Override
	public void onError(String appId) {
		Logger.debug(TAG, "onError -> appId: " + appId);
		returnTokenAndExit(appId, null);
	}

	/**
	 * This builds a one-line dump for logging; for extras action=play and action_id=42 the result
	 * is Bundle{ action => play; action_id => 42; }Bundle, in keySet order, and a null bundle
	 * gives null.
	 */
	public static String bundle2string(Bundle bundle) {
		if (bundle == null)
			return null;

		StringBuilder builder = new StringBuilder();
		builder.append("Bundle{");

		for (String key : bundle.keySet())
			builder.append(" ").append(key).append(" => ").append(bundle.get(key)).append(";");

		builder.append(" }Bundle");

		return builder.toString();
	}

	@Override
	public void showError(Throwable e) {
		Logger.navigation(TAG, "showError");
		AnalyticsHelper helper = MobileApplication.getApplication().getServiceLocator().getAnalyticsHelper();
		// The error is reported to analytics before the dialog shows, and an empty or missing
		// message falls back to the generic error string; the OK button opens the main activity
		// with no deep link.
		helper.appError(helper.getErrorItem(e, 0), null);

		new SimpleDialog.DialogBuilder(getBaseActivity())
				.setTitle(getBaseActivity().getString(android.R.string.dialog_alert_title))
				.setMessage((e.getLocalizedMessage() == null || e.getLocalizedMessage().isEmpty())
						? getBaseActivity().getString(R.string.error)
						: e.getLocalizedMessage())
				.setPositiveClickListener(v -> openMainActivity(null), "ok")
				.build().show();
	}

	@Override
	public void onRetryDialogCancelled() {
		Logger.navigation(TAG, "onRetryDialogCancelled");
	}
}
