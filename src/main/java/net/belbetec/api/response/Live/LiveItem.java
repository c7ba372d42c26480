/*
 * Represents one live programme entry as plain string fields, including its own channel name and
 * logo, and can travel between Android components as a Parcelable. Start and end clock times are
 * parsed on demand into cached Date values that are never parcelled. Identity rests on the id
 * string, so two entries with the same id are treated as equal in lists and hash-based
 * collections. Another item's data can be taken over with copy, which also clears the cached
 * dates.
 */
package net.belbetec.api.response.Live;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.belbetec.api.util.ApiTimeUtils;

public class LiveItem implements Parcelable {
    private String date;
    private String date_end;
    private String end;
    private List<String> genre;
    private String id;
    private String itype;
    private String link;
    private String media;
    private String not_published;
    private String parent;
    private String program;
    private String remote_id;
    private String start;
    private String synopsis;
    private String thumbnail;
    private String title;
    private String updated_at;
    private String channel;
    private String channel_logo;
    private String rec;

    /**
     * Caches for start and end as Date values; they are filled lazily by the getters and cleared
     * only by copy.
     */
    private Date startTime;
    private Date endTime;

    public String getDate() {
        return date;
    }
 
    public void setDate(String date) {
        this.date = date;
    }

    public String getDateEnd() {
        return date_end;
    }

    public void setDateEnd(String date_end) {
        this.date_end = date_end;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public List<String> getGenre() {
        return genre;
    }

    public void setGenre(List<String> genre) {
        this.genre = genre;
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

    public String getNot_published() {
        return not_published;
    }

    public void setNot_published(String not_published) {
        this.not_published = not_published;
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

    public String getRemote_id() {
        return remote_id;
    }

    public void setRemote_id(String remote_id) {
        this.remote_id = remote_id;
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

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel_logo() {
        return channel_logo;
    }

    public void setChannel_logo(final String channel_logo) {
        this.channel_logo = channel_logo;
    }

    public String getRec() {
        return rec;
    }

    public void setRec(String rec) {
        this.rec = rec;
    }

    /**
     * Parses start with the "HH:mm:ss" pattern on the first call and keeps the result. A later
     * setStart does not refresh the cache, so the old Date is still returned until copy resets it.
     * A null start gives null.
     */
    @Deprecated
    public  Date getStartTime() {
        if (startTime == null && start != null) {
            startTime = ApiTimeUtils.convertToDate("HH:mm:ss", start);
        }
        return startTime;
    }

    @Deprecated
    public Date getEndTime() {
        // The same lazy rule applies to end: it is parsed once, cached, and gives null while end
        // is null.
        if (endTime == null && end != null) {
            endTime = ApiTimeUtils.convertToDate("HH:mm:ss", end);
        }
        return endTime;
    }

    /**
     * Used only by CREATOR to rebuild an item from a Parcel.
     */
    private LiveItem(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Private, so code outside the class cannot create an empty item directly.
     */
    private LiveItem() {
        super();
    }

    @Override
    public String toString() {
        // Returns the raw title, which may be null.
        return getTitle();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // An item whose id is null equals nothing but itself. If only this item's id is null,
        // equals(null) on the other id also yields false.
        if (o == null || !(o instanceof LiveItem)) {
            return false;
        }
        final LiveItem other = (LiveItem) o;
        if (other.getId() == null) {
            return false;
        }
        // Equality rests on id alone, and hashCode is derived from the same id so that equal items
        // land in the same bucket of a hash-based collection.
        return other.getId().equals(getId());
    }

    @Override
    public int hashCode() {
        // Gives 0 for a null id, so hashCode stays consistent with equals, which also treats a
        // null id specially.
        return id == null ? 0 : id.hashCode();
    }

    /**
     * Copies field references, not contents, so the genre list object ends up shared between both
     * items.
     */
    public void copy(LiveItem liveItem) {
        this.date = liveItem.date;
        this.date_end = liveItem.date_end;
        this.end = liveItem.end;
        this.genre = liveItem.genre;
        this.id = liveItem.id;
        this.itype = liveItem.itype;
        this.link = liveItem.link;
        this.media = liveItem.media;
        this.not_published = liveItem.not_published;
        this.parent = liveItem.parent;
        this.program = liveItem.program;
        this.remote_id = liveItem.remote_id;
        this.start = liveItem.start;
        this.synopsis = liveItem.synopsis;
        this.thumbnail = liveItem.thumbnail;
        this.title = liveItem.title;
        this.updated_at = liveItem.updated_at;
        this.channel = liveItem.channel;
        this.channel_logo = liveItem.channel_logo;
        this.rec = liveItem.rec;
        // The cached dates are cleared so they are parsed again from the newly copied start and
        // end on the next call.
        this.startTime = null;
        this.endTime = null;
    }

    /**
     * Does a case-insensitive substring test on title, then on channel, and needs both to be
     * non-null. For example, filter "News" matches the title "evening news". An empty filter
     * matches every item.
     */
    public boolean isMatchFilterText(String filter) {
        return this.getTitle().toLowerCase().contains(filter.toLowerCase())
                || this.getChannel().toLowerCase().contains(filter.toLowerCase());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match readFromParcel field for field, because a Parcel is read back
        // by position.
        dest.writeString(this.date);
        dest.writeString(this.date_end);
        dest.writeString(this.end);
        dest.writeStringList(this.genre);
        dest.writeString(this.id);
        dest.writeString(this.itype);
        dest.writeString(this.link);
        dest.writeString(this.media);
        dest.writeString(this.not_published);
        dest.writeString(this.parent);
        dest.writeString(this.program);
        dest.writeString(this.remote_id);
        dest.writeString(this.start);
        dest.writeString(this.synopsis);
        dest.writeString(this.thumbnail);
        dest.writeString(this.title);
        dest.writeString(this.updated_at);
        dest.writeString(this.channel);
        dest.writeString(this.channel_logo);
        dest.writeString(this.rec);
    }

    public void readFromParcel(Parcel source) {
        this.date = source.readString();
        this.date_end = source.readString();
        this.end = source.readString();
        // A fresh list is needed because readStringList fills an existing list rather than
        // returning a new one.
        this.genre = new ArrayList<>();
        source.readStringList(this.genre);
        this.id = source.readString();
        this.itype = source.readString();
        this.link = source.readString();
        this.media = source.readString();
        this.not_published = source.readString();
        this.parent = source.readString();
        this.program = source.readString();
        this.remote_id = source.readString();
        this.start = source.readString();
        this.synopsis = source.readString();
        this.thumbnail = source.readString();
        this.title = source.readString();
        this.updated_at = source.readString();
        this.channel = source.readString();
        this.channel_logo = source.readString();
        this.rec = source.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild items from a Parcel, including
     * arrays of items.
     */
    public static final Parcelable.Creator<LiveItem> CREATOR = new Parcelable.Creator<LiveItem>() {
        @Override
        public LiveItem createFromParcel(Parcel source) {
            return new LiveItem(source);
        }

        @Override
        public LiveItem[] newArray(int size) {
            return new LiveItem[size];
        }
    };
}
