/*
 * Gives a title and description in the content language read from NSGlobals at construction. It
 * takes the Thai text from an alternative-language block when that language is "tha" and the block
 * exists, and the plain text passed in otherwise.
 */
package net.belbetec.app.util.language;

import net.belbetec.api.response.Live.AlternativeLanguage;
import net.belbetec.api.response.Live.Thai;
import net.belbetec.app.app.NSGlobals;
import net.belbetec.logger.Logger;

public class DefaultLanguageAdapter implements LanguageAdapter{

    // Variables
    private boolean isAltLanguage;

    private final String title;
    private final String description;
    private Thai thai;
    private final String language;

    // Constants
    private static final String TAG = "DefaultLanguageAdapter";


    // Constructor
    public DefaultLanguageAdapter(AlternativeLanguage alternativeLanguage, String title) {
        this(alternativeLanguage, title, null);
    }

    /**
     * The description may be null, which is what the two-argument constructor passes. With a null
     * alternativeLanguage, thai stays null and isAltLanguage keeps its default of false.
     */
    public DefaultLanguageAdapter(AlternativeLanguage alternativeLanguage, String title, String description) {
        this.title = title;
        this.description = description;

        this.language = NSGlobals.getInstance().getContentPreferredLanguage();
        if(alternativeLanguage != null) {
            this.isAltLanguage = alternativeLanguage.getTha() != null;
            this.thai = alternativeLanguage.getTha();
        }

        Logger.debug(TAG, "constructor -> instance created. title: " + title);
    }

    @Override
    public String getTitle() {
        // For "tha" with Thai text present, the Thai title wins. With no Thai block the case falls
        // through to the default, so "eng" and any other code give the base title.
        switch (this.language) {
            case "tha":
                if(this.thai != null) {
                    return this.thai.getTitle();
                }
            case "eng":
            default:
                return this.title;
        }
    }

    @Override
    public String getDescription() {
        switch (this.language) {
            case "tha":
                if(this.thai != null) {
                    return this.thai.getDescription();
                }
            case "eng":
            default:
                return this.description;
        }
    }

    @Override
    public boolean isAltLanguage() {
        Logger.debug(TAG, "isAltLanguage -> alt language exist: " + this.isAltLanguage);
        return this.isAltLanguage;
    }

}
