/*
 * Parses a VAST XML string into an Advertising object. It follows Wrapper documents by downloading
 * their VASTAdTagURI and parsing the result into the same object. Every lookup reparses the whole
 * string and takes the first element with the requested tag anywhere in the document. From that
 * element it reads tracking events, error and impression urls, click urls, one mp4 media file and
 * the skip offset. The instance keeps state across calls: the last built Advertising, the wrapper
 * uris fetched during the current parse, and a flag that is set when a media file points to
 * another .xml document. When that flag is set, the owner is told through VastParserCallback and
 * parseXml returns null.
 */
package net.belbetec.advertising.vast;

import android.webkit.URLUtil;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.belbetec.advertising.core.Advertising;
import net.belbetec.advertising.core.exception.AdvertisingParsingException;
import net.belbetec.api.http.RequestSSLHandler;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class VastParser {
    private static final String TAG = "VastParser";

    public static final String USER_AGENT_HEADER = "User-Agent";

    private VastParserCallback callback;
    private Advertising advertising;
    /**
     * Set when a media file text points at another .xml document; reset at the start of every
     * media file scan, so in a wrapper chain the last scanned document decides.
     */
    private boolean isCallbackLocked = false;
    /**
     * Wrapper tag uris fetched during the current parseXml; add returning false stops a chain that
     * loops back, e.g. A to B to A fetches A only once.
     */
    private final Set<String> visitedWrapperUris = new HashSet<>();

    /**
     * Package-private: created by VastAdvertisingSource, which passes itself as the callback.
     */
    VastParser(VastParserCallback callback) {
        this.advertising = new Advertising();
        this.callback = callback;
    }

    public interface VastParserCallback {
        void onNextVastAvailable(String url);
    }

    /**
     * Entry point per downloaded document: clears the visited uris, builds from scratch, then
     * returns the built object, or null when a redirect to another XML was reported. Parse and
     * wrapper download exceptions propagate to the caller.
     */
    protected Advertising parseXml(final String xml) throws Exception {
        visitedWrapperUris.clear();
        buildAdItem(xml, null);
        return isCallbackLocked ? null : advertising;
    }

    /**
     * Returns the http.agent system property, which is null when the runtime sets none.
     */
    public static String getUserAgentHeader() {
        return System.getProperty("http.agent");
    }

    /**
     * Follows one wrapper level; buildItem yields the text "null" when no VASTAdTagURI exists,
     * which the check treats like an empty uri.
     */
    private void proceedWrapperVast(String xml, Advertising advertising) throws Exception {
        Element wrapperElement = getElement("Wrapper", xml);
        String vastAdTagURI = buildItem(wrapperElement, "VASTAdTagURI");
        if (vastAdTagURI != null && !vastAdTagURI.isEmpty() && !"null".equalsIgnoreCase(vastAdTagURI)
                && visitedWrapperUris.add(vastAdTagURI)) {

            // Default OkHttpClient timeouts apply here, not the timeout given to the source.
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .removeHeader(USER_AGENT_HEADER)
                    .addHeader(USER_AGENT_HEADER, getUserAgentHeader())
                    .url(vastAdTagURI).build();

            final Response response = client.newCall(request).execute();
            // Recurses on the same adsConf, so the wrapper's tracking, error and impression urls
            // accumulate with the inline ones. A tag uri already fetched in this parse is not
            // fetched again.
            buildAdItem(response.body().string(), advertising);
        }
    }

    /**
     * Collects all sections from xml into adsConf, which is a fresh object for the top document
     * and the parent's object for each wrapper level. Wrapper values are stored before the nested
     * document is fetched, so inner documents reach adsConf after their wrapper.
     */
    private void buildAdItem(String xml, Advertising adsConf) throws Exception {
        if (adsConf == null) {
            adsConf = new Advertising();
        }
        // A Wrapper element anywhere in the document marks it as a wrapper; otherwise the InLine
        // section is read.
        boolean isWrapper = getElement("Wrapper", xml) != null;

        //Parse tracking events
        Element TrackingEvtEl = getElement("TrackingEvents", xml);
        Map<String, ArrayList<String>> tracking = buildMapOfEvents(TrackingEvtEl, "Tracking");

        //Parse elements from InLine or Wrapper section
        Element InLineWrapperEl = getElement(isWrapper ? "Wrapper" : "InLine", xml);
        // getElementsByTagName searches all descendants, so Error and Impression tags nested
        // deeper below InLine or Wrapper are collected too.
        List<String> error = buildListItem(InLineWrapperEl, "Error");

        Element InLineWrapperEl2 = getElement(isWrapper ? "Wrapper" : "InLine", xml);
        List<String> impress = buildListItem(InLineWrapperEl2, "Impression");
        //Parse videoClicks
        Element clicksEl = getElement("VideoClicks", xml);
        List<String> clickUrl = buildListItem(clicksEl, "ClickThrough");
        List<String> clickTrack = buildListItem(clicksEl, "ClickTracking");

        //Parse media files (mp4 only)
        List<String> video = buildMediaFilesArray(getElement("MediaFiles", xml), "MediaFile");

        //Parse skip button
        Map<String, String> linear = getAttributes(getElement("Creative", xml), "Linear");
        // skipoffset must match HH:mm:ss; e.g. "00:01:30" gives hour 0, minute 1 and second 30, so
        // (0*60+1)*60+30 = 90 seconds. A value that fails to parse, such as a percentage, throws
        // ParseException, which is printed and leaves the skip time unset.
        String skipOffset = getAttrValue(linear, "skipoffset");
        if (skipOffset != null && !skipOffset.isEmpty()) {
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(timeFormat.parse(skipOffset));
                int hour = calendar.get(Calendar.HOUR_OF_DAY); //24 hours
                int min = calendar.get(Calendar.MINUTE);
                int sec = calendar.get(Calendar.SECOND);
                int skipSeconds = hour * 60;
                skipSeconds = (skipSeconds + min) * 60 + sec;

                adsConf.getVastAdConfig().setVastSkipAt(skipSeconds);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        //Building Vast config
        if (!tracking.isEmpty()) {
            adsConf.addTrackingEvents(tracking);
        }
        if (!video.isEmpty()) {
            adsConf.setMediaFiles(video);
        }
        if (!error.isEmpty()) {
            adsConf.addError(error);
        }
        if (!impress.isEmpty()) {
            adsConf.addImpression(impress);
        }
        if (!clickUrl.isEmpty()) {
            adsConf.addClickThrough(clickUrl);
        }
        if (!clickTrack.isEmpty()) {
            adsConf.addClickTracking(clickTrack);
        }

        //Parse wrapper if exists
        if (isWrapper) {
            // Only wrapper levels set the doc type; the inline level leaves it as it is.
            adsConf.setDocType("wrapper");
            proceedWrapperVast(xml, adsConf);
        }

        // Each level stores its adsConf; wrapper levels share one object, so the outer store
        // repeats the same reference.
        advertising = adsConf;
    }

    /**
     * Returns the text of the first tagName descendant, or the string "null" when el or the tag is
     * missing.
     */
    private static String buildItem(Element el, String tagName) throws AdvertisingParsingException {
        String value = "null";
        if (el != null) {
            try {
                Node item = el.getElementsByTagName(tagName).item(0);
                if (item != null) {
                    value = item.getTextContent();
                }
            } catch (Exception e) {
                throw new AdvertisingParsingException("Parsing exception: " + e.getMessage());
            }
        }
        return value;
    }

    /**
     * Returns the text of every tagName descendant in document order, or an empty list when el is
     * null.
     */
    private static List<String> buildListItem(Element el, String tagName) throws AdvertisingParsingException {
        List<String> list = new ArrayList<>();
        if (el != null) {
            try {
                NodeList tags = el.getElementsByTagName(tagName);
                for (int j = 0; j < tags.getLength(); j++) {
                    Node item = tags.item(j);
                    if (item != null) {
                        list.add(item.getTextContent());
                    }
                }

            } catch (Exception e) {
                throw new AdvertisingParsingException("Parsing exception: " + e.getMessage());
            }
        }
        return list;
    }

    private List<String> buildArray(Element el, String tagName) throws AdvertisingParsingException {
        isCallbackLocked = false;

        List<String> array = new ArrayList<>();
        if (el != null) {
            try {
                NodeList tags = el.getElementsByTagName(tagName);
                int i = 0;
                while (i <= tags.getLength() - 1) {
                    if (tags.item(i).getTextContent().contains(".xml")) {
                        isCallbackLocked = true;
                        callback.onNextVastAvailable(tags.item(i).getTextContent());
                    } else if (!tags.item(i).getTextContent().contains(".js")) {
                        array.add(
                                tags.item(i).getTextContent()
                                        .replace("\n", "")
                                        .replace(" ", ""));
                    }
                    i++;
                }
            } catch (Exception e) {
                throw new AdvertisingParsingException("Parsing exception: " + e.getMessage());
            }
        }
        return array;
    }


    /**
     * Keeps at most one url: the first MediaFile of type video/mp4 whose guessed file name ends in
     * .mp4, with newlines and spaces stripped. Text containing .xml instead reports that url
     * through the callback and sets the lock, and text containing .js is skipped.
     */
    private List<String> buildMediaFilesArray(Element el, String tagName) throws AdvertisingParsingException {
        isCallbackLocked = false;
        List<String> array = new ArrayList<>();
        if (el != null) {
            try {
                NodeList tags = el.getElementsByTagName(tagName);
                int i = 0;
                while (i <= tags.getLength() - 1) {
                    if (tags.item(i).getTextContent().contains(".xml")) {
                        isCallbackLocked = true;
                        callback.onNextVastAvailable(tags.item(i).getTextContent());
                    } else if (!tags.item(i).getTextContent().contains(".js")) {
                        // A MediaFile without a type attribute makes getNamedItem return null; the
                        // resulting exception is rethrown as AdvertisingParsingException.
                        String type = tags.item(i).getAttributes().getNamedItem("type").getTextContent();
                        if (type.equalsIgnoreCase("video/mp4")) {
                            String url = tags.item(i).getTextContent();
                            if (!url.isEmpty() && URLUtil.guessFileName(url, null, null).trim().endsWith(".mp4")) {
                                array.add(url
                                        .replace("\n", "")
                                        .replace(" ", ""));
                                break;
                            }
                        }
                    }
                    i++;
                }
            } catch (Exception e) {
                throw new AdvertisingParsingException("Parsing exception: " + e.getMessage());
            }
        }
        return array;
    }


    // Collects the attributes of all matching tags: name => value
    private static Map<String, String> getAttributes(Element el, String tagName) {
        Map<String, String> newMap = new HashMap<>();
        if (el != null) {
            NodeList tags = el.getElementsByTagName(tagName);
            for (int j = 0; j < tags.getLength(); j++) {
                for (int i = 0; i < tags.item(j).getAttributes().getLength(); i++) {
                    NamedNodeMap childNode = tags.item(j).getAttributes();
                    newMap.put(childNode.item(i).getNodeName(), childNode.item(i).getNodeValue());
                }
            }
        }
        return newMap;
    }

    /**
     * Returns null for an attribute absent from the map.
     */
    private static String getAttrValue(Map<String, String> map, String parameter) {
        try {
            return map.get(parameter);
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * Groups tracking urls by their event attribute in document order, e.g. two event="start" tags
     * give {start=[url1, url2]}. A tag without an event attribute fails with
     * AdvertisingParsingException.
     */
    private static Map<String, ArrayList<String>> buildMapOfEvents(Element el, String tagName) throws AdvertisingParsingException {
        String attr;
        Map<String, ArrayList<String>> newMap = new HashMap<>();
        if (el != null) {
            try {
                NodeList tags = el.getElementsByTagName(tagName);
                int i = 0;
                while (i <= tags.getLength() - 1) {
                    Node event = tags.item(i).getAttributes().getNamedItem("event");
                    if (event.getTextContent() != null) {
                        attr = tags.item(i).getAttributes().getNamedItem("event").getTextContent();
                    } else {
                        attr = "null";
                    }
                    ArrayList<String> urlList = newMap.get(attr);
                    if (urlList == null) {
                        urlList = new ArrayList<>();
                    }
                    urlList.add(tags.item(i).getTextContent());
                    newMap.put(attr, urlList);
                    i++;
                }
            } catch (Exception e) {
                throw new AdvertisingParsingException("Parsing exception: " + e.getMessage());
            }
        }
        return newMap;
    }


    //Call getNodeList
    private Element getElement(String tagName, String xml) throws AdvertisingParsingException {
        // Each call parses the whole string again and returns the first matching element anywhere
        // in the document, or null when there is none.
        NodeList tags = getNodeList(tagName, xml);
        Element element = null;
        if (tags != null) {
            Node tag = tags.item(0);
            element = (Element) tag;
        }
        return element;
    }

    // to parse XML from string and give NodeList
    private NodeList getNodeList(String node, String xmlString) throws AdvertisingParsingException {
        NodeList nl;
        Document document;
        DocumentBuilder db;

        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities from the downloaded document
        try {
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // not every parser supports these features
        }
        // Any parse failure, including malformed XML or an empty string, becomes
        // AdvertisingParsingException.
        try {
            db = documentBuilderFactory.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xmlString));
            document = db.parse(is);
            // normalize merges adjacent text nodes and drops empty ones before tags are looked up.
            document.getDocumentElement().normalize();
        } catch (Exception e) {
            throw new AdvertisingParsingException("ParsingException: " + e.getMessage());
        }
        try {
            nl = document.getElementsByTagName(node);
        } catch (NullPointerException e) {
            throw new AdvertisingParsingException("ParsingException: " + e.getMessage());
        }
        return nl;
    }
}
