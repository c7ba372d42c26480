package com.elveto.cmsdk.managers;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elveto.cmsdk.dao.playlists.CMSDKInternalPlaylistUtils;
import com.elveto.cmsdk.dao.playlists.Playlist;
import com.elveto.cmsdk.dao.playlists.PlaylistItem;
import com.elveto.cmsdk.managers.comm.PlaylistAppendCommManager;
import com.elveto.cmsdk.managers.comm.PlaylistInstanceCommManager;
import com.elveto.cmsdk.managers.comm.PlaylistsFetchCommManager;
import com.elveto.cmsdkCore.CMSDKTypes.ContentType;
import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.events.AppEvent;
import com.elveto.cmsdkCore.managers.BaseManager;
import com.elveto.cmsdkCore.managers.EventManager;
import com.elveto.cmsdkCore.util.Logger;
import com.elveto.cmsdkCore.util.Pair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Playlist manager class, handling the communication and managing the
 * playlists. Inherits from BaseManager. Can cache data. The data handled by
 * this manager is the data fetched from the server in the form of Playlist
 * objects.
 */
public class PlaylistsManager extends BaseManager {

	private static final String TAG = "PlaylistsManager";

	private static volatile PlaylistsManager mInstance = null;

	private final static Object objSync = new Object();

	private ArrayList<AsyncTask<Void, ?, ?>> mPendingTasks = new ArrayList<AsyncTask<Void, ?, ?>>();

	private AsyncTask<Void, ?, ?> runningTask;
	
	// cache playlists
	// we may cache according the provided content type to filter
	private ArrayList<Playlist> mCachedPlaylists = new ArrayList<Playlist>();
	private ContentType mCachedPlaylistsContentType;
	
	private PlaylistsManager() {
	}

	/**
	 * Get the instance of playlist manager object
	 *
	 * @return Play list manager object
	 */
	public static PlaylistsManager getInstance() {
		// Double-checked locking; the volatile field makes sure other threads see a fully built
		// instance. The instance is published before initialize() runs, so another thread could
		// briefly see it without mContext set.
		if (mInstance == null) {
			synchronized (PlaylistsManager.class) {
				if (mInstance == null) {
					mInstance = new PlaylistsManager();
					mInstance.initialize();
				}
			}
		}

		return mInstance;
	}

	private void initialize() {
		Logger.log(TAG, "initialize");

		mContext = Configuration.GLOBALCONTEXT;
	}

	//
	// The public methods follow next (Playlist API)
	//
	
	/**
	 * Get a list of all the playlists
	 *
	 * @param callback interface to return the callback messages through
	 */
	public void fetchPlaylists(@NonNull PlaylistsManagerCallback callback) {
		spawnAsyncTask(new FetchPlaylistsAsyncTask(callback));
	}

	/**
	 * Get a list of all the playlists filtered by content aka item type
	 * 
	 * @param contentType type to filter
	 * @param callback interface to return the callback messages through
	 */
	public void fetchPlaylists(ContentType contentType,
							   @NonNull PlaylistsManagerCallback callback) {
		spawnAsyncTask(new FetchPlaylistsAsyncTask(contentType, callback));
	}

	/**
	 * Get a list of the contents of a specified playlist
	 *
	 * @param playlist  playlist whose contents to fetch
	 * @param callback interface to return the callback messages through
	 */
	public void fetchPlaylistContent(@NonNull Playlist playlist,
							   @NonNull PlaylistsManagerCallback callback) {
		spawnAsyncTask(new FetchPlaylistsAsyncTask(playlist, callback));
	}

	/**
	 * Creates a new playlist.
	 *
	 * @param playlist  playlist to create
	 * @param callback interface to return the callback messages through
	 */
	public void createPlaylist(@NonNull Playlist playlist, @NonNull PlaylistsManagerCallback callback) {
		spawnAsyncTask(new PlaylistInstanceAsyncTask(playlist, callback));
	}

	/**
	 * Delete an existing playlist
	 *
	 * @param playlist  playlist to delete
	 * @param callback interface to return the callback messages through
	 */
	public void deletePlaylist(@NonNull Playlist playlist, @NonNull PlaylistsManagerCallback callback) {
		spawnAsyncTask(new PlaylistInstanceAsyncTask(playlist, PlaylistInstanceAsyncTaskMode.DELETE, callback));
	}

	/**
	 * Updates an existing playlist
	 *
	 * @param playlist  playlist to update
	 * @param callback interface to return the callback messages through
	 */
	public void updatePlaylist(@NonNull Playlist playlist, @NonNull PlaylistsManagerCallback callback) {
		spawnAsyncTask(new PlaylistInstanceAsyncTask(playlist, PlaylistInstanceAsyncTaskMode.UPDATE, callback));
	}

	/**
	 * Append a single Playlist Item into an existing playlist
	 *
	 * @param playlist  playlist to modify
	 * @param item item to append
	 * @param callback interface to return the callback messages through
	 */
	public void appendPlaylistItem(@NonNull Playlist playlist, @NonNull PlaylistItem item, @NonNull PlaylistsManagerCallback callback) {
		// A single item is wrapped in a list so it goes through the same bulk append task.
		ArrayList<PlaylistItem> items = new ArrayList<>();
		items.add(item);

		spawnAsyncTask(new PlaylistAppendItemsAsyncTask(playlist, items, callback));
	}

	public enum PlaylistInstanceAsyncTaskMode {
		CREATE,
		UPDATE,
		DELETE
	}

	/**
	 * Generic async task for creating / updating / deleting an existing playlist
	 *
	 */
	private class PlaylistInstanceAsyncTask extends AsyncTask<Void, Void, PlaylistErrorCode>{

		private Playlist playlist;
		/**
		 * The default mode is CREATE, used by the two-argument constructor.
		 */
		private PlaylistInstanceAsyncTaskMode mode = PlaylistInstanceAsyncTaskMode.CREATE;
		private PlaylistsManagerCallback callback;

		private PlaylistInstanceAsyncTask(Playlist playlist, PlaylistInstanceAsyncTaskMode mode, PlaylistsManagerCallback callback){
			this.playlist = playlist;
			this.mode = mode;
			this.callback = callback;
		}

		private PlaylistInstanceAsyncTask(Playlist playlist, PlaylistsManagerCallback callback){
			this.playlist = playlist;
			this.callback = callback;
		}

		@SuppressWarnings({"unchecked"})
		@Override
		protected PlaylistErrorCode doInBackground(Void... params) {

			if (!PersistentConfiguration.getInstance().isValidSessionID()) {
				return PlaylistErrorCode.InvalidSessionError;
			}

			PlaylistInstanceCommManager manager = new PlaylistInstanceCommManager(playlist, mode);
			String method = "Create";

			switch (mode){
				case DELETE:{ method = "Delete"; } break;
				case UPDATE:{ method = "Update"; } break;
				case CREATE:{ method = "Create"; } break;
			}

			Map returnData = manager.webServiceCallExecution("Playlist", method, "jsonrpc");

			if (returnData == null) {
				Logger.log(TAG, "PlaylistInstanceAsyncTask: response is NULL!");
				return PlaylistErrorCode.ConnectionError;
			}

			// The response code is read as a Long and unboxed, so a missing "code" throws
			// NullPointerException and a value of another type throws ClassCastException.
			long code = (Long) returnData.get("code");
			if (code != Long.parseLong("200")) {
				Logger.log(TAG, "PlaylistInstanceAsyncTask: response code is non-success: " + returnData.get("code") );

				// The server code 642 is reported as DuplicateName; any other non-200 code becomes
				// GeneralError.
				if(code == 642){
					return PlaylistErrorCode.DuplicateName;
				}
				else{
					return PlaylistErrorCode.GeneralError;
				}
			}

			Object data = returnData.get("data");

			// process response data
			if (data instanceof Map) {
				Map<String, Object> dataList = (Map) data;

				// A successful create returns the new id under "playlist_id", and it is stored on
				// the caller's Playlist object. The toString and parse step accepts the id as
				// either a number or a numeric string.
				if(dataList.containsKey("playlist_id")){
					CMSDKInternalPlaylistUtils.setPlaylistIdOnCreate(playlist, Long.parseLong(dataList.get("playlist_id").toString()) );
				}

			}

			return PlaylistErrorCode.NoError;
		}

		@Override
		protected void onPostExecute(PlaylistErrorCode code) {

			if(code == PlaylistErrorCode.NoError){

				// After a successful update, the playlist's flags are reset.
				if(mode == PlaylistInstanceAsyncTaskMode.UPDATE){
					CMSDKInternalPlaylistUtils.resetPlaylistFlags(playlist);
				}

				// Only a successful create reports an app event, and its parameter map is empty.
				if(mode == PlaylistInstanceAsyncTaskMode.CREATE){
					HashMap<String, String> pars = new HashMap<>();
					EventManager.getInstance().reportEvent(new AppEvent(AppEvent.EventTypes.playlist_create.toString(), pars));
				}

				callback.onPlaylistTransactionSuccess(playlist);
			}
			else{
				callback.onPlaylistTransactionFailed(code, playlist);
			}

			// This runs after every outcome so the next queued task always starts.
			checkPendingTasks();
		}
	}


	/**
	 * Async task to append items to an existing playlist
	 */
	private class PlaylistAppendItemsAsyncTask extends AsyncTask<Void, Void, PlaylistErrorCode>{

		private Playlist playlist;
		private PlaylistsManagerCallback callback;
		private ArrayList<PlaylistItem> items;

		private PlaylistAppendItemsAsyncTask(Playlist playlist, ArrayList<PlaylistItem> items, PlaylistsManagerCallback callback){
			this.playlist = playlist;
			this.items = items;
			this.callback = callback;
		}

		@SuppressWarnings({"unchecked"})
		@Override
		protected PlaylistErrorCode doInBackground(Void... params) {

			// If the session ID is not valid for any reason, do not hit the server
			if (!PersistentConfiguration.getInstance().isValidSessionID()) {
				return PlaylistErrorCode.InvalidSessionError;
			}

			PlaylistAppendCommManager appendManager = new PlaylistAppendCommManager(playlist, items);
			Map returnData = appendManager.webServiceCallExecution("Playlist", "AppendMedia", "jsonrpc");

			if (returnData == null) {
				Logger.log(TAG, "PlaylistAppendItemsAsyncTask: response is NULL!");
				return PlaylistErrorCode.ConnectionError;
			}

			if ((Long) returnData.get("code") != Long
					.parseLong("200")) {
                Logger.log(TAG, "PlaylistAppendItemsAsyncTask: response code is non-success: " + returnData.get("code") );
				return PlaylistErrorCode.GeneralError;
			}

			return PlaylistErrorCode.NoError;
		}

		@Override
		protected void onPostExecute(PlaylistErrorCode code) {

			if(code == PlaylistErrorCode.NoError){
				callback.onPlaylistTransactionSuccess(playlist);
			}
			else{
				callback.onPlaylistTransactionFailed(code, playlist);
			}

			checkPendingTasks();
		}
	}

	/**
	 * Aync task for fetching playlist data from the server, can be filtered according
	 * to playlist (if present, only fetch items in this specific playlist), content type (if
	 * present fetch only playlists that have matching content type) and (if none of them present)
	 * no fetch filter (fetch all playlists).
	 */
	private class FetchPlaylistsAsyncTask extends AsyncTask<Void, Void, PlaylistErrorCode>{

		private PlaylistsManagerCallback callback;

		private ContentType contentType;
		private boolean includeFilter = false;
		private Playlist playlist = null;

		private ArrayList<Playlist> fetchedResults = new ArrayList<>();

		private FetchPlaylistsAsyncTask(Playlist playlist, PlaylistsManagerCallback callback){
			this.callback = callback;
			this.includeFilter = true;
			this.playlist = playlist;
		}

		private FetchPlaylistsAsyncTask(PlaylistsManagerCallback callback){
			this.callback = callback;
		}

		private FetchPlaylistsAsyncTask(ContentType type, PlaylistsManagerCallback callback){
			this.callback = callback;
			this.includeFilter = true;
			this.contentType = type;
		}

		@SuppressWarnings({"unchecked"})
		@Override
		protected PlaylistErrorCode doInBackground(Void... params) {

			// If the session ID is not valid for any reason, do not hit the server
			if (!PersistentConfiguration.getInstance().isValidSessionID()) {
				return PlaylistErrorCode.InvalidSessionError;
			}

			PlaylistsFetchCommManager fetchManager = null;

			// A playlist takes precedence over a content type. The two filtered constructors set
			// only one of them, so both are never set together.
			if(includeFilter){
				if(playlist != null){
					// fetch content
					fetchManager = new PlaylistsFetchCommManager(playlist);
				}
				else{
					// fetch playlists of the given content type
					fetchManager = new PlaylistsFetchCommManager(contentType);
				}

			}
			else {
				// fetch without filter
				fetchManager = new PlaylistsFetchCommManager();
			}

			// All three kinds of fetch use the same InventorySelect.Read call; the comm manager
			// built above decides what is requested.
			Map returnData = fetchManager.webServiceCallExecution("InventorySelect", "Read", "jsonrpc");

			if (returnData == null) {
				Logger.log(TAG, "FetchPlaylistsAsyncTask: response is NULL!");
				return PlaylistErrorCode.ConnectionError;
			}

			if ((Long) returnData.get("code") != Long
					.parseLong("200")) {
				Logger.log(TAG, "FetchPlaylistsAsyncTask: response code is non-success: " + returnData.get("code") );
				return PlaylistErrorCode.GeneralError;
			}

			Object data;

			// With no playlist, the response is parsed as a list of playlists. With a playlist, it
			// is parsed as that playlist's items.
			if(playlist == null){
				// parse new playlist data

				final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
				sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

				data = returnData.get("data");

				ArrayList<Map<String, Object>> dataList = new ArrayList<>();

				if (data instanceof ArrayList) {
					dataList = (ArrayList) data;

					if (dataList != null && !dataList.isEmpty()) {

						for (Map<String, Object> item : dataList) {

							// The name, date_created, item_count and id fields are required; a
							// missing one throws NullPointerException and ends the task without a
							// callback.
							String name = item.get("name").toString();
							String dateString = item.get("date_created").toString();
							int trackCount = Integer.parseInt(item.get("item_count").toString());
							long id = Long.parseLong(item.get("id").toString());

							// A missing item_type leaves the type null. An unrecognised value
							// falls back to track.
							ContentType type = null;

							if(item.get("item_type") != null){
								try{
									type = ContentType.valueOf(item.get("item_type").toString());
								}
								catch(IllegalArgumentException e){
									e.printStackTrace();
									type = ContentType.track;
								}
							}

							// If date_created does not match the pattern, the timestamp stays 0
							// and the playlist is still added. The format's time zone is UTC, so
							// the literal 'Z' dates are parsed as UTC.
							long timeStamp = 0;

							try {
								Date datetime = sdf.parse(dateString);
								timeStamp = datetime.getTime();
							} catch (ParseException e) {
								e.printStackTrace();
							}

							// create new data model object and append to fetched results container
							fetchedResults.add( new Playlist(id, name, type, timeStamp, trackCount) );

						}
					}
				}

			}
			else{
				// fill the items of the existing playlist

				ArrayList<Map<String, Object>> dataList = new ArrayList<>();

				ArrayList<PlaylistItem> mediaItems = new ArrayList<>();

				data = returnData.get("data");

				if (data instanceof ArrayList) {
					dataList = (ArrayList) data;

					if (dataList != null && !dataList.isEmpty()) {

						for (Map<String, Object> item : dataList) {

							String name = item.get("name").toString();
							long id = Long.parseLong(item.get("id").toString());
							// A missing third_party_id becomes 0, and a missing third_party_type
							// becomes null.
							long thirdPartyId = item.get("third_party_id") != null ? Long.parseLong(item.get("third_party_id").toString()) : 0;
							String thirdPartyType = item.get("third_party_type") != null ? item.get("third_party_type").toString() : null;
							ContentType type;

							try{
								// Here "kind" is required; unlike item_type above, a missing value
								// throws NullPointerException instead of falling back to track.
								type = ContentType.valueOf(item.get("kind").toString());
							}
							catch(IllegalArgumentException e){
								e.printStackTrace();
								type = ContentType.track;
							}

							mediaItems.add(CMSDKInternalPlaylistUtils.createInternalPlaylistItem(id, name, type, thirdPartyId, thirdPartyType));
						}
					}
				}

				// The items are replaced even when the response holds no list, so the playlist is
				// left with an empty item list.
				CMSDKInternalPlaylistUtils.setInternalPlaylistItems(playlist, mediaItems);

			}

			return PlaylistErrorCode.NoError;
		}

		@Override
		protected void onPostExecute(PlaylistErrorCode code) {

			if(code == PlaylistErrorCode.NoError){

				if(playlist != null){
					// If this was content fetching task
					callback.onFetchPlaylistContentsSuccess(playlist);
				}
				else{
					// If this was regular playlist task
					// Check if to cache according to the filtering done

					if(includeFilter){
						// The cache remembers which filter produced it, so a later failed fetch
						// can return cached results only when its filter matches. A null type
						// means unfiltered results.
						mCachedPlaylistsContentType = contentType;
					}
					else{
						mCachedPlaylistsContentType = null;
					}

					// save the fetched results
					mCachedPlaylists = fetchedResults;
					callback.onFetchPlaylistsSuccess(mCachedPlaylists);
				}

			}
			else{

				if(playlist != null){
					callback.onFetchPlaylistContentsFailed(code, playlist);
				}
				else{

					// When no cached results match the filter, the failure callback receives an
					// empty list, never null.
					ArrayList<Playlist> data = new ArrayList<Playlist>();

					// Check if the failing transaction has results cached from a previous successful transaction with the same filter
					if(includeFilter && mCachedPlaylistsContentType != null && contentType == mCachedPlaylistsContentType){
						// cached playlists and failed task both have same type filter
						// pass the cached playlists
						data = mCachedPlaylists;
					}
					else if(!includeFilter && mCachedPlaylistsContentType == null){
						// no filter defined but cached results exist with no filter
						// pass the cached
						data = mCachedPlaylists;
					}

					callback.onFetchPlaylistsFailed(code, data);
				}

			}

			checkPendingTasks();
		}
	}

	/**
	 * Cancel running task immediately
	 *
	 */
	public void cancelTask() {
		// Cancel running task if present
		if (runningTask != null
				&& runningTask.getStatus() == AsyncTask.Status.RUNNING) {
			// cancel(true) may interrupt the background work, and a cancelled AsyncTask calls
			// onCancelled instead of onPostExecute, so checkPendingTasks is not reached for this
			// task. Tasks still in the queue start only when a later spawnAsyncTask runs one to
			// completion.
			runningTask.cancel(true);
		}

		// Clearing runningTask makes the next spawnAsyncTask run its task at once instead of
		// queueing it behind the cancelled one.
		runningTask = null;
	}

    /*
     * Helper methods for Async Tasks management
     */

	/**
	 * Register new task execution, pushed to pending if a previous task is still active or spawns it immedately
	 * @param task task to spawn
     */
	private void spawnAsyncTask(AsyncTask<Void, ?, ?> task) {

		// Tasks run one at a time: if the current task has not finished and was not cancelled, the
		// new one is queued, otherwise it becomes the running task. Each task's onPostExecute
		// calls checkPendingTasks, which starts the next queued task, so queued tasks run in FIFO
		// order.
		if (runningTask != null
				&& runningTask.getStatus() != AsyncTask.Status.FINISHED
				&& !runningTask.isCancelled()) {
			synchronized (objSync) {
				mPendingTasks.add(task);
			}
		} else {
			runningTask = task;
		}

		// An AsyncTask may be executed only once, so a task that is already running is not started
		// again. When the new task was queued, runningTask is the still-active previous task and
		// its status is usually RUNNING, so nothing new starts here.
		if (runningTask.getStatus() != AsyncTask.Status.RUNNING) {
			runningTask.execute();
		}

	}

	/**
	 * Check if any pending task in the queue and starts new task if present
	 *
	 */
	private void checkPendingTasks() {
		// This first isEmpty check is unsynchronized and only skips taking the lock; the check
		// inside the lock decides.
		if (!mPendingTasks.isEmpty()) {
			synchronized (objSync) {
				// Check one more time to see that queue is not empty to
				// avoid emptying between previous check and immediately
				// following
				if (!mPendingTasks.isEmpty()) {
					// Takes the head of the queue so pending tasks start in the order they were
					// spawned. Called from onPostExecute on the main thread after each task
					// completes, including failed ones; a task that never reaches onPostExecute,
					// such as a cancelled one, leaves the queue waiting until the next spawn.
					runningTask = mPendingTasks.get(0);
					mPendingTasks.remove(0); // The first element in the pending
												// tasks
												// queue

					if (runningTask.getStatus() != AsyncTask.Status.RUNNING) {
						runningTask.execute();
					}
				}
			}
		}
	}

	/**
	 * Internal notification
	 *
	 */
	public static final class PlaylistMessages {

		public static final android.util.Pair<Integer, String> MESSAGE_PLAYLIST_CREATED = new Pair<Integer, String>(
				1, "MESSAGE_PLAYLIST_CREATED");
		public static final android.util.Pair<Integer, String> MESSAGE_PLAYLISTS_WS_ERROR = new Pair<Integer, String>(
				2, "MESSAGE_PLAYLISTS_WS_ERROR");
		public static final android.util.Pair<Integer, String> MESSAGE_PLAYLISTS_COMM_ERROR = new Pair<Integer, String>(
				3, "MESSAGE_PLAYLISTS_COMM_ERROR");
		public static final android.util.Pair<Integer, String> MESSAGE_PLAYLISTS_FETCHED = new Pair<Integer, String>(
				5, "MESSAGE_PLAYLISTS_FETCHED");
	}

	/**
	 * Errors of Playlist operations
	 *
	 */
	public enum PlaylistErrorCode {
		NoError,							// No Error
		ConnectionError,					// Connection error
		InvalidSessionError,				// Invalid Session error
		GeneralError,						// Server returned error
		DuplicateName						// Playlist with same name exists
	}

	/**
	 * Implement callbacks to receive callbacks and handle them
	 *
	 */
	public interface PlaylistsManagerCallback {

		void onPlaylistTransactionSuccess(Playlist data);
		void onPlaylistTransactionFailed(PlaylistErrorCode errorCode, Playlist data);
		void onFetchPlaylistContentsFailed(PlaylistErrorCode errorCode, Playlist data);
		void onFetchPlaylistContentsSuccess(Playlist data);
		void onFetchPlaylistsSuccess(ArrayList<Playlist> data);
		void onFetchPlaylistsFailed(PlaylistErrorCode errorCode, @Nullable ArrayList<Playlist> data);
	}

	/**
	 * For convenience, you can extend this class to implement
	 * only those callbacks that you need in a given context.
	 */
	public static class EmptyPlaylistsManagerCallback implements PlaylistsManagerCallback {
		@Override
		public void onPlaylistTransactionSuccess(Playlist data) {}

		@Override
		public void onPlaylistTransactionFailed(PlaylistErrorCode errorCode, Playlist data) {}

		@Override
		public void onFetchPlaylistContentsFailed(PlaylistErrorCode errorCode, Playlist data) {}

		@Override
		public void onFetchPlaylistContentsSuccess(Playlist data) {}

		@Override
		public void onFetchPlaylistsSuccess(ArrayList<Playlist> data) {}

		@Override
		public void onFetchPlaylistsFailed(PlaylistErrorCode errorCode, @Nullable ArrayList<Playlist> data) {}
	}
}
