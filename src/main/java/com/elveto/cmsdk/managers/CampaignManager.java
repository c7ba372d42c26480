/*
 * Loads advertising campaigns from files in app-private storage and from web service calls, and
 * holds them as interval trees of Advertisement keyed by priority followed by placement type. A
 * bucket timer rebuilds weighted buckets from those trees for the current Unix time and writes the
 * splash-screen buckets to disk. A separate fetch timer re-reads campaigns from the network
 * whenever the device is online and the session is valid. Callers pick an ad with
 * getPlacementByType, loading starts through loadCampaignsAsync on an AsyncTask, and progress is
 * announced with the CampaignMessages actions; close stops the task and both timers.
 */
package com.elveto.cmsdk.managers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.elveto.cmsdk.logic.bitmap.workers.ImageUrlDownloadWorker;
import com.elveto.cmsdk.logic.bitmap.workers.ImageWorker;
import com.elveto.cmsdk.logic.campaign.Advertisement;
import com.elveto.cmsdk.logic.campaign.CampaignImageCacheService;
import com.elveto.cmsdk.logic.campaign.WeightedBucket;
import com.elveto.cmsdk.logic.campaign.intervaltree.IntervalTree;
import com.elveto.cmsdk.managers.comm.CampaignReadManager;
import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.configuration.PersistentConfiguration;
import com.elveto.cmsdkCore.managers.BaseManager;
import com.elveto.cmsdkCore.managers.comm.CampaignListManager;
import com.elveto.cmsdkCore.util.Logger;
import com.elveto.cmsdkCore.util.Utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

// TODO : separate initialization from operation!!!!
@SuppressWarnings("unchecked")
public class CampaignManager extends BaseManager
{
	// TODO : find a way to set this correctly!
	private static final boolean DEBUG_USE_DEFAULT_PLACEMENTS = false;

	private static final String TAG = "CampaignManager";

	// singleton thread support
	private static volatile CampaignManager mInstance = null;
	private HashMap<String, Advertisement> mDefaultPlacementMap = null;

	private DiskManager mDiskManager;

	/**
	 * Reports the init flag, which loadCampaigns, refreshCampaign, serializeTree and
	 * serializeBucket set; any bucket rebuild therefore counts as initialized.
	 */
	public boolean isInit()
	{
		return init;
	}

	/**
	 * Volatile because the AsyncTask and both Timer threads write it while callers read it from
	 * other threads.
	 */
	private volatile boolean init = false;

	/**
	 * Timer.cancel leaves mtInterval non-null, while stopFetchTimerTask nulls mtFetchInterval, so
	 * a later initFetchTimerTask(false) builds a fresh fetch timer instead of returning early.
	 */
	public void close()
	{
		cancelTask();

		if (mtInterval != null)
		{
			mtInterval.cancel();
			mtInterval.purge();
		}

		stopFetchTimerTask();
	}

	/**
	 * Each pair holds a numeric id and the action string that updateIntentFilter registers.
	 */
	public final static class CampaignMessages
	{
		public static final Pair<Integer, String> MESSAGE_CAMPAIGN_INIT = new com.elveto.cmsdkCore.util.Pair(1, "MESSAGE_CAMPAIGN_INIT");
		public static final Pair<Integer, String> MESSAGE_CAMPAIGN_REFRESH = new com.elveto.cmsdkCore.util.Pair(2, "MESSAGE_CAMPAIGN_REFRESH");
	}

	/**
	 * Placement type names; getPlacementByType and doesTypeExist put a priority in front of them
	 * to form bucket keys, so priority 1 with "banner" gives the key "1banner".
	 */
	public final static class CampaignPlacements
	{
		public static final String LIST = "list";

		public static final String LIST_RSS = "rss_list";
		public static final String LIST_CHOIRS = "choirs_list";
		public static final String LIST_SETS = "sets_list";
		public static final String LIST_ALBUMS = "album_list";
		public static final String LIST_ALBUM_CONTENTS = "album_content";
		public static final String LIST_PLAYLISTS = "playlist_list";
		public static final String LIST_PLAYLIST_CONTENTS = "playlist_content";
		public static final String LIST_SERMONS = "sermons_list";
		public static final String LIST_REDEEM_SERMONS = "redeem_sermons_list";
		public static final String LIST_REDEEM_CHOIRS = "redeem_choirs_list";
		public static final String LIST_ARTISTS = "artist_list";
		public static final String LIST_ARTIST_CONTENTS = "artist_content";
		public static final String LIST_TRACKS = "song_list";
		public static final String LIST_GENRES = "genre_list";
		public static final String LIST_GENRE_CONTENTS = "genre_content";

		public static final String LIST_ARTIST_ALBUMS_CONTENTS = "artistslider";

		public static final String LOCATOR_LIST = "locator_input";

		public static final String MISSING0 = "bonus";
		public static final String BANNER = "banner";

		public static final String RIGHT_DRAWER_TOP_ZONE = "sharepanel_menu";
		public static final String LEFT_DRAWER_TOP_ZONE = "navpanel_menu";
		public static final String LEFT_DRAWER_BOTTOM = "navpanel_menu_bottom";

		public static final String SPLASH_TAKEOVER = "splash_screen";
		public static final String DRAWER = "drawer";

		public static final String PLAYER_ART = "player_art";
		public static final String PLAYER_BOTTOM = "player";
		public static final String GRID_ALBUMS = "album_grid";
		public static final String GRID_PLAYLISTS = "playlist_grid";
		public static final String GRID_ARTISTS = "artist_grid";
		public static final String GRID_TRACKS = "song_grid";
		public static final String GRID_GENRES = "genre_grid";

		public static final String COMPACTPLAYER_TOP = "mini_player_top";

		public static final String AD_VIDEO = "video_ad";
		public static final String AD_AUDIO = "audio_ad";
	}


	/**
	 * updateIntentFilter casts every entry to Pair<Integer, String>, so only such pairs may be
	 * added here.
	 */
	public static final Pair<?, ?>[] MESSAGES = new Pair<?, ?>[]
			{
					CampaignMessages.MESSAGE_CAMPAIGN_INIT,
					CampaignMessages.MESSAGE_CAMPAIGN_REFRESH, };

	private ImageWorker mAdvImageWorker = null;

	// placements whose weighted buckets are persisted to disk
	private static String[] SERIALIZED_PLACEMENTS_KEYS = new String[]
	{
		CampaignPlacements.SPLASH_TAKEOVER,
	};

	/**
	 * The bucket-rebuild task, scheduled on mtInterval.
	 */
	private TimerTask mBucketsTask;

	private Timer mtFetchInterval;
	private TimerTask mFetchTask;

	/**
	 * Timer that drives calculateWeightedBucket; it is replaced each time
	 * initBucketsRefreshTimerTask runs.
	 */
	private Timer mtInterval;

	/**
	 * Only one load task is tracked; loadCampaignsAsync replaces it once it has finished or been
	 * cancelled.
	 */
	private AsyncTask<Void, ?, ?> runningTask;

	/**
	 * Start delay of the bucket timer, so the first rebuild runs as soon as the timer is
	 * scheduled.
	 */
	private static final long DELAY = 0;

	// registers the action string of every campaign message
	public IntentFilter updateIntentFilter(IntentFilter intentFilter)
	{
		// With a null filter a new one is created; otherwise the actions are added to the caller's
		// filter and that same object is returned.
		if (intentFilter == null)
		{
			intentFilter = new IntentFilter();
		}
		for (Pair<?, ?> message : MESSAGES)
		{
			Pair<Integer, String> tp = (Pair<Integer, String>) message;
			intentFilter.addAction(tp.second);
		}
		return intentFilter;
	}

	// singleton thread support
	private CampaignManager()
	{
	}

	/**
	 * Configuration.GLOBALCONTEXT must be set before the first getInstance call, because every
	 * file and service call here goes through mContext.
	 */
	private void initialize()
	{
		Logger.log(TAG, "initialize");

		mDiskManager = DiskManager.getInstance();
		mContext = Configuration.GLOBALCONTEXT;
		mAdvImageWorker = new ImageUrlDownloadWorker(mContext);
		mAdvImageWorker.addBitmapCache(BitmapCacheManager.getInstance().getAdvBitmapCache());
	}

	public ImageWorker getAdvImageWorker()
	{
		return mAdvImageWorker;
	}

	// singleton thread support
	public static CampaignManager getInstance()
	{
		// Double-checked locking: the instance is fully initialized before it is assigned to the
		// volatile field, so no thread sees a half-built manager.
		if (mInstance == null)
		{
			synchronized (CampaignManager.class)
			{
				if (mInstance == null)
				{
					CampaignManager instance = new CampaignManager();
					instance.initialize();
					mInstance = instance;
				}
			}
		}

		return mInstance;
	}

	/**
	 * Cancels any previous bucket timer before starting a new one, so at most one rebuild schedule
	 * is active. The period comes from PersistentConfiguration in milliseconds, and a period of
	 * zero or less makes Timer.schedule throw.
	 */
	private void initBucketsRefreshTimerTask()
	{
		if (mtInterval != null)
		{
			mtInterval.cancel();
			mtInterval.purge();
		}

		mtInterval = new Timer();
		mBucketsTask = new TimerTask()
		{
			@Override
			public void run()
			{
				Logger.log(TAG, "mBucketsTask Interval - " + PersistentConfiguration.getInstance().getCampaignBucketsRefreshIntervalPeriod());
				// Runs on the Timer's own thread, not on the main thread.
				calculateWeightedBucket();
			}
		};

		mtInterval.schedule(mBucketsTask, DELAY, PersistentConfiguration.getInstance().getCampaignBucketsRefreshIntervalPeriod());
	}

	public synchronized void initFetchTimerTask(final boolean restartTimer)
	{
		// Without restartTimer an existing timer is kept unchanged, even if the interval has
		// changed since it was created.
		if (mtFetchInterval != null)
		{
			// just refresh timer
			if (restartTimer)
			{
				mtFetchInterval.cancel();
				mtFetchInterval.purge();
			}
			else
			{
				Logger.log(TAG, "initFetchTimerTask already set - " + PersistentConfiguration.getInstance().getCampaignFetchIntervalPeriod());
				return;
			}
		}

		// The fetch period in milliseconds serves as both the period and, on restart, the first
		// delay.
		final long delay = PersistentConfiguration.getInstance().getCampaignFetchIntervalPeriod();

		Logger.log(TAG, "initFetchTimerTask Interval - " + delay);

		mtFetchInterval = new Timer();
		mFetchTask = new TimerTask()
		{
			@Override
			public void run()
			{
				Logger.log(TAG, "mFetchTask Interval - " + delay);
				// Online state and session are checked on every tick, so a failed check only skips
				// that run and the next period tries again.
				if (Utils.isDeviceOnline())
				{
					if (PersistentConfiguration.getInstance().isValidSessionID())
					{
						refreshCampaign();
					}
					else
					{
						Logger.log(TAG, "mFetchTask: No valid sessionID available");
					}
				}
				else
				{
					Logger.log(TAG, "mFetchTask device is offline!");
				}
			}
		};
		// When restartTimer is true the first run is delayed by one full period, and when false it
		// runs at once.
		mtFetchInterval.schedule(mFetchTask, restartTimer ? delay : 0, delay);
	}

	/**
	 * Nulling the field lets a later initFetchTimerTask(false) create a new timer rather than
	 * return early.
	 */
	public synchronized void stopFetchTimerTask()
	{
		if (mtFetchInterval != null)
		{
			Logger.log(TAG, "stopFetchTimerTask");
			mtFetchInterval.cancel();
			mtFetchInterval.purge();
			mtFetchInterval = null;
		}
	}

	/**
	 * Keys are priority followed by placement type, and each tree indexes ads by their
	 * effective-from and effective-till values. loadTree and campaignRead replace the whole map.
	 */
	public HashMap<String, IntervalTree<Advertisement>> intervalTree = new HashMap<>();

	/**
	 * Based on recently updated interval tree, this function assembles weighted bucket which is later used for Advertisement retrieval
	 */
	private void calculateWeightedBucket()
	{
		// The new map is built apart and assigned to buckets in one step, so getPlacementByType
		// sees either the old map or the new one, never a half-filled one.
		HashMap<String, WeightedBucket> weightedBucket = new HashMap<>();
		Calendar now = Calendar.getInstance();
		// Seconds since the epoch; the trees are queried in seconds.
		long currentUnixTimestamp = now.getTimeInMillis() / 1000;

		for (Map.Entry<String, IntervalTree<Advertisement>> entry : intervalTree.entrySet())
		{
			// A key with no ad covering the current second gets no bucket, so doesTypeExist then
			// returns false for that type.
			List<Advertisement> intervalsForTimestamp = entry.getValue().get(currentUnixTimestamp);
			if (!intervalsForTimestamp.isEmpty())
			{
				WeightedBucket bucket = new WeightedBucket(intervalsForTimestamp.toArray(new Advertisement[intervalsForTimestamp.size()]));
				weightedBucket.put(entry.getKey(), bucket);
			}
		}
		buckets = weightedBucket;
		// The splash buckets are written to disk on every rebuild, whether it comes from the
		// timer, a disk load or a network read.
		serializeBucket();
	}

	//INITIALIZE DATA
	private void loadCampaigns(final boolean loadLocalDataOnly)
	{
		boolean atLeastOneActionSucceed = false;

		// Without a valid session nothing is loaded, init stays false and no message is sent.
		if (!PersistentConfiguration.getInstance().isValidSessionID())
		{
			return;
		}

		//TRY TO LOAD EXISTING SERIALIZED WEIGHTED BUCKETS
		if ( loadBucket() )
		{
			atLeastOneActionSucceed = true;
			Logger.log(TAG, "Loaded Bucket from Disk");
		}
		//TRY TO LOAD SERIALIZED INTERVAL TREE, IF EXISTS STORE IN MEMORY AND GENERATE NEW WEIGHTED BUCKETS EVERY X SECONDS (CAMPAIGN_BUCKETS_REFRESH_INTERVAL)
		if ( loadTree() )
		{
			atLeastOneActionSucceed = true;
			Logger.log(TAG, "Loaded Tree from Disk");
			calculateWeightedBucket();
			initBucketsRefreshTimerTask();
		}

		// In local-only mode INIT is sent only when the bucket file or the tree file was read
		// successfully.
		if (loadLocalDataOnly)
		{
			if (atLeastOneActionSucceed)
			{
				init = true;
				sendMsg(CampaignMessages.MESSAGE_CAMPAIGN_INIT);
			}
			return;
		}
		else if ( Utils.isDeviceOnline() )
		{
			if (PersistentConfiguration.getInstance().isValidSessionID())
			{
				//LOAD CAMPAIGNS FROM WEBSERVICES, IF LOADED STORE IN MEMORY AND SERIALIZE
				sendMsg(CampaignMessages.MESSAGE_CAMPAIGN_INIT);
				// INIT is sent once before the network read and again after it, and init becomes
				// true even when the read fails, so listeners can receive two INIT messages.
				if ( campaignRead ( campaignListRead() ) )
				{
					atLeastOneActionSucceed = true;
					Logger.log(TAG, "Loaded Data from Network");
					// When a tree was already loaded from disk, this call replaces the bucket
					// timer that was started earlier.
					initBucketsRefreshTimerTask();
				}
				init = true;
				sendMsg(CampaignMessages.MESSAGE_CAMPAIGN_INIT);
			}
			else
				Logger.log(TAG, "No valid sessionID available");
		}
		else
		{
			Logger.log(TAG, "Device is offline - Data wasn't loaded from Network");
		}
	}

	/**
	 * Called by the fetch timer and open to callers. It sends REFRESH only when both web service
	 * reads succeed.
	 */
	public void refreshCampaign()
	{
		if (!checkIfAllowedToFetchCampaigns())
		{
			Logger.log(TAG, "refreshCampaign is blocked on timestamp check");
			return;
		}

		if (campaignRead(campaignListRead()))
		{
			Logger.log(TAG, "Loaded Data from Network");
			init = true;
			sendMsg(CampaignMessages.MESSAGE_CAMPAIGN_REFRESH);
		}
	}

	//last timestamp when Campaigns were read from network, in milliseconds
	private volatile long lastCampaignFetchingTimestamp = 0l;

	/**
	 * Fetching is allowed if no fetch has happened yet, or if at least half the fetch period has
	 * passed. With a 600000 ms period the limit is 600000 >> 1 = 300000, so a fetch 200 s ago
	 * (200000 ms) blocks. Math.abs also lets a clock that moved backwards pass once the gap is
	 * large enough.
	 */
	private synchronized boolean checkIfAllowedToFetchCampaigns()
	{
		boolean flag = true;

		if (lastCampaignFetchingTimestamp > 0)
		{
			if (Math.abs(new Date().getTime() - lastCampaignFetchingTimestamp) >= PersistentConfiguration.getInstance()
					.getCampaignFetchIntervalPeriod() >> 1)
			{
				flag = true;
			}
			else
			{
				flag = false;
			}
		}

		return flag;
	}

	/**
	 * Called only when the campaign list call returns code 200, whether or not the later campaign
	 * read succeeds.
	 */
	private synchronized void updateLastCampaignFetchingTimestamp()
	{
		lastCampaignFetchingTimestamp = new Date().getTime();
	}

	/**
	 * Each file is deleted in its own try, so a failure on the tree file still lets the bucket
	 * file be removed. The maps in memory are not cleared.
	 */
	public synchronized void removeSerializedCampaign()
	{
		try
		{
			if (mContext.deleteFile(TREE_SERIALIZED_FILE_NAME))
			{
				Logger.log(TAG, "removeSerializedCampaignTree: serialized file was deleted");
			}
			else
				Logger.log(TAG, "removeSerializedCampaignTree: serialized file was not deleted - absent?");
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}

		try
		{
			if (mContext.deleteFile(BUCKET_SERIALIZED_FILE_NAME))
			{
				Logger.log(TAG, "removeSerializedCampaignBucket: serialized file was deleted");
			}
			else
				Logger.log(TAG, "removeSerializedCampaignBucket: serialized file was not deleted - absent?");
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}

	public static final String TREE_SERIALIZED_FILE_NAME = "intervalTree.tree";

	/**
	 * Overwrites the tree file with the current map. Errors are only printed, so the file can stay
	 * stale while the map in memory is newer.
	 */
	private void serializeTree()
	{
		synchronized (intervalTree)
		{
			init = true;
			FileOutputStream fos;
			ObjectOutputStream os;

			try
			{
				fos = mContext.openFileOutput(TREE_SERIALIZED_FILE_NAME, Context.MODE_PRIVATE);
				os = new ObjectOutputStream(fos);
				os.writeObject(intervalTree);
				os.close();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/*
		Check if serialized interval tree exists and if it can be deserialized
	 */
	private boolean loadTree()
	{
		boolean atLeastOneActionSucceed = false;
		synchronized (intervalTree)
		{
			FileInputStream fis;
			ObjectInputStream is;
			HashMap<String, IntervalTree<Advertisement>> storedTree;

			try
			{
				fis = mContext.openFileInput(TREE_SERIALIZED_FILE_NAME);
				is = new ObjectInputStream(fis);
				storedTree = (HashMap<String, IntervalTree<Advertisement>>) is.readObject();
				if (storedTree != null && !storedTree.isEmpty())
				{
					intervalTree = storedTree;
					atLeastOneActionSucceed = true;
				}
				is.close();
			}
			catch (FileNotFoundException e)
			{
				Logger.log(TAG, "deserializeIntervalTree: file not found");
			}
			catch (StreamCorruptedException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
		}

		return atLeastOneActionSucceed;
	}

	public static final String BUCKET_SERIALIZED_FILE_NAME = "weightedbucket.bucket";

	/**
	 * Only the keys for SERIALIZED_PLACEMENTS_KEYS are kept, one for each priority. A key with no
	 * bucket is stored with a null value, and getPlacementByType skips null buckets.
	 */
	private void serializeBucket()
	{
		HashMap<String, WeightedBucket> cleanBuckets = new HashMap<>();

		for (String key : SERIALIZED_PLACEMENTS_KEYS)
		{
			for (int PRIORITY : Advertisement.PRIORITY_LIST)
			{
				String bucketKey = String.valueOf(PRIORITY) + key;
				cleanBuckets.put(bucketKey, buckets.get(bucketKey));

			}
		}

		synchronized (buckets)
		{
			init = true;
			FileOutputStream fos;
			ObjectOutputStream os;
			try
			{
				fos = mContext.openFileOutput(BUCKET_SERIALIZED_FILE_NAME, Context.MODE_PRIVATE);
				os = new ObjectOutputStream(fos);
				os.writeObject(cleanBuckets);
				os.close();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/*
		Check if serialized weighted buckets exists and can be deserialized
	 */
	private boolean loadBucket()
	{
		boolean atLeastOneActionSucceed = false;
		synchronized (intervalTree)
		{
			FileInputStream fis;
			ObjectInputStream is;
			HashMap<String, WeightedBucket> storedBuckets;

			try
			{
				fis = mContext.openFileInput(BUCKET_SERIALIZED_FILE_NAME);
				is = new ObjectInputStream(fis);
				storedBuckets = (HashMap<String, WeightedBucket>) is.readObject();
				if (storedBuckets != null && !storedBuckets.isEmpty())
				{
					buckets = storedBuckets;
					atLeastOneActionSucceed = true;
				}
				is.close();
			}
			catch (FileNotFoundException e)
			{
				Logger.log(TAG, "deserializeBucket: file not found");
			}
			catch (StreamCorruptedException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (Exception ignored){}
		}

		return atLeastOneActionSucceed;
	}

	public HashMap<String, WeightedBucket> buckets = new HashMap<>();

	/**
	 * Before init the default placement is returned, which is null. After init, priorities are
	 * walked in PRIORITY_LIST order, and the first bucket that yields a non-null ad wins, so
	 * earlier priorities always take precedence.
	 */
	public Advertisement getPlacementByType(String type)
	{
		Advertisement placement = null;

		if (!init)
		{
			return getDefaultPlacementByType(type);
		}

		for (int prio : Advertisement.PRIORITY_LIST)
		{
			String bucketName = String.valueOf(prio) + type;

			WeightedBucket bucket = buckets.get(bucketName);
			if (bucket != null)
			{
				placement = bucket.getPlacement();
				if (placement != null)
				{
					break;
				}
			}
		}

		return (placement == null) ? getDefaultPlacementByType(type) : placement;
	}

	/*
		Check if type exists in weighted buckets
	 */
	public boolean doesTypeExist(String type)
	{
		boolean doesExist = false;
		if (type != null && !TextUtils.isEmpty(type))
		{

			for (int Priority : Advertisement.PRIORITY_LIST)
			{
				String tmpType = String.valueOf(Priority) + type;
				if (buckets.containsKey(tmpType))
				{
					doesExist = true;
					break;
				}
			}
		}

		return doesExist;
	}

	/**
	 * Returns null for every type, so callers must handle null when no bucket matches.
	 */
	public Advertisement getDefaultPlacementByType(String placementType)
	{
		return null;
	}

	//
	//	WEBSERVICE CALLS
	//
	private ArrayList<String> campaignListRead()
	{
		// get list from campaign_list
		Map<Object, Object> resultDataMap = CampaignListManager.webServiceCallExecution();

		if (resultDataMap == null)
		{
			// failed to read data
			return null;
		}

		long status = (Long) resultDataMap.get("code");
		if (status == Long.parseLong("200"))
		{
			updateLastCampaignFetchingTimestamp();

			Map<?, ?> DataMap = (Map<?, ?>) resultDataMap.get("data");

			Map<?, ?> configMap = null;
			if (DataMap != null)
			{
				configMap = (Map<?, ?>) DataMap.get("config");
			}

			if (configMap != null)
			{
				configRead(configMap);
			}

			ArrayList<String> listIDs = null;

			if (DataMap != null)
			{
				listIDs = (ArrayList<String>) DataMap.get("campaign_ids");
			}

			return listIDs;
		}

		return null;
	}

	/**
	 * Each recognized key is applied; every key, recognized or not, is also stored as a raw named
	 * value. Refresh periods arrive in seconds and are compared with the stored milliseconds. For
	 * example, 30 becomes 30000, which differs from a stored 60000, so the timer is rebuilt. A
	 * value that is not numeric makes Integer.parseInt throw out of campaignListRead.
	 */
	private void configRead(Map<?, ?> configMap)
	{
		String campaign_default_placement_display_num = "default_placement_display_num";
		String campaign_refresh_period = "campaign_refresh_period";
		String campaign_server_refresh_period = "campaign_server_refresh_period";

		String[] acceptableKeys = new String[] { campaign_default_placement_display_num, campaign_refresh_period, campaign_server_refresh_period };

		String currentKey;
		for (Object key : configMap.keySet())
		{
			currentKey = key.toString();

			if (acceptableKeys[0].equals(currentKey))
			{
				int previousAdNumberForAllZones = (int) PersistentConfiguration.getInstance().getDefaultAdNumberByZone("");
				int newAdNumberForAllZones = Integer.parseInt(configMap.get(key).toString());

				// Values of 1 or less are ignored. A changed value is saved and announced with
				// REFRESH.
				if (newAdNumberForAllZones > 1)
				{
					if (previousAdNumberForAllZones != newAdNumberForAllZones)
					{
						PersistentConfiguration.getInstance().setDefaultAdNumberByZone(newAdNumberForAllZones);
						sendMsg(CampaignMessages.MESSAGE_CAMPAIGN_REFRESH);
					}
				}
			}
			else if (acceptableKeys[1].equals(currentKey))
			{
				long previousValueBucketRefresh = PersistentConfiguration.getInstance().getCampaignBucketsRefreshIntervalPeriod();
				int newValue = Integer.parseInt(configMap.get(key).toString());

				PersistentConfiguration.getInstance().setCampaignBucketsRefreshIntervalPeriodSecs(newValue);
				if (previousValueBucketRefresh != newValue * 1000)
				{
					initBucketsRefreshTimerTask();
				}
			}
			else if (acceptableKeys[2].equals(currentKey))
			{
				long previousValueFetchCampaign = PersistentConfiguration.getInstance().getCampaignFetchIntervalPeriod();
				int newValue = Integer.parseInt(configMap.get(key).toString());

				PersistentConfiguration.getInstance().setCampaignFetchIntervalPeriodSecs(newValue);
				if (previousValueFetchCampaign != newValue * 1000)
				{
					Logger.log(TAG, "initFetchTimerTask: in configRead");
					// A restarted fetch timer waits a full period before its first run, so it does
					// not fetch again at once inside the running fetch.
					initFetchTimerTask(true);
				}
			}

			PersistentConfiguration.getInstance().setAppConfigNamedValue(currentKey, configMap.get(key).toString());
		}
	}

	/**
	 * A null list leaves all data unchanged and returns false. An empty list yields an empty tree
	 * map, which is saved and turned into empty buckets, so it clears every campaign and still
	 * returns true.
	 */
	private boolean campaignRead(ArrayList<String> listOfIDs)
	{
		ArrayList<HashMap<?, ?> > campaignsReadMap;

		if (listOfIDs == null)
		{
			return false;
		}

		if (!listOfIDs.isEmpty())
		{
			CampaignReadManager campaignReadManager = new CampaignReadManager(listOfIDs);

			Map<Object, Object> resultDataMap = campaignReadManager.webServiceCallExecution("Campaign", "Read", "jsonrpc");

			if (resultDataMap == null)
			{
				// failed to read data
				return false;
			}

			long status = (Long) resultDataMap.get("code");
			if (status != Long.parseLong("200"))
			{
				return false;
			}

			Map<?, ?> DataMap = (Map<?, ?>) resultDataMap.get("data");

			campaignsReadMap = null;
			if (DataMap != null)
			{
				campaignsReadMap = (ArrayList<HashMap<?, ?>>) DataMap.get("campaigns");
			}
		}
		else
			campaignsReadMap = null;

		intervalTree = convertCampaignMapToPlacement(campaignsReadMap);
		serializeTree();
		calculateWeightedBucket();

		// The new tree map is passed as an extra to CampaignImageCacheService.
		Intent i = new Intent(mContext, CampaignImageCacheService.class);
		i.putExtra("tree", intervalTree);
		mContext.startService(i);
		return true;
	}

	/**
	 * Groups placements by priority plus type, so two campaigns with the same priority and type
	 * share one tree, and each ad covers its effective-from to effective-till range. Placements
	 * that Advertisement.generatePlacement rejects as null are skipped. Every campaign must carry
	 * a "placements" list, because iterating a null list throws.
	 */
	public HashMap<String, IntervalTree<Advertisement>> convertCampaignMapToPlacement(ArrayList<HashMap<?, ?>> map)
	{
		HashMap<String, IntervalTree<Advertisement>> intervalTree = new HashMap<>();
		IntervalTree<Advertisement> tree;
		String bucketKey;
		Advertisement placement;
		String id;
		if (map != null && !map.isEmpty())
		{
			for (HashMap<?, ?> campaign : map)
			{

				id = (String) campaign.get("id");

				ArrayList<HashMap> array = (ArrayList) campaign.get("placements");

				for (HashMap placementMap : array)
				{

					placement = Advertisement.generatePlacement(placementMap, id);
					if (placement == null)
					{
						continue;
					}

					bucketKey = String.valueOf(placement.getPriority()) + placement.getType();

					tree = intervalTree.get(bucketKey);
					if (tree == null)
					{
						tree = new IntervalTree<Advertisement>();
						intervalTree.put(bucketKey, tree);
					}

					tree.addInterval(placement.getEffective_from(), placement.getEffective_till(), placement);
				}
			}
		}

		return intervalTree;
	}

	//  RETRIEVE CAMPAIGN DATA
	public void cancelTask()
	{
		if (runningTask != null && runningTask.getStatus() == AsyncTask.Status.RUNNING)
		{
			runningTask.cancel(true);
		}

		runningTask = null;
	}

	/**
	 * Runs loadCampaigns off the main thread; the other overrides only call their super methods.
	 */
	private class CampaignsDataFetcherAsyncTask extends AsyncTask<Void, Void, Void>
	{
		private boolean loadLocalDataOnly;

		public CampaignsDataFetcherAsyncTask(boolean loadLocalOnly)
		{
			loadLocalDataOnly = loadLocalOnly;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			loadCampaigns(loadLocalDataOnly);
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
		}

		protected void onCancelled()
		{
			super.onCancelled();
		}
	}

	/**
	 * An AsyncTask runs only once, so a new one is made when none exists or the last one has
	 * finished or been cancelled. While a task is running, a second call does nothing and its
	 * loadLocalOnly value is ignored.
	 */
	public void loadCampaignsAsync(boolean loadLocalOnly)
	{
		if (runningTask == null || runningTask.getStatus() == AsyncTask.Status.FINISHED || runningTask.isCancelled())
		{
			runningTask = new CampaignsDataFetcherAsyncTask(loadLocalOnly);
		}

		if (runningTask.getStatus() != AsyncTask.Status.RUNNING)
		{
			runningTask.execute();
		}
	}

}
