/*
 * Callbacks a preferences screen provides to show an error or a language map.
 */
package net.belbetec.app.gui.settings.preferences;

import java.util.Map;

public interface PreferencesView {

    void showError(String error);

    void showLanguages(Map<String, String> languagesMapForSettings);
}
