/*
 * Turns a language given as a two-letter code, a three-letter code, an English name or a
 * Thai-script name into a three-letter code, using one fixed lookup table in a single top-level
 * function. The input is lowercased once, matched against the table, and the first matching string
 * picks the result. Input that is null falls back to the JVM default locale's language, and input
 * that matches nothing comes back unchanged. The function keeps no state, so its result depends
 * only on its argument and on the default locale.
 */
package net.belbetec.analytics.utils

import java.util.Locale

/**
 * The result is the table value for a recognised input, and the unchanged argument otherwise, so
 * callers cannot assume a three-letter code comes back. Several different inputs share one result,
 * for example "en", "eng", "English" and the Thai-script entry under the English heading all give
 * "eng". Some values appear only as results and not as keys: "western punjabi" gives "pnb" and
 * "romanian" gives "ron", but passing "pnb" or "ron" reaches the fallback branch. One Thai-script
 * entry returns "disable", which is not a language code.
 */
fun getLanguageISO3(language: String?): String {
    // Only null takes this path. An empty or blank string is not null, so it goes through the
    // table, matches nothing and is returned as it is, for example "" gives "".
    if (language == null) {
        // The value comes from the default locale's three-letter language, not from the table
        // below, so it can be any code the JVM supports, including ones the table never produces.
        // For a default locale of English this gives "eng". The standard Java behaviour applies
        // here: the call throws MissingResourceException when the locale has no three-letter form.
        return Locale.getDefault().isO3Language
    }
    return when (language.lowercase(Locale.getDefault())) {
        // ISO 639-1
        "am"    -> {
            "amh"
        }
        "ar"    -> {
            "ara"
        }
        "as"    -> {
            "asm"
        }
        "az"    -> {
            "aze"
        }
        "bn"    -> {
            "ben"
        }
        "cs"    -> {
            "ces"
        }
        "de"    -> {
            "deu"
        }
        "el"    -> {
            "ell"
        }
        "en"    -> {
            "eng"
        }
        "es"    -> {
            "spa"
        }
        "fa"    -> {
            "fas"
        }
        "ff"    -> {
            "ful"
        }
        "fr"    -> {
            "fra"
        }
        "gu"    -> {
            "guj"
        }
        "hi"    -> {
            "hin"
        }
        "hu"    -> {
            "hun"
        }
        "id"    -> {
            "ind"
        }
        "ig"    -> {
            "ibo"
        }
        "it"    -> {
            "ita"
        }
        "ja"    -> {
            "jpn"
        }
        "kk"    -> {
            "kaz"
        }
        "km"    -> {
            "khm"
        }
        "kn"    -> {
            "kan"
        }
        "ko"    -> {
            "kor"
        }
        "ku"    -> {
            "kur"
        }
        "mg"    -> {
            "mlg"
        }
        "ml"    -> {
            "mal"
        }
        "mr"    -> {
            "mar"
        }
        "ms"    -> {
            "msa"
        }
        "my"    -> {
            "mya"
        }
        "ne"    -> {
            "nep"
        }
        "nl"    -> {
            "nld"
        }
        "om"    -> {
            "orm"
        }
        "pa"    -> {
            "pan"
        }
        "pl"    -> {
            "pol"
        }
        "ps"    -> {
            "pus"
        }
        "pt"    -> {
            "por"
        }
        "rn"    -> {
            "run"
        }
        "ru"    -> {
            "rus"
        }
        "rw"    -> {
            "kin"
        }
        "sd"    -> {
            "snd"
        }
        "sh"    -> {
            "hbs"
        }
        "si"    -> {
            "sin"
        }
        "so"    -> {
            "som"
        }
        "su"    -> {
            "sun"
        }
        "ta"    -> {
            "tam"
        }
        "te"    -> {
            "tel"
        }
        "th"    -> {
            "tha"
        }
        "tl"    -> {
            "tgl"
        }
        "tr"    -> {
            "tur"
        }
        "ug"    -> {
            "uig"
        }
        "uk"    -> {
            "ukr"
        }
        "uz"    -> {
            "uzb"
        }
        "vi"    -> {
            "vie"
        }
        "yo"    -> {
            "yor"
        }
        "za"    -> {
            "zha"
        }
        "zh"    -> {
            "zho"
        }
        "zu"    -> {
            "zul"
        }

        // three-letter codes
        "acm"   -> {
            "acm"
        }
        "acq"   -> {
            "acq"
        }
        "acw"   -> {
            "acw"
        }
        "aeb"   -> {
            "aeb"
        }
        "aec"   -> {
            "aec"
        }
        "ajp"   -> {
            "ajp"
        }
        "amh"   -> {
            "amh"
        }
        "apc"   -> {
            "apc"
        }
        "apd"   -> {
            "apd"
        }
        "ara"   -> {
            "ara"
        }
        "arq"   -> {
            "arq"
        }
        "ary"   -> {
            "ary"
        }
        "asm"   -> {
            "asm"
        }
        "ayn"   -> {
            "ayn"
        }
        "azb"   -> {
            "azb"
        }
        "aze"   -> {
            "aze"
        }
        "bal"   -> {
            "bal"
        }
        "ben"   -> {
            "ben"
        }
        "bho"   -> {
            "bho"
        }
        "cdo"   -> {
            "cdo"
        }
        "ceb"   -> {
            "ceb"
        }
        "ces"   -> {
            "ces"
        }
        "cmn"   -> {
            "cmn"
        }
        "ctg"   -> {
            "ctg"
        }
        "dcc"   -> {
            "dcc"
        }
        "deu"   -> {
            "deu"
        }
        "egy"   -> {
            "egy"
        }
        "ell"   -> {
            "ell"
        }
        "eng"   -> {
            "eng"
        }
        "fas"   -> {
            "fas"
        }
        "fra"   -> {
            "fra"
        }
        "ful"   -> {
            "ful"
        }
        "fuv"   -> {
            "fuv"
        }
        "gan"   -> {
            "gan"
        }
        "guj"   -> {
            "guj"
        }
        "hak"   -> {
            "hak"
        }
        "hbs"   -> {
            "hbs"
        }
        "hin"   -> {
            "hin"
        }
        "hne"   -> {
            "hne"
        }
        "hsn"   -> {
            "hsn"
        }
        "hun"   -> {
            "hun"
        }
        "ibo"   -> {
            "ibo"
        }
        "ind"   -> {
            "ind"
        }
        "ita"   -> {
            "ita"
        }
        "jpn"   -> {
            "jpn"
        }
        "kan"   -> {
            "kan"
        }
        "kaz"   -> {
            "kaz"
        }
        "khm"   -> {
            "khm"
        }
        "kin"   -> {
            "kin"
        }
        "kmr"   -> {
            "kmr"
        }
        "kor"   -> {
            "kor"
        }
        "kur"   -> {
            "kur"
        }
        "lah"   -> {
            "lah"
        }
        "mag"   -> {
            "mag"
        }
        "mai"   -> {
            "mai"
        }
        "mal"   -> {
            "mal"
        }
        "mar"   -> {
            "mar"
        }
        "mlg"   -> {
            "mlg"
        }
        "mnp"   -> {
            "mnp"
        }
        "msa"   -> {
            "msa"
        }
        "mwr"   -> {
            "mwr"
        }
        "mya"   -> {
            "mya"
        }
        "nan"   -> {
            "nan"
        }
        "nep"   -> {
            "nep"
        }
        "nld"   -> {
            "nld"
        }
        "orm"   -> {
            "orm"
        }
        "ory"   -> {
            "ory"
        }
        "pan"   -> {
            "pan"
        }
        "pbt"   -> {
            "pbt"
        }
        "pbu"   -> {
            "pbu"
        }
        "pol"   -> {
            "pol"
        }
        "por"   -> {
            "por"
        }
        "pus"   -> {
            "pus"
        }
        "rms"   -> {
            "rms"
        }
        "run"   -> {
            "run"
        }
        "rus"   -> {
            "rus"
        }
        "sin"   -> {
            "sin"
        }
        "skr"   -> {
            "skr"
        }
        "snd"   -> {
            "snd"
        }
        "som"   -> {
            "som"
        }
        "spa"   -> {
            "spa"
        }
        "sun"   -> {
            "sun"
        }
        "syl"   -> {
            "syl"
        }
        "tam"   -> {
            "tam"
        }
        "tel"   -> {
            "tel"
        }
        "tgl"   -> {
            "tgl"
        }
        "tha"   -> {
            "tha"
        }
        "tur"   -> {
            "tur"
        }
        "uig"   -> {
            "uig"
        }
        "ukr"   -> {
            "ukr"
        }
        "uzb"   -> {
            "uzb"
        }
        "uzn"   -> {
            "uzn"
        }
        "vie"   -> {
            "vie"
        }
        "yor"   -> {
            "yor"
        }
        "zha"   -> {
            "zha"
        }
        "zho"   -> {
            "zho"
        }
        "zul"   -> {
            "zul"
        }

        // English language names
        "azerbaijani"   -> {
            "aze"
        }
        "spanish"   -> {
            "spa"
        }
        "hijazi spoken arabic"   -> {
            "acw"
        }
        "sylheti"   -> {
            "syl"
        }
        "english"   -> {
            "eng"
        }
        "tagalog"   -> {
            "tgl"
        }
        "chittagonian"   -> {
            "ctg"
        }
        "arabic"   -> {
            "ara"
        }
        "western punjabi"   -> {
            "pnb"
        }
        "deccan"   -> {
            "dcc"
        }
        "min bei chinese"   -> {
            "mnp"
        }
        "gujarati"   -> {
            "guj"
        }
        "southern pashto"   -> {
            "pbt"
        }
        "french"    -> {
            "fra"
        }
        "german"    -> {
            "deu"
        }
        "kazakh"    -> {
            "kaz"
        }
        "korean"    -> {
            "kor"
        }
        "lahnda"    -> {
            "lah"
        }
        "magahi"    -> {
            "mag"
        }
        "nepali"    -> {
            "nep"
        }
        "pashto"    -> {
            "pus"
        }
        "polish"    -> {
            "pol"
        }
        "turkish"   -> {
            "tur"
        }
        "Disable"   -> {
            "disable"
        }
        "kannada"   -> {
            "kan"
        }
        "sindhi"    -> {
            "snd"
        }
        "somali"    -> {
            "som"
        }
        "amharic"   -> {
            "amh"
        }
        "telugu"    -> {
            "tel"
        }
        "northern kurdish"   -> {
            "kmr"
        }
        "uyghur"    -> {
            "uig"
        }
        "south azerbaijani"   -> {
            "azb"
        }
        "japanese"  -> {
            "jpn"
        }
        "yoruba"    -> {
            "yor"
        }
        "eastern punjabi"   -> {
            "pan"
        }
        "zhuang"    -> {
            "zha"
        }
        "persian"   -> {
            "fas"
        }
        "south levantine spoken arabic"   -> {
            "ajp"
        }
        "tunisian spoken arabic"   -> {
            "aeb"
        }
        "assamese"  -> {
            "asm"
        }
        "kurdish"   -> {
            "kur"
        }
        "baluchi"   -> {
            "bal"
        }
        "romanian"  -> {
            "ron"
        }
        "bengali"   -> {
            "ben"
        }
        "maithili"  -> {
            "mai"
        }
        "igbo"  -> {
            "ibo"
        }
        "odia"  -> {
            "ory"
        }
        "thai"  -> {
            "tha"
        }
        "zulu"  -> {
            "zul"
        }
        "malagasy"  -> {
            "mlg"
        }
        "bhojpuri"  -> {
            "bho"
        }
        "czech" -> {
            "ces"
        }
        "dutch" -> {
            "nld"
        }
        "fulah" -> {
            "ful"
        }
        "greek" -> {
            "ell"
        }
        "hakka" -> {
            "hak"
        }
        "hindi" -> {
            "hin"
        }
        "khmer" -> {
            "khm"
        }
        "malay" -> {
            "msa"
        }
        "oriya" -> {
            "ory"
        }
        "oromo" -> {
            "orm"
        }
        "rundi" -> {
            "run"
        }
        "sunda" -> {
            "sun"
        }
        "tamil"     -> {
            "tam"
        }
        "uzbek" -> {
            "uzb"
        }
        "mandarin"  -> {
            "cmn"
        }
        "nigerian fulfulde"  -> {
            "fuv"
        }
        "burmese"   -> {
            "mya"
        }
        "kinyarwanda"   -> {
            "kin"
        }
        "egyptian"  -> {
            "egy"
        }
        "min dong chinese"  -> {
            "cdo"
        }
        "sa\u02bdidi spoken arabic"  -> {
            "aec"
        }
        "vietnamese"    -> {
            "vie"
        }
        "algerian spoken arabic"    -> {
            "arq"
        }
        "hungarian" -> {
            "hun"
        }
        "northern pashto"   -> {
            "pbu"
        }
        "cebuano"   -> {
            "ceb"
        }
        "chhattisgarhi" -> {
            "hne"
        }
        "xiang chinese" -> {
            "hsn"
        }
        "chinese"   -> {
            "zho"
        }
        "indonesian"   -> {
            "ind"
        }
        "moroccan spoken arabic"   -> {
            "ary"
        }
        "portuguese"   -> {
            "por"
        }
        "marathi"   -> {
            "mar"
        }
        "marwari"   -> {
            "mwr"
        }
        "mesopotamian spoken arabic"   -> {
            "acm"
        }
        "min nan"   -> {
            "nan"
        }
        "northern uzbek"   -> {
            "uzn"
        }
        "russian"   -> {
            "rus"
        }
        "north levantine spoken arabic"   -> {
            "apc"
        }
        "ukrainian"   -> {
            "ukr"
        }
        "saraiki"   -> {
            "skr"
        }
        "sanaani spoken arabic"   -> {
            "ayn"
        }
        "serbo-croatian"   -> {
            "hbs"
        }
        "malayalam"   -> {
            "mal"
        }
        "sinhala"    -> {
            "sin"
        }
        "sudanese spoken arabic"    -> {
            "apd"
        }
        "italian"   -> {
            "ita"
        }
        "ta\u02bdizzi-adeni spoken arabic"   -> {
            "acq"
        }

        // Thai language names
        "\u0e09\u0e31\u0e15\u0e15\u0e35\u0e2a\u0e04\u0e23\u0e2b\u0e4c"   -> {
            "hne"
        }
        "\u0e41\u0e2d\u0e25\u0e08\u0e35\u0e40\u0e23\u0e35\u0e22 \u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01"   -> {
            "arq"
        }
        "\u0e21\u0e32\u0e23\u0e4c\u0e27\u0e32\u0e23\u0e35"    -> {
            "mwr"
        }
        "\u0e21\u0e32\u0e25\u0e32\u0e01\u0e32\u0e0b\u0e35"    -> {
            "mlg"
        }
        "\u0e40\u0e0b\u0e1a\u0e31\u0e27\u0e42\u0e19"    -> {
            "ceb"
        }
        "\u0e0b\u0e38\u0e39\u0e14\u0e32\u0e19 \u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01"    -> {
            "apd"
        }
        "\u0e2b\u0e21\u0e34\u0e48\u0e19\u0e40\u0e2b\u0e19\u0e37\u0e2d"    -> {
            "mnp"
        }
        "\u0e40\u0e1a\u0e07\u0e01\u0e32\u0e25\u0e35"  -> {
            "ben"
        }
        "\u0e04\u0e38\u0e0a\u0e23\u0e32\u0e15"  -> {
            "guj"
        }
        "\u0e1e\u0e32\u0e0a\u0e15\u0e39\u0e40\u0e2b\u0e19\u0e37\u0e2d"  -> {
            "pbu"
        }
        "\u0e1b\u0e31\u0e0d\u0e08\u0e32\u0e1a\u0e15\u0e30\u0e27\u0e31\u0e19\u0e15\u0e01"  -> {
            "pnb"
        }
        "\u0e40\u0e22\u0e2d\u0e23\u0e21\u0e31\u0e19"  -> {
            "deu"
        }
        "\u0e08\u0e35\u0e19\u0e41\u0e04\u0e30" -> {
            "hak"
        }
        "\u0e15\u0e39\u0e19\u0e34\u0e40\u0e0b\u0e35\u0e22 \u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01" -> {
            "aeb"
        }
        "\u0e04\u0e32\u0e0b\u0e31\u0e04"    -> {
            "kaz"
        }
        "\u0e0b\u0e38\u0e19\u0e14\u0e32"    -> {
            "sun"
        }
        "\u0e14\u0e31\u0e15\u0e0a\u0e4c"    -> {
            "nld"
        }
        "\u0e15\u0e38\u0e23\u0e01\u0e35" -> {
            "tur"
        }
        "\u0e1e\u0e32\u0e0a\u0e15\u0e39" -> {
            "pus"
        }
        "\u0e21\u0e23\u0e32\u0e10\u0e35" -> {
            "mar"
        }
        "\u0e2a\u0e34\u0e07\u0e2b\u0e25" -> {
            "sin"
        }
        "\u0e2a\u0e34\u0e19\u0e18\u0e35" -> {
            "snd"
        }
        "\u0e2d\u0e34\u0e01\u0e42\u0e1a" -> {
            "ibo"
        }
        "\u0e2e\u0e34\u0e19\u0e14\u0e35" -> {
            "hin"
        }
        "\u0e40\u0e19\u0e1b\u0e32\u0e25" -> {
            "nep"
        }
        "\u0e01\u0e31\u0e19\u0e19\u0e32\u0e14\u0e32" -> {
            "kan"
        }
        "\u0e42\u0e23\u0e21\u0e32\u0e40\u0e19\u0e35\u0e22"   -> {
            "ron"
        }
        "\u0e23\u0e31\u0e2a\u0e40\u0e0b\u0e35\u0e22"   -> {
            "rus"
        }
        "\u0e40\u0e25\u0e2d\u0e27\u0e32\u0e19\u0e15\u0e4c\u0e43\u0e15\u0e49 \u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01"   -> {
            "ajp"
        }
        "\u0e08\u0e35\u0e19\u0e2e\u0e01\u0e40\u0e01\u0e35\u0e49\u0e22\u0e19"   -> {
            "nan"
        }
        "\u0e1b\u0e31\u0e0d\u0e08\u0e32\u0e1a\u0e15\u0e30\u0e27\u0e31\u0e19\u0e2d\u0e2d\u0e01" -> {
            "pan"
        }
        "\u0e1a\u0e32\u0e25\u0e39\u0e08\u0e34" -> {
            "bal"
        }
        "\u0e2e\u0e34\u0e0d\u0e32\u0e0b\u0e35 \u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01" -> {
            "acw"
        }
        "\u0e40\u0e25\u0e2d\u0e27\u0e32\u0e19\u0e15\u0e4c\u0e40\u0e2b\u0e19\u0e37\u0e2d \u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01" -> {
            "apc"
        }
        "\u0e40\u0e1b\u0e2d\u0e23\u0e4c\u0e40\u0e0b\u0e35\u0e22" -> {
            "fas"
        }
        "\u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01" -> {
            "ara"
        }
        "\u0e21\u0e32\u0e40\u0e25\u0e22\u0e4c"  -> {
            "msa"
        }
        "\u0e22\u0e39\u0e40\u0e04\u0e23\u0e19"   -> {
            "ukr"
        }
        "\u0e1d\u0e23\u0e31\u0e48\u0e07\u0e40\u0e28\u0e2a"   -> {
            "fra"
        }
        "\u0e2d\u0e35\u0e22\u0e34\u0e1b\u0e15\u0e4c"  -> {
            "egy"
        }
        "\u0e2d\u0e38\u0e22\u0e01\u0e39\u0e23\u0e4c" -> {
            "uig"
        }
        "\u0e40\u0e27\u0e35\u0e22\u0e14\u0e19\u0e32\u0e21" -> {
            "vie"
        }
        "\u0e2d\u0e31\u0e07\u0e01\u0e24\u0e29" -> {
            "eng"
        }
        "\u0e2d\u0e31\u0e2a\u0e2a\u0e31\u0e21" -> {
            "asm"
        }
        "\u0e2d\u0e34\u0e15\u0e32\u0e25\u0e35" -> {
            "ita"
        }
        "\u0e2d\u0e38\u0e0b\u0e40\u0e1a\u0e01" -> {
            "uzb"
        }
        "\u0e08\u0e35\u0e19"   -> {
            "zho"
        }
        "\u0e1b\u0e34\u0e14"   -> {
            "disable"
        }
        "\u0e44\u0e17\u0e22"   -> {
            "tha"
        }
        "\u0e01\u0e23\u0e35\u0e01"  -> {
            "ell"
        }
        "\u0e08\u0e49\u0e27\u0e07"  -> {
            "zha"
        }
        "\u0e0b\u0e39\u0e25\u0e39"  -> {
            "zul"
        }
        "\u0e17\u0e21\u0e34\u0e2c"   -> {
            "tam"
        }
        "\u0e1e\u0e21\u0e48\u0e32"   -> {
            "mya"
        }
        "\u0e2a\u0e40\u0e1b\u0e19"   -> {
            "spa"
        }
        "\u0e40\u0e02\u0e21\u0e23"    -> {
            "khm"
        }
        "\u0e40\u0e0a\u0e47\u0e01"  -> {
            "ces"
        }
        "\u0e40\u0e04\u0e34\u0e23\u0e4c\u0e14\u0e40\u0e2b\u0e19\u0e37\u0e2d" -> {
            "kmr"
        }
        "\u0e1f\u0e34\u0e19\u0e41\u0e25\u0e19\u0e14\u0e4c" -> {
            "ful"
        }
        "\u0e42\u0e1b\u0e41\u0e25\u0e19\u0e14\u0e4c"  -> {
            "pol"
        }
        "\u0e2e\u0e31\u0e07\u0e01\u0e32\u0e23\u0e35" -> {
            "hun"
        }
        "\u0e40\u0e01\u0e32\u0e2b\u0e25\u0e35"  -> {
            "kor"
        }
        "\u0e40\u0e04\u0e34\u0e23\u0e4c\u0e14"  -> {
            "kur"
        }
        "\u0e40\u0e15\u0e25\u0e39\u0e01\u0e39"    -> {
            "tel"
        }
        "\u0e42\u0e0b\u0e21\u0e32\u0e25\u0e35"    -> {
            "som"
        }
        "\u0e42\u0e20\u0e0a\u0e1b\u0e38\u0e23\u0e35"  -> {
            "bho"
        }
        "\u0e42\u0e22\u0e23\u0e39\u0e1a\u0e32"  -> {
            "yor"
        }
        "\u0e42\u0e2d\u0e23\u0e34\u0e22\u0e32"   -> {
            "ory"
        }
        "\u0e42\u0e2d\u0e40\u0e14\u0e35\u0e22"   -> {
            "ory"
        }
        "\u0e44\u0e21\u0e16\u0e34\u0e25\u0e35"   -> {
            "mai"
        }
        "\u0e1e\u0e32\u0e0a\u0e15\u0e39\u0e43\u0e15\u0e49"    -> {
            "pbt"
        }
        "\u0e42\u0e1b\u0e23\u0e15\u0e38\u0e40\u0e01\u0e2a"  -> {
            "por"
        }
        "\u0e40\u0e21\u0e42\u0e0b\u0e42\u0e1b\u0e40\u0e15\u0e40\u0e21\u0e35\u0e22 \u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01"   -> {
            "acm"
        }
        "\u0e2d\u0e38\u0e0b\u0e40\u0e1a\u0e01\u0e40\u0e2b\u0e19\u0e37\u0e2d"   -> {
            "uzn"
        }
        "\u0e2d\u0e34\u0e19\u0e42\u0e14\u0e19\u0e35\u0e40\u0e0b\u0e35\u0e22"   -> {
            "ind"
        }
        "\u0e0a\u0e34\u0e15\u0e15\u0e32\u0e42\u0e01\u0e40\u0e19\u0e35\u0e22\u0e19"   -> {
            "ctg"
        }
        "\u0e08\u0e35\u0e19\u0e01\u0e25\u0e32\u0e07" -> {
            "cmn"
        }
        "\u0e0d\u0e35\u0e48\u0e1b\u0e38\u0e48\u0e19" -> {
            "jpn"
        }
        "\u0e21\u0e25\u0e22\u0e32\u0e2c\u0e31\u0e21" -> {
            "mal"
        }
        "\u0e2d\u0e32\u0e40\u0e0b\u0e2d\u0e23\u0e4c\u0e44\u0e1a\u0e08\u0e32\u0e19\u0e43\u0e15\u0e49" -> {
            "azb"
        }
        "\u0e42\u0e21\u0e23\u0e47\u0e2d\u0e01\u0e42\u0e01 \u0e2d\u0e32\u0e23\u0e32\u0e1a\u0e34\u0e01" -> {
            "ary"
        }
        "\u0e2d\u0e32\u0e40\u0e0b\u0e2d\u0e23\u0e4c\u0e44\u0e1a\u0e08\u0e32\u0e19" -> {
            "aze"
        }
        "\u0e15\u0e32\u0e01\u0e32\u0e25\u0e47\u0e2d\u0e01" -> {
            "tgl"
        }
        "\u0e40\u0e0b\u0e2d\u0e23\u0e4c\u0e40\u0e1a\u0e35\u0e22-\u0e42\u0e04\u0e23\u0e40\u0e2d\u0e40\u0e0a\u0e35\u0e22"   -> {
            "hbs"
        }
        "\u0e41\u0e2d\u0e21\u0e2e\u0e32\u0e23\u0e34\u0e04"    -> {
            "amh"
        }

        else -> language
    }
}
