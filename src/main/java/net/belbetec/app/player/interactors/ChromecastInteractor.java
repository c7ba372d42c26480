/*
 * Builds a playback link from a URL template for the item given at construction. It first adjusts
 * query parameters according to the item's type, media supplier and multi-audio flag, then puts
 * the media id in place of the {MID} placeholder.
 */
package net.belbetec.app.player.interactors;

import android.net.Uri;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.util.StringsUtil;

public class ChromecastInteractor implements LinkInteractor {

    private Item item;
    private String lang;

    public ChromecastInteractor(Item item, String lang) {
        this.item = item;
        this.lang = lang;
    }

    @Override
    public String getTemplate(String template, String mediaId) {

        switch (item.getType()) {
            case "item_stream":
            case "item_live":
            case "item_live_virtual":
            case "item_multiview":
                // Multi-audio stream, live and multiview items get d=GCAST and the language added
                // as l. Each call re-parses the string returned by the one before.
                if (item.isMultiAudio()) {
                    template = StringsUtil.addUriParameter(Uri.parse(template), "d", "GCAST");
                    template = StringsUtil.addUriParameter(Uri.parse(template), "l", lang);
                }
                break;
            case "item_mov_vod":
            case "item_mov_episode":
                if (item.getMediaSupplier() != null) {
                    // Only items from the "AIS" supplier are changed; a multi-audio one has its l
                    // parameter replaced with the language.
                    if (item.getMediaSupplier().equals("AIS")) {
                        if (item.isMultiAudio()) {
                            template = StringsUtil.replaceUriParameter(Uri.parse(template), "l", lang);
                        } else {
                            Uri uri = Uri.parse(template);
                            template = uri.toString();
                        }
                    }
                }
                break;
            default: break;
        }
        // The media id is trimmed before every {MID} is replaced, so " 42 " becomes "42".
        return template.replace("{MID}", mediaId.trim());
    }
}
