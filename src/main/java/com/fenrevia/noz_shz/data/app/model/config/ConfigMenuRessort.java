/*
 * Immutable menu entry for one ressort: identity, display and routing data, flags for web or
 * external opening and sharing, paywall and entitlement rules, tracking and ad targeting values,
 * and Froomle entries. Entries can nest: children holds sub-entries, and parentId refers to a
 * parent by id. The constructor assigns each argument to the matching final field with no checks
 * or copies, so list fields share the caller's lists and may be null.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import com.fenrevia.noz_shz.data.api.model.config.ApiRessortFroomleEntry;

import java.util.List;
import java.util.Map;

import app.login.AppUtils;

public class ConfigMenuRessort {

    public final String id;

    public final String title;

    public final String url;

    public final String icon;

    public final String department;

    public final String topicId;

    public final String topic;

    public final String oms;

    public final String type;

    public final String defaultTeaserSize;

    public final String trackingName;

    public final boolean openWeb;

    public final boolean openExtern;

    public final boolean share;

    public final List<String> allowedEntitlements;

    public final String paywall;
    /**
     * Boxed Booleans, so null is a third state beside true and false and must be handled before
     * unboxing.
     */
    public final Boolean showLastModifiedDate;
    public final Boolean showCategory;

    public final String parentId;

    /**
     * Only the reference is final; the list itself can still be changed by any code holding it.
     */
    public final List<ConfigMenuRessort> children;

    public final String pushChannel;

    public final List<Map<String, String>> adTargeting;

    public final List<ApiRessortFroomleEntry> froomle;

    /**
     * Arguments must follow this exact order; many neighbouring parameters are Strings or
     * booleans, so a swap still compiles and goes unnoticed.
     */
    public ConfigMenuRessort(
            String id,
            String title,
            String url,
            String icon,
            String department,
            String topicId,
            String topic,
            String oms,
            String type,
            String defaultTeaserSize,
            String trackingName,
            boolean openWeb,
            boolean openExtern,
            boolean share,
            List<String> allowedEntitlements,
            String paywall,
            Boolean showLastModifiedDate,
            Boolean showCategory,
            String parentId,
            List<ConfigMenuRessort> children,
            String pushChannel,
            List<Map<String, String>> adTargeting,
            List<ApiRessortFroomleEntry> froomle
    ) {

        this.id = id;
        this.title = title;
        this.url = url;
        this.icon = icon;

        this.department = department;
        this.topicId = topicId;
        this.topic = topic;
        this.oms = oms;

        this.type = type;
        this.defaultTeaserSize = defaultTeaserSize;
        this.trackingName = trackingName;

        this.openWeb = openWeb;
        this.openExtern = openExtern;

        this.share = share;
        this.allowedEntitlements = allowedEntitlements;
        this.paywall = paywall;
        this.showLastModifiedDate = showLastModifiedDate;
        this.showCategory = showCategory;

        this.parentId = parentId;
        this.children = children;
        this.pushChannel = pushChannel;
        this.adTargeting = adTargeting;
        this.froomle = froomle;
    }

    /**
     * True only when allowedEntitlements has at least one element;
     * AppUtils.isNullOrEmptyCollection makes null and an empty list both count as no entitlements.
     */
    public boolean hasEntitlements() {
        return !AppUtils.isNullOrEmptyCollection(this.allowedEntitlements);
    }

}
