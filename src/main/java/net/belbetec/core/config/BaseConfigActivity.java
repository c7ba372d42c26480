/*
 * Startup screen that resolves the app configuration and then finishes with RESULT_OK. onCreate
 * shows the progress view and runs the subclass platform check. If the check passes, it parses
 * config.json from assets with Gson and feeds the production configuration into
 * onLocalConfigReady, which is also the callback a dev config fragment can use. onLocalConfigReady
 * forces the bundled public key into both preferences and the chosen configuration, installs the
 * configuration on the application and hands over to the subclass's processAmsConfig. A
 * ConfigPresenter created here reports back through onConfigurationReady or onError and is
 * disposed in onDestroy.
 */
package net.belbetec.core.config;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.belbetec.core.BackendConfiguration;
import net.belbetec.core.PlayApplication;
import net.belbetec.core.R;
import net.belbetec.core.config.api.ConfigHolder;
import net.belbetec.core.config.api.LoadConfiguration;
import net.belbetec.logger.Logger;

/**
 * Activity that loads the app configuration before returning to the main activity.
 */

public abstract class BaseConfigActivity extends AppCompatActivity implements ConfigActivityView, LocalConfigCallback {

    private static final String TAG = "ConfigActivity";
    protected ConfigPresenter presenter;
    /**
     * Last configuration passed to onLocalConfigReady; null until that method has run.
     */
    protected LoadConfiguration config;
    private View configProgress;
    private View fragmentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.navigation(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_config_view);

        configProgress = findViewById(R.id.config_progress);
        fragmentContainer = findViewById(R.id.fragment_container);

        presenter = new ConfigPresenter(this);
        makeUiVisible(false);
        // If the check fails, nothing is loaded and the progress view stays shown; the subclass
        // decides what happens next.
        if(!performPlatformCheck()) //only continue if the platform check passes
            return;
        // config.json is parsed here and again inside onLocalConfigReady, so the asset must be
        // readable both times.
        onLocalConfigReady(loadProductionConfig().getProductionConfig());
    }

    protected void showConfigFragment(){
        DevConfigFragment fragment = (DevConfigFragment) PlayApplication.getApplication()
                .getFactoryClub().getFragmentFactory().getDevConfigFragment(new Bundle());
        // Registering this activity lets the fragment return its chosen configuration through the
        // LocalConfigCallback implemented here.
        fragment.setConfigCallback(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish runs even when super only popped a fragment off the back stack, so back closes
        // this screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Cancels a pending configuration request and clears the presenter's callback, so no
            // result reaches this destroyed activity.
            presenter.dispose();
        }
    }


    /**
     * Reads the configuration bundled in the assets.
     */

    protected ConfigHolder loadProductionConfig() {
        // An unreadable asset gives Gson an empty or partial string.
        String configJsonString = readFromAssets(this, "config.json");
        Gson gson = new Gson();
        return gson.fromJson(configJsonString, ConfigHolder.class);
    }


    @Override
    public void onLocalConfigReady(LoadConfiguration configuration) {
        Logger.debug(TAG, "onLocalConfigReady");

        // The bundled production key is used whatever configuration arrives, so a configuration
        // picked in the dev fragment still gets the production public key.
        LoadConfiguration localConfiguration = loadProductionConfig().getProductionConfig();
        ConfigPreference preference = new ConfigPreference(this);
        String productionKey = localConfiguration.getCommon().getPublicKey();
        preference.updatePublicKey(productionKey);          //restore the production key along with the local config
        configuration.getCommon().setPublicKey(productionKey);

        makeUiVisible(false);
        // The application receives the configuration before processAmsConfig runs, but config is
        // assigned only after that call returns, so during it the field still holds the previous
        // value.
        PlayApplication.getApplication().setConfig(configuration);
        processAmsConfig();
        config = configuration;

    }

    protected void goBackToMainActivity() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onConfigurationReady(BackendConfiguration configuration) {

        // The backend configuration is not used here; success just closes the screen with
        // RESULT_OK.
        goBackToMainActivity();
    }

    @Override
    public void onError(String message) {
        // Swaps the progress view for the fragment container so the screen is usable after a
        // failure, then reports the message to analytics and shows it.
        makeUiVisible(true);
        PlayApplication.getApplication().getServiceLocator().getAnalyticsHelper().appError(message, null);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * true shows the fragment container and hides progress; false does the reverse, which is the
     * loading state set in onCreate and onLocalConfigReady.
     */
    protected void makeUiVisible(boolean isVisible) {
        configProgress.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        fragmentContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Decodes the asset as UTF-8 and joins its lines without their line breaks. Any exception is
     * printed and the text read so far is returned, which is empty if the open failed.
     */
    private static String readFromAssets(Context context, String filename) {
        StringBuilder builder = new StringBuilder();
        try {
            InputStream inputStream = context.getAssets().open(filename);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                builder.append(mLine);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Returning false makes onCreate stop before any configuration is loaded.
     */
    protected abstract boolean performPlatformCheck();

    /**
     * Called at the end of onLocalConfigReady, after the configuration has been set on the
     * application.
     */
    protected abstract void processAmsConfig();

    /**
     * Not called by this class; subclasses decide when it runs.
     */
    protected abstract void selectLocalConfig();
}
