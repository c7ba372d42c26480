package com.elveto.cmsdk.logic.bitmap.workers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;

import com.elveto.cmsdk.logic.bitmap.cache.AsyncTask;
import com.elveto.cmsdk.logic.bitmap.cache.BitmapCache;
import com.elveto.cmsdk.logic.bitmap.cache.BitmapUtils;
import com.elveto.cmsdk.logic.bitmap.cache.RecyclingBitmapDrawable;
import com.elveto.cmsdkCore.util.Utils;

import java.lang.ref.WeakReference;

/**
 * This worker manager class is used to asynchronously process bitmaps and set the processed bitmap to a {@link View}. It can be extended to add your own
 * specific logic for processing the required bitmap given a data. A memory and disk cache will be used to store previously processed bitmaps. Also if a bitmap
 * is fetched multiple times the work is queued up but the processing is done only once. Later requests will be given the earlier processed bitmap directly from
 * the cache or if it has been lost from the cache, the bitmap will be loaded from disk.
 */
public abstract class ImageWorker {
	/**
	 * number of milliseconds the fade in animation should take with this
	 * particular view
	 */
	private static final int FADE_IN_TIME = 200;

	/* EXECUTE Types that the AsyncTask can be called for */
	private static final int MESSAGE_CLEAR = 0;
	/**
	 * Codes sent as the single Integer parameter of CacheAsyncTask. Each picks one cache
	 * operation.
	 */
	private static final int MESSAGE_INIT_DISK_CACHE = 1;
	private static final int MESSAGE_FLUSH = 2;
	private static final int MESSAGE_CLOSE = 3;

	private static final boolean D = false;
	private static final String TAG = "ImageWorker";

	/**
	 * The actual AsyncTask that will asynchronously process the image.
	 */
	private class BitmapWorkerTask extends AsyncTask<Object, Void, BitmapDrawable> {

		/**
		 * Load from disk
		 */
		public static final int DISK_TYPE = 0;
		/**
		 * Load from network
		 */
		public static final int NETWORK_TYPE = 1;

		/**
		 * Weak reference, so a pending task does not keep a discarded view alive.
		 */
		private final WeakReference<View> imageViewReference;
		private Object data;
		private int type;

		public BitmapWorkerTask(View imageView, int type) {
			imageViewReference = new WeakReference<View>(imageView);
			this.type = type;
		}

		/**
		 * Background processing.
		 */
		@Override
		protected BitmapDrawable doInBackground(Object... params) {
			// Stored so that cancelPotentialWork can compare a new request with this one.
			data = params[0];
			final String key = getKeyFromData(data);
			Bitmap bitmap = null;
			BitmapDrawable drawable = null;

			// Wait here if work is paused and the task is not cancelled
			synchronized (mPauseWorkLock) {
				// A loop rather than a single wait, because notifyAll from setPauseWork or
				// onCancelled may wake the thread while work is still paused. Interrupts are
				// ignored and the condition is checked again.
				while (mPauseWork && !isCancelled()) {
					try {
						mPauseWorkLock.wait();
					} catch (InterruptedException e) {
					}
				}
			}

			// First check the disk cache...
			if (mBitmapCache != null && !isCancelled() && getAttachedView() != null && !mExitTasksEarly) {
				// Each stage checks again that the view still belongs to this task. A recycled
				// view stops further disk or network work for stale data.
				bitmap = mBitmapCache.getBitmapFromDiskCache(key);
			}

			// if the bitmap was not found in the cache or there is no cache
			if (bitmap == null && !isCancelled() && getAttachedView() != null && !mExitTasksEarly) {

				// A disk task reads local files only. The network attempt happens as a separate
				// task started from onPostExecute.
				if (type == DISK_TYPE) {
					bitmap = processDiskBitmap(params[0]);
				} else if (type == NETWORK_TYPE) {
					bitmap = processNetworkBitmap(params[0]);
				}
			}

			// If the bitmap was processed, add it to the cache and return it
			if (bitmap != null) {
				if (Utils.hasHoneycomb()) {
					drawable = new BitmapDrawable(mResources, bitmap);
				} else {
					drawable = new RecyclingBitmapDrawable(mResources, bitmap);
				}

				if (mBitmapCache != null) {
					// Both disk and network results are cached under the same key, so a later
					// loadImage finds them in memory.
					mBitmapCache.addBitmapToCache(key, drawable);
				}
			}
			return drawable;
		}

		/**
		 * Once the image is processed, associates it to the imageView
		 */
		@Override
		protected void onPostExecute(BitmapDrawable value) {
			// if cancel was called on this task or the "exit early" flag is set
			// then we're done
			if (isCancelled() || mExitTasksEarly) {
				// A cancelled task or exit-early mode never shows a result, even one that was
				// already decoded.
				value = null;
			}

			final View imageView = getAttachedView();
			if (value != null && imageView != null) {
				setImageDrawable(imageView, value);

				if (imageWorkerListener != null) {
					imageWorkerListener.onWorkerPostExecute(data);
				}
			} else if (type == DISK_TYPE) {
				// Disk fetch failed, so go for a network fetch
				final BitmapWorkerTask task = new BitmapWorkerTask(imageView, NETWORK_TYPE);
				final AsyncDrawable asyncDrawable = new AsyncDrawable(mResources, mLoadingBitmap, task);
				WorkerUtil.setImageDrawable(imageView, asyncDrawable);
				task.data = data;
				task.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR, data);
			}
		}

		@Override
		protected void onCancelled(BitmapDrawable value) {
			super.onCancelled(value);
			synchronized (mPauseWorkLock) {
				// Wakes this task if it was waiting on the pause lock, so it can see isCancelled()
				// and leave the loop.
				mPauseWorkLock.notifyAll();
			}

			if (imageWorkerListener != null) {
				imageWorkerListener.onWorkerCancelled(data);
			}
		}

		@Override
		protected void onPreExecute() {
			if (imageWorkerListener != null) {
				imageWorkerListener.onWorkerPreExecute(data);
			}
		}

		/**
		 * Returns the View associated with this task as long as the View's task still points to this task as well. Returns null otherwise.
		 * 
		 * @return the attached view or null
		 */
		private View getAttachedView() {
			final View view = imageViewReference.get();
			final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(view);

			// Identity check: the view's AsyncDrawable must still point to this task. Otherwise a
			// recycled view would receive a bitmap meant for earlier data.
			if (this == bitmapWorkerTask) {
				return view;
			}

			return null;
		}
	}

	/**
	 * A custom Drawable that will be attached to the imageView while the work is in progress. Contains a reference to the actual worker task, so that it can be
	 * stopped if a new binding is required, or makes sure that only the last started worker task can bind its result.
	 */
	public static class AsyncDrawable extends BitmapDrawable {
		/**
		 * Weak reference, so the drawable on the view does not keep a finished task alive.
		 */
		private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

		public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
			super(res, bitmap);
			bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
		}

		public BitmapWorkerTask getBitmapWorkerTask() {
			return bitmapWorkerTaskReference.get();
		}
	}

	protected Context mContext;
	protected Resources mResources;
	private boolean mFadeInBitmap = true;
	private Bitmap mLoadingBitmap;
	private boolean mExitTasksEarly = false;
	protected boolean mPauseWork = false;
	private final Object mPauseWorkLock = new Object();
	protected BitmapCache mBitmapCache;
	protected ImageWorkerListener imageWorkerListener;

	protected ImageWorker(Context context) {
		mContext = context;
		mResources = context.getResources();
	}

	/**
	 * Load an image specified by the data parameter into an ImageView (override {@link ImageWorker#processDiskBitmap(Object)} and {@link ImageWorker#processNetworkBitmap(Object)} to define
	 * the processing logic). A memory and disk cache will be used if an {@link BitmapCache} has been added using {@link ImageWorker#addBitmapCache(BitmapCache)}. If the
	 * image is found in the memory cache, it is set immediately, otherwise an {@link AsyncTask} will be created to asynchronously load the bitmap.
	 * 
	 * @param data
	 *            The URL of the image to download.
	 * @param imageView
	 *            The ImageView to bind the downloaded image to. Can be a LinearLayout if you want to set background drawables on it
	 */
	public void loadImage(Object data, View imageView) {
		// Null data does nothing, and the view keeps its current drawable.
		if (data == null) {
			return;
		}

		BitmapDrawable value = null;

		if (mBitmapCache != null) {
			// The lookup uses the subclass key, so memory, disk and the worker files all share one
			// naming scheme.
			value = mBitmapCache.getBitmapFromMemoryCache(getKeyFromData(data));
		}

		// A memory hit is set synchronously, without the fade-in.
		if (value != null) {
			// Bitmap found in memory cache
			WorkerUtil.setImageDrawable(imageView, value);
		} else if (cancelPotentialWork(data, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(imageView, BitmapWorkerTask.DISK_TYPE);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(mResources, mLoadingBitmap, task);
			// The placeholder AsyncDrawable goes onto the view before the task runs, so the task's
			// attachment check succeeds.
			WorkerUtil.setImageDrawable(imageView, asyncDrawable);
			task.data = data;
			task.executeOnExecutor(AsyncTask.LIST_THREAD_EXECUTOR, data);

		}
	}

	/**
	 * Set placeholder bitmap that shows when the the background thread is running.
	 * 
	 * @param bitmap
	 */
	public void setLoadingImage(Bitmap bitmap) {
		mLoadingBitmap = bitmap;
	}

	/**
	 * Set placeholder bitmap that shows when the the background thread is running.
	 * 
	 * @param resId
	 *            The placeholder bitmap resource id
	 */
	public void setLoadingImage(int resId) {
		mLoadingBitmap = BitmapFactory.decodeResource(mResources, resId);
	}

	/**
	 * Adds a {@link BitmapCache} to this worker and initializes its disk cache in the background (to prevent disk access on UI thread).
	 * 
	 * @param bitmapCache
	 *            the {@link BitmapCache} to use.
	 */
	public void addBitmapCache(BitmapCache bitmapCache) {
		// The field is set at once, but disk initialization runs in the background, so loads may
		// start before it completes.
		mBitmapCache = bitmapCache;
		// perform initialize from the CacheAsyncTask
		new CacheAsyncTask().execute(MESSAGE_INIT_DISK_CACHE);
	}

	/**
	 * If set to true, the image will fade-in once it has been loaded by the background thread.
	 */
	public void setImageFadeIn(boolean fadeIn) {
		mFadeInBitmap = fadeIn;
	}

	/**
	 * Sets the flag that makes running tasks skip their work and drop their results. Also resumes paused work.
	 * 
	 * @param exitTasksEarly
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		mExitTasksEarly = exitTasksEarly;
		// Also releases paused work, so waiting tasks can observe the flag and finish.
		setPauseWork(false);
	}

	protected BitmapCache getBitmapCache() {
		return mBitmapCache;
	}

	public static void cancelWork(View imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
		if (bitmapWorkerTask != null) {
			bitmapWorkerTask.cancel(true);
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// All the methods you can override in a child class to set your own specific logic for processing the bitmap.
	//
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	protected Bitmap getBitmapFromFile(String imgPath, int width, int height) {
		// Expects a BitmapCache to have been added, because its memory cache is passed to the
		// decoder.
		return BitmapUtils.decodeSampledBitmapFromFile(imgPath, width, height, mBitmapCache.getBitmapMemoryCache());
	}
	
	protected String getKeyFromData(Object data) {
		return String.valueOf(data);
	}

	protected abstract Bitmap processDiskBitmap(Object data);

	protected abstract Bitmap processNetworkBitmap(Object data);

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Internal utility methods
	//
	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static boolean cancelPotentialWork(Object data, View imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			final Object bitmapData = bitmapWorkerTask.data;
			// Work for different data, or for data not yet recorded, is cancelled so that the
			// newer request wins.
			if (bitmapData == null || !bitmapData.equals(data)) {
				bitmapWorkerTask.cancel(true);
			} else {
				// The same work is already in progress.
				return false;
			}
		}
		return true;
	}

	/**
	 * @param view
	 *            View
	 * @return Retrieve the currently active work task (if any) associated with this view. null if there is no such task.
	 */
	private static BitmapWorkerTask getBitmapWorkerTask(View view) {
		if (view != null) {
			final Drawable drawable = WorkerUtil.extractDrawable(view);

			// Only views showing an AsyncDrawable have a running task. A finished or plain
			// drawable yields null.
			if (drawable != null && drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}

		}
		return null;
	}

	private void setImageDrawable(View view, Drawable drawable) {
		if (mFadeInBitmap) {
			// Transition drawable with a transparent drawable and the final
			// bitmap
			final TransitionDrawable td = new TransitionDrawable(new Drawable[] { new ColorDrawable(android.R.color.transparent), drawable });
			WorkerUtil.setImageDrawable(view, td);
			td.startTransition(FADE_IN_TIME);
		} else {
			WorkerUtil.setImageDrawable(view, drawable);
		}
	}

	/**
	 * Pause any ongoing background work.
	 */
	public void setPauseWork(boolean pauseWork) {
		synchronized (mPauseWorkLock) {
			mPauseWork = pauseWork;
			if (!mPauseWork) {
				// Waiting tasks are woken only on resume. Pausing just sets the flag, which tasks
				// check before their work.
				mPauseWorkLock.notifyAll();
			}
		}
	}

	/**
	 * Initializes the image cache by creating the cache directory
	 */
	protected void initDiskCacheInternal() {
		if (mBitmapCache != null) {
			mBitmapCache.initDiskCache();
		}
	}

	/**
	 * Clear all entries in the image cache
	 */
	protected void clearCacheInternal() {
		if (mBitmapCache != null) {
			mBitmapCache.clearCache();
		}
	}

	/**
	 * Flush the image cache
	 */
	protected void flushCacheInternal() {
		if (mBitmapCache != null) {
			mBitmapCache.flush();
		}
	}

	/**
	 * Closes the image cache
	 */
	protected void closeCacheInternal() {
		if (mBitmapCache != null) {
			mBitmapCache.close();
			// Cleared so that later loads and cache messages skip the closed cache.
			mBitmapCache = null;
		}
	}

	/**
	 * Clears cache. But instead of calling all cache operations in the main thread, lets do it in the same thread that we reserve for memory-disk operations
	 */
	public void clearCache() {
		// Each cache message runs in the background as its own CacheAsyncTask.
		new CacheAsyncTask().execute(MESSAGE_CLEAR);
	}

	/**
	 * Flushes cache. But instead of calling all cache operations in the main thread, lets do it in the same thread that we reserve for memory-disk operations
	 */
	public void flushCache() {
		new CacheAsyncTask().execute(MESSAGE_FLUSH);
	}

	/**
	 * Closes cache. But instead of calling all cache operations in the main thread, lets do it in the same thread that we reserve for memory-disk operations
	 */
	public void closeCache() {
		new CacheAsyncTask().execute(MESSAGE_CLOSE);
	}
	
	public void setImageWorkerListener(ImageWorkerListener imageWorkerListener) {
		this.imageWorkerListener = imageWorkerListener;
	}

	/**
	 * Interface to be used by any clients interested in knowing the status of this worker
	 * 
	 */
	public interface ImageWorkerListener {
		void onWorkerPreExecute(Object data);

		void onWorkerPostExecute(Object data);

		void onWorkerCancelled(Object data);
	}

	protected class CacheAsyncTask extends AsyncTask<Object, Void, Void> {

		@Override
		protected Void doInBackground(Object... params) {
			// The parameter must be an Integer. Codes other than the four above are ignored.
			switch ((Integer) params[0]) {
			case MESSAGE_CLEAR:
				clearCacheInternal();
				break;
			case MESSAGE_INIT_DISK_CACHE:
				initDiskCacheInternal();
				break;
			case MESSAGE_FLUSH:
				flushCacheInternal();
				break;
			case MESSAGE_CLOSE:
				closeCacheInternal();
				break;
			}
			return null;
		}
	}
}
