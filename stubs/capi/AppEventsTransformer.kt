package capi

import com.facebook.appevents.cloudbridge.AppEventUserAndAppDataField
import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformer
import com.facebook.appevents.cloudbridge.ConversionsAPIEventName
import com.facebook.appevents.cloudbridge.ConversionsAPISection
import com.facebook.appevents.cloudbridge.ConversionsAPIUserAndAppDataField
import com.facebook.appevents.cloudbridge.CustomEventField

/**
 * Stand-in for the parts of the Facebook SDK's AppEventsConversionsAPITransformer that are private
 * or internal there (its table of user and app data fields, its value transformation and its
 * top-level field names); the custom event and standard event name tables are the SDK's own.
 */
object AppEventsTransformer {

    class DataFieldMapping(val section: ConversionsAPISection, val field: ConversionsAPIUserAndAppDataField?)

    enum class TopLevelField(val rawValue: String) {
        OPTIONS("data_processing_options"),
        COUNTRY("data_processing_options_country"),
        STATE("data_processing_options_state"),
    }

    /** Which section (user or app data) and which gateway field each app event field goes to. */
    val dataFields: Map<AppEventUserAndAppDataField, DataFieldMapping> = mapOf(
        AppEventUserAndAppDataField.ANON_ID to user(ConversionsAPIUserAndAppDataField.ANON_ID),
        AppEventUserAndAppDataField.APP_USER_ID to user(ConversionsAPIUserAndAppDataField.FB_LOGIN_ID),
        AppEventUserAndAppDataField.ADVERTISER_ID to user(ConversionsAPIUserAndAppDataField.MAD_ID),
        AppEventUserAndAppDataField.PAGE_ID to user(ConversionsAPIUserAndAppDataField.PAGE_ID),
        AppEventUserAndAppDataField.PAGE_SCOPED_USER_ID to user(ConversionsAPIUserAndAppDataField.PAGE_SCOPED_USER_ID),
        AppEventUserAndAppDataField.USER_DATA to DataFieldMapping(ConversionsAPISection.USER_DATA, null),
        AppEventUserAndAppDataField.ADV_TE to app(ConversionsAPIUserAndAppDataField.ADV_TE),
        AppEventUserAndAppDataField.APP_TE to app(ConversionsAPIUserAndAppDataField.APP_TE),
        AppEventUserAndAppDataField.CONSIDER_VIEWS to app(ConversionsAPIUserAndAppDataField.CONSIDER_VIEWS),
        AppEventUserAndAppDataField.DEVICE_TOKEN to app(ConversionsAPIUserAndAppDataField.DEVICE_TOKEN),
        AppEventUserAndAppDataField.EXT_INFO to app(ConversionsAPIUserAndAppDataField.EXT_INFO),
        AppEventUserAndAppDataField.INCLUDE_DWELL_DATA to app(ConversionsAPIUserAndAppDataField.INCLUDE_DWELL_DATA),
        AppEventUserAndAppDataField.INCLUDE_VIDEO_DATA to app(ConversionsAPIUserAndAppDataField.INCLUDE_VIDEO_DATA),
        AppEventUserAndAppDataField.INSTALL_REFERRER to app(ConversionsAPIUserAndAppDataField.INSTALL_REFERRER),
        AppEventUserAndAppDataField.INSTALLER_PACKAGE to app(ConversionsAPIUserAndAppDataField.INSTALLER_PACKAGE),
        AppEventUserAndAppDataField.RECEIPT_DATA to app(ConversionsAPIUserAndAppDataField.RECEIPT_DATA),
        AppEventUserAndAppDataField.URL_SCHEMES to app(ConversionsAPIUserAndAppDataField.URL_SCHEMES),
    )

    val customEventFields: Map<CustomEventField, AppEventsConversionsAPITransformer.SectionCustomEventFieldMapping>
        get() = AppEventsConversionsAPITransformer.customEventTransformations

    val standardEventNames: Map<String, ConversionsAPIEventName>
        get() = AppEventsConversionsAPITransformer.standardEventTransformations

    /**
     * Values of the fields the gateway wants typed: a JSON-array string of URL schemes becomes a
     * list, a "1"/"0" flag a boolean, an event time a number. Anything else passes unchanged;
     * a value that doesn't parse gives null.
     */
    fun transformValue(field: String, value: Any): Any? = try {
        when (field) {
            "url_schemes" -> if (value is String) org.json.JSONArray(value).let { a -> List(a.length()) { a.getString(it) } } else value
            "advertiser_tracking_enabled", "application_tracking_enabled", "_implicitlyLogged", "_isImplicitPurchaseLoggingEnabled" ->
                if (value is String) value == "1" || value.equals("true", ignoreCase = true) else value
            "_logTime" -> if (value is String) value.toLong() else value
            else -> value
        }
    } catch (e: Exception) {
        null
    }

    private fun user(field: ConversionsAPIUserAndAppDataField) = DataFieldMapping(ConversionsAPISection.USER_DATA, field)

    private fun app(field: ConversionsAPIUserAndAppDataField) = DataFieldMapping(ConversionsAPISection.APP_DATA, field)
}
