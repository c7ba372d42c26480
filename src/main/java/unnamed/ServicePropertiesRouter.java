/*
 * Maps an integer service id and an app name to a ServiceProperties object by sending each group
 * of app names to one builder. Callers either pick by name directly or go through
 * selectByMigrationFlag, which reads a global Debugger flag on each call and picks between the
 * legacy name mapping and a single migrated builder.
 */
package unnamed;

import th.co.zaltefen.mimo.sdk.admin.Debugger;
import th.co.zaltefen.mimo.sdk.api.base.properties.ServiceProperties;

public class ServicePropertiesRouter {

    /**
     * Returns the result of the first branch whose names match, passing service unchanged to the
     * chosen builder.
     */
    public static ServiceProperties selectByAppName(int service, String appName)
    {
        ServiceProperties servicePropertiesTmp = null;
        // Matching is exact and case-sensitive, so "SdkTest" reaches the final else. A null
        // appName throws NullPointerException here because equals is called on it.
        if (appName.equals("vimmiottapp") || appName.equals("sandrobot"))
            servicePropertiesTmp = NgServiceFactory.createProperties(service);
        else if (appName.equals("vimmisettopbox") || appName.equals("EnglishForKid"))
            servicePropertiesTmp = PngServiceProperties.buildProperties(service);
        else if (appName.equals("SmartHome"))
            servicePropertiesTmp = NgServiceProperties.buildProperties(service);
        else if (appName.equals("Rocket") || appName.equals("RocketCC") || appName.equals("GONEXT"))
            servicePropertiesTmp = PantryCoServiceProperties.buildProperties(service);
        else if (appName.equals("sdktest"))
            servicePropertiesTmp = ProdServiceProperties.buildProperties(service);
        else if (appName.equals("ROBOTFORAISSHOP"))
            servicePropertiesTmp = SrfServiceFactory.createProperties(service);
        else
            servicePropertiesTmp = ProdServiceProperties.buildProperties(service);
        return servicePropertiesTmp;
    }
    /**
     * Chooses the migrated endpoints when the MigrateDS4 flag is on, otherwise the legacy ones.
     */
    public static ServiceProperties selectByMigrationFlag(int service, String appName)
    {
        // The flag is read on every call and nothing is cached, so a change to it takes effect on
        // the next lookup.
        if (Debugger.isMigrateDS4()==false)
            return ServicePropertiesRouter.selectLegacy(service, appName);
        else
            return ServicePropertiesRouter.selectMigrated(service, appName);
    }

    public static ServiceProperties selectLegacy(int service, String appName)
    {
        ServiceProperties servicePropertiesTmp = null;
        // Matching works as in selectByAppName, but the builders differ: "sdktest" and any
        // unmatched name both reach PgServiceProperties.
        if (appName.equals("vimmiottapp") || appName.equals("SmartHome") || appName.equals("sandrobot") || appName.equals("Boundlss AIS"))
            servicePropertiesTmp = IotServiceFactory.createProperties(service);
        else if (appName.equals("vimmisettopbox") || appName.equals("EnglishForKid"))
            servicePropertiesTmp = IotServiceProperties.buildProperties(service);
        else if (appName.equals("bangkokhospital"))
            servicePropertiesTmp = IpServiceProperties.buildProperties(service);
        else if (appName.equals("Rocket") || appName.equals("RocketCC") || appName.equals("GONEXT"))
            servicePropertiesTmp = PantryServiceProperties.buildProperties(service);
        else if (appName.equals("sdktest"))
            servicePropertiesTmp = PgServiceProperties.buildProperties(service);
        else if (appName.equals("ROBOTFORAISSHOP"))
            servicePropertiesTmp = PgServiceFactory.createProperties(service);
        else
            servicePropertiesTmp = PgServiceProperties.buildProperties(service);
        return servicePropertiesTmp;
    }

    /**
     * appName is ignored, so for a given service every app gets the same builder.
     */
    public static ServiceProperties selectMigrated(int service, String appName)
    {
        return ScfServiceProperties.buildProperties(service);
    }

}
