/*
 * Holds one content entry from a backend JSON response, mapped by Gson through the @SerializedName
 * keys on its fields, plus extra fields that app code fills in later through setters. Parsing
 * fills the annotated fields. Callers then attach runtime data such as the video link, server,
 * program times, selected language and playback position to the same object. Nearly every accessor
 * is a plain read or write. The exceptions derive a value: some list getters turn null into an
 * empty list, isFree, isSubtitles and isMultiAudio test parsed data, and
 * getChromecastLink(boolean) picks between two links.
 */
package net.belbetec.api.response.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.belbetec.api.metadata.Metadata;
import net.belbetec.api.response.General.AutoPlayInfo;
import net.belbetec.api.response.General.PreviewItemInfo;
import net.belbetec.api.response.Live.AlternativeLanguage;
import net.belbetec.api.response.Live.Streams;
import net.belbetec.api.response.Shareable;

/**
 * Implements Shareable, so getId, getTitle, getType, getScreenType and isExclusive act as that
 * interface's view of the item. Because it is Serializable, Java serialization of an Item succeeds
 * only if every non-null field value is itself serializable; that includes the Metadata, Streams,
 * AlternativeLanguage, PreviewItemInfo and AutoPlayInfo objects. Otherwise writeObject throws
 * NotSerializableException.
 */
public class Item implements Serializable, Shareable {

    @Expose
    @SerializedName("adlevel")
    private String adLevelItem;
    @Expose
    @SerializedName("b_id")
    private String bannerId;
    @Expose
    @SerializedName("banner_stb")
    private String bannerStb;
    @Expose
    @SerializedName("backdrop")
    private String backdrop;
    @Expose
    @SerializedName("channel")
    private String channel;
    @Expose
    @SerializedName("channel_logo")
    private String channelLogo;
    /**
     * Primitive, so a response without the chid key leaves it at 0, which looks the same as a real
     * channel id of 0.
     */
    @Expose
    @SerializedName("chid")
    private int channelId;
    /**
     * date, dateEnd, start and end are kept as the raw strings from the response and are never
     * parsed here. The Date fields programStartTime and programEndTime are separate and are filled
     * only by callers.
     */
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("date_end")
    private String dateEnd;
    @Expose
    @SerializedName("dl_aos")
    private String appLinkAndroid;
    @Expose
    @SerializedName("dl_aos_stb")
    private String appLinkAndroidStb;
    @Expose
    @SerializedName("dl_ios")
    private String appLinkIos;
    /**
     * A missing drm key reads as false. drmTypes then stays null, and getDrmTypes hands back that
     * null as is, unlike the list getters that substitute an empty list.
     */
    @Expose
    @SerializedName("drm")
    private boolean drm;
    @Expose
    @SerializedName("drm_types")
    private String[] drmTypes;
    @Expose
    @SerializedName("directive")
    private String directive;
    @Expose
    @SerializedName("domain")
    private String domain;
    @Expose
    @SerializedName("end")
    private String end;
    /**
     * Package-private rather than private, so code in this package can read the raw value, which
     * may be null. getGenreCodes returns an empty list in that case instead.
     */
    @Expose
    @SerializedName("genre_code")
    List<String> genreCodes;
    @Expose
    @SerializedName("item_image_shape")
    private String itemImageShape;
    @Expose
    @SerializedName("exclusive")
    private boolean isExclusive;
    @Expose
    @SerializedName("scheme_aos")
    private String schemeAndroid;
    @Expose
    @SerializedName("scheme_aos_stb")
    private String schemeAndroidStb;
    @Expose
    @SerializedName("scheme_ios")
    private String schemeIos;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("alt_lang")
    private AlternativeLanguage alternativeLanguage;
    @Expose
    @SerializedName("epg_lang")
    private String epgLanguage;
    @Expose
    @SerializedName("promo_text")
    private String promoText;
    @Expose
    @SerializedName("promoted")
    private boolean promoted;
    /**
     * Primitive long, so an absent iid key leaves 0.
     */
    @Expose
    @SerializedName("iid")
    private long intId;
    @Expose
    @SerializedName("start")
    private String start;
    @Expose
    @SerializedName("overlay")
    private String overlay;
    @Expose
    @SerializedName("parent")
    private String parent;
    /**
     * Stored as a negative flag, so an absent key leaves false and isFree reports the item as free
     * unless the response sets not_free to true.
     */
    @Expose
    @SerializedName("not_free")
    private boolean notFree;
    @Expose
    @SerializedName("remote_id")
    private String remoteId;
    @Expose
    @SerializedName("streams")
    private Streams streams;
    @Expose
    @SerializedName("mplayer")
    private String player;
    @Expose
    @SerializedName("media_aspect_ratio")
    private String mediaAspectRatio;
    @Expose
    @SerializedName("media_resolution")
    private String mediaResolution;
    /**
     * Unlike the other list fields, getGenre returns this list without a null check, so callers
     * get null when the genre key is missing.
     */
    @Expose
    @SerializedName("genre")
    private ArrayList<String> genre;
    @Expose
    @SerializedName("provider_id")
    private String providerId;
    @Expose
    @SerializedName("provider")
    private String provider;
    @Expose
    @SerializedName("price_tag")
    private String priceTag;
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("products")
    private List<String> products;
    /**
     * Subtitle track entries from the cc key; isSubtitles reads them through the null-safe getter.
     */
    @Expose
    @SerializedName("cc")
    private List<String> subtitles;
    /**
     * Audio track entries from the m_audio key; isMultiAudio reads them through the null-safe
     * getter.
     */
    @Expose
    @SerializedName("m_audio")
    private List<String> multiAudio;
    @Expose
    private String banner;
    @Expose
    @SerializedName("origin")
    private String origin;
    @Expose
    private String description;
    @Expose
    private String synopsis;
    @Expose
    private String subtitle;
    @Expose
    private String poster;
    @Expose
    private String thumbnail;
    @Expose
    private String title;
    @Expose
    @SerializedName("itype")
    private String type;
    @Expose
    private String id;
    /**
     * Boxed so a missing npvr key stays null. getNpvr returns that null, and unboxing it into a
     * boolean would throw NullPointerException.
     */
    @Expose
    @SerializedName("npvr")
    private Boolean npvr;
    @Expose
    @SerializedName("npvr_type")
    private String npvrType;
    @Expose
    private String link;
    @Expose
    @SerializedName("season_pk")
    private String seasonId;
    @Expose
    @SerializedName("series_pk")
    private String seriesId;
    /**
     * Neither title field is mapped to JSON; both are set by callers. The series title lives in
     * titlSeries, which setTitleSeries writes and getTitleSeries reads.
     */
    private String titleSeason;
    private String titlSeries;

    @Expose
    private String preview;
    /**
     * duration, views and likes are boxed Longs that stay null when their keys are absent. Callers
     * must check for null before unboxing them.
     */
    @Expose
    private Long duration;
    @Expose
    private Long views;
    @Expose
    private Long likes;
    @Expose
    private String dtype;
    /**
     * isBanner, canWatch and typeScreen carry no JSON mapping and keep their defaults (false,
     * false, null) until their setters run.
     */
    private boolean isBanner;
    private boolean canWatch;
    /**
     * False both from the initializer and when the response omits the anchored key. No setter
     * exists, so only parsing can change it.
     */
    @Expose
    @SerializedName("anchored")
    private boolean isAnchored = false;
    private String typeScreen;
    @Expose
    @SerializedName("channels")
    private String linkExclusiveList;

    @SerializedName("preview_info")
    private PreviewItemInfo previewItemInfo;
    @Expose
    @SerializedName("rec")
    private String record;

    /**
     * Filled only through setNextMediaId; stays null until then.
     */
    private String nextMediaId;

    @Expose
    @SerializedName("media_supplier")
    private String mediaSupplier;

    private String selectedLanguage;

    @Expose
    @SerializedName("mid")
    private String mediaId;
    /**
     * server and videoLink are runtime values set by callers. videoLink is also what
     * getChromecastLink(true) returns.
     */
    private String server;
    private String videoLink;
    /**
     * The setters store the caller's Date object and the getters return that same object, so later
     * changes to it show up in this item.
     */
    private Date programStartTime;
    private Date programEndTime;
    @Expose
    @SerializedName("slug")
    private String slug;

    /**
     * Playback position set by callers; it starts at 0 when unset.
     */
    private long videoPosition;

    private String metadataLink;

    @Expose
    @SerializedName("year")
    private Integer year;
    /**
     * Parsed Metadata object attached by callers through setMetadataXml, kept apart from the
     * metadataLink string.
     */
    private Metadata metadataXml;

    private int netflixSourceType;
    private boolean seeMoreItem;

    /**
     * offers, classes and context have no Gson annotations. getOffers and getClasses return an
     * empty list while the field is null.
     */
    private List<String> offers;
    private List<String> classes;
    private String context;
    @SerializedName("autoplay_info")
    private AutoPlayInfo autoplayIinfo;
    private String drmLicense;
    private String chromecastLink;
    /**
     * Boxed, so it is null until setIsVerticalPlayer runs, and isVerticalPlayer() returns that
     * null.
     */
    private Boolean isVerticalPlayer;

    public void setTitleSeason(String titleSeason) {
        this.titleSeason = titleSeason;
    }

    /**
     * Reads the titlSeries field, which setTitleSeries writes.
     */
    public String getTitleSeries() {
        return titlSeries;
    }

    public String getTitleSeason() {
        return titleSeason;
    }

    public void setTitleSeries(String titlSeries) {
        this.titlSeries = titlSeries;
    }

    public ArrayList<String> getGenre() {
        return genre;
    }

    public String getUrl() {
        return url;
    }

    public String getMediaAspectRatio() {
        return mediaAspectRatio;
    }

    /**
     * Returns the boxed value, which may be null. Using it directly in a boolean condition unboxes
     * it and throws NullPointerException when it is null.
     */
    public Boolean isVerticalPlayer() {
        return isVerticalPlayer;
    }

    public void setIsVerticalPlayer(Boolean isVerticalPlayer) {
        this.isVerticalPlayer = isVerticalPlayer;
    }

    public String getMediaResolution() {
        return mediaResolution;
    }

    public void setUrl(String url) { this.url = url; }

    public String getDomain(){
        return domain;
    }

    public void setDomain(String domain){
        this.domain = domain;
    }

    public String getOrigin() { return origin; }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public boolean isDrm() { return drm; }

    public String getDtype() {
        return dtype;
    }

    /**
     * Shareable's exclusive flag, read straight from the exclusive key; an absent key gives false.
     */
    @Override
    public boolean isExclusive(){
        return isExclusive;
    }

    public void setDrm(boolean drm) { this.drm = drm; }

    public String[] getDrmTypes() { return drmTypes; }

    public void setDrmTypes(String[] drmTypes) { this.drmTypes = drmTypes; }

    public String getProvider() { return provider; }

    public void setProvider(String provider) { this.provider = provider; }

    public String getProviderId() { return providerId; }

    public void setProviderId(String providerId) { this.providerId = providerId; }

    public PreviewItemInfo getPreviewItemInfo() {
        return previewItemInfo;
    }

    public void setPreviewItemInfo(PreviewItemInfo previewItemInfo) {
        this.previewItemInfo = previewItemInfo;
    }

    /**
     * Returns the raw value of the channels key, held in linkExclusiveList.
     */
    public String getExclusiveLink(){
        return linkExclusiveList;
    }

    public void setNextMediaId(String nextMediaId){
        this.nextMediaId = nextMediaId;
    }

    public String getNextMediaId(){
        return nextMediaId;
    }

    public String getAdLevelItem(){
        return adLevelItem;
    }

    /**
     * Reads the message field, which is declared further down in the class.
     */
    public String getMessage() {
        return message;
    }

    public void setSelectedLanguage(String selectedLanguage){
        this.selectedLanguage = selectedLanguage;
    }

    public String getSelectedLanguage(){
        return selectedLanguage;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Expose
    private String message;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getBannerId() { return bannerId; }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    /**
     * Shareable's type, taken from the itype key.
     */
    @Override
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setScreenType(String typeScreen) {
        this.typeScreen = typeScreen;
    }

    /**
     * Shareable's screen type, held in typeScreen and filled only by setScreenType.
     */
    @Override
    public String getScreenType() {
        return typeScreen;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    @Deprecated
    public String getThumbnail() {
        return thumbnail;
    }

    @Deprecated
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(String seasonId) {
        this.seasonId = seasonId;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public boolean isPromoted() {
        return promoted;
    }

    public void setPromoted(boolean promoted) {
        this.promoted = promoted;
    }

    public String getPromoText() {
        return promoText;
    }

    public void setPromoText(String promoText) {
        this.promoText = promoText;
    }

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public long getIntId() {
        return intId;
    }

    public void setIntId(long intId) {
        this.intId = intId;
    }

    /**
     * Negation of notFree: true when not_free is false or absent, false only when the response
     * sends true.
     */
    public boolean isFree() {
        return !notFree;
    }

    public boolean isNotFree() {
        return notFree;
    }

    public void setNotFree(boolean notFree) {
        this.notFree = notFree;
    }

    public String getPriceTag() {
        return priceTag;
    }

    public void setPriceTag(String priceTag) {
        this.priceTag = priceTag;
    }

    /**
     * True when the cc list has at least one entry. It relies on getSubtitles turning null into an
     * empty list, so a missing key yields false instead of throwing.
     */
    public boolean isSubtitles() {
        return !getSubtitles().isEmpty();
    }

    /**
     * Needs at least two audio tracks. ["en"] gives false because its size is 1, while ["en",
     * "fr"] gives true. A missing m_audio key reaches this as an empty list and gives false.
     */
    public boolean isMultiAudio() {
        return !getMultiAudio().isEmpty() && getMultiAudio().size() > 1;
    }

    /**
     * The empty list from Collections.emptyList() is immutable, so callers must not add to the
     * result. When the field is set, the stored list itself is returned, so changes made through
     * it alter this item.
     */
    public List<String> getSubtitles() {
        return subtitles == null ? Collections.emptyList() : subtitles;
    }

    public void setSubtitles(List<String> subtitles) {
        this.subtitles = subtitles;
    }

    public List<String> getMultiAudio() {
        return multiAudio == null ? Collections.emptyList() : multiAudio;
    }

    public void setMultiAudio(List<String> multiAudio) {
        this.multiAudio = multiAudio;
    }

    public Long getViews() {
        return views;
    }

    public void setViews(Long views) {
        this.views = views;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public boolean isBanner() {
        return isBanner;
    }

    public void setIsBanner(boolean isBanner) {
        this.isBanner = isBanner;
    }

    public Long getLikes() {
        return likes;
    }

    public void setLikes(Long likes) {
        this.likes = likes;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getBannerStb() {
        return bannerStb;
    }

    public void setBannerStb(String bannerStb) {
        this.bannerStb = bannerStb;
    }

    public String getBackdrop() {
        return backdrop;
    }

    public void setBackdrop(String backdrop) {
        this.backdrop = backdrop;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Same null-to-empty rule as getSubtitles; the empty result cannot be modified.
     */
    public List<String> getProducts() {
        return products == null ? Collections.emptyList() : products;
    }

    public void setProducts(List<String> products) {
        this.products = products;
    }

    public String getAppLinkAndroid() { return appLinkAndroid; }

    public void setAppLinkAndroid(String appLinkAndroid) { this.appLinkAndroid = appLinkAndroid; }

    public String getSchemeAndroid() { return schemeAndroid; }

    public void setSchemeAndroid(String schemeAndroid) { this.schemeAndroid = schemeAndroid; }

    public String getAppLinkIos() { return appLinkIos; }

    public void setAppLinkIos(String appLinkIos) { this.appLinkIos = appLinkIos; }

    public String getSchemeIos() { return schemeIos; }

    public void setSchemeIos(String schemeIos) { this.schemeIos = schemeIos; }

    /**
     * False until setCanWatch(true) is called, since no JSON key fills it.
     */
    public boolean canWatch() { return canWatch; }

    public void setCanWatch(boolean canWatch) { this.canWatch = canWatch; }

    public Integer getYear() { return year; }

    public void setYear(Integer year) { this.year = year; }

    public AlternativeLanguage getAlternativeLanguage() { return alternativeLanguage; }

    public void setAlternativeLanguage(AlternativeLanguage alternativeLanguage) { this.alternativeLanguage = alternativeLanguage; }

    /**
     * Returns 0 when the response carried no chid key.
     */
    public int getChannelId() { return channelId; }

    public void setChannelId(int channelId) { this.channelId = channelId; }

    public String getChannelLogo() { return channelLogo; }

    public void setChannelLogo(String channelLogo) { this.channelLogo = channelLogo; }

    public String getEnd() { return end; }

    public void setEnd(String end) { this.end = end; }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getStart() { return start; }

    public void setStart(String start) { this.start = start; }

    public String getParent() { return parent; }

    public void setParent(String parent) { this.parent = parent; }

    public String getDate() { return date; }

    public void setDate(String date) { this.date = date; }

    public String getDateEnd() { return dateEnd; }

    public void setDateEnd(String dateEnd) { this.dateEnd = dateEnd; }

    public String getChannel() { return channel; }

    public void setChannel(String channel) { this.channel = channel; }

    public String getUpdatedAt() { return updatedAt; }

    public void setUpdatedAt(String updatedAt) { this.updatedAt = updatedAt; }

    /**
     * Stays 0 until setVideoPosition is called.
     */
    public long getVideoPosition() {
        return videoPosition;
    }

    public void setVideoPosition(long videoPosition) {
        this.videoPosition = videoPosition;
    }

    public String getSlug() { return slug; }

    public void setSlug(String slug) { this.slug = slug; }

    public String getOverlay() { return overlay; }

    public void setOverlay(String overlay) { this.overlay = overlay; }

    public String getMediaSupplier() { return mediaSupplier; }

    public void setMediaSupplier(String mediaSupplier) { this.mediaSupplier = mediaSupplier; }

    /**
     * Returns an immutable empty list when genre_code was absent, while the package-visible field
     * itself stays null.
     */
    public List<String> getGenreCodes() {
        return genreCodes == null ? Collections.emptyList() : genreCodes;
    }

    public void setGenreCodes(List<String> genreCodes) {
        this.genreCodes = genreCodes;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public Date getProgramStartTime() {
        return programStartTime;
    }

    public void setProgramStartTime(Date programStartTime) {
        this.programStartTime = programStartTime;
    }

    public Date getProgramEndTime() {
        return programEndTime;
    }

    public void setProgramEndTime(Date programEndTime) {
        this.programEndTime = programEndTime;
    }

    public Streams getStreams() {
        return streams;
    }

    public void setStreams(Streams streams) {
        this.streams = streams;
    }

    public String getEpgLanguage(){
        return epgLanguage;
    }

    public void setEpgLanguage(String epgLanguage){
        this.epgLanguage = epgLanguage;
    }

    public String getDirective() {
        return directive;
    }

    public void setDirective(String directive) {
        this.directive = directive;
    }

    public String getSchemeAndroidStb() { return schemeAndroidStb; }
    public void setSchemeAndroidStb(String schemeAndroidStb) { this.schemeAndroidStb = schemeAndroidStb; }

    public String getAppLinkAndroidStb() { return appLinkAndroidStb; }
    public void setAppLinkAndroidStb(String appLinkAndroidStb) { this.appLinkAndroidStb = appLinkAndroidStb; }

    public String getMetadataLink() {
        return metadataLink;
    }

    public void setMetadataLink(String metadataLink) {
        this.metadataLink = metadataLink;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getNpvrType() { return npvrType; }

    public void setNpvrType(String npvrType) { this.npvrType = npvrType; }

    public Boolean getNpvr() { return npvr; }

    public void setNpvr(Boolean npvr) { this.npvr = npvr; }

    public Metadata getMetadataXml() { return metadataXml; }

    public void setMetadataXml(Metadata metadataXml) { this.metadataXml = metadataXml; }

    public boolean isSeeMoreItem() { return seeMoreItem; }

    public void setSeeMoreItem(boolean seeMoreItem) { this.seeMoreItem = seeMoreItem; }

    public int getNetflixSourceType() { return netflixSourceType; }

    public void setNetflixSourceType(int netflixSourceType) { this.netflixSourceType = netflixSourceType; }

    /**
     * Null-to-empty like the other list getters. No setter writes offers, so while the field is
     * null this returns the empty list.
     */
    public List<String> getOffers() {
        return offers == null ? Collections.emptyList() : offers;
    }

    /**
     * Same rule as getOffers; it returns an immutable empty list while classes is null.
     */
    public List<String> getClasses() {
        return classes == null ? Collections.emptyList() : classes;
    }

    /**
     * Returns autoplayIinfo, which may be null as noted at its field.
     */
    public AutoPlayInfo getAutoPlayInfo() {
        return autoplayIinfo;
    }

    public String getContext() { return context; }

    public void setContext(String context) { this.context = context; }

    public String getDrmLicense() { return drmLicense; }

    public void setDrmLicense(String drmLicense) { this.drmLicense = drmLicense; }

    public void setChromecastLink(String chromecastLink){
        this.chromecastLink = chromecastLink;
    }

    /**
     * Always returns chromecastLink. The overload below can return videoLink instead.
     */
    public String getChromecastLink(){
        return chromecastLink;
    }

    /**
     * False unless the anchored key was present and true.
     */
    public boolean isAnchored() { return isAnchored; }

    /**
     * Returns videoLink when useVideoLink is true and chromecastLink otherwise. Either may be null
     * if its setter was never called, and no fallback to the other link is made.
     */
    public String getChromecastLink(boolean useVideoLink) { return useVideoLink ? videoLink : chromecastLink; }

    /**
     * Prints only the identifying fields (id, mediaId, intId, type, slug, channelId) and the
     * exclusive flag. Titles, descriptions and links stay out of log output, and null values print
     * as the text null.
     */
    @Override
    public String toString() {
        return "Item{" +
                "id='" + id + '\'' +
                ", mediaId='" + mediaId + '\'' +
                ", intId=" + intId +
                ", type='" + type + '\'' +
                ", slug='" + slug + '\'' +
                ", channelId=" + channelId +
                ", isExclusive=" + isExclusive +
                '}';
    }

    /**
     * Raw string from the item_image_shape key, passed through without checks.
     */
    public String getItemImageShape() { return itemImageShape; }
    public void setItemImageShape(String itemImageShape) { this.itemImageShape = itemImageShape; }
}
