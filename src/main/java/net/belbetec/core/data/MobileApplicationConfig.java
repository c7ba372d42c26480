/*
 * Mobile configuration where the fungus flag starts off and the server URL is fixed.
 */
package net.belbetec.core.data;

/**
 * класс для конфигурации приложения на мобилке
 */
public class MobileApplicationConfig extends ApplicationConfig {
    boolean isFungusEnabled = false;

    public boolean isFungusEnabled() {
        return isFungusEnabled;
    }

    public String getServerUrl() {
        return "http://dev-tracker.backend.example";
    }
}
