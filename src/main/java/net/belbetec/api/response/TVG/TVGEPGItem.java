/*
 * Carries one programme guide entry as the raw strings the server sends. It can be built by
 * copying fields from a LiveItem, a TVGGetItemHead, a Banner or another TVGEPGItem. Three getters
 * parse start, end and date into Date objects through ApiTimeUtils on first use and cache the
 * result. The item moves between Android components as a Parcelable, whose write and read methods
 * pass thirteen strings in one fixed order. Equality and hashing rest on id alone.
 */
package net.belbetec.api.response.TVG;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import net.belbetec.api.response.Live.LiveItem;
import net.belbetec.api.response.home.Banner;
import net.belbetec.api.util.ApiTimeUtils;

@Deprecated
public class TVGEPGItem implements Parcelable {

    /**
     * Raw text fields as received. The getters below parse start and end with the pattern HH:mm:ss
     * and date with yyyy-MM-dd.
     */
    private String date;
    private String date_end;
    private String end;
    protected String id;
    private String itype;
    private String link;
    private String media;
    private String parent;
    private String program;
    private String start;
    private String synopsis;
    private String thumbnail;
    private String title;
    private String rec;

    /**
     * Parse caches for the Date getters. They stay null until first requested and are neither
     * parceled nor copied by the copy constructor.
     */
    private Date startTime;
    private Date endTime;

    private Date programDate;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate_end() {
        return date_end;
    }

    public void setDate_end(String date_end) {
        this.date_end = date_end;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItype() {
        return itype;
    }

    public void setItype(String itype) {
        this.itype = itype;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRec() {
        return rec;
    }

    public void setRec(String rec) {
        this.rec = rec;
    }

    @Deprecated
    public Date getStartTime() {
        if (startTime == null) {
            startTime = ApiTimeUtils.convertToDate("HH:mm:ss", start);
        }
        return startTime;
    }

    @Deprecated
    public Date getEndTime() {
        if (endTime == null) {
            endTime = ApiTimeUtils.convertToDate("HH:mm:ss", end);
        }
        return endTime;
    }

    @Deprecated
    public Date getProgramDate() {
        if (programDate == null) {
            programDate = ApiTimeUtils.convertToDate("yyyy-MM-dd", date);
        }
        return programDate;
    }

    /**
     * Used only by CREATOR. Fields come back in the order that writeToParcel wrote them.
     */
    private TVGEPGItem(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Copies the thirteen shared string fields from a live item. date_end and the Date caches stay
     * null.
     */
    public TVGEPGItem(LiveItem recItem) {
        this.date = recItem.getDate();
        this.end = recItem.getEnd();
        this.id = recItem.getId();
        this.itype = recItem.getItype();
        this.link = recItem.getLink();
        this.media = recItem.getMedia();
        this.parent = recItem.getParent();
        this.program = recItem.getProgram();
        this.start = recItem.getStart();
        this.synopsis = recItem.getSynopsis();
        this.thumbnail = recItem.getThumbnail();
        this.title = recItem.getTitle();
        this.rec = recItem.getRec();
    }

    /**
     * Copies the same thirteen string fields from an item head. date_end and the Date caches stay
     * null.
     */
    public TVGEPGItem(TVGGetItemHead head) {
        this.date = head.getDate();
        this.end = head.getEnd();
        this.id = head.getId();
        this.itype = head.getItype();
        this.link = head.getLink();
        this.media = head.getMedia();
        this.parent = head.getParent();
        this.program = head.getProgram();
        this.start = head.getStart();
        this.synopsis = head.getSynopsis();
        this.thumbnail = head.getThumbnail();
        this.title = head.getTitle();
        this.rec = head.getRec();
    }

    /**
     * A banner supplies only id, type, link, thumbnail, title and record. The other strings stay
     * null, so the Date getters receive null input.
     */
    public TVGEPGItem(Banner banner) {
        this.id = banner.getId();
        this.itype = banner.getType();
        this.link = banner.getLink();
        this.thumbnail = banner.getThumbnail();
        this.title = banner.getTitle();
        this.rec = banner.getRecord();
    }

    /**
     * Runs a case-insensitive substring test on the title: the filter "news" matches the title
     * "Evening NEWS". An empty filter matches every titled item, and a null title or filter throws
     * NullPointerException.
     */
    public boolean isMatchFilterText(String filter) {
        return getTitle().toLowerCase().contains(filter.toLowerCase());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(end);
        dest.writeString(id);
        dest.writeString(itype);
        dest.writeString(link);
        dest.writeString(media);
        dest.writeString(parent);
        dest.writeString(program);
        dest.writeString(start);
        dest.writeString(synopsis);
        dest.writeString(thumbnail);
        dest.writeString(title);
        dest.writeString(rec);
    }

    public void readFromParcel(Parcel source) {
        date = source.readString();
        end = source.readString();
        id = source.readString();
        itype = source.readString();
        link = source.readString();
        media = source.readString();
        parent = source.readString();
        program = source.readString();
        start = source.readString();
        synopsis = source.readString();
        thumbnail = source.readString();
        title = source.readString();
        rec = source.readString();
    }

    /**
     * Rebuilds items through the private Parcel constructor. newArray serves Android's typed array
     * creation.
     */
    public static final Creator<TVGEPGItem> CREATOR = new Creator<TVGEPGItem>() {
        @Override
        public TVGEPGItem createFromParcel(Parcel source) {
            return new TVGEPGItem(source);
        }

        @Override
        public TVGEPGItem[] newArray(int size) {
            return new TVGEPGItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Copy constructor, also used by TVGEPGItemExtended. It copies the same thirteen strings as
     * the parcel methods, so the Date caches start empty and are parsed again on demand.
     */
    public TVGEPGItem(TVGEPGItem tvgItem) {
        this.date = tvgItem.getDate();
        this.end = tvgItem.getEnd();
        this.id = tvgItem.getId();
        this.itype = tvgItem.getItype();
        this.link = tvgItem.getLink();
        this.media = tvgItem.getMedia();
        this.parent = tvgItem.getParent();
        this.program = tvgItem.getProgram();
        this.start = tvgItem.getStart();
        this.synopsis = tvgItem.getSynopsis();
        this.thumbnail = tvgItem.getThumbnail();
        this.title = tvgItem.getTitle();
        this.rec = tvgItem.getRec();
    }

    /**
     * Equality is by id alone; hashCode is derived from id too, so equal items hash alike in
     * sets and maps. A null id throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(!(o instanceof TVGEPGItem)) {
            return false;
        } else {
            TVGEPGItem item = (TVGEPGItem) o;
            return this.id.equals(item.getId());
        }
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
