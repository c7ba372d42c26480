package net.belbetec.lib.util.language;

/**
 * Provides for translations possibility
 */
public interface LanguageAdapter {

    String getTitle();
    String getDescription();
    boolean isAltLanguage();
}
