package vn.renrirex.behaviorsdk.components

abstract class IKLPApplicationModule : IKLPModule {
    /**
     * Keys are matched as exact, case-sensitive package names, and one key contains uppercase
     * letters, so a lookup must use the name exactly as installed. A package not listed here has
     * no short identifier.
     */
    val APP_PACKAGES: Map<String, String> = mapOf(
        "com.discord" to "discord",
        "com.google.android.apps.meetings" to "gmeet",
        "vn.com.vng.zalopay" to "zalopay",
        "com.instagram.android" to "instagram",
        "com.mbmobile" to "mbbank",
        "vn.gov.mic.bluezone" to "vneid",
        "com.google.android.apps.translate" to "googletranslate",
        "com.linkedin.android" to "linkedin",
        "com.bac.ab" to "bnc",
        "com.zing.zalo" to "zalo",
        "com.fptplay" to "fptplay",
        "org.telegram.messenger" to "telegram",
        "com.booking" to "booking",
        "com.beekin.cake" to "cake-vn",
        "com.zhiliaoapp.musically" to "tiktok",
        "com.fcbarcelona" to "barcelona",
        "com.microsoft.office.powerpoint" to "powerpoint",
        "com.viettel.vtpay" to "viettelmoney",
        "com.microsoft.office.officehubrow" to "officemobile",
        "com.mservice.momotransfer" to "momo",
        "com.twitter.android" to "twitter",
        "com.VietinBank.ipay" to "vietinbankipay",
        "com.google.android.gm" to "googlegmail",
        "com.grabtaxi.passenger" to "grab",
        "com.whatsapp" to "whatsapp",
        "com.spotify.music" to "spotify",
        "xyz.be.customer" to "be",
        "com.vpb.neo" to "vpbankneo",
        "com.openai.chat" to "com-openai-chat",
        "us.zoom.videomeetings" to "zoomus",
        "com.agoda.mobile.consumer" to "agoda",
        "com.facebook.orca" to "fb-messenger",
        "com.facebook.katana" to "fb",
        "com.android.chrome" to "googlechrome",
        "com.google.android.apps.maps" to "comgooglemaps",
        "com.google.android.apps.docs" to "googledrive",
        "com.google.android.apps.dynamite" to "com-google-chat",
        "com.google.android.apps.docs.editors.sheets" to "googlesheets",
        "com.microsoft.teams" to "msteams",
        "com.skype.raider" to "skype",
        "com.techcombank.bb" to "tcb",
        "com.netflix.mediaclient" to "nflx",
        "com.microsoft.office.outlook" to "ms-outlook",
        "com.snapchat.android" to "snapchat",
        "com.google.android.apps.docs.editors.docs" to "googledocs",
        "com.google.android.apps.youtube.music" to "youtubemusic",
        "com.google.android.youtube" to "youtube",
        "com.shbmobile" to "shbmobile",
        "com.bidv.smartbanking" to "bidvsmartbanking",
        "com.microsoft.office.excel" to "excel",
    )

    /**
     * Rounds down to whole minutes, except that any nonzero time under a minute counts as 1. For
     * example 0 gives 0, 30000 gives 1, 119999 gives 1 and 120000 gives 2. A negative value falls
     * to the division and truncates toward zero, so -90000 gives -1.
     */
    fun convertMillisecondsToMinutes(milliseconds: Long): Int {
        return when {
            milliseconds == 0L -> 0  // Handle exact 0 ms
            milliseconds in 1L..59999L -> 1  // Round up any time from 1ms to 59999ms to 1 minute
            else -> (milliseconds / 60000).toInt()  // Normal conversion for 60000ms and above
        }
    }
}
