package net.belbetec.core.config;

import android.content.Context;

import java.util.List;

import net.belbetec.core.config.api.LoadConfiguration;

/**
 * @apiNote Contract between the developer configuration view and its presenter
 */
public interface DevConfigViewMVP {

    /**
     * Interface of {@link DevConfigViewMVP view}
     */
    interface DevConfigView {
        /**
         * @return Retrieves view context
         */
        Context getConfContext();

        /**
         * @apiNote     Is invoked in case of successful configuration loading
         * @param config    {@link LoadConfiguration}
         */
        void onConfigurationsLoaded(List<LoadConfiguration> config);

        /**
         * @apiNote Sends error message.
         * @param errorMessage Message of error
         */
        void onError(String errorMessage);

        /**
         * @apiNote Show loading view
         */
        void showLoading();

        /**
         * @apiNote Hide loading view
         */
        void hideLoading();

    }


    /**
     * Interface of {@link DevConfigViewMVP presenter}
     */
    interface DevConfigPresenter {

        /**
         * @apiNote Loads the configurations
         * @param url   Pass the configurations URL json file
         */
        void loadConfigs(String url);

        /**
         * @apiNote Releases presenter resources
         */
        void dispose();
    }
}
