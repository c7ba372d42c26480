/*
 * Title and description resolved for a content language, with an alternative-language flag.
 */
package net.belbetec.app.util.language;

public interface LanguageAdapter {

    String getTitle();
    String getDescription();

    boolean isAltLanguage();

}
