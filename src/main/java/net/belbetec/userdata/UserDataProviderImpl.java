package net.belbetec.userdata;

import net.belbetec.analytics.constant.UserDataType;
import net.belbetec.userdata.elveto.ElveToUserData;
import net.belbetec.userdata.stock.StockUserData;

public class UserDataProviderImpl implements UserDataProvider {

    @Override
    public UserData getUserData(@UserDataType int userDataType) {
        // Returns a new instance on every call, so nothing is cached here (the stock store is one
        // shared instance).
        switch (userDataType) {
            case UserDataType.ELVETO_USER_DATA:
                return new ElveToUserData();
            case UserDataType.STOCK_USER_DATA:
                return StockUserData.getInstance();
            case UserDataType.COMBINED_USER_DATA:
                return new CombinedUserData(new ElveToUserData(), StockUserData.getInstance())
                        .setStockEnabled(true);
            case UserDataType.NO_USER_DATA:
            default:
                return new NoUserData();
        }
    }

}
