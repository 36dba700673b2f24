/*
 * Root app configuration read by Gson, which matches JSON keys to field names; only audio is
 * renamed, to audioConfigs. It groups feature switches, timeouts, URLs and many lists of
 * sub-settings such as paywalls, ads, menu ressorts, tracking, push channels, tooltips and consent
 * entries.
 */
package com.fenrevia.noz_shz.data.app.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Config {

	public boolean debugMode;

	/**
	 * The JSON key is audio, so without this annotation the differently named field would never be
	 * filled.
	 */
	@SerializedName("audio")
	public List<AudioConfig> audioConfigs;

	public String refreshToHome;

	public boolean showReadingTime;

	public Integer readingTimeCharPerMinute;

	public boolean callArticleJson;

	public boolean pushShowShareBtn;

	/**
	 * Held as text rather than a number, so any numeric use needs parsing first.
	 */
	public String callArticleJsonTimeout;

	public String forcedUpdateUnder;

	public String forcedUpdateUnderAndroid;

	public int revision;

	public List<Paywall> paywall;

	public List<AdditionalPaywall> additionalPaywalls;

	public List<Ad> ads;

	public List<ConfigMenuRessort> menuRessorts;

	public List<ConfigMenuMetaLink> menuMetaLinks;

	public List<ConfigMenuSetting> menuSettings;

	public String menuHeaderImage;

	public List<ConfigLocalEdition> localEditions;

	public List<Tracking> tracking;

	public String baseUrl;

	public String apiPostfix;

	public String localBoxHdl;

	public boolean localBoxHome;

	public String localBoxHomeId;

	public boolean localEditionInQuickNavi;

	/**
	 * ConfigCallback passes this value to ChannelSubscriptionManager.setChannels together with the
	 * tag ids.
	 */
	public String pushWooshChannels;

	/**
	 * Boxed Boolean, so it is null rather than false when the key is absent, unlike the primitive
	 * switches.
	 */
	public Boolean pushActive;

	public List<ConfigPushChannel> pushChannels;

	public String homeRessort;

	public ConfigEpaper epaper;

	public int timeoutStartup;

	public String ticker;

	public String tickerParam;

	public List<TickerEmpty> tickerEmpty;

	public boolean tickerEnabled;

	public boolean pushMessageHistory;

	public String additionalGetParameterForWebview;

	public String additionalGetParameterForWebviewValue;

	public List<ConfigOnboarding> onboarding;

	public List<Iframe> iframe;

	public List<ConfigToolTip> tooltips;

	public List<Layout> layout;

	public List<Rating> rating;

	public List<Stories> stories;

	public List<SubBrands> subbrands;

	public Boolean showActionButtonOnArticle;

	public Boolean showActionButtonOnRessort;

	public String search;

	public String searchParam;

	public List<RegioSwitch> regioSwitch;

	public List<Cmp> cmp;

	public int version;
}
