/*
 * Developer screen that lists remote configurations fetched by a presenter, shows the chosen one
 * in a form of checkboxes and text fields, and writes the form back into the stored configuration.
 * onViewCreated binds the views, builds a DevConfigPresenter over the app's ConfigPreference and
 * asks it to load from a string-resource URL. The presenter answers through showLoading,
 * hideLoading, onError and onConfigurationsLoaded. Each spinner selection runs displayConfig to
 * fill the form. The apply button runs applyConfig, which saves the edited configuration and hands
 * it to the optional LocalConfigCallback.
 */
package net.belbetec.core.config;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import net.belbetec.core.PlayApplication;
import net.belbetec.core.R;
import net.belbetec.core.config.api.Advertising;
import net.belbetec.core.config.api.Common;
import net.belbetec.core.config.api.Feature;
import net.belbetec.core.config.api.LoadConfiguration;
import net.belbetec.core.config.api.Player;

/**
 * @apiNote Allow developer to build his own remote config {@link LoadConfiguration}. This class uses mainly for development needs.
 */
public class DevConfigFragment extends Fragment implements DevConfigViewMVP.DevConfigView {

    /**
     * Filled by onConfigurationsLoaded; each selection drives displayConfig.
     */
    private Spinner spinnerConfig;
    private TextView endpoint;
    private EditText publicKey;
    private CheckBox fingerprint;
    private CheckBox autoplay;
    private CheckBox cbConcurrency;
    private CheckBox zoneA;
    private CheckBox carousel;
    private CheckBox preRoleVod;
    private CheckBox preRoleLive;
    private CheckBox midRoleVod;
    private CheckBox midRoleLive;
    private CheckBox postRoll;
    private CheckBox exo;
    private CheckBox exoLowLatency;
    private CheckBox cbChunklessPreparation;
    private CheckBox chromecast;
    private CheckBox chromecastDRM;
    private CheckBox youtube;
    private Button applyButton;
    private FrameLayout layoutProgress;
    /**
     * Created in onViewCreated and disposed in onDestroyView, so it exists only while the view
     * does.
     */
    private DevConfigViewMVP.DevConfigPresenter presenter;
    /**
     * May stay null; applyConfig then only saves the configuration.
     */
    private LocalConfigCallback callback;
    private CheckBox buh;
    private CheckBox useAnalyticsConfig;
    /**
     * The four receiver boxes are never read by applyConfig; they only write a receiver id into
     * chromecastId and into the displayed config's Common.
     */
    private CheckBox chromecastAis;
    private CheckBox chromecastBelbetec1;
    private CheckBox chromecastBelbetec2;
    private CheckBox chromecastNewAis;
    /**
     * Its text is what applyConfig stores as the chromecast id, so the receiver choice reaches
     * storage only through this field.
     */
    private EditText chromecastId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dev_config, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound before the presenter is created, because the presenter calls back into
        // methods that use these fields.
        initializeView(view);

        PlayApplication application = PlayApplication.getApplication();

        ConfigPreference configPreference = application.getConfigPreference();
        presenter = new DevConfigPresenter(this, configPreference);
        // Results arrive in onConfigurationsLoaded, failures in onError.
        presenter.loadConfigs(application.getString(R.string.dev_config_url));
    }

    public void setConfigCallback(LocalConfigCallback callback) {
        this.callback = callback;
    }

    private void initializeView(View view) {
        this.spinnerConfig = view.findViewById(R.id.spinner_config);
        this.endpoint = view.findViewById(R.id.input_endpoint);
        this.publicKey = view.findViewById(R.id.input_public_key);
        this.fingerprint = view.findViewById(R.id.fingerprint);
        this.autoplay = view.findViewById(R.id.autoplay);
        this.cbConcurrency = view.findViewById(R.id.cb_concurrency);
        this.zoneA = view.findViewById(R.id.zoneA);
        this.carousel = view.findViewById(R.id.carousel);
        this.preRoleVod = view.findViewById(R.id.preRole_vod);
        this.preRoleLive = view.findViewById(R.id.preRole_live);
        this.midRoleVod = view.findViewById(R.id.midRole_vod);
        this.midRoleLive = view.findViewById(R.id.midRole_live);
        this.postRoll = view.findViewById(R.id.post_roll);
        this.exo = view.findViewById(R.id.exo);
        this.exoLowLatency = view.findViewById(R.id.exo_low_latency);
        this.cbChunklessPreparation = view.findViewById(R.id.cb_chunkless_preparation);
        this.chromecast = view.findViewById(R.id.chromecast);
        this.chromecastAis = view.findViewById(R.id.chromecast_ais);
        this.chromecastBelbetec1 = view.findViewById(R.id.chromecast_belbetec_1);
        this.chromecastBelbetec2 = view.findViewById(R.id.chromecast_belbetec_2);
        this.chromecastNewAis = view.findViewById(R.id.chromecast_new_ais);
        this.chromecastDRM = view.findViewById(R.id.chromecast_drm);
        this.youtube = view.findViewById(R.id.youtube);
        this.useAnalyticsConfig = view.findViewById(R.id.use_this_config_analytics);
        this.buh = view.findViewById(R.id.buh_configs);
        this.applyButton = view.findViewById(R.id.apply_button);
        this.layoutProgress = view.findViewById(R.id.layout_progress);
        this.chromecastId = view.findViewById(R.id.input_chromecast_id);

        applyButton.setOnClickListener(v -> applyConfig());
    }

    /**
     * Reads every form field into the configuration held by ConfigPreference, not the object shown
     * in the spinner, so values without a form control keep their stored state.
     */
    private void applyConfig() {
        ConfigPreference configPreference = PlayApplication.getApplication().getConfigPreference();
        LoadConfiguration configuration = configPreference.getLoadConfiguration();

        Feature feature = configuration.getFeature();
        feature.setAutoplay(autoplay.isChecked());
        feature.setFingerprint(fingerprint.isChecked());
        feature.setConcurrency(cbConcurrency.isChecked());

        Advertising advertising = feature.getAdvertising();
        advertising.setAdvertisingCarouse(carousel.isChecked());
        advertising.setAdvertisingZoneA(zoneA.isChecked());
        advertising.setAdvertisingPreroleLive(preRoleLive.isChecked());
        advertising.setAdvertisingPreroleVod(preRoleVod.isChecked());
        advertising.setAdvertisingMidroleVod(midRoleVod.isChecked());
        advertising.setAdvertisingMidroleLive(midRoleLive.isChecked());
        advertising.setAdvertisingPostRoll(postRoll.isChecked());

        Player player = configuration.getPlayer();
        player.setExo(exo.isChecked());
        player.setExoLowLatency(exoLowLatency.isChecked());
        player.setChunklessPreparation(cbChunklessPreparation.isChecked());
        player.setChromecast(chromecast.isChecked());
        player.setYouTube(youtube.isChecked());
        player.setChromecastDrm(chromecastDRM.isChecked());

        Common common = configuration.getCommon();
        // Appending "" turns the Editable into a String, with the same result as the toString
        // calls below.
        common.setDistroEndpoint(endpoint.getText() + "");
        common.setPublicKey(publicKey.getText().toString());
        common.setChromecastId(chromecastId.getText().toString());

        // The buh checkbox drives the Belbetec analytics flag; useAnalyticsConfig drives custom
        // settings.
        configuration.getAnalytic().setBelbetec(buh.isChecked());
        configuration.getAnalytic().setCustomSettings(useAnalyticsConfig.isChecked());

        // Saved before the callback runs, so a callback that reads ConfigPreference sees the new
        // values.
        configPreference.setLoadConfiguration(configuration);

        if (callback != null) {
            callback.onLocalConfigReady(configuration);
        }
    }

    @Override
    public void onConfigurationsLoaded(List<LoadConfiguration> configurations) {
        // ArrayAdapter labels each entry with its toString, using the same list the selection
        // listener indexes.
        ArrayAdapter<LoadConfiguration> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, configurations);
        adapter.setDropDownViewResource(R.layout.item_spinner);
        spinnerConfig.setAdapter(adapter);

        spinnerConfig.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
                // Position maps straight into configurations because the adapter was built from
                // this same list.
                LoadConfiguration configuration = configurations.get(position);
                displayConfig(configuration);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public Context getConfContext() {
        // Null when the fragment is not attached.
        return super.getContext();
    }

    private void setChromecastReceiver(Common common) {
        chromecastId.setText(common.getChromecastId());
    }

    /**
     * Clears all four receiver boxes; the listeners re-check the clicked one afterwards.
     */
    private void uncheckAllReceivers() {
        chromecastAis.setChecked(false);
        chromecastBelbetec1.setChecked(false);
        chromecastNewAis.setChecked(false);
        chromecastBelbetec2.setChecked(false);
    }

    /**
     * The listeners below capture this config's Common, so later receiver clicks edit that object
     * and the id field, while applyConfig reads the id only from the field.
     */
    private void displayConfig(LoadConfiguration config) {

        Common common = config.getCommon();
        Feature feature = config.getFeature();
        Advertising advertising = feature.getAdvertising();
        Player player = config.getPlayer();

        // Listeners are attached before the setChecked calls below, so filling the form fires
        // them; the chromecast box is filled first with no listener so the stored receiver id is
        // kept.
        chromecast.setOnCheckedChangeListener(null);
        chromecast.setChecked(player.getChromecast());
        // Turning chromecast on selects AIS as the default receiver and writes its id; turning it
        // off also clears every receiver box and DRM.
        chromecast.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked) {
                uncheckAllReceivers();
                chromecastAis.setChecked(true);

                common.setChromecastId(Common.ChromecastReceiverEnum.AIS.getChromecastId());
                setChromecastReceiver(common);
            } else {
                chromecastAis.setChecked(false);
                chromecastBelbetec2.setChecked(false);
                chromecastBelbetec1.setChecked(false);
                chromecastNewAis.setChecked(false);
                // The DRM listener acts only on true, so clearing it here does not turn chromecast
                // back on.
                chromecastDRM.setChecked(false);
            }
        });

        // DRM requires chromecast. If chromecast is off, checking DRM fires the chromecast
        // listener, which selects AIS and overwrites the id field.
        chromecastDRM.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked) {
                chromecast.setChecked(true);
            }
        });

        // Each receiver listener follows one pattern: clear all four boxes, re-check the clicked
        // one (uncheckAllReceivers cleared it too), then store that receiver's enum id in Common
        // and the field.
        chromecastAis.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked) {
                uncheckAllReceivers();
                v.setChecked(true);
                common.setChromecastId(Common.ChromecastReceiverEnum.AIS.getChromecastId());
                setChromecastReceiver(common);
            }
        });

        chromecastBelbetec1.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked) {
                uncheckAllReceivers();
                v.setChecked(true);
                common.setChromecastId(Common.ChromecastReceiverEnum.BELBETEC1.getChromecastId());
                setChromecastReceiver(common);
            }
        });

        chromecastBelbetec2.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked) {
                uncheckAllReceivers();
                v.setChecked(true);
                common.setChromecastId(Common.ChromecastReceiverEnum.BELBETEC2.getChromecastId());
                setChromecastReceiver(common);
            }
        });

        chromecastNewAis.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked) {
                uncheckAllReceivers();
                v.setChecked(true);
                common.setChromecastId(Common.ChromecastReceiverEnum.NEW_AIS.getChromecastId());
                setChromecastReceiver(common);
            }
        });

        // The id field shows the stored id; the chromecast box already holds its stored state, so
        // the later setChecked does not replace this id.
        endpoint.setText(common.getDistroEndpoint());
        publicKey.setText(common.getPublicKey());
        chromecastId.setText(common.getChromecastId());

        fingerprint.setChecked(feature.fingerprint());
        autoplay.setChecked(feature.autoplay());
        cbConcurrency.setChecked(feature.concurrency());
        zoneA.setChecked(advertising.isZoneAEnabled());
        carousel.setChecked(advertising.isCarouselEnabled());
        preRoleVod.setChecked(advertising.isAdvertisingPreroleVod());
        preRoleLive.setChecked(advertising.isAdvertisingPreroleLive());
        midRoleVod.setChecked(advertising.isAdvertisingMidroleVod());
        midRoleLive.setChecked(advertising.isAdvertisingMidroleLive());
        postRoll.setChecked(advertising.isAdvertisingPostRoll());
        exo.setChecked(player.getExo());
        exoLowLatency.setChecked(player.getExoLowLatency());
        cbChunklessPreparation.setChecked(player.getChunklessPreparation());
        // This sets the same value as the listener-free call above, so the chromecast listener
        // does not fire here.
        chromecast.setChecked(player.getChromecast());
        // Example: a config with chromecast false and DRM true turns chromecast on through the DRM
        // listener, so AIS is checked and the id field is replaced with the AIS id.
        chromecastDRM.setChecked(player.isChromecastDrm());
        youtube.setChecked(player.getYouTube());
        // Always reset to unchecked, so applying stores false for custom settings unless the user
        // ticks it; the buh box is not refreshed and keeps its previous state.
        useAnalyticsConfig.setChecked(false);
    }

    @Override
    public void onError(String errorMessage) {
        // Shows the presenter's message in a long toast.
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoading() {
        layoutProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        layoutProgress.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases presenter work when the view is destroyed; the next onViewCreated builds a new
        // presenter.
        presenter.dispose();
    }
}
