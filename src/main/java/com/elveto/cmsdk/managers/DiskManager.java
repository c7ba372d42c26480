package com.elveto.cmsdk.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import com.elveto.cmsdkCore.configuration.Configuration;
import com.elveto.cmsdkCore.managers.BaseManager;
import com.elveto.cmsdkCore.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Stack;

/**
 * Handles the access to the different disk locations.
 * All operations within this manager are expensive in time (Do not do this on the UI Thread).
 */
public class DiskManager extends BaseManager {

    private static final String TAG = "DiskManager";

    public static final boolean D = false;
    public static final int MEGABYTE_SIZE = 1048576;
    private static final long LONG_ERROR = -1L;
    private static final int COMPRESSION_QAULITY = 90;
    private static final String SD_CARD = "sdCard";
    private static final String EXTERNAL_SD_CARD = "externalSdCard";
    private static String mImageFolderPath;
    private static String mCampaignsFolderPath;
    private static String mURLImageFolderPath;
    private static String mURLVideoFolderPath;
    private static String mTracksFolderPath;
    private static String mTracksExternalFolderPath;
    private static String mTracksUnencryptedFolderPath;

    private static volatile DiskManager mInstance = null;


    // Private Constructor
    private DiskManager() {

    }


    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock ensure
     * only one instance is created and initialized. initialize() runs before the field is assigned,
     * so another thread cannot get the instance before its folder paths are set.
     */
    public static DiskManager getInstance(){
        if (mInstance == null) {
            synchronized (DiskManager.class) {
                if (mInstance == null) {
                    DiskManager instance = new DiskManager();
                    instance.initialize();
                    mInstance = instance;
                }
            }
        }
        return mInstance;
    }



    private void initialize(){
        Logger.log(TAG, "initialize");

        Context c = Configuration.GLOBALCONTEXT;
        // Configuration.GLOBALCONTEXT must be set before the first getInstance(); otherwise this
        // throws and mInstance stays null.
        if(c==null) throw new IllegalStateException();

        // The image, campaign and URL folders live under the app cache directory; campaigns are
        // nested inside the images folder, so the images folder must be created first for the
        // single-level mkdir() to succeed.
        File imagFolder = new File(c.getApplicationContext().getCacheDir() + "/" + Configuration.IMAGES_FOLDER_NAME);
        if(!imagFolder.exists()) imagFolder.mkdir();
        File campaignsFolder = new File(imagFolder + "/" + Configuration.CAMPAIGNS_FOLDER_NAME);

        if (!campaignsFolder.exists()) campaignsFolder.mkdir();

        File urlVideosFolder = new File(c.getApplicationContext().getCacheDir() + "/" + Configuration.VIDEO_URL_FOLDER_NAME);
        if (!urlVideosFolder.exists())
            urlVideosFolder.mkdir();

        File urlImagesFolder = new File(c.getApplicationContext().getCacheDir() + "/" + Configuration.IMAGES_URL_FOLDER_NAME);

        if (!urlImagesFolder.exists()) {
            urlImagesFolder.mkdir();
        }

        // The track folders (internal cache, external cache, the app's external files) are made
        // when their getters are first called.
        mImageFolderPath = imagFolder.getAbsolutePath();
        mCampaignsFolderPath = campaignsFolder.getAbsolutePath();
        mURLImageFolderPath = urlImagesFolder.getAbsolutePath();
        mURLVideoFolderPath = urlVideosFolder.getAbsolutePath();
        mTracksFolderPath = new File(c.getApplicationContext().getCacheDir(), Configuration.PUBLIC_TRACKS_FOLDER_NAME).getAbsolutePath();
        mTracksExternalFolderPath = new File(c.getApplicationContext().getExternalCacheDir(), Configuration.PUBLIC_TRACKS_FOLDER_NAME).getAbsolutePath();
        mTracksUnencryptedFolderPath = new File(c.getApplicationContext().getExternalFilesDir(null), Configuration.PUBLIC_TRACKS_FOLDER_NAME).getAbsolutePath();

        // the directory where saved images will be kept.
        File saveFolder = new File(mImageFolderPath + "/" + Configuration.SAVED_IMAGES_FOLDER_NAME);
        if(!saveFolder.exists()) saveFolder.mkdir();

        // the directory where disk cache images will be kept.
        File diskFolder = new File(mImageFolderPath + "/" + Configuration.DISK_CACHE_IMAGES_FOLDER_NAME);
        if(!diskFolder.exists()) diskFolder.mkdir();
    }



    private boolean doesFileExist(final String path, final String fileName, final String[] ext) {

        if (path == null || fileName == null) {
            return false;
        }

        File file = new File(path);
        String[] names = file.list(new FileNameExtendedFilter(fileName, ext));

        // True when at least one file named exactly fileName plus one of the supported extensions
        // exists in the folder; a missing folder gives a null list and counts as absent.
        if (names == null || names.length <= 0) {
            return false;
        }
        else{
            return true;
        }
    }


    public boolean checkIfFileExist(String path) {
        File file = new File(path);
        return file.exists();
    }


    private File getFile(final String folder, final String fileName, final String[] ext) {

        if (folder == null || fileName == null) {
            return null;
        }

        File file = new File(folder);
        File[] files = file.listFiles(new FileNameExtendedFilter(fileName, ext));
        if (files == null || files.length <= 0) {
            return null;
        }

        // If several extensions match, which one is returned depends on the listing order and is
        // not defined.
        return files[0];
    }


    public boolean isTrackFileExist(final long id) {
        // The check order matches getTrackPath: internal cache, then external cache, then the
        // unencrypted folder.
        return  doesFileExist(mTracksFolderPath, String.valueOf(id), Configuration.SUPPORTED_MEDIA_TYPES) ||
                doesFileExist(mTracksExternalFolderPath, String.valueOf(id), Configuration.SUPPORTED_MEDIA_TYPES) ||
                doesFileExist(mTracksUnencryptedFolderPath, String.valueOf(id), Configuration.SUPPORTED_MEDIA_TYPES);
    }


    public boolean deleteTrack(long trackId) {

        // Negative ids are rejected up front. Only the first match from getTrackPath is deleted,
        // so a copy of the same id in a later folder stays on disk.
        if (trackId < 0) return false;

        String path = getTrackPath(trackId);
        if (null == path) return false;

        File f = new File(path);
        return f.delete();
    }

    /**
     * Get path to ExternalCacheTracks folder
     * @return Path as String
     */
    public String getExternalCacheTrackPath() {
        // new File(null) throws NullPointerException, so this and the other track-folder getters
        // need the path field assigned first.
        File folder = new File(mTracksExternalFolderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return mTracksExternalFolderPath;
    }

    /**
     * Get path to ExternalPublicTracks folder
     * @return Path as String
     */
    public String getExternalPublicTrackPath() {
        File folder = new File(mTracksUnencryptedFolderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return mTracksUnencryptedFolderPath;
    }


    /**
     * Get path to InternalCacheTracks folder.
     *
     * @return Path as String
     */
    public String getInternalCacheTrackPath() {
        File folder = new File(mTracksFolderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return mTracksFolderPath;
    }


    public String getTrackPath(final long id) {
        String name = String.valueOf(id);
        File f = getFile(mTracksFolderPath, name, Configuration.SUPPORTED_MEDIA_TYPES);
        if (f != null) return f.getAbsolutePath();

        f = getFile(mTracksExternalFolderPath, name, Configuration.SUPPORTED_MEDIA_TYPES);
        if (f != null) return f.getAbsolutePath();

        f = getFile(mTracksUnencryptedFolderPath, name, Configuration.SUPPORTED_MEDIA_TYPES);
        if (f != null) return f.getAbsolutePath();

        return null;
    }


    public void cleanCacheFolders() {

        cleanCacheFolder(mTracksFolderPath);
        cleanCacheFolder(mTracksExternalFolderPath);
        cleanCacheFolder(mTracksUnencryptedFolderPath);
    }


    /**
     * A null path is skipped, so cleanup is a no-op for folders that were never configured. Only
     * files ending in a supported media extension are deleted; subfolders and other files remain.
     */
    private void cleanCacheFolder(String path) {

        if (null == path) return;
        File folder = new File(path);

        File[] tracks = folder.listFiles(new FileExtensionFilter(Configuration.SUPPORTED_MEDIA_TYPES));
        if (null == tracks || 0 == tracks.length) return;

        for (File t : tracks) {
            t.delete();
        }
    }


    /**
     * Check whether internal memory is over limit
     *
     * @return boolean
     */
    public Boolean isInternalMemoryOverLimit() {
        long freeMemory = freeInternalMemory();
        long limit = Configuration.INTERNAL_MEMORY_UPPER_LIMIT;

        // Free space and the limit are compared in the same unit; free space equal to the limit
        // already counts as over the limit.
        if (freeMemory <= limit) {
            return true;
        }

        return false;
    }

    /**
     * Check whether external memory is over limit
     *
     * @return boolean
     */
    public Boolean isExternalMemoryOverLimit() {
        // freeExternallMemory returns -1 when storage is not writable, which is always at or below
        // a non-negative limit, so unwritable storage reports as over the limit.
        long freeMemory = freeExternallMemory();
        long limit = Configuration.EXTERNAL_MEMORY_UPPER_LIMIT;

        if (freeMemory <= limit) {
            return true;
        }

        return false;
    }

    /**
     * Get the total amount of internal storage.
     *
     * @return long total storage capacity in MB.
     */
    public long totalInternalMemory() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getAbsolutePath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();

        // Multiplying in long avoids int overflow; e.g. 4096-byte blocks times 2,000,000 blocks is
        // 8,192,000,000 bytes, or 7812 MB after integer division by 1048576.
        long totalMemory = blockSize * totalBlocks;
        return totalMemory / MEGABYTE_SIZE;
    }

    /**
     * Get the amount of available internal storage.
     *
     * @return long available storage size in MB.
     */
    public long freeInternalMemory() {
        String internal = Environment.getDataDirectory().getAbsolutePath();

        StatFs stat = new StatFs(internal);
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        long freeMemory = blockSize * availableBlocks;
        return freeMemory / MEGABYTE_SIZE;
    }

    /**
     * Get the total amount of external storage.
     *
     * @return long total storage capacity in MB.
     */
    public long totalExternallMemory() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();

        long totalMemory = blockSize * totalBlocks;
        return totalMemory / MEGABYTE_SIZE;
    }

    /**
     * Get the amount of available external storage.
     *
     * @return long available storage size in MB.
     */
    public long freeExternallMemory() {
        // Returns -1 rather than a size when external storage is not mounted read-write.
        if (!isWritable()) return LONG_ERROR;

        String external = Environment.getExternalStorageDirectory().getAbsolutePath();

        StatFs stat = new StatFs(external);
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        long freeMemory = blockSize * availableBlocks;
        return freeMemory / MEGABYTE_SIZE;
    }

    /**
     * Checks whether the device currently has a storage media mounted.
     *
     * @return boolean
     */
    public boolean isAvailable() {
        String state = Environment.getExternalStorageState();

        // Read-only media counts as available here, unlike isWritable().
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) return true;

        return false;
    }

    /**
     * Returns the path of SD card.
     *
     * @return String path
     */
    public String getSdCardPath() {
        File path = Environment.getExternalStorageDirectory();
        return path.getPath() + "/";
    }

    /**
     * Checks whether the device currently has a storage media mounted with write access.
     *
     * @return boolean
     */
    public boolean isWritable() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Find a list of all the removable media (disk drive external).
     *
     * @return Map key-value representing a list of external storage media location (internal + external).
     * key will be a unique identification for the storage device.
     * value will the File object to the storage position.
     */
    private static Map<String, File> getAllStorageLocations() {
        //use a map
        Map<String, File> map = new HashMap<>(10);

        //get all mount point list
        List<String> mMountPointList = new ArrayList<>(10);

        //mount points declared in vold.fstab
        List<String> voldMountPointList = new ArrayList<>(10);

        //start both lists with the default mount point.
        mMountPointList.add("/mnt/sdcard");
        voldMountPointList.add("/mnt/sdcard");

        // List mounted devices in usual path names.
        try{
            File mountFile = new File("/proc/mounts");
            if(mountFile.exists()){

                Scanner scanner = new Scanner(mountFile);
                while (scanner.hasNext()) {
                    String line = scanner.nextLine();
                    if (line.startsWith("/dev/block/vold/")) {
                        String[] lineElements = line.split(" ");
                        // Only the second space-separated field, the mount point, is used; a line
                        // with fewer fields throws and the catch below abandons the rest of the
                        // file.
                        String element = lineElements[1];

                        if (!element.equals("/mnt/sdcard")) {
                            mMountPointList.add(element);
                        }
                    }
                }
                scanner.close();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        // some devices are in the vold path.
        try{
            File voldFile = new File("/system/etc/vold.fstab");
            if(voldFile.exists()){

                Scanner scannerTwo = new Scanner(voldFile);
                while (scannerTwo.hasNext()) {
                    String line = scannerTwo.nextLine();
                    if (line.startsWith("dev_mount")) {
                        String[] lineElements = line.split(" ");
                        // The third field of a dev_mount line is the mount path; anything from ':'
                        // onward is stripped so it can match the plain paths taken from
                        // /proc/mounts.
                        String element = lineElements[2];

                        if (element.contains(":")) {
                            element = element.substring(0, element.indexOf(":"));
                        }

                        if (!element.equals("/mnt/sdcard")) {
                            voldMountPointList.add(element);
                        }
                    }
                }
                scannerTwo.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        // keep only the mount points that are also declared in vold.fstab.
        for (int i = 0; i < mMountPointList.size(); i++) {
            String mount = mMountPointList.get(i);
            if (!voldMountPointList.contains(mount)) {
                // Stepping i back after remove keeps the index on the element that slid into the
                // removed slot; without it every entry after a removal would be skipped. Only
                // mount points listed both in /proc/mounts and in vold.fstab survive, and
                // "/mnt/sdcard" is seeded in both lists so it always passes this filter.
                mMountPointList.remove(i--);
            }
        }
        voldMountPointList.clear();

        // skip mount points whose contents match an already added one.
        List<String> list = new ArrayList<>(10);
        for (String mount : mMountPointList) {
            File root = new File(mount);
            if (root.exists() && root.isDirectory() && root.canWrite()) {
                File[] list_files = root.listFiles();
                String fileList = "[";
                if (list_files != null) {
                    for (File f : list_files) {
                        // The fingerprint is each top-level entry's name hash and length, so two
                        // mount points exposing the same storage produce the same string and only
                        // the first is kept. Two empty writable roots also match ("[]"), so the
                        // second one is dropped.
                        fileList += f.getName().hashCode() + ":" + f.length() + ", ";
                    }
                }
                fileList += "]";

                if (!list.contains(fileList)) {
                    // Keys follow insertion order: the first unique root is "sdCard", the second
                    // "externalSdCard", and from the third on "sdCard_" plus the current map size,
                    // e.g. "sdCard_2", "sdCard_3".
                    String key = SD_CARD + "_" + map.size();
                    if (map.size() == 0) {
                        key = SD_CARD;
                    } else if (map.size() == 1) {
                        key = EXTERNAL_SD_CARD;
                    }
                    list.add(fileList);
                    map.put(key, root);
                }
            }
        }
        mMountPointList.clear();

        // The map is never returned empty; when nothing qualifies it falls back to the platform's
        // primary external storage directory under "sdCard".
        if (map.isEmpty()) {
            map.put(SD_CARD, Environment.getExternalStorageDirectory());
        }

        return map;
    }


    /**
     * Calculate the size of the files within a folder and its subfolders.
     *
     * @return long: Byte size of directory.
     */
    private long dirSize(File dir) {

        // A missing directory counts as zero bytes, so the size getters below never fail on a
        // folder that has not been created yet.
        if (!dir.exists()) {
            return 0;
        }

        long result = 0;

        Stack<File> dirList = new Stack<File>();

        dirList.clear();
        dirList.push(dir);

        while (!dirList.isEmpty()) {
            File dirCurrent = dirList.pop();
            File[] fileList = dirCurrent.listFiles();
            // An unreadable directory stops the whole walk rather than just skipping that
            // directory, so the total can be lower than the real size.
            if (fileList == null) break;

            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    dirList.push(fileList[i]);
                } else {
                    result += fileList[i].length();
                }
            }
        }

        return result;
    }

    /**
     * Find the size of saved picture folder.
     *
     * @return long: Size in byte.
     */
    public long cachedImagesSize() {
        // The images folder also contains the campaigns folder, so its size includes campaign
        // bytes.
        File file = new File(mImageFolderPath);

        return dirSize(file);
    }

    /**
     * Find the size of campaign folder.
     *
     * @return long: Size in byte.
     */
    public long cachedCampaignSize() {

        File file = new File(mCampaignsFolderPath);

        return dirSize(file);
    }

    /**
     * Find the size of tracks cache folder in internal storage.
     *
     * @return long: Size in byte.
     */
    public long cachedInternalTracksSize() {
        File file = new File(mTracksFolderPath);

        return dirSize(file);
    }

    /**
     * Find the size of tracks cache folder in external storage.
     *
     * @return long: Size in byte.
     */
    public long cachedExternalTracksSize() {
        File file = new File(mTracksExternalFolderPath);

        return dirSize(file);
    }

    /**
     * Find the size of tracks public folder in external storage.
     *
     * @return long: Size in byte.
     */
    public long cachedPublicTracksSize() {
        File file = new File(mTracksUnencryptedFolderPath);

        return dirSize(file);
    }

    /**
     * Find the size of all cached folders
     *
     * @return long: Size in MB.
     */
    public long cachedSize() {
        long size = 0;

        size += cachedImagesSize();
        size += cachedInternalTracksSize();
        // External track folders are only counted when media is mounted, even read-only. The byte
        // total is summed before dividing, so the MB result rounds down once: e.g. 1,572,864 bytes
        // gives 1.
        if (isAvailable()) {
            size += cachedExternalTracksSize();
            size += cachedPublicTracksSize();
        }

        return size / MEGABYTE_SIZE;
    }

    /**
     * Inserts an image to the "saved" folder.
     * @param bitmapName A String containing the filename of the image that should be inserted.
     * @param bitmap Bitmap to be inserted.
     */
    public void insertImage(String bitmapName, Bitmap bitmap) throws FileNotFoundException, IOException {
        if(bitmap == null || bitmapName == null || bitmapName.length() == 0) return;

        // create folder within /cache for saved images
        File folder = new File(mImageFolderPath);
        if(!folder.exists()) folder.mkdir();

        // make sure the "saved" folder exists.
        File saveFolder = new File(mImageFolderPath + "/" + Configuration.SAVED_IMAGES_FOLDER_NAME);
        if(!saveFolder.exists()){
            saveFolder.mkdir();
        }

        // Write the image to disk.
        File saveMe = new File(mImageFolderPath + "/" +
                Configuration.SAVED_IMAGES_FOLDER_NAME, bitmapName);

        try{
            FileOutputStream out = new FileOutputStream(saveMe);
            // PNG is lossless, so the quality argument is ignored by the encoder.
            bitmap.compress(Bitmap.CompressFormat.PNG, COMPRESSION_QAULITY, out);
            // The stream is closed only when compress returns normally; an exception from compress
            // leaves it open.
            out.close();
        }catch (FileNotFoundException exception){
            // The rethrown exception carries no message or cause from the original.
            throw new FileNotFoundException();
        }
    }

    /**
     * Deletes a saved image from the memory
     * @param bitmapName String reference of the image to delete.
     * @return Boolean value indicating whether the deletion was successful or not.
     */
    public boolean deleteImage(String bitmapName){

        if(bitmapName == null || bitmapName.length() == 0) return false;

        // delete the image from memory
        File deleteMe = new File(mImageFolderPath + "/" +
                Configuration.SAVED_IMAGES_FOLDER_NAME, bitmapName);

        return deleteMe.delete();
    }

    /**
     * Returns a boolean indicator whether the file is saved in the memory or not.
     * @param bitmapName String containing the unique name for the image file.
     * @return Returns true if the image already exists within the memory. Else, return false.
     */
    public boolean isImageExist(String bitmapName){
        if(bitmapName == null || bitmapName.length() == 0) return false;
        File imageExists = new File(mImageFolderPath + "/" +
                Configuration.SAVED_IMAGES_FOLDER_NAME, bitmapName);

        return imageExists.exists();
    }

    /**
     * Return the absolute path of the specified saved image.
     * @param imageName String name of image.
     * @return Absolute path of the image, or null if it does not exist.
     */
    public String getImagePath(String imageName){
        if(imageName == null || imageName.length() == 0) return null;
        // Unlike insertImage and isImageExist, this appends Configuration.BITMAP_COMPRESSION_TYPE
        // to the name, so callers pass the name without extension here.
        File file = new File(mImageFolderPath + "/" +
                Configuration.SAVED_IMAGES_FOLDER_NAME,
                imageName + Configuration.BITMAP_COMPRESSION_TYPE);

        if(file.exists()){
            return file.getAbsolutePath();
        }else{
            return null;
        }
    }

    public String getImageFolderPath() {
        File folder = new File(mImageFolderPath);
        if(!folder.exists()){
            folder.mkdirs();
        }

        return mImageFolderPath;
    }

    public String getURLVideoPath(String path) {
        if (null == path || 0 == path.length()) {
            return null;
        }

        // The argument is resolved relative to the URL video folder; an empty name returns null
        // instead of the folder itself.
        File file = new File(mURLVideoFolderPath, path);
        if (file.exists()) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    public String getURLVideoFolderPath() {
        File folder = new File(mURLVideoFolderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        return mURLVideoFolderPath;
    }

    /**
     * Return the absolute path of the specified URL image.
     *
     * @param fileName String name of image.
     * @return Absolute path of the image, or null if it does not exist.
     */
    public String getURLImagesPath(String fileName) {
        if (null == fileName || 0 == fileName.length()) {
            return null;
        }

        File file = new File(mURLImageFolderPath, fileName);
        if (file.exists()) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    public String getURLImagesFolderPath() {
        File folder = new File(mURLImageFolderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        return mURLImageFolderPath;
    }

    /**
     * Returns a size given in megabytes formatted for presentation to the user.
     * <p/>
     * The value will be formatted using commas separating each three digits
     * and will be tagged as GB or MB, depending on the size of the argument.
     *
     * @param megabytes Size in megabytes.
     * @return A string formatted to the nearest lower-order magnitude.
     */
    public String formatSize(long megabytes) {
        String cacheSize = "MB";
        // The input is in megabytes; at 1024 or more it is integer-divided into GB and rounded
        // down, e.g. 5,000 gives "4GB" and 1,500,000 gives "1,464GB".
        if (megabytes >= 1024) {
            megabytes = megabytes / 1024;
            cacheSize = "GB";
        }

        StringBuilder builder = new StringBuilder(Long.toString(megabytes));
        // Commas are inserted from the right every three digits, e.g. "1464000" becomes
        // "1,464,000". A negative input can get a comma right after the minus sign, as in "-,123".
        for (int i = builder.length() - 3; i > 0; i -= 3) {
            builder.insert(i, ',');
        }

        return builder.append(cacheSize).toString();
    }

    /**
     * A filename filter.
     */
    private class FileNameExtendedFilter implements FilenameFilter {

        // The name of the file.
        String mName;

        // The extension list.
        String[] mExt;

        public FileNameExtendedFilter(final String name, final String[] ext) {
            this.mName = name;
            this.mExt = ext;
        }

        @Override
        public boolean accept(File dir, String filename) {
            // Matches only exact name plus extension, so "12" with ".mp3" accepts "12.mp3" but not
            // "112.mp3". A null extension array throws when iterated.
            for (String ext : mExt) {
                if (filename.equals(mName + ext)) return true;
            }

            return false;
        }

    }

    private class FileExtensionFilter implements FilenameFilter {

        String[] mExt;

        public FileExtensionFilter(final String[] ext) {
            this.mExt = ext;
        }

        @Override
        public boolean accept(File dir, String filename) {
            for (String ext : mExt) {
                // Suffix match only, so any file ending in a supported extension is accepted,
                // whatever its name.
                if (filename.endsWith(ext)) return true;
            }

            return false;
        }
    }


}
