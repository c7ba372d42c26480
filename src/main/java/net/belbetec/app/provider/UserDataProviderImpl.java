package net.belbetec.app.provider;

import net.belbetec.analytics.userdata.ElveToUserData;
import net.belbetec.analytics.userdata.UserData;
import net.belbetec.analytics.userdata.UserDataProvider;

public class UserDataProviderImpl implements UserDataProvider {

    @Override
    public UserData getUserData() {
        // Returns a new instance on every call, so nothing is cached here.
        return new ElveToUserData();
    }

}
