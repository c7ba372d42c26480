/*
 * Reads tag data from the backend without blocking the caller: each public read method builds its
 * own AsyncTask, stores it as runningTask and executes it. Each task calls a comm manager's
 * webServiceCallExecution on a background thread with a service name, a method name and "jsonrpc".
 * It then checks the returned map for a non-null result, a code of "200" and a "data" map before
 * turning "result_items" into a holder object. onPostExecute runs on the main thread and passes
 * the holder to onTagsReadSuccess, or calls onTagsReadFailure when doInBackground returned null.
 */
package com.elveto.cmsdkCore.managers;

import android.os.AsyncTask;

import com.elveto.cmsdkCore.managers.comm.ConsumerTagReadAllCommManager;
import com.elveto.cmsdkCore.managers.comm.MediaTagReadAllCommManager;
import com.elveto.cmsdkCore.managers.comm.MediaTagReadCommManager;
import com.elveto.cmsdkCore.managers.comm.MediaTagReadRegisteredTagsCommManager;
import com.elveto.cmsdkCore.tags.ConsumerTagReadAllHolder;
import com.elveto.cmsdkCore.tags.MediaItemHolder;
import com.elveto.cmsdkCore.tags.MediaTagMultiHolder;
import com.elveto.cmsdkCore.tags.MediaTagReadHolder;
import com.elveto.cmsdkCore.tags.MediaTagReadRegisteredTagsHolder;
import com.elveto.cmsdkCore.tags.TagReadCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps no read results itself; results reach the caller only through the TagReadCallback given to
 * each read method, and each callback is held only by its own task.
 */
public class TagReadingManager extends BaseManager {

    private static final String TAG = "TagReadingManager";
    /**
     * Volatile, so that a thread skipping the synchronized block in getInstance still sees a fully
     * constructed instance.
     */
    private static volatile TagReadingManager mInstance;

    /**
     * Getting the Singleton instance object.
     *
     * @return the instance
     */
    public static TagReadingManager getInstance(){
    	if (mInstance == null){ // our instance is null
    		// The unsynchronized first check avoids taking the lock once the instance exists; the
    		// second check inside the lock stops two threads that both saw null from each creating
    		// an instance.
    		synchronized (TagReadingManager.class) {
	    		if (mInstance == null){ // Double check 'locking'
	    			mInstance = new TagReadingManager();
				}
			}

    	}
    	return mInstance;
    }

    /**
     * The latest read task, of any type; each read request gets its own task, and cancel() stops
     * this one.
     */
    private AsyncTask<Void, ?, ?> runningTask;

    /**
     * Private constructor
     */
    private TagReadingManager(){

    }
    
	/**
	 * Executes an AsyncTask "cancel()" if this is still/already running.
	 * This function should be called from the UI thread
	 */
	public void cancel(){
		// Only a RUNNING task is cancelled; AsyncTask enters that state as soon as execute() is
		// called, before doInBackground starts. After cancel(true), AsyncTask skips onPostExecute,
		// so that task's callback receives neither success nor failure.
		if (runningTask != null && runningTask.getStatus() == AsyncTask.Status.RUNNING) {
			runningTask.cancel(true);
		}
		// Cleared in every case, so a finished task is dropped as well and a second cancel() does
		// nothing.
		runningTask = null;
	}

    /**
     * Reads the registered media tags from the backend.
     * @param tagReadCallback
     */
    public void readRegisteredMediaTags(TagReadCallback tagReadCallback){
        // Replaces runningTask without cancelling the previous task, so an earlier read still
        // completes and reports to its own callback, but cancel() can no longer reach it. A new
        // task is built on each call because an AsyncTask instance can be executed only once.
        runningTask = new MediaTagReadRegisteredTagsAsyncTask(tagReadCallback);
        runningTask.execute();
    }

    /**
     * Reads all consumer tags and returns only the given set in tagsFilter
     * @param tagsFilter only the tags in this set are included into the returned holder map
     * @param tagReadCallback
     */
    public void readAllConsumerTags(List<String> tagsFilter, TagReadCallback tagReadCallback){
        // tagsFilter is passed to the comm manager unchanged; the task itself keeps every tag the
        // response returns, so any filtering happens in the request.
        runningTask = new ConsumerTagReadAllAsyncTask(tagsFilter, tagReadCallback);
        runningTask.execute();
    }

    /**
     * @see #readMediaTags(String, int, int, boolean, TagReadCallback)
     * @param tagName
     * @param tagReadCallback
     */
    public void readMediaTags (String tagName, TagReadCallback tagReadCallback){
        // Delegates with offset and limit both -1, the same values MediaTagReadAsyncTask holds
        // when built without them, and descending order.
        readMediaTags(tagName, -1, -1, true, tagReadCallback);
    }

    /**
     * Reading fixed range of values for a specified tag
     * @param tagName
     * @param offset
     * @param limit
     * @param descendingOrder
     * @param tagReadCallback
     */
    public void readMediaTags (String tagName, int offset, int limit, boolean descendingOrder, TagReadCallback tagReadCallback){
        // Builds the task with no dates, so doInBackground sends the offset and limit form of the
        // request.
        runningTask = new MediaTagReadAsyncTask(tagName, offset, limit, descendingOrder, tagReadCallback);
        runningTask.execute();
    }

    /**
     * Reading values within a date range for a specified tag
     * @param tagName
     * @param dateStart
     * @param dateEnd
     * @param descendingOrder
     * @param tagReadCallback
     */
    public void readMediaTags (String tagName, Date dateStart, Date dateEnd, boolean descendingOrder, TagReadCallback tagReadCallback){
        // Builds the task in date form; if both dates are null, doInBackground falls back to the
        // offset and limit form, with offset and limit left at -1.
        runningTask = new MediaTagReadAsyncTask(tagName, dateStart, dateEnd, descendingOrder, tagReadCallback);
        runningTask.execute();
    }

    /**
     * This method is meant to read all media tags for a given list of media ids.
     * @param tagReadCallback
     */
    public void readAllMediaTags(final List<MediaItemHolder> mediaItemHolders, final List<String> tagsFilter,
                                 TagReadCallback tagReadCallback){
        // The result arrives as a MediaTagMultiHolder with one entry per returned item, in
        // response order.
        runningTask = new MediaTagReadAllAsyncTask(mediaItemHolders, tagsFilter, tagReadCallback);
        runningTask.execute();
    }

    /**
     * Turns each ReadAll result item into a MediaTagMultiEntry that joins the item's per-tag user
     * counter with its per-tag value breakdown.
     */
    private class MediaTagReadAllAsyncTask extends AsyncTask<Void, Void, MediaTagMultiHolder> {

        private List<MediaItemHolder> mediaItemHolders;
        private List<String> tagsFilter;
        private TagReadCallback tagReadCallback;

        public MediaTagReadAllAsyncTask(List<MediaItemHolder> mediaItemHolders, List<String> tagsFilter,
                                        TagReadCallback tagReadCallback) {

            this.mediaItemHolders = mediaItemHolders;
            this.tagsFilter = tagsFilter;
            this.tagReadCallback = tagReadCallback;
        }

        @Override
        protected MediaTagMultiHolder doInBackground(Void... params) {
            // Runs on a background thread; the comm manager performs the blocking web service call
            // and returns the parsed response, or null, which ends in onTagsReadFailure.
            Map<Object, Object> resultHashMap = new MediaTagReadAllCommManager(
                    mediaItemHolders, tagsFilter).
                    webServiceCallExecution("MediaTag.py", "ReadAll", "jsonrpc");
            if (resultHashMap == null)
                return null;
            // Any code other than "200", compared as a string, is a failure, and it is checked
            // before "data" is read.
            if(!resultHashMap.get("code").toString().equals("200"))
                return null;
            Map resMap = (Map) resultHashMap.get("data");
            if(resMap == null)
                return null;
            // A missing result_items list counts as failure.
            ArrayList resultMapArrayList = (ArrayList) resMap.get("result_items");
            if (resultMapArrayList == null)
                return null;

            ArrayList<MediaTagMultiHolder.MediaTagMultiEntry> entries = new ArrayList<>();
            Iterator resultMapArrayListIterator = resultMapArrayList.iterator();
            while(resultMapArrayListIterator.hasNext()){
                Map map = (Map) resultMapArrayListIterator.next();
                // media_id and media_kind are expected in every item, while third_party_id may be
                // absent and then stays null in the entry.
                String mediaId = map.get("media_id").toString();
                String mediaKind = map.get("media_kind").toString();
                String thirdPartyId = map.get("third_party_id") != null ? map.get("third_party_id").toString() : null;

                // fetch the user counters first ==> since we need them for the tags detail map
                HashMap<String, Integer> userCountsMap = new HashMap<>();
                // The user map shares its keys with the totals map below, so it is built first to
                // let each totals key look up its counter. Its values may be numbers or strings,
                // since each is parsed from its toString().
                Map userCountsMapTmp = (Map) map.get("user");
                if (userCountsMapTmp != null) {
                    for (Object millisecsKey : userCountsMapTmp.keySet()) {
                        int cnt = Integer.parseInt(userCountsMapTmp.get(millisecsKey).toString());
                        userCountsMap.put(millisecsKey.toString(), cnt);
                    }
                }

                // and now the tags detail map..
                HashMap<String, MediaTagMultiHolder.MediaTagMultiCounts> totalsMap = new HashMap<>();
                // Example: user {"grade": 3} with totals {"grade": [{"value": 5, "count": 10},
                // {"value": 4}], "likes": 7} gives grade with counter 3 and one detail (5, 10),
                // because the second detail lacks count. It gives likes with counter 0 and no
                // details.
                Map totalsMapTmp = (Map) map.get("totals");
                if (totalsMapTmp!=null) {
                    for (Object key : totalsMapTmp.keySet()) {
                        Object tmp = totalsMapTmp.get(key);
                        Integer userCountsMapObj = userCountsMap.get(key.toString());
                        int counter;
                        // userCounter per tag might be there or not, treat it as 0 if not
                        if (userCountsMapObj != null) {
                            counter = userCountsMapObj.intValue();
                        }else{
                            counter = 0;
                        }

                        // Only an ArrayList counts as a details list; for any other value, such as
                        // a plain number total, only the key is used and the value itself is not
                        // stored.
                        if (!(tmp instanceof ArrayList)) {
                            // no details given from backend, use an empty details list
                            // e.g.: "totals": { "grade": 5000  },
                            totalsMap.put(key.toString(), new MediaTagMultiHolder.MediaTagMultiCounts(counter,
                                    new ArrayList<MediaTagMultiHolder.MediaTagMultiTotalItem>()));
                        } else {
                            ArrayList<MediaTagMultiHolder.MediaTagMultiTotalItem> detailsList = new ArrayList<>();
                            ArrayList<Map> tagArrayList = (ArrayList<Map>) tmp;
                            for (Map detailMap : tagArrayList) {
                                if(detailMap.get("value") == null || detailMap.get("count") == null){
                                    // skip incomplete detail entries
                                    continue;
                                }
                                // value and count are parsed from their string form, so both must
                                // read as whole numbers.
                                int value = Integer.parseInt(detailMap.get("value").toString());
                                int count = Integer.parseInt(detailMap.get("count").toString());
                                detailsList.add(new MediaTagMultiHolder.MediaTagMultiTotalItem(value, count));
                            }

                            totalsMap.put(key.toString(), new MediaTagMultiHolder.MediaTagMultiCounts(counter, detailsList));
                        }
                    }
                }
                // An item with neither a user map nor a totals map still yields an entry, with an
                // empty totals map.
                entries.add(new MediaTagMultiHolder.MediaTagMultiEntry(
                        mediaId, mediaKind, thirdPartyId, totalsMap));
            }

            return new MediaTagMultiHolder(entries);
        }

        @Override
        protected void onPostExecute(MediaTagMultiHolder mediaTagMultiHolder) {
            // Runs on the main thread after doInBackground, so the callback may touch UI; null
            // from any early return above is reported as failure.
            if (mediaTagMultiHolder == null) {
                tagReadCallback.onTagsReadFailure();
            } else {
                tagReadCallback.onTagsReadSuccess(mediaTagMultiHolder);
            }
        }
    }
    
    /**
     * Serves both request forms for one tag; the constructor used decides which fields are set,
     * and the rest keep their defaults of -1 for offset and limit and null for the dates.
     */
    private class MediaTagReadAsyncTask extends AsyncTask<Void, Void, MediaTagReadHolder> {

        private String tagName;
        private int offset = -1;
        private int limit = -1;
        private boolean descendingOrder = true;
        private Date dateStart;
        private Date dateEnd;
        private TagReadCallback tagReadCallback;

        public MediaTagReadAsyncTask(String tagName, int offset, int limit, boolean descendingOrder, TagReadCallback tagReadCallback) {

            this.tagName = tagName;
            this.tagReadCallback = tagReadCallback;
            this.offset = offset;
            this.limit = limit;
            this.descendingOrder = descendingOrder;

        }

        public MediaTagReadAsyncTask(String tagName, Date dateStart, Date dateEnd, boolean descendingOrder, TagReadCallback tagReadCallback) {
            this.tagName = tagName;
            this.tagReadCallback = tagReadCallback;
            this.dateStart = dateStart;
            this.dateEnd = dateEnd;
            this.descendingOrder = descendingOrder;
        }

        @Override
        protected MediaTagReadHolder doInBackground(Void... params) {
            Map<Object, Object> resultHashMap;

            // The offset and limit form is sent only when both dates are null; a single date,
            // start or end, still selects the date form.
            if (dateStart == null && dateEnd == null) {
                resultHashMap = new MediaTagReadCommManager(tagName, offset, limit, descendingOrder).webServiceCallExecution("MediaTag.py", "Read", "jsonrpc");
            } else {
                resultHashMap = new MediaTagReadCommManager(tagName, dateStart, dateEnd, descendingOrder).webServiceCallExecution("MediaTag.py", "Read", "jsonrpc");
            }
            if (resultHashMap == null)
                return null;
            if(!resultHashMap.get("code").toString().equals("200"))
                return null;

            Map resMap = (Map) resultHashMap.get("data");
            if(resMap == null)
                return null;

            // Here a missing result_items list is not a failure: the holder is returned with an
            // empty entry list.
            ArrayList resultMapArrayList = (ArrayList) resMap.get("result_items");
            ArrayList<MediaTagReadHolder.MediaTagReadEntry> entries = new ArrayList<>();
            if(resultMapArrayList != null) {
                Iterator resultMapArrayListIterator = resultMapArrayList.iterator();
                while (resultMapArrayListIterator.hasNext()) {
                    Map map = (Map) resultMapArrayListIterator.next();
                    String mediaId = map.get("media_id").toString();
                    String mediaKind = map.get("media_kind").toString();
                    // value must be present and numeric in every item, while third_party_id is
                    // optional.
                    Integer value = Integer.parseInt(map.get("value").toString());
                    String thirdPartyId = map.get("third_party_id") != null ? map.get("third_party_id").toString() : null;

                    entries.add(new MediaTagReadHolder.MediaTagReadEntry(mediaId, mediaKind, value, thirdPartyId));
                }
            }
            // The holder is labelled with the tagName from the request, not a name from the
            // response.
            return new MediaTagReadHolder(tagName, entries);
        }

        @Override
        protected void onPostExecute(MediaTagReadHolder mediaTagReadHolder) {
            if (mediaTagReadHolder == null) {
                tagReadCallback.onTagsReadFailure();
            } else {
                tagReadCallback.onTagsReadSuccess(mediaTagReadHolder);
            }
        }
    }
    
	/**
	 * Reads the consumer's own tags; only the first result item is used, and any further items are
	 * ignored.
	 */
	private class ConsumerTagReadAllAsyncTask extends AsyncTask<Void, Void, ConsumerTagReadAllHolder> {

        private List<String> tagsFilter;
        private TagReadCallback tagReadCallback;

        public ConsumerTagReadAllAsyncTask(List<String> tagsFilter, TagReadCallback tagReadCallback) {

            this.tagsFilter = tagsFilter;
            this.tagReadCallback = tagReadCallback;
        }

        @Override
        protected ConsumerTagReadAllHolder doInBackground(Void... params) {
            Map<Object, Object> resultHashMap = new ConsumerTagReadAllCommManager(tagsFilter)
                    .webServiceCallExecution("ConsumerTag.py", "ReadAll", "jsonrpc");
            if (resultHashMap == null)
                return null;
            if(!resultHashMap.get("code").toString().equals("200"))
                return null;
            Map resMap = (Map) resultHashMap.get("data");
            if(resMap == null)
                return null;
            ArrayList resultMapArrayList = (ArrayList) resMap.get("result_items");

            HashMap<String, String> tags=null;
            // An absent or empty result_items list gives no item and therefore a failure, whereas
            // an item without usable tags still counts as success.
            Map resultItem= (resultMapArrayList==null || resultMapArrayList.isEmpty()) ? null : (Map) resultMapArrayList.get(0);
            if (resultItem == null){
                return null;
            }
            Object tmpTags = resultItem.get("tags");
            // tags missing or not a map: return an empty result
            if (!(tmpTags instanceof Map)) {
                tags = new HashMap<>();
            }else {
                tags = new HashMap<>();
                Map tmpTagMap = (Map) tmpTags;
                Iterator keyMap = tmpTagMap.keySet().iterator();
                while(keyMap.hasNext()) {
                    Object key = keyMap.next();
                    // Entries with a null key or null value are skipped; every other value is
                    // stored as its toString(), so numbers come back as strings.
                    if (key==null || tmpTagMap.get(key)==null){
                        continue;
                    }

                    tags.put(key.toString(), tmpTagMap.get(key).toString());
                }
            }

            return new ConsumerTagReadAllHolder(tags);
		
        }

        @Override
        protected void onPostExecute(ConsumerTagReadAllHolder consumerTagReadAllHolder) {
            if (consumerTagReadAllHolder == null) {
                tagReadCallback.onTagsReadFailure();
            } else {
                tagReadCallback.onTagsReadSuccess(consumerTagReadAllHolder);
            }
        }
    }
    
	/**
	 * Lists the tag names registered for media, in response order.
	 */
	private class MediaTagReadRegisteredTagsAsyncTask extends AsyncTask<Void, Void, MediaTagReadRegisteredTagsHolder> {

        private TagReadCallback tagReadCallback;

        public MediaTagReadRegisteredTagsAsyncTask(TagReadCallback tagReadCallback) {

            this.tagReadCallback = tagReadCallback;
        }

        @Override
        protected MediaTagReadRegisteredTagsHolder doInBackground(Void... params) {
            Map<Object, Object> resultHashMap = new MediaTagReadRegisteredTagsCommManager()
                    .webServiceCallExecution("MediaTag.py", "ReadTags", "jsonrpc");
            if (resultHashMap == null)
                return null;
            if(!resultHashMap.get("code").toString().equals("200"))
                return null;
            Map resMap = (Map) resultHashMap.get("data");
            if(resMap == null)
                return null;

            ArrayList resultMapArrayList = (ArrayList) resMap.get("result_items");
            ArrayList<String> mediaTagReadRegisteredTagsHolderEntries = new ArrayList<>();
            // A missing result_items list counts as failure; every item must carry a name.
            if (resultMapArrayList == null)
                return null;
            Iterator resultMapArrayListIterator = resultMapArrayList.iterator();
            while(resultMapArrayListIterator.hasNext()){
                Map map = (Map) resultMapArrayListIterator.next();
                // Each item's name is added through toString(); duplicates are kept as returned.
                mediaTagReadRegisteredTagsHolderEntries.add(map.get("name").toString());
            }

            return new MediaTagReadRegisteredTagsHolder(mediaTagReadRegisteredTagsHolderEntries);
        }

        @Override
        protected void onPostExecute(MediaTagReadRegisteredTagsHolder mediaTagReadRegisteredTagsHolder) {
            if (mediaTagReadRegisteredTagsHolder == null) {
                tagReadCallback.onTagsReadFailure();
            } else {
                tagReadCallback.onTagsReadSuccess(mediaTagReadRegisteredTagsHolder);
            }
        }
    }
}
