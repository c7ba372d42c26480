package net.belbetec.api.metadata;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

import java.util.List;

/**
 * The playback metadata XML that a media's metadata link answers with (read with Simple XML in
 * non-strict mode, so unknown elements are skipped):
 * <pre>
 * &lt;Metadata&gt;
 *   &lt;Description&gt;...&lt;/Description&gt;
 *   &lt;Error&gt;...&lt;/Error&gt;                          (only on failure)
 *   &lt;CDNInfo&gt;&lt;Servers&gt;&lt;Server&gt;cdn1.host&lt;/Server&gt;...&lt;/Servers&gt;&lt;/CDNInfo&gt;
 *   &lt;PlaybackLinks&gt;
 *     &lt;DeliveryType&gt;HLS&lt;/DeliveryType&gt;              (HLS, RTSP, ...)
 *     &lt;ResolutionLink&gt;http://host/path.m3u8&lt;/ResolutionLink&gt;
 *     &lt;SmilURL&gt;http://host/path.smil&lt;/SmilURL&gt;    (optional, preferred when present)
 *   &lt;/PlaybackLinks&gt;
 * &lt;/Metadata&gt;
 * </pre>
 * Players swap the host of the chosen link for one of the CDN servers.
 */
@Root(name = "Metadata", strict = false)
public class Metadata {

    /**
     * Every element is optional, so a reply missing any of them still parses and its getter
     * returns null.
     */
    @Element(name = "Description", required = false)
    private String description;

    @Element(name = "Error", required = false)
    private String error;

    @Element(name = "CDNInfo", required = false)
    private CDNInfo cdnInfo;

    @Element(name = "PlaybackLinks", required = false)
    private PlaybackLinks playbackLinks;

    /**
     * Where this metadata was loaded from, set by the loader so it can be loaded again.
     */
    private String metadataUrl;

    public String getDescription() {
        return description;
    }

    public String getError() {
        return error;
    }

    public CDNInfo getCDNInfo() {
        return cdnInfo;
    }

    public PlaybackLinks getPlaybackLinks() {
        return playbackLinks;
    }

    public String getMetadataUrl() {
        return metadataUrl;
    }

    public void setMetadataUrl(String metadataUrl) {
        this.metadataUrl = metadataUrl;
    }

    /**
     * Nested classes are non-strict too, so unknown child elements inside them are skipped.
     */
    @Root(strict = false)
    public static class CDNInfo {
        /**
         * When Servers is absent this stays null, not an empty list.
         */
        @ElementList(name = "Servers", entry = "Server", required = false)
        private List<Server> servers;

        public List<Server> getServers() {
            return servers;
        }
    }

    @Root(name = "Server", strict = false)
    public static class Server {
        /**
         * Takes the element's text, so "<Server>cdn1.host</Server>" gives "cdn1.host".
         */
        @Text(required = false)
        private String server;

        public String getServer() {
            return server;
        }
    }

    @Root(strict = false)
    public static class PlaybackLinks {
        @Element(name = "DeliveryType", required = false)
        private String deliveryType;

        @Element(name = "ResolutionLink", required = false)
        private String resolutionLink;

        /**
         * Null when SmilURL is absent. Its getUrl() is null when the element is empty.
         */
        @Element(name = "SmilURL", required = false)
        private SmilURL smilUrl;

        public String getDeliveryType() {
            return deliveryType;
        }

        public String getResolutionLink() {
            return resolutionLink;
        }

        public SmilURL getSmilUrl() {
            return smilUrl;
        }
    }

    @Root(name = "SmilURL", strict = false)
    public static class SmilURL {
        @Text(required = false)
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
