/*
 * Applies the user's chosen interface language to Android resources and converts between language
 * codes and language names. The preference is read from the userPreference of the
 * MobileApplication singleton, and "eng" is used when it is absent. updateLanguage turns the
 * stored three-letter code into a Locale, makes it the process-wide default, and writes it into
 * the Resources of both the given context and the application context. Because the default Locale
 * changes there, later calls here that lowercase with Locale.getDefault(), read
 * Locale.getDefault().isO3Language or ask Locale for displayLanguage depend on the language
 * applied last. getFullLanguageNames and getShortLanguageNames call updateLanguage first, so the
 * string resources they read or compare are in the preferred language.
 */
package net.belbetec.lib.gui.settings

import android.content.Context
import android.content.res.Resources
import java.util.Locale
import net.belbetec.lib.R
import net.belbetec.lib.app.MobileApplication
import net.belbetec.logger.Logger

/**
 * Log tag shared by every Logger.debug call in this file.
 */
private const val TAG = "LanguageHelper"

/**
 * Applies the preferred interface language to context and, through the overload's default flag, to
 * the application context as well. It returns a Context built from the updated configuration. It
 * only picks the language; the locale work is done by the three-argument overload.
 */
fun updateLanguage(context: Context): Context {
    Logger.debug(TAG, "updateLanguage")
    // userPreference is nullable here, so userInterfaceLanguage can only be read on the non-null
    // branch and the null case needs its own route.
    val userPreference = MobileApplication.getApplication().userPreference
    if (userPreference == null) {
        // getContentPreferredLanguage reads userPreference again and returns "eng" when it is
        // still null, so a missing preference ends as Locale("en", "US") through the overload.
        return updateLanguage(context, getContentPreferredLanguage())
    }
    // The stored value is passed on unchanged. A non-empty code such as "tha" is converted to a
    // Locale by the overload; an empty value keeps the current default Locale.
    return updateLanguage(context, userPreference.userInterfaceLanguage)
}

/**
 * Writes lang into the Resources configuration of context, sets the process default Locale, and
 * returns a context bound to that configuration. needToUpdateApplicationContext controls one extra
 * pass over the application context. That pass is made with the flag set to false, so recursion
 * stops after a single level. Callers that pass only context and lang get both updates.
 */
fun updateLanguage(context: Context, lang: String?,  needToUpdateApplicationContext: Boolean = true): Context {
    val res: Resources = context.resources
    // This configuration object is changed by setLocale and setLayoutDirection below, handed to
    // updateConfiguration, and finally passed to createConfigurationContext, so every step sees
    // the same locale.
    val configuration = res.configuration

    // Both null and empty lang skip building a Locale. Only a non-empty value changes the process
    // default Locale.
    if (!lang.isNullOrEmpty()) {

        // The country depends on lang alone. For example, "tha" or "THA" gives "TH", while "eng"
        // and "jpn" both give "US".
        val country: String = when {
            // equals with ignoreCase = true lets a stored "Tha" or "THA" still select "TH".
            lang.equals("tha", ignoreCase = true) -> "TH"
            else -> "US"
        }

        Logger.debug(TAG, "getLocale -> country: $country , language: $lang")

        // Maps the stored three-letter code to its two-letter form, falling back to its first two
        // characters, so lang must be at least two characters long. A one-character value throws
        // StringIndexOutOfBoundsException. For example, "tha" becomes Locale("th", "TH") and
        // "eng" becomes Locale("en", "US").
        val locale = Locale(toTwoLetterLanguage(lang), country)
        // Setting the process default makes the later Locale.getDefault() readers follow the
        // applied language. These readers are the else branch below on a later empty call, the
        // lowercase calls in getFullLanguageName and getLanguageISO3, and the null case of
        // getLanguageISO3. For example, after lang "tha" the default is Locale("th", "TH"), whose
        // isO3Language is "tha".
        Locale.setDefault(locale)

        // The configuration receives the same Locale that just became the default, so resource
        // lookups and Locale.getDefault() agree afterwards.
        configuration.setLocale(locale)
    } else {
        // With null or empty lang, the configuration takes whatever default was set last, either
        // by an earlier call here or by the platform. Resources still end up matching
        // Locale.getDefault().
        configuration.setLocale(Locale.getDefault())
    }

    // Layout direction follows the locale chosen on either branch, read back through
    // configuration.locale. A right-to-left language therefore flips layout direction together
    // with its strings.
    configuration.setLayoutDirection(configuration.locale)
    // updateConfiguration applies the change to this Resources object in place. This is why
    // callers such as getFullLanguageNames can ignore the returned context and still read strings
    // in the new language from context.resources.
    res.updateConfiguration(configuration, res.displayMetrics)

    // context.resources is read again here, so the log shows the locale that is in effect after
    // the in-place update.
    Logger.debug(TAG, "updateLanguage: updated to -> " + context.resources.configuration.locale)

    // The application context gets the same language, so strings fetched through it match this
    // context. It is updated by a nested call rather than inline.
    if (needToUpdateApplicationContext) {
        // Passing false stops the nested call from recursing again. Its returned context is
        // discarded because only the in-place update of the application's Resources matters. The
        // nested call repeats Locale.setDefault with the same value, which changes nothing
        // further.
        updateLanguage(MobileApplication.getApplication().applicationContext, lang, false)
    }
    // createConfigurationContext builds a new Context over the same configuration. A caller that
    // needs the language bound to a context, apart from the in-place update, must use this return
    // value.
    return context.createConfigurationContext(configuration)
}

/**
 * Returns the two-letter language whose three-letter form equals lang, or the first two
 * characters of lang when none matches.
 */
private fun toTwoLetterLanguage(lang: String): String =
    Locale.getISOLanguages().firstOrNull { Locale(it).isO3Language.equals(lang, ignoreCase = true) }
        ?: lang.substring(0, 2)

/**
 * Builds a Locale directly from the stored three-letter preference. It skips the two-letter
 * conversion that updateLanguage performs, so the Locale's language field holds the three-letter
 * code. For example, preference "tha" gives Locale("tha", "TH"), and no preference gives
 * Locale("eng", "US"). It only reads the preference and leaves the default Locale and all
 * resources untouched.
 */
fun getLocale(): Locale {

    // These defaults are returned unchanged when userPreference is null.
    var country = "US"
    var language = "eng"

    val userPreference = MobileApplication.getApplication().userPreference
    if (userPreference != null) {
        // The stored value replaces "eng" as it is, without conversion or trimming.
        language = userPreference.userInterfaceLanguage

        // Same country rule as updateLanguage: only "tha", in any case, gives "TH".
        when {
            language.equals("tha", ignoreCase = true) -> country = "TH"
            else -> country = "US"
        }
    }

    // The log shows the exact pair passed to the Locale constructor below.
    Logger.debug(TAG, "getLocale -> country: $country , language: $language")

    // The Locale constructor lowercases the language but keeps it three letters long, so
    // getLocale().language is, for example, "eng" rather than "en".
    return Locale(language, country)
}

/**
 * Returns true only when the locale's language string contains "eng", and false for a null locale.
 * A Locale built from the stored three-letter code, such as getLocale() with preference "eng",
 * matches. A locale whose language field is the two-letter "en", as updateLanguage produces, does
 * not match.
 */
fun isEnglish(locale: Locale?): Boolean{
    var isEn = false
    // With a null locale the let block is skipped and isEn stays false.
    locale?.let {
        val lang = locale.language
        // contains rather than equals, so any language string that includes "eng" anywhere also
        // counts.
        isEn = lang.contains("eng")
    }
    return isEn
}

/**
 * Turns a code into a language name via Locale, but treats any value longer than three characters
 * as already being a name. The name comes from Locale.displayLanguage, which is rendered in the
 * default locale that updateLanguage sets.
 */
fun getLanguageDisplayName(language: String): String {
    return when {
        // A value such as "English" or "Swedish" is returned unchanged without any Locale lookup.
        language.length > 3 -> {
            language
        }
        else -> {
            // A three-character value is cut to its first two characters; shorter values are
            // looked up as given. For example, "fra" is looked up as "fr".
            val lang = if (language.length == 3) {
                language.substring(0, 2)
            } else {
                language
            }
            // Under an English default, "fr" reads "French". After updateLanguage has made another
            // language the default, the same code is named in that language.
            Locale(lang).displayLanguage
        }
    }
}


/**
 * Reverses a localized language name into a short code by comparing it with eight string resources
 * from the context's current configuration. fullLanguageName must therefore be in the language
 * those resources currently resolve to; getShortLanguageNames calls updateLanguage first for that
 * reason. The codes returned are the literals below. For example, the current text of
 * R.string.english yields "eng".
 */
fun getShortLanguageName(context: Context, fullLanguageName: String): String {
    Logger.debug(TAG, "getShortLanguageName -> fullLanguageName: $fullLanguageName")

    // The resources are read on every call rather than cached, so a language applied between two
    // calls is picked up by the second one.
    val english = context.resources.getString(R.string.english)
    val thai = context.resources.getString(R.string.thai)
    val chinese = context.resources.getString(R.string.china)
    val korean = context.resources.getString(R.string.korea)
    val japanese = context.resources.getString(R.string.japan)
    val french = context.resources.getString(R.string.france)
    val german = context.resources.getString(R.string.germany)
    val indian = context.resources.getString(R.string.india)

    // The comparison is exact string equality, so case and whitespace must match the resource
    // text. Checks run in the order shown, and the first equal resource decides the result.
    return when {
        english == fullLanguageName -> {
            "eng"
        }
        thai == fullLanguageName -> {
            "tha"
        }
        chinese == fullLanguageName -> {
            "cha"
        }
        korean == fullLanguageName -> {
            "kor"
        }
        japanese == fullLanguageName -> {
            "jpn"
        }
        french == fullLanguageName -> {
            "fra"
        }
        german == fullLanguageName -> {
            "ger"
        }
        indian == fullLanguageName -> {
            "ind"
        }

        else -> {
            // A name that matches none of the eight resources passes through unchanged, so a list
            // of codes built from it can contain full names.
            fullLanguageName
        }
    }
}

/**
 * Maps each short code to a localized name, one output per input and in input order.
 */
fun getFullLanguageNames(context: Context, shortLanguageNames: List<String>): List<String> {
    // Applies the preferred language first, so getFullLanguageName reads its string resources in
    // that language. The returned context is ignored; the lookups rely on the in-place update of
    // context.resources, and the Locale default it sets also drives the lowercasing in
    // getFullLanguageName.
    updateLanguage(context)
    // A fresh list is built each time, so the caller's input list is never changed.
    val list = mutableListOf<String>()
    shortLanguageNames.forEach { shortName ->
        list.add(getFullLanguageName(context, shortName))
    }
    // An empty input still triggers the language update and returns an empty list.
    return list
}

/**
 * Maps each localized name back to a short code, one output per input and in input order. Unknown
 * names come back unchanged.
 */
fun getShortLanguageNames(context: Context, fullLanguageNames: List<String>): List<String> {
    // Applies the preferred language before comparing. The localized resource texts that
    // getShortLanguageName compares against must be in the same language as the names passed in,
    // otherwise every name falls through unchanged.
    updateLanguage(context)
    val list = mutableListOf<String>()
    fullLanguageNames.forEach { fullName ->
        list.add(getShortLanguageName(context, fullName))
    }
    return list
}
/**
 * Swaps the language marker in a link for lang.
 */
fun replaceLinkLanguage(link:String, lang:String): String {
    // Checks for the eng marker first, then the tha marker. Every occurrence of the first marker
    // found is replaced, so a link containing both markers only has the eng ones changed.
    return when{
        link.contains("indexGCAST_eng") -> {
            // lang is inserted as given, with no check. For example, "page_indexGCAST_eng.html"
            // with lang "tha" becomes "page_indexGCAST_tha.html".
            link.replace("indexGCAST_eng", "indexGCAST_$lang")
        }

        link.contains("indexGCAST_tha") -> {
            link.replace("indexGCAST_tha", "indexGCAST_$lang")
        }

        else -> {
            // A link with neither marker is returned unchanged.
            link
        }
    }

}

/**
 * Returns the stored interface language, or "eng" when there is no userPreference.
 * updateLanguage(context) uses it as its fallback.
 */
fun getContentPreferredLanguage(): String {
    var language = "eng"

    val userPreference = MobileApplication.getApplication().userPreference
    if (userPreference != null) {
        // The stored value is returned as is, with no case change or conversion.
        language = userPreference.userInterfaceLanguage
    }
    return language
}
/**
 * Maps a code or a language name to the localized string resource for that language, read through
 * context.resources. The result is in whatever language that Resources object is currently
 * configured for. Input that matches no key goes to getLanguageDisplayName with its original
 * casing. For example, "Swedish" comes back as "Swedish", because that method returns values
 * longer than three characters unchanged.
 */
fun getFullLanguageName(context: Context, shortLanguageName: String): String {
    Logger.debug(TAG, "getFullLanguageName -> shortLanguageName: $shortLanguageName")
    // The subject is the input lowercased with the default Locale that updateLanguage sets, so a
    // branch is taken only when its key equals that lowercased form. For example, "EN", "En" and
    // "en" all reach the "en" branch, and "THA" reaches "tha". Branches are tried in the order
    // listed, and the first equal key wins. Two-letter and three-letter codes are both listed, so
    // "th" and "tha" give the same resource.
    return when (shortLanguageName.lowercase(Locale.getDefault())) {
        "Kazakh" -> context.resources.getString(R.string.kazakh)
        "Korean" -> context.resources.getString(R.string.korean)
        "Lahnda" -> context.resources.getString(R.string.lahnda)
        "Magahi" -> context.resources.getString(R.string.magahi)
        "Cebuano" -> context.resources.getString(R.string.cebuano)
        "\u0e09\u0e31\u0e15\u0e15\u0e35\u0e2a\u0e04\u0e23\u0e2b\u0e4c" -> context.resources.getString(R.string.chhattisgarhi)
        "Nepali" -> context.resources.getString(R.string.nepali)
        "\u0e41\u0e2d\u0e25\u0e08\u0e35\u0e40\u0e23\u0e35\u0e22 \u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01" -> context.resources.getString(R.string.algerian_spoken_arabic)
        "Pashto" -> context.resources.getString(R.string.pashto)
        "Polish" -> context.resources.getString(R.string.polish)
        "Chinese" -> context.resources.getString(R.string.chinese)
        "\u0e21\u0e32\u0e23\u0e4c\u0e27\u0e32\u0e23\u0e35" -> context.resources.getString(R.string.marwari)
        "\u0e21\u0e32\u0e25\u0e32\u0e01\u0e32\u0e0b\u0e35" -> context.resources.getString(R.string.malagasy)
        "Sindhi" -> context.resources.getString(R.string.sindhi)
        "Somali" -> context.resources.getString(R.string.somali)
        "\u0e40\u0e0b\u0e1a\u0e31\u0e27\u0e42\u0e19" -> context.resources.getString(R.string.cebuano)
        "Telugu" -> context.resources.getString(R.string.telugu)
        "Marathi" -> context.resources.getString(R.string.marathi)
        "Marwari" -> context.resources.getString(R.string.marwari)
        "Vietnamese" -> context.resources.getString(R.string.vietnamese)
        "Uyghur" -> context.resources.getString(R.string.uyghur)
        "\u0e0b\u0e38\u0e39\u0e14\u0e32\u0e19 \u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01" -> context.resources.getString(R.string.sudanese_spoken_arabic)
        "Ta\u02bdizzi-Adeni Spoken Arabic" -> context.resources.getString(R.string.taizzi_adeni_spoken_arabic)
        "Hijazi Spoken Arabic" -> context.resources.getString(R.string.hijazi_spoken_arabic)
        "Hungarian" -> context.resources.getString(R.string.hungarian)
        "Yoruba" -> context.resources.getString(R.string.yoruba)
        "Zhuang" -> context.resources.getString(R.string.zhuang)
        "english" -> context.resources.getString(R.string.english)
        "Min Nan" -> context.resources.getString(R.string.min_nan)
        "Indonesian" -> context.resources.getString(R.string.indonesian)
        "Sudanese Spoken Arabic" -> context.resources.getString(R.string.sudanese_spoken_arabic)
        "\u0e2b\u0e21\u0e34\u0e48\u0e19\u0e40\u0e2b\u0e19\u0e37\u0e2d" -> context.resources.getString(R.string.min_bei_chinese)
        "Portuguese" -> context.resources.getString(R.string.portuguese)
        "\u0e40\u0e1a\u0e07\u0e01\u0e32\u0e25\u0e35" -> context.resources.getString(R.string.bengali)
        "Northern Pashto" -> context.resources.getString(R.string.northern_pashto)
        "Chittagonian" -> context.resources.getString(R.string.chittagonian)
        "Gujarati" -> context.resources.getString(R.string.gujarati)
        "\u0e04\u0e38\u0e0a\u0e23\u0e32\u0e15" -> context.resources.getString(R.string.gujarati)
        "\u0e1e\u0e32\u0e0a\u0e15\u0e39\u0e40\u0e2b\u0e19\u0e37\u0e2d" -> context.resources.getString(R.string.northern_pashto)
        "Xiang Chinese" -> context.resources.getString(R.string.xiang_chinese)
        "\u0e1b\u0e31\u0e0d\u0e08\u0e32\u0e1a\u0e15\u0e30\u0e27\u0e31\u0e19\u0e15\u0e01" -> context.resources.getString(R.string.western_punjabi)
        "\u0e40\u0e22\u0e2d\u0e23\u0e21\u0e31\u0e19" -> context.resources.getString(R.string.german)
        "Russian" -> context.resources.getString(R.string.rusian)
        "\u0e08\u0e35\u0e19\u0e41\u0e04\u0e30" -> context.resources.getString(R.string.hakka)
        "\u0e15\u0e39\u0e19\u0e34\u0e40\u0e0b\u0e35\u0e22 \u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01" -> context.resources.getString(R.string.tunisian_spoken_arabic)
        "\u0e04\u0e32\u0e0b\u0e31\u0e04" -> context.resources.getString(R.string.kazakh)
        "\u0e0b\u0e38\u0e19\u0e14\u0e32" -> context.resources.getString(R.string.sunda)
        "\u0e14\u0e31\u0e15\u0e0a\u0e4c" -> context.resources.getString(R.string.dutch)
        "\u0e15\u0e38\u0e23\u0e01\u0e35" -> context.resources.getString(R.string.turkish)
        "\u0e1e\u0e32\u0e0a\u0e15\u0e39" -> context.resources.getString(R.string.pashto)
        "\u0e21\u0e23\u0e32\u0e10\u0e35" -> context.resources.getString(R.string.marathi)
        "\u0e2a\u0e34\u0e07\u0e2b\u0e25" -> context.resources.getString(R.string.sinhala)
        "\u0e2a\u0e34\u0e19\u0e18\u0e35" -> context.resources.getString(R.string.sindhi)
        "\u0e2d\u0e34\u0e01\u0e42\u0e1a" -> context.resources.getString(R.string.igbo)
        "\u0e2e\u0e34\u0e19\u0e14\u0e35" -> context.resources.getString(R.string.hindi)
        "\u0e40\u0e19\u0e1b\u0e32\u0e25" -> context.resources.getString(R.string.nepali)
        "\u0e01\u0e31\u0e19\u0e19\u0e32\u0e14\u0e32" -> context.resources.getString(R.string.kannada)
        "Saraiki" -> context.resources.getString(R.string.saraiki)
        "Western Punjabi" -> context.resources.getString(R.string.western_punjabi)
        "\u0e42\u0e23\u0e21\u0e32\u0e40\u0e19\u0e35\u0e22" -> context.resources.getString(R.string.romanian)
        "Japanese" -> context.resources.getString(R.string.japajapanese)
        "Sanaani Spoken Arabic" -> context.resources.getString(R.string.sanaani_spoken_arabic)
        "\u0e23\u0e31\u0e2a\u0e40\u0e0b\u0e35\u0e22" -> context.resources.getString(R.string.rusian)
        "\u0e40\u0e25\u0e2d\u0e27\u0e32\u0e19\u0e15\u0e4c\u0e43\u0e15\u0e49 \u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01" -> context.resources.getString(R.string.south_levantine_spoken_arabic)
        "\u0e08\u0e35\u0e19\u0e2e\u0e01\u0e40\u0e01\u0e35\u0e49\u0e22\u0e19" -> context.resources.getString(R.string.min_nan)
        "\u0e1b\u0e31\u0e0d\u0e08\u0e32\u0e1a\u0e15\u0e30\u0e27\u0e31\u0e19\u0e2d\u0e2d\u0e01" -> context.resources.getString(R.string.eastern_punjabi)
        "\u0e1a\u0e32\u0e25\u0e39\u0e08\u0e34" -> context.resources.getString(R.string.baluchi)
        "\u0e2e\u0e34\u0e0d\u0e32\u0e0b\u0e35 \u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01" -> context.resources.getString(R.string.hijazi_spoken_arabic)
        "Ukrainian" -> context.resources.getString(R.string.ukrainian)
        "Sinhala" -> context.resources.getString(R.string.sinhala)
        "Italian" -> context.resources.getString(R.string.italian)
        "\u0e40\u0e25\u0e2d\u0e27\u0e32\u0e19\u0e15\u0e4c\u0e40\u0e2b\u0e19\u0e37\u0e2d \u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01" -> context.resources.getString(R.string.north_levantine_spoken_arabic)
        "Azerbaijani" -> context.resources.getString(R.string.azerbaijani)
        "\u0e40\u0e1b\u0e2d\u0e23\u0e4c\u0e40\u0e0b\u0e35\u0e22" -> context.resources.getString(R.string.persian)
        "\u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01" -> context.resources.getString(R.string.arabic)
        "\u0e21\u0e32\u0e40\u0e25\u0e22\u0e4c" -> context.resources.getString(R.string.malay)
        "Spanish" -> context.resources.getString(R.string.spanish)
        "\u0e22\u0e39\u0e40\u0e04\u0e23\u0e19" -> context.resources.getString(R.string.ukrainian)
        "Assamese" -> context.resources.getString(R.string.assamese)
        "\u0e1d\u0e23\u0e31\u0e48\u0e07\u0e40\u0e28\u0e2a" -> context.resources.getString(R.string.french)
        "\u0e2d\u0e35\u0e22\u0e34\u0e1b\u0e15\u0e4c" -> context.resources.getString(R.string.egyptian)
        "North Levantine Spoken Arabic" -> context.resources.getString(R.string.north_levantine_spoken_arabic)
        "Mesopotamian Spoken Arabic" -> context.resources.getString(R.string.mesopotam_spoken_arabic)
        "Malayalam" -> context.resources.getString(R.string.malayalam)
        "\u0e2d\u0e38\u0e22\u0e01\u0e39\u0e23\u0e4c" -> context.resources.getString(R.string.uyghur)
        "Romanian" -> context.resources.getString(R.string.romanian)
        "Nigerian Fulfulde" -> context.resources.getString(R.string.nigerian_fulfulde)
        "\u0e40\u0e27\u0e35\u0e22\u0e14\u0e19\u0e32\u0e21" -> context.resources.getString(R.string.vietnamese)
        "Sylheti" -> context.resources.getString(R.string.sylheti)
        "Eastern Punjabi" -> context.resources.getString(R.string.eastern_punjabi)
        "Northern Kurdish" -> context.resources.getString(R.string.northern_kurdish)
        "\u0e2d\u0e31\u0e07\u0e01\u0e24\u0e29" -> context.resources.getString(R.string.english)
        "\u0e2d\u0e31\u0e2a\u0e2a\u0e31\u0e21" -> context.resources.getString(R.string.assamese)
        "\u0e2d\u0e34\u0e15\u0e32\u0e25\u0e35" -> context.resources.getString(R.string.italian)
        "\u0e2d\u0e38\u0e0b\u0e40\u0e1a\u0e01" -> context.resources.getString(R.string.uzbek)
        "am" -> context.resources.getString(R.string.amharic)
        "ar" -> context.resources.getString(R.string.arabic)
        "as" -> context.resources.getString(R.string.assamese)
        "az" -> context.resources.getString(R.string.azerbaijani)
        "bn" -> context.resources.getString(R.string.bengali)
        "cs" -> context.resources.getString(R.string.czech)
        "de" -> context.resources.getString(R.string.german)
        "el" -> context.resources.getString(R.string.greek)
        "en" -> context.resources.getString(R.string.english)
        "es" -> context.resources.getString(R.string.spanish)
        "fa" -> context.resources.getString(R.string.persian)
        "ff" -> context.resources.getString(R.string.fulah)
        "fr" -> context.resources.getString(R.string.french)
        "gu" -> context.resources.getString(R.string.gujarati)
        "hi" -> context.resources.getString(R.string.hindi)
        "hu" -> context.resources.getString(R.string.hungarian)
        "id" -> context.resources.getString(R.string.indonesian)
        "ig" -> context.resources.getString(R.string.igbo)
        "it" -> context.resources.getString(R.string.italian)
        "ja" -> context.resources.getString(R.string.japajapanese)
        "kk" -> context.resources.getString(R.string.kazakh)
        "km" -> context.resources.getString(R.string.khmer)
        "kn" -> context.resources.getString(R.string.kannada)
        "ko" -> context.resources.getString(R.string.korean)
        "ku" -> context.resources.getString(R.string.kurdish)
        "mg" -> context.resources.getString(R.string.malagasy)
        "ml" -> context.resources.getString(R.string.malayalam)
        "mr" -> context.resources.getString(R.string.marathi)
        "ms" -> context.resources.getString(R.string.malay)
        "my" -> context.resources.getString(R.string.burmese)
        "ne" -> context.resources.getString(R.string.nepali)
        "nl" -> context.resources.getString(R.string.dutch)
        "om" -> context.resources.getString(R.string.oromo)
        "pa" -> context.resources.getString(R.string.western_punjabi)
        "pl" -> context.resources.getString(R.string.polish)
        "ps" -> context.resources.getString(R.string.pashto)
        "pt" -> context.resources.getString(R.string.portuguese)
        "rn" -> context.resources.getString(R.string.rundi)
        "ru" -> context.resources.getString(R.string.rusian)
        "rw" -> context.resources.getString(R.string.kinyarwanda)
        "sd" -> context.resources.getString(R.string.sindhi)
        "sh" -> context.resources.getString(R.string.serbo_croatian)
        "si" -> context.resources.getString(R.string.sinhala)
        "so" -> context.resources.getString(R.string.somali)
        "su" -> context.resources.getString(R.string.sunda)
        "ta" -> context.resources.getString(R.string.tamil)
        "te" -> context.resources.getString(R.string.telugu)
        "th" -> context.resources.getString(R.string.thai)
        "tl" -> context.resources.getString(R.string.tagalog)
        "tr" -> context.resources.getString(R.string.turkish)
        "ug" -> context.resources.getString(R.string.uyghur)
        "uk" -> context.resources.getString(R.string.ukrainian)
        "uz" -> context.resources.getString(R.string.uzbek)
        "vi" -> context.resources.getString(R.string.vietnamese)
        "yo" -> context.resources.getString(R.string.yoruba)
        "za" -> context.resources.getString(R.string.zhuang)
        "zh" -> context.resources.getString(R.string.chinese)
        "zu" -> context.resources.getString(R.string.zulu)
        "Gan" -> context.resources.getString(R.string.gan)
        "acm" -> context.resources.getString(R.string.mesopotam_spoken_arabic)
        "acq" -> context.resources.getString(R.string.taizzi_adeni_spoken_arabic)
        "acw" -> context.resources.getString(R.string.hijazi_spoken_arabic)
        "aeb" -> context.resources.getString(R.string.tunisian_spoken_arabic)
        "aec" -> context.resources.getString(R.string.saidi_spoken_arabic)
        "ajp" -> context.resources.getString(R.string.south_levantine_spoken_arabic)
        "amh" -> context.resources.getString(R.string.amharic)
        "apc" -> context.resources.getString(R.string.north_levantine_spoken_arabic)
        "apd" -> context.resources.getString(R.string.sudanese_spoken_arabic)
        "ara" -> context.resources.getString(R.string.arabic)
        "arq" -> context.resources.getString(R.string.algerian_spoken_arabic)
        "ary" -> context.resources.getString(R.string.moroccan_spoken_arabic)
        "asm" -> context.resources.getString(R.string.assamese)
        "ayn" -> context.resources.getString(R.string.sanaani_spoken_arabic)
        "azb" -> context.resources.getString(R.string.south_azerbaijani)
        "aze" -> context.resources.getString(R.string.azerbaijani)
        "bal" -> context.resources.getString(R.string.baluchi)
        "ben" -> context.resources.getString(R.string.bengali)
        "bho" -> context.resources.getString(R.string.bhojpuri)
        "cdo" -> context.resources.getString(R.string.min_don_chinese)
        "ceb" -> context.resources.getString(R.string.cebuano)
        "ces" -> context.resources.getString(R.string.czech)
        "cmn" -> context.resources.getString(R.string.mandarin)
        "ctg" -> context.resources.getString(R.string.chittagonian)
        "dcc" -> context.resources.getString(R.string.deccan)
        "deu" -> context.resources.getString(R.string.german)
        "egy" -> context.resources.getString(R.string.egyptian)
        "ell" -> context.resources.getString(R.string.greek)
        "eng" -> context.resources.getString(R.string.english)
        "fas" -> context.resources.getString(R.string.persian)
        "fra" -> context.resources.getString(R.string.french)
        "ful" -> context.resources.getString(R.string.fulah)
        "fuv" -> context.resources.getString(R.string.nigerian_fulfulde)
        "gan" -> context.resources.getString(R.string.gan)
        "guj" -> context.resources.getString(R.string.gujarati)
        "hak" -> context.resources.getString(R.string.hakka)
        "hbs" -> context.resources.getString(R.string.serbo_croatian)
        "hin" -> context.resources.getString(R.string.hindi)
        "hne" -> context.resources.getString(R.string.chhattisgarhi)
        "hsn" -> context.resources.getString(R.string.xiang_chinese)
        "hun" -> context.resources.getString(R.string.hungarian)
        "ibo" -> context.resources.getString(R.string.igbo)
        "ind" -> context.resources.getString(R.string.indonesian)
        "ita" -> context.resources.getString(R.string.italian)
        "jpn" -> context.resources.getString(R.string.japajapanese)
        "kan" -> context.resources.getString(R.string.kannada)
        "kaz" -> context.resources.getString(R.string.kazakh)
        "khm" -> context.resources.getString(R.string.khmer)
        "kin" -> context.resources.getString(R.string.kinyarwanda)
        "kmr" -> context.resources.getString(R.string.northern_kurdish)
        "kor" -> context.resources.getString(R.string.korean)
        "kur" -> context.resources.getString(R.string.kurdish)
        "lah" -> context.resources.getString(R.string.lahnda)
        "mag" -> context.resources.getString(R.string.magahi)
        "mai" -> context.resources.getString(R.string.maithili)
        "mal" -> context.resources.getString(R.string.malayalam)
        "mar" -> context.resources.getString(R.string.marathi)
        "mlg" -> context.resources.getString(R.string.malagasy)
        "mnp" -> context.resources.getString(R.string.min_bei_chinese)
        "msa" -> context.resources.getString(R.string.malay)
        "mwr" -> context.resources.getString(R.string.marwari)
        "mya" -> context.resources.getString(R.string.burmese)
        "nan" -> context.resources.getString(R.string.min_nan)
        "nep" -> context.resources.getString(R.string.nepali)
        "nld" -> context.resources.getString(R.string.dutch)
        "orm" -> context.resources.getString(R.string.oromo)
        "ory" -> context.resources.getString(R.string.odia)
        "pan" -> context.resources.getString(R.string.eastern_punjabi)
        "pbt" -> context.resources.getString(R.string.southern_pashto)
        "pbu" -> context.resources.getString(R.string.northern_pashto)
        "pol" -> context.resources.getString(R.string.polish)
        "por" -> context.resources.getString(R.string.portuguese)
        "pus" -> context.resources.getString(R.string.pashto)
        "rms" -> context.resources.getString(R.string.romanian)
        "run" -> context.resources.getString(R.string.rundi)
        "rus" -> context.resources.getString(R.string.rusian)
        "sin" -> context.resources.getString(R.string.sinhala)
        "skr" -> context.resources.getString(R.string.saraiki)
        "snd" -> context.resources.getString(R.string.sindhi)
        "som" -> context.resources.getString(R.string.somali)
        "spa" -> context.resources.getString(R.string.spanish)
        "sun" -> context.resources.getString(R.string.sunda)
        "syl" -> context.resources.getString(R.string.sylheti)
        "tam" -> context.resources.getString(R.string.tamil)
        "tel" -> context.resources.getString(R.string.telugu)
        "tgl" -> context.resources.getString(R.string.tagalog)
        "tha" -> context.resources.getString(R.string.thai)
        "tur" -> context.resources.getString(R.string.turkish)
        "uig" -> context.resources.getString(R.string.uyghur)
        "ukr" -> context.resources.getString(R.string.ukrainian)
        "uzb" -> context.resources.getString(R.string.uzbek)
        "uzn" -> context.resources.getString(R.string.northern_uzbek)
        "vie" -> context.resources.getString(R.string.vietnamese)
        "yor" -> context.resources.getString(R.string.yoruba)
        "zha" -> context.resources.getString(R.string.zhuang)
        "zho" -> context.resources.getString(R.string.chinese)
        "zul" -> context.resources.getString(R.string.zulu)
        "Igbo" -> context.resources.getString(R.string.igbo)
        "Odia" -> context.resources.getString(R.string.odia)
        "Zulu" -> context.resources.getString(R.string.zulu)
        "thai" -> context.resources.getString(R.string.thai)
        "\u0e08\u0e35\u0e19" -> context.resources.getString(R.string.chinese)
        "\u0e44\u0e17\u0e22" -> context.resources.getString(R.string.thai)
        "Maithili" -> context.resources.getString(R.string.maithili)
        "Czech" -> context.resources.getString(R.string.czech)
        "Dutch" -> context.resources.getString(R.string.dutch)
        "Fulah" -> context.resources.getString(R.string.fulah)
        "Greek" -> context.resources.getString(R.string.greek)
        "Hakka" -> context.resources.getString(R.string.hakka)
        "Hindi" -> context.resources.getString(R.string.hindi)
        "Khmer" -> context.resources.getString(R.string.khmer)
        "Malay" -> context.resources.getString(R.string.malay)
        "Oriya" -> context.resources.getString(R.string.oriya)
        "Oromo" -> context.resources.getString(R.string.oromo)
        "Rundi" -> context.resources.getString(R.string.rundi)
        "Sunda" -> context.resources.getString(R.string.sunda)
        "Tamil" -> context.resources.getString(R.string.tamil)
        "Uzbek" -> context.resources.getString(R.string.uzbek)
        "\u0e01\u0e23\u0e35\u0e01" -> context.resources.getString(R.string.greek)
        "\u0e08\u0e49\u0e27\u0e07" -> context.resources.getString(R.string.zhuang)
        "\u0e0b\u0e39\u0e25\u0e39" -> context.resources.getString(R.string.zulu)
        "\u0e17\u0e21\u0e34\u0e2c" -> context.resources.getString(R.string.tamil)
        "\u0e1e\u0e21\u0e48\u0e32" -> context.resources.getString(R.string.burmese)
        "\u0e2a\u0e40\u0e1b\u0e19" -> context.resources.getString(R.string.spanish)
        "\u0e40\u0e02\u0e21\u0e23" -> context.resources.getString(R.string.khmer)
        "\u0e40\u0e0a\u0e47\u0e01" -> context.resources.getString(R.string.czech)
        "Tagalog" -> context.resources.getString(R.string.tagalog)
        "Malagasy" -> context.resources.getString(R.string.malagasy)
        "Bhojpuri" -> context.resources.getString(R.string.bhojpuri)
        "Mandarin" -> context.resources.getString(R.string.mandarin)
        "Tunisian Spoken Arabic" -> context.resources.getString(R.string.tunisian_spoken_arabic)
        "\u0e40\u0e04\u0e34\u0e23\u0e4c\u0e14\u0e40\u0e2b\u0e19\u0e37\u0e2d" -> context.resources.getString(R.string.northern_kurdish)
        "Northern Uzbek" -> context.resources.getString(R.string.northern_uzbek)
        "\u0e1f\u0e34\u0e19\u0e41\u0e25\u0e19\u0e14\u0e4c" -> context.resources.getString(R.string.fulah)
        "\u0e42\u0e1b\u0e41\u0e25\u0e19\u0e14\u0e4c" -> context.resources.getString(R.string.polish)
        "\u0e2e\u0e31\u0e07\u0e01\u0e32\u0e23\u0e35" -> context.resources.getString(R.string.hungarian)
        "\u0e40\u0e01\u0e32\u0e2b\u0e25\u0e35" -> context.resources.getString(R.string.korean)
        "Egyptian" -> context.resources.getString(R.string.egyptian)
        "\u0e40\u0e04\u0e34\u0e23\u0e4c\u0e14" -> context.resources.getString(R.string.kurdish)
        "\u0e40\u0e15\u0e25\u0e39\u0e01\u0e39" -> context.resources.getString(R.string.telugu)
        "South Azerbaijani" -> context.resources.getString(R.string.south_azerbaijani)
        "\u0e42\u0e0b\u0e21\u0e32\u0e25\u0e35" -> context.resources.getString(R.string.somali)
        "\u0e42\u0e20\u0e0a\u0e1b\u0e38\u0e23\u0e35" -> context.resources.getString(R.string.bhojpuri)
        "\u0e42\u0e22\u0e23\u0e39\u0e1a\u0e32" -> context.resources.getString(R.string.yoruba)
        "\u0e42\u0e2d\u0e23\u0e34\u0e22\u0e32" -> context.resources.getString(R.string.oriya)
        "\u0e42\u0e2d\u0e40\u0e14\u0e35\u0e22" -> context.resources.getString(R.string.odia)
        "Sa\u02bdidi Spoken Arabic" -> context.resources.getString(R.string.saidi_spoken_arabic)
        "\u0e44\u0e21\u0e16\u0e34\u0e25\u0e35" -> context.resources.getString(R.string.maithili)
        "Turkish" -> context.resources.getString(R.string.turkish)
        "\u0e1e\u0e32\u0e0a\u0e15\u0e39\u0e43\u0e15\u0e49" -> context.resources.getString(R.string.southern_pashto)
        "Kannada" -> context.resources.getString(R.string.kannada)
        "Amharic" -> context.resources.getString(R.string.amharic)
        "\u0e42\u0e1b\u0e23\u0e15\u0e38\u0e40\u0e01\u0e2a" -> context.resources.getString(R.string.portuguese)
        "\u0e40\u0e21\u0e42\u0e0b\u0e42\u0e1b\u0e40\u0e15\u0e40\u0e21\u0e35\u0e22 \u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01" -> context.resources.getString(R.string.mesopotam_spoken_arabic)
        "\u0e2d\u0e38\u0e0b\u0e40\u0e1a\u0e01\u0e40\u0e2b\u0e19\u0e37\u0e2d" -> context.resources.getString(R.string.northern_uzbek)
        "\u0e2d\u0e34\u0e19\u0e42\u0e14\u0e19\u0e35\u0e40\u0e0b\u0e35\u0e22" -> context.resources.getString(R.string.indonesian)
        "Persian" -> context.resources.getString(R.string.persian)
        "Min Bei Chinese" -> context.resources.getString(R.string.min_bei_chinese)
        "Serbo-Croatian" -> context.resources.getString(R.string.serbo_croatian)
        "Southern Pashto" -> context.resources.getString(R.string.southern_pashto)
        "\u0e0a\u0e34\u0e15\u0e15\u0e32\u0e42\u0e01\u0e40\u0e19\u0e35\u0e22\u0e19" -> context.resources.getString(R.string.chittagonian)
        "\u0e08\u0e35\u0e19\u0e01\u0e25\u0e32\u0e07" -> context.resources.getString(R.string.mandarin)
        "Kurdish" -> context.resources.getString(R.string.kurdish)
        "Algerian Spoken Arabic" -> context.resources.getString(R.string.algerian_spoken_arabic)
        "Baluchi" -> context.resources.getString(R.string.baluchi)
        "\u0e0d\u0e35\u0e48\u0e1b\u0e38\u0e48\u0e19" -> context.resources.getString(R.string.japajapanese)
        "Moroccan Spoken Arabic" -> context.resources.getString(R.string.moroccan_spoken_arabic)
        "Bengali" -> context.resources.getString(R.string.bengali)
        "Chhattisgarhi" -> context.resources.getString(R.string.chhattisgarhi)
        "Min Dong Chinese" -> context.resources.getString(R.string.min_don_chinese)
        "\u0e21\u0e25\u0e22\u0e32\u0e2c\u0e31\u0e21" -> context.resources.getString(R.string.malayalam)
        "\u0e2d\u0e32\u0e40\u0e0b\u0e2d\u0e23\u0e4c\u0e44\u0e1a\u0e08\u0e32\u0e19\u0e43\u0e15\u0e49" -> context.resources.getString(R.string.south_azerbaijani)
        "\u0e42\u0e21\u0e23\u0e47\u0e2d\u0e01\u0e42\u0e01 \u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01" -> context.resources.getString(R.string.moroccan_spoken_arabic)
        "South Levantine Spoken Arabic" -> context.resources.getString(R.string.south_levantine_spoken_arabic)
        "Burmese" -> context.resources.getString(R.string.burmese)
        "Kinyarwanda" -> context.resources.getString(R.string.kinyarwanda)
        "Arabic" -> context.resources.getString(R.string.arabic)
        "\u0e2d\u0e32\u0e40\u0e0b\u0e2d\u0e23\u0e4c\u0e44\u0e1a\u0e08\u0e32\u0e19" -> context.resources.getString(R.string.azerbaijani)
        "\u0e15\u0e32\u0e01\u0e32\u0e25\u0e47\u0e2d\u0e01" -> context.resources.getString(R.string.tagalog)
        "Deccan" -> context.resources.getString(R.string.deccan)
        "\u0e40\u0e0b\u0e2d\u0e23\u0e4c\u0e40\u0e1a\u0e35\u0e22-\u0e42\u0e04\u0e23\u0e40\u0e2d\u0e40\u0e0a\u0e35\u0e22" -> context.resources.getString(R.string.serbo_croatian)
        "French" -> context.resources.getString(R.string.french)
        "German" -> context.resources.getString(R.string.german)
        "\u0e41\u0e2d\u0e21\u0e2e\u0e32\u0e23\u0e34\u0e04" -> context.resources.getString(R.string.amharic)
        else -> getLanguageDisplayName(shortLanguageName)
    }
}


/**
 * Maps a language code or an English/Thai language name to the code used by the app;
 * unknown values are returned unchanged, null yields the default locale's ISO3 language.
 */
fun getLanguageISO3(language: String?): String {
    // A null language is resolved from the process default Locale, which updateLanguage sets from
    // the preference. After lang "tha" the result is "tha"; after "eng" it is "eng".
    return if (language == null) Locale.getDefault().isO3Language else {
        // Matching uses the lowercased input, so "TH" and "th" both give "tha", and "English"
        // gives "eng". Listed three-letter codes map to themselves, which also normalizes their
        // case, so "ENG" gives "eng". One escaped key maps to "disable" rather than a language
        // code. Keys are tried in order and the first equal one wins. Unmatched input reaches
        // else, which returns the original argument with its original casing: "Swedish" stays
        // "Swedish".
        when (language.lowercase(Locale.getDefault())) {
            "azerbaijani" -> "aze"
            "spanish" -> "spa"
            "\u0e09\u0e31\u0e15\u0e15\u0e35\u0e2a\u0e04\u0e23\u0e2b\u0e4c" -> "hne"
            "\u0e41\u0e2d\u0e25\u0e08\u0e35\u0e40\u0e23\u0e35\u0e22 \u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01" -> "arq"
            "\u0e21\u0e32\u0e23\u0e4c\u0e27\u0e32\u0e23\u0e35" -> "mwr"
            "\u0e21\u0e32\u0e25\u0e32\u0e01\u0e32\u0e0b\u0e35" -> "mlg"
            "\u0e40\u0e0b\u0e1a\u0e31\u0e27\u0e42\u0e19" -> "ceb"
            "hijazi spoken arabic" -> "acw"
            "\u0e0b\u0e38\u0e39\u0e14\u0e32\u0e19 \u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01" -> "apd"
            "sylheti" -> "syl"
            "english" -> "eng"
            "tagalog" -> "tgl"
            "\u0e2b\u0e21\u0e34\u0e48\u0e19\u0e40\u0e2b\u0e19\u0e37\u0e2d" -> "mnp"
            "chittagonian" -> "ctg"
            "arabic" -> "ara"
            "\u0e40\u0e1a\u0e07\u0e01\u0e32\u0e25\u0e35" -> "ben"
            "western punjabi" -> "pnb"
            "deccan" -> "dcc"
            "min bei chinese" -> "mnp"
            "gujarati" -> "guj"
            "southern pashto" -> "pbt"
            "french" -> "fra"
            "german" -> "deu"
            "\u0e04\u0e38\u0e0a\u0e23\u0e32\u0e15" -> "guj"
            "\u0e1e\u0e32\u0e0a\u0e15\u0e39\u0e40\u0e2b\u0e19\u0e37\u0e2d" -> "pbu"
            "kazakh" -> "kaz"
            "\u0e1b\u0e31\u0e0d\u0e08\u0e32\u0e1a\u0e15\u0e30\u0e27\u0e31\u0e19\u0e15\u0e01" -> "pnb"
            "korean" -> "kor"
            "\u0e40\u0e22\u0e2d\u0e23\u0e21\u0e31\u0e19" -> "deu"
            "lahnda" -> "lah"
            "magahi" -> "mag"
            "\u0e08\u0e35\u0e19\u0e41\u0e04\u0e30" -> "hak"
            "nepali" -> "nep"
            "\u0e15\u0e39\u0e19\u0e34\u0e40\u0e0b\u0e35\u0e22 \u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01" -> "aeb"
            "pashto" -> "pus"
            "polish" -> "pol"
            "turkish" -> "tur"
            "Disable" -> "disable"
            "kannada" -> "kan"
            "sindhi" -> "snd"
            "somali" -> "som"
            "amharic" -> "amh"
            "telugu" -> "tel"
            "\u0e04\u0e32\u0e0b\u0e31\u0e04" -> "kaz"
            "\u0e0b\u0e38\u0e19\u0e14\u0e32" -> "sun"
            "\u0e14\u0e31\u0e15\u0e0a\u0e4c" -> "nld"
            "\u0e15\u0e38\u0e23\u0e01\u0e35" -> "tur"
            "\u0e1e\u0e32\u0e0a\u0e15\u0e39" -> "pus"
            "\u0e21\u0e23\u0e32\u0e10\u0e35" -> "mar"
            "northern kurdish" -> "kmr"
            "\u0e2a\u0e34\u0e07\u0e2b\u0e25" -> "sin"
            "\u0e2a\u0e34\u0e19\u0e18\u0e35" -> "snd"
            "\u0e2d\u0e34\u0e01\u0e42\u0e1a" -> "ibo"
            "\u0e2e\u0e34\u0e19\u0e14\u0e35" -> "hin"
            "uyghur" -> "uig"
            "\u0e40\u0e19\u0e1b\u0e32\u0e25" -> "nep"
            "\u0e01\u0e31\u0e19\u0e19\u0e32\u0e14\u0e32" -> "kan"
            "south azerbaijani" -> "azb"
            "japanese" -> "jpn"
            "yoruba" -> "yor"
            "eastern punjabi" -> "pan"
            "\u0e42\u0e23\u0e21\u0e32\u0e40\u0e19\u0e35\u0e22" -> "ron"
            "zhuang" -> "zha"
            "persian" -> "fas"
            "\u0e23\u0e31\u0e2a\u0e40\u0e0b\u0e35\u0e22" -> "rus"
            "\u0e40\u0e25\u0e2d\u0e27\u0e32\u0e19\u0e15\u0e4c\u0e43\u0e15\u0e49 \u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01" -> "ajp"
            "\u0e08\u0e35\u0e19\u0e2e\u0e01\u0e40\u0e01\u0e35\u0e49\u0e22\u0e19" -> "nan"
            "\u0e1b\u0e31\u0e0d\u0e08\u0e32\u0e1a\u0e15\u0e30\u0e27\u0e31\u0e19\u0e2d\u0e2d\u0e01" -> "pan"
            "\u0e1a\u0e32\u0e25\u0e39\u0e08\u0e34" -> "bal"
            "\u0e2e\u0e34\u0e0d\u0e32\u0e0b\u0e35 \u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01" -> "acw"
            "south levantine spoken arabic" -> "ajp"
            "tunisian spoken arabic" -> "aeb"
            "\u0e40\u0e25\u0e2d\u0e27\u0e32\u0e19\u0e15\u0e4c\u0e40\u0e2b\u0e19\u0e37\u0e2d \u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01" -> "apc"
            "\u0e40\u0e1b\u0e2d\u0e23\u0e4c\u0e40\u0e0b\u0e35\u0e22" -> "fas"
            "assamese" -> "asm"
            "kurdish" -> "kur"
            "\u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01" -> "ara"
            "\u0e21\u0e32\u0e40\u0e25\u0e22\u0e4c" -> "msa"
            "baluchi" -> "bal"
            "\u0e22\u0e39\u0e40\u0e04\u0e23\u0e19" -> "ukr"
            "\u0e1d\u0e23\u0e31\u0e48\u0e07\u0e40\u0e28\u0e2a" -> "fra"
            "\u0e2d\u0e35\u0e22\u0e34\u0e1b\u0e15\u0e4c" -> "egy"
            "romanian" -> "ron"
            "bengali" -> "ben"
            "\u0e2d\u0e38\u0e22\u0e01\u0e39\u0e23\u0e4c" -> "uig"
            "\u0e40\u0e27\u0e35\u0e22\u0e14\u0e19\u0e32\u0e21" -> "vie"
            "\u0e2d\u0e31\u0e07\u0e01\u0e24\u0e29" -> "eng"
            "\u0e2d\u0e31\u0e2a\u0e2a\u0e31\u0e21" -> "asm"
            "\u0e2d\u0e34\u0e15\u0e32\u0e25\u0e35" -> "ita"
            "\u0e2d\u0e38\u0e0b\u0e40\u0e1a\u0e01" -> "uzb"
            "maithili" -> "mai"
            "am" -> "amh"
            "ar" -> "ara"
            "as" -> "asm"
            "az" -> "aze"
            "bn" -> "ben"
            "cs" -> "ces"
            "de" -> "deu"
            "el" -> "ell"
            "en" -> "eng"
            "es" -> "spa"
            "fa" -> "fas"
            "ff" -> "ful"
            "fr" -> "fra"
            "gu" -> "guj"
            "hi" -> "hin"
            "hu" -> "hun"
            "id" -> "ind"
            "ig" -> "ibo"
            "it" -> "ita"
            "ja" -> "jpn"
            "kk" -> "kaz"
            "km" -> "khm"
            "kn" -> "kan"
            "ko" -> "kor"
            "ku" -> "kur"
            "mg" -> "mlg"
            "ml" -> "mal"
            "mr" -> "mar"
            "ms" -> "msa"
            "my" -> "mya"
            "ne" -> "nep"
            "nl" -> "nld"
            "om" -> "orm"
            "pa" -> "pan"
            "pl" -> "pol"
            "ps" -> "pus"
            "pt" -> "por"
            "rn" -> "run"
            "ru" -> "rus"
            "rw" -> "kin"
            "sd" -> "snd"
            "sh" -> "hbs"
            "si" -> "sin"
            "so" -> "som"
            "su" -> "sun"
            "ta" -> "tam"
            "te" -> "tel"
            "th" -> "tha"
            "tl" -> "tgl"
            "tr" -> "tur"
            "ug" -> "uig"
            "uk" -> "ukr"
            "uz" -> "uzb"
            "vi" -> "vie"
            "yo" -> "yor"
            "za" -> "zha"
            "zh" -> "zho"
            "zu" -> "zul"
            "acm" -> "acm"
            "acq" -> "acq"
            "acw" -> "acw"
            "aeb" -> "aeb"
            "aec" -> "aec"
            "ajp" -> "ajp"
            "amh" -> "amh"
            "apc" -> "apc"
            "apd" -> "apd"
            "ara" -> "ara"
            "arq" -> "arq"
            "ary" -> "ary"
            "asm" -> "asm"
            "ayn" -> "ayn"
            "azb" -> "azb"
            "aze" -> "aze"
            "bal" -> "bal"
            "ben" -> "ben"
            "bho" -> "bho"
            "cdo" -> "cdo"
            "ceb" -> "ceb"
            "ces" -> "ces"
            "cmn" -> "cmn"
            "ctg" -> "ctg"
            "dcc" -> "dcc"
            "deu" -> "deu"
            "egy" -> "egy"
            "ell" -> "ell"
            "eng" -> "eng"
            "fas" -> "fas"
            "fra" -> "fra"
            "ful" -> "ful"
            "fuv" -> "fuv"
            "gan" -> "gan"
            "guj" -> "guj"
            "hak" -> "hak"
            "hbs" -> "hbs"
            "hin" -> "hin"
            "hne" -> "hne"
            "hsn" -> "hsn"
            "hun" -> "hun"
            "ibo" -> "ibo"
            "ind" -> "ind"
            "ita" -> "ita"
            "jpn" -> "jpn"
            "kan" -> "kan"
            "kaz" -> "kaz"
            "khm" -> "khm"
            "kin" -> "kin"
            "kmr" -> "kmr"
            "kor" -> "kor"
            "kur" -> "kur"
            "lah" -> "lah"
            "mag" -> "mag"
            "mai" -> "mai"
            "mal" -> "mal"
            "mar" -> "mar"
            "mlg" -> "mlg"
            "mnp" -> "mnp"
            "msa" -> "msa"
            "mwr" -> "mwr"
            "mya" -> "mya"
            "nan" -> "nan"
            "nep" -> "nep"
            "nld" -> "nld"
            "orm" -> "orm"
            "ory" -> "ory"
            "pan" -> "pan"
            "pbt" -> "pbt"
            "pbu" -> "pbu"
            "pol" -> "pol"
            "por" -> "por"
            "pus" -> "pus"
            "rms" -> "rms"
            "run" -> "run"
            "rus" -> "rus"
            "sin" -> "sin"
            "skr" -> "skr"
            "snd" -> "snd"
            "som" -> "som"
            "spa" -> "spa"
            "sun" -> "sun"
            "syl" -> "syl"
            "tam" -> "tam"
            "tel" -> "tel"
            "tgl" -> "tgl"
            "tha" -> "tha"
            "tur" -> "tur"
            "uig" -> "uig"
            "ukr" -> "ukr"
            "uzb" -> "uzb"
            "uzn" -> "uzn"
            "vie" -> "vie"
            "yor" -> "yor"
            "zha" -> "zha"
            "zho" -> "zho"
            "zul" -> "zul"
            "igbo" -> "ibo"
            "odia" -> "ory"
            "thai" -> "tha"
            "\u0e08\u0e35\u0e19" -> "zho"
            "\u0e1b\u0e34\u0e14" -> "disable"
            "\u0e44\u0e17\u0e22" -> "tha"
            "zulu" -> "zul"
            "malagasy" -> "mlg"
            "bhojpuri" -> "bho"
            "czech" -> "ces"
            "dutch" -> "nld"
            "fulah" -> "ful"
            "greek" -> "ell"
            "hakka" -> "hak"
            "hindi" -> "hin"
            "khmer" -> "khm"
            "malay" -> "msa"
            "oriya" -> "ory"
            "oromo" -> "orm"
            "rundi" -> "run"
            "sunda" -> "sun"
            "tamil" -> "tam"
            "\u0e01\u0e23\u0e35\u0e01" -> "ell"
            "\u0e08\u0e49\u0e27\u0e07" -> "zha"
            "\u0e0b\u0e39\u0e25\u0e39" -> "zul"
            "\u0e17\u0e21\u0e34\u0e2c" -> "tam"
            "\u0e1e\u0e21\u0e48\u0e32" -> "mya"
            "\u0e2a\u0e40\u0e1b\u0e19" -> "spa"
            "uzbek" -> "uzb"
            "\u0e40\u0e02\u0e21\u0e23" -> "khm"
            "\u0e40\u0e0a\u0e47\u0e01" -> "ces"
            "mandarin" -> "cmn"
            "nigerian fulfulde" -> "fuv"
            "burmese" -> "mya"
            "kinyarwanda" -> "kin"
            "\u0e40\u0e04\u0e34\u0e23\u0e4c\u0e14\u0e40\u0e2b\u0e19\u0e37\u0e2d" -> "kmr"
            "\u0e1f\u0e34\u0e19\u0e41\u0e25\u0e19\u0e14\u0e4c" -> "ful"
            "egyptian" -> "egy"
            "\u0e42\u0e1b\u0e41\u0e25\u0e19\u0e14\u0e4c" -> "pol"
            "min dong chinese" -> "cdo"
            "\u0e2e\u0e31\u0e07\u0e01\u0e32\u0e23\u0e35" -> "hun"
            "\u0e40\u0e01\u0e32\u0e2b\u0e25\u0e35" -> "kor"
            "\u0e40\u0e04\u0e34\u0e23\u0e4c\u0e14" -> "kur"
            "\u0e40\u0e15\u0e25\u0e39\u0e01\u0e39" -> "tel"
            "sa\u02bdidi spoken arabic" -> "aec"
            "vietnamese" -> "vie"
            "\u0e42\u0e0b\u0e21\u0e32\u0e25\u0e35" -> "som"
            "\u0e42\u0e20\u0e0a\u0e1b\u0e38\u0e23\u0e35" -> "bho"
            "\u0e42\u0e22\u0e23\u0e39\u0e1a\u0e32" -> "yor"
            "\u0e42\u0e2d\u0e23\u0e34\u0e22\u0e32" -> "ory"
            "\u0e42\u0e2d\u0e40\u0e14\u0e35\u0e22" -> "ory"
            "algerian spoken arabic" -> "arq"
            "\u0e44\u0e21\u0e16\u0e34\u0e25\u0e35" -> "mai"
            "hungarian" -> "hun"
            "northern pashto" -> "pbu"
            "cebuano" -> "ceb"
            "chhattisgarhi" -> "hne"
            "xiang chinese" -> "hsn"
            "\u0e1e\u0e32\u0e0a\u0e15\u0e39\u0e43\u0e15\u0e49" -> "pbt"
            "chinese" -> "zho"
            "indonesian" -> "ind"
            "moroccan spoken arabic" -> "ary"
            "\u0e42\u0e1b\u0e23\u0e15\u0e38\u0e40\u0e01\u0e2a" -> "por"
            "portuguese" -> "por"
            "marathi" -> "mar"
            "marwari" -> "mwr"
            "\u0e40\u0e21\u0e42\u0e0b\u0e42\u0e1b\u0e40\u0e15\u0e40\u0e21\u0e35\u0e22 \u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01" -> "acm"
            "mesopotamian spoken arabic" -> "acm"
            "\u0e2d\u0e38\u0e0b\u0e40\u0e1a\u0e01\u0e40\u0e2b\u0e19\u0e37\u0e2d" -> "uzn"
            "\u0e2d\u0e34\u0e19\u0e42\u0e14\u0e19\u0e35\u0e40\u0e0b\u0e35\u0e22" -> "ind"
            "min nan" -> "nan"
            "\u0e0a\u0e34\u0e15\u0e15\u0e32\u0e42\u0e01\u0e40\u0e19\u0e35\u0e22\u0e19" -> "ctg"
            "\u0e08\u0e35\u0e19\u0e01\u0e25\u0e32\u0e07" -> "cmn"
            "northern uzbek" -> "uzn"
            "\u0e0d\u0e35\u0e48\u0e1b\u0e38\u0e48\u0e19" -> "jpn"
            "\u0e21\u0e25\u0e22\u0e32\u0e2c\u0e31\u0e21" -> "mal"
            "\u0e2d\u0e32\u0e40\u0e0b\u0e2d\u0e23\u0e4c\u0e44\u0e1a\u0e08\u0e32\u0e19\u0e43\u0e15\u0e49" -> "azb"
            "russian" -> "rus"
            "north levantine spoken arabic" -> "apc"
            "ukrainian" -> "ukr"
            "\u0e42\u0e21\u0e23\u0e47\u0e2d\u0e01\u0e42\u0e01 \u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01" -> "ary"
            "saraiki" -> "skr"
            "sanaani spoken arabic" -> "ayn"
            "\u0e2d\u0e32\u0e40\u0e0b\u0e2d\u0e23\u0e4c\u0e44\u0e1a\u0e08\u0e32\u0e19" -> "aze"
            "\u0e15\u0e32\u0e01\u0e32\u0e25\u0e47\u0e2d\u0e01" -> "tgl"
            "serbo-croatian" -> "hbs"
            "malayalam" -> "mal"
            "\u0e40\u0e0b\u0e2d\u0e23\u0e4c\u0e40\u0e1a\u0e35\u0e22-\u0e42\u0e04\u0e23\u0e40\u0e2d\u0e40\u0e0a\u0e35\u0e22" -> "hbs"
            "sinhala" -> "sin"
            "sudanese spoken arabic" -> "apd"
            "italian" -> "ita"
            "ta\u02bdizzi-adeni spoken arabic" -> "acq"
            "\u0e41\u0e2d\u0e21\u0e2e\u0e32\u0e23\u0e34\u0e04" -> "amh"
            else -> language
        }
    }
}
