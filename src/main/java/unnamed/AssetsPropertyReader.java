/*
 * Loads key-value properties from a file in the app's assets into one Properties object that the
 * reader keeps.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AssetsPropertyReader {

    private Context context;
    private Properties properties;

    public AssetsPropertyReader(Context context) {
        this.context = context;
        properties = new Properties();
    }

    /**
     * Repeated calls load into the same object, so keys accumulate and a later file overrides
     * duplicates. On an IOException the error is logged and the object is returned as loaded so
     * far.
     */
    public Properties readAssetProperties(String fileName) {

        try {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open(fileName);
            properties.load(inputStream);
        } catch (IOException e) {
            Log.e("AssetsPropertyReader", e.toString());
        }
        return properties;
    }
}
