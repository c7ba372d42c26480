/*
 * Defines the seven three-letter language codes the preference classes store, and LANGUAGES lists
 * them in a fixed order. LanguageType is a source-retained marker with no values, so it documents
 * intent but enforces nothing.
 */
package net.belbetec.core.preference;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class PreferredLanguage {

    public static final String ENGLISH = "eng";
    public static final String THAI = "tha";
    public static final String KOREA = "kor";
    public static final String JAPAN = "jpn";
    public static final String FRANCE = "fra";
    public static final String GERMANY = "deu";
    public static final String INDIA = "ind";

    public static final ArrayList<String> LANGUAGES = new ArrayList<String>() {{
        add(ENGLISH);
        add(THAI);
        add(KOREA);
        add(JAPAN);
        add(FRANCE);
        add(GERMANY);
        add(INDIA);
    }};

    @Retention(RetentionPolicy.SOURCE)
    public @interface LanguageType {}
}
