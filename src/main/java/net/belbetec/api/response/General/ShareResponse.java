/*
 * Response for a share request: a Head with title, link, picture and message strings, and an array
 * of Items records for the shared entries. Head and Items are both non-static inner classes, so
 * code outside this class can only create one through an existing ShareResponse, as in
 * response.new Items(). Items keeps its fields under the JSON key names, while several accessors
 * use camel-case names. As a result, an accessor's name does not always show which key its value
 * came from.
 */
package net.belbetec.api.response.General;

import net.belbetec.api.response.common.BaseResponse;

public class ShareResponse extends BaseResponse {
    private Head head;
    /**
     * Stored as an array rather than a list; it stays null when the JSON has no items key.
     */
    private Items[] items;

    public ShareResponse() {
    }

    @Override
    public Head getHead() {
        return head;
    }

    /**
     * The cast means the argument must be a ShareResponse.Head or null; any other type throws
     * ClassCastException.
     */
    @Override
    public void setHead(Object head) {
        this.head = (Head) head;
    }

    /**
     * Plain header holder; every field is a String that stays null when its key is absent, and
     * every accessor is public.
     */
    public class Head {

        private String title;
        private String link;
        private String pic;
        private String msg;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * One shared entry, with every field held as a String. The getters getImageServer,
     * getPromoted, getDefaultItem, getDescription, getSynopsis, getExpired_at, getBanner, getItPos
     * and getPublished_at are package-private. Only code in this package can read those values,
     * while their setters stay public.
     */
    public class Items {
        private String id;
        private String title;
        private String description;
        private String link;
        private String poster;
        private String image_server;
        private String i_scale;
        private String n_col;
        private String thumbnail;
        private String promoted;
        private String catalog;
        private String default_item;
        private String synopsis;
        private String remote_id;
        private String itype;
        private String img_disp;
        private String i_vper;
        private String c_vper;
        private String i_hper;
        private String created_at;
        private String updated_at;
        private String at_mod;
        private String published_at;
        private String expired_at;
        private String slug;
        private String banner;
        private String it_pos;

        /**
         * Explicit no-arg constructor; because this is an inner class, it still takes the
         * enclosing ShareResponse implicitly.
         */
        public Items() {
        }


        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        /**
         * Package-private reader for image_server; the JSON key follows the field name
         * image_server, not the camel-case accessor.
         */
        String getImageServer() {
            return image_server;
        }

        /**
         * Writes image_server despite the camel-case name; renaming the field would change the
         * JSON key it maps to.
         */
        public void setImageServer(String image_server) {
            this.image_server = image_server;
        }

        public String getItype() {
            return itype;
        }

        public void setItype(String itype) {
            this.itype = itype;
        }

        public String getI_scale() {
            return i_scale;
        }

        public void setI_scale(String i_scale) {
            this.i_scale = i_scale;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Package-private like the other getters without a public modifier, so callers in other
         * packages can set promoted but cannot read it.
         */
        String getPromoted() {
            return promoted;
        }


        public void setPromoted(String promoted) {
            this.promoted = promoted;
        }

        /**
         * Reads default_item; under Gson's default naming the key stays default_item whatever the
         * accessor is called.
         */
        String getDefaultItem() {
            return default_item;
        }

        public void setDefaultItem(String default_item) {
            this.default_item = default_item;
        }

        String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        String getSynopsis() {
            return synopsis;
        }

        public void setSynopsis(String synopsis) {
            this.synopsis = synopsis;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getI_vper() {
            return i_vper;
        }

        public void setI_vper(String i_vper) {
            this.i_vper = i_vper;
        }

        /**
         * Package-private; expired_at is kept as raw text, so any date parsing is left to the
         * caller.
         */
        String getExpired_at() {
            return expired_at;
        }

        public void setExpired_at(String expired_at) {
            this.expired_at = expired_at;
        }

        String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getI_hper() {
            return i_hper;
        }

        public void setI_hper(String i_hper) {
            this.i_hper = i_hper;
        }

        public String getCatalog() {
            return catalog;
        }

        public void setCatalog(String catalog) {
            this.catalog = catalog;
        }

        public String getN_col() {
            return n_col;
        }

        public void setN_col(String n_col) {
            this.n_col = n_col;
        }

        public String getAt_mod() {
            return at_mod;
        }

        public void setAt_mod(String at_mod) {
            this.at_mod = at_mod;
        }

        /**
         * Reads it_pos through a camel-case name; the JSON key is still it_pos.
         */
        String getItPos() {
            return it_pos;
        }

        public void setItPos(String it_pos) {
            this.it_pos = it_pos;
        }

        /**
         * Package-private like getExpired_at, and it returns the published_at text unparsed.
         */
        String getPublished_at() {
            return published_at;
        }

        public void setPublished_at(String published_at) {
            this.published_at = published_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getImg_disp() {
            return img_disp;
        }

        public void setImg_disp(String img_disp) {
            this.img_disp = img_disp;
        }

        /**
         * Unlike in ItemHead, remote_id here is a real field of Items, not a forward to Item.
         */
        public String getRemote_id() {
            return remote_id;
        }

        public void setRemote_id(String remote_id) {
            this.remote_id = remote_id;
        }

        public String getPoster() {
            return poster;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public String getC_vper() {
            return c_vper;
        }

        public void setC_vper(String c_vper) {
            this.c_vper = c_vper;
        }
    }

}
