/*
 * Chooses the title and description to show for a piece of content. It returns the Thai text from
 * an AlternativeLanguage when the preferred content language is "tha" and a Thai entry exists, and
 * otherwise the plain strings given to the constructor. The language is read once, at
 * construction, so a later change of preference does not affect an existing instance.
 */
package net.belbetec.lib.util.language;

import net.belbetec.api.response.Live.AlternativeLanguage;
import net.belbetec.api.response.Live.Thai;
import net.belbetec.lib.gui.settings.LanguageHelperKt;
import net.belbetec.logger.Logger;

public class DefaultLanguageAdapter implements LanguageAdapter {
    private static final String TAG = "DefaultLanguageAdapter";

    private final String title;
    private final String description;
    private final String language;

    /**
     * True only when an AlternativeLanguage was given and it carries a Thai entry; it stays false
     * otherwise.
     */
    private boolean isAltLanguage;
    private Thai thai;

    /**
     * Delegates with a null description, so getDescription returns null unless a Thai entry
     * supplies one.
     */
    public DefaultLanguageAdapter(AlternativeLanguage alternativeLanguage, String title) {
        this(alternativeLanguage, title, null);
    }

    public DefaultLanguageAdapter(AlternativeLanguage alternativeLanguage, String title, String description) {
        this.title = title;
        this.description = description;
        this.language = LanguageHelperKt.getContentPreferredLanguage();

        if (alternativeLanguage != null) {
            isAltLanguage = alternativeLanguage.getTha() != null;
            this.thai = alternativeLanguage.getTha();
        }

        Logger.debug(TAG, "constructor -> instance created. title: " + title);
    }

    @Override
    public String getTitle() {
        switch (language) {
            case "tha":
                return thai != null ? thai.getTitle() : title;
            case "eng":
            default:
                return title;
        }
    }

    @Override
    public String getDescription() {
        switch (language) {
            case "tha":
                return thai != null ? thai.getDescription() : description;
            case "eng":
            default:
                return description;
        }
    }

    @Override
    public boolean isAltLanguage() {
        Logger.debug(TAG, "isAltLanguage -> alt language exist: " + isAltLanguage);
        return isAltLanguage;
    }
}
