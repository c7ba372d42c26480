/*
 * A Universal Image Loader disk cache that removes files older than a maximum age, with all
 * constructors passing straight to LimitedAgeDiskCache and only the lookup overridden to refresh a
 * file's timestamp.
 */
package net.belbetec.lib.util.image;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;

public class TimeToLiveLimitedAgeDiskCache extends LimitedAgeDiskCache {
    public TimeToLiveLimitedAgeDiskCache(File cacheDir, long maxAge) {
        super(cacheDir, maxAge);
    }

    public TimeToLiveLimitedAgeDiskCache(File cacheDir, File reserveCacheDir, long maxAge) {
        super(cacheDir, reserveCacheDir, maxAge);
    }

    public TimeToLiveLimitedAgeDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator, long maxAge) {
        super(cacheDir, reserveCacheDir, fileNameGenerator, maxAge);
    }

        /**
         * Refreshes the modification time of an existing cached file on access,
         * so its age is counted from the last use.
         */
        @Override
        public File get(String imageUri) {
            File file = super.get(imageUri);
            // The lookup can return null or a File whose file no longer exists, so both are
            // checked before touching it.
            if(file != null && file.exists()) {
                // setLastModified's boolean result is ignored; if the file system rejects the
                // change the file keeps its old time.
                file.setLastModified(System.currentTimeMillis());
            }
            return file;
        }


}
