/*
 * Turns a two-letter country code into the mobile country code or codes listed for it, using a
 * fixed in-memory table. The single public method rejects blank input and lower-cases the code
 * with the root locale, so the lookup ignores case. It then returns the table entry, or an empty
 * string when there is none. Each call writes its outcome to the log under one tag. The table is
 * read-only and is built once, when the object is first used, so concurrent calls share it without
 * locking.
 */
package app.util

import com.vivo.ic.VLog

import java.util.Locale

/**
 * This is a Kotlin singleton, so callers use CountryCodeUtil.getMccFromIsoCode directly and create
 * no instance.
 */
object CountryCodeUtil {

    /**
     * Both log calls below share this tag, so filtering on it shows every lookup and every
     * blank-input warning.
     */
    private const val TAG = "CountryCodeUtil"

    /**
     * Keys are lower-case two-letter codes, and input is lower-cased before the lookup, so a new
     * key must be lower-case or it can never match. A country with several codes stores them in
     * one comma-joined string, not a list: "us" maps to "310,311,312,313,314,315,316", and callers
     * must split on commas themselves. With mapOf, a repeated key keeps only its last pair, so
     * each country must appear once.
     */
    private val isoToMcc = mapOf(
        // Europe（欧洲）
        "gr" to "202",
        "nl" to "204",
        "be" to "206",
        "fr" to "208",
        "mc" to "212",
        "ad" to "213",
        "es" to "214",
        "hu" to "216",
        "ba" to "218",
        "hr" to "219",
        "rs" to "220",
        "it" to "222",
        "va" to "225",
        "ro" to "226",
        "ch" to "228",
        "cz" to "230",
        "sk" to "231",
        "at" to "232",
        "gb" to "234,235",
        "dk" to "238",
        "se" to "240",
        "no" to "242",
        "fi" to "244",
        "lt" to "246",
        "lv" to "247",
        "ee" to "248",
        "ru" to "250",
        "ua" to "255",
        "by" to "257",
        "md" to "259",
        "pl" to "260",
        "de" to "262",
        "gi" to "266",
        "pt" to "268",
        "lu" to "270",
        "ie" to "272",
        "is" to "274",
        "al" to "276",
        "mt" to "278",
        "cy" to "280",
        "ge" to "282",
        "am" to "283",
        "bg" to "284",
        "tr" to "286",
        "fo" to "288",
        "gl" to "290",
        "sm" to "292",
        "si" to "293",
        "mk" to "294",
        "li" to "295",
        "me" to "297",

        // North America（北美）
        "ca" to "302",
        "pm" to "308",
        "us" to "310,311,312,313,314,315,316",
        "pr" to "330",
        "vi" to "332",
        "mx" to "334",
        "jm" to "338",
        "gp" to "340",
        "bb" to "342",
        "ag" to "344",
        "ky" to "346",
        "vg" to "348",
        "bm" to "350",
        "gd" to "352",
        "ms" to "354",
        "kn" to "356",
        "lc" to "358",
        "vc" to "360",
        "cw" to "362",
        "aw" to "363",
        "bs" to "364",
        "ai" to "365",
        "dm" to "366",
        "cu" to "368",
        "do" to "370",
        "ht" to "372",
        "tt" to "374",
        "tc" to "376",

        "az" to "400",
        "kz" to "401",
        "bt" to "402",
        "in" to "404,405,406",
        "pk" to "410",
        "af" to "412",
        "lk" to "413",
        "mm" to "414",
        "lb" to "415",
        "jo" to "416",
        "sy" to "417",
        "iq" to "418",
        "kw" to "419",
        "sa" to "420",
        "ye" to "421",
        "om" to "422",
        "il" to "425",
        "bh" to "426",
        "qa" to "427",
        "mn" to "428",
        "np" to "429",
        "ae" to "424,430,431",
        "ir" to "432",
        "uz" to "434",
        "tj" to "436",
        "kg" to "437",
        "tm" to "438",

        "jp" to "440,441",
        "kr" to "450",
        "vn" to "452",
        "hk" to "454",
        "mo" to "455",
        "kh" to "456",
        "la" to "457",
        "cn" to "460,461",
        "tw" to "466",
        "kp" to "467",
        "bd" to "470",
        "mv" to "472",

        "my" to "502",
        "au" to "505",
        "id" to "510",
        "tl" to "514",
        "ph" to "515",
        "th" to "520",
        "sg" to "525",
        "bn" to "528",

        // Oceania（大洋洲）
        "nz" to "530",
        "mp" to "534",
        "gu" to "535",
        "nr" to "536",
        "pg" to "537",
        "to" to "539",
        "sb" to "540",
        "vu" to "541",
        "fj" to "542",
        "wf" to "543",
        "as" to "544",
        "ki" to "545",
        "nc" to "546",
        "pf" to "547",
        "ck" to "548",
        "ws" to "549",
        "fm" to "550",
        "mh" to "551",
        "pw" to "552",
        "nu" to "555",

        // Africa（非洲）
        "eg" to "602",
        "dz" to "603",
        "ma" to "604",
        "tn" to "605",
        "ly" to "606",
        "gm" to "607",
        "sn" to "608",
        "mr" to "609",
        "ml" to "610",
        "gn" to "611",
        "ci" to "612",
        "bf" to "613",
        "ne" to "614",
        "tg" to "615",
        "bj" to "616",
        "mu" to "617",
        "lr" to "618",
        "sl" to "619",
        "gh" to "620",
        "ng" to "621",
        "td" to "622",
        "cf" to "623",
        "cm" to "624",
        "cv" to "625",
        "st" to "626",
        "gq" to "627",
        "ga" to "628",
        "cg" to "629",
        "cd" to "630",
        "ao" to "631",
        "gw" to "632",
        "sc" to "633",
        "sd" to "634",
        "rw" to "635",
        "et" to "636",
        "so" to "637",
        "dj" to "638",
        "ke" to "639",
        "tz" to "640",
        "ug" to "641",
        "bi" to "642",
        "mz" to "643",
        "zm" to "645",
        "mg" to "646",
        "re" to "647",
        "zw" to "648",
        "na" to "649",
        "mw" to "650",
        "ls" to "651",
        "bw" to "652",
        "sz" to "653",
        "km" to "654",
        "za" to "655",
        "er" to "657",

        "bz" to "702",
        "gt" to "704",
        "sv" to "706",
        "hn" to "708",
        "ni" to "710",
        "cr" to "712",
        "pa" to "714",
        "pe" to "716",

        // South America（南美洲）
        "ar" to "722",
        "br" to "724",
        "cl" to "730",
        "co" to "732",
        "ve" to "734",
        "bo" to "736",
        "gy" to "738",
        "ec" to "740",
        "gf" to "742",
        "py" to "744",
        "sr" to "746",
        "uy" to "748",
        "fk" to "750"
    )

    /**
     * 根据 ISO 3166-1 alpha-2 国家码获取对应的移动国家代码（MCC）。
     * MCC 是由 3 位数字组成的唯一标识符，用于标识特定国家或地区使用的移动网络。
     * 多个 MCC 以逗号分隔。
     * 如果输入为空白或未找到对应的国家码，则返回空字符串。
     */
    fun getMccFromIsoCode(isoCode: String): String {
        // isBlank is true for an empty string and for whitespace only. For example, "  " returns
        // here with a warning and never reaches the debug log line.
        if (isoCode.isBlank()) {
            VLog.w(TAG, "getMccFromIsoCode: isoCode is blank")
            return ""
        }
        // Locale.ROOT makes lower-casing independent of the device language. Under a Turkish
        // default locale, "IN" would become a dotless-i form and miss the "in" key.
        val lowerCode = isoCode.lowercase(Locale.ROOT)
        // A miss yields null. For example, "xx" misses, and so does " us", because the input is
        // not trimmed.
        val result = isoToMcc[lowerCode]
        // This logs the original input and the raw result, so a miss appears as "-> null" in the
        // log even though the caller receives an empty string.
        VLog.d(TAG, "getMccFromIsoCode: $isoCode -> $result")
        // The elvis operator turns a miss into an empty string. As a result, callers cannot tell a
        // blank input from an unknown code by the return value alone.
        return result ?: ""
    }
}
