/*
 * Builds a cast playback link from a URL template and a media id, adding query parameters that
 * depend on the item's type. Live-like items with multiple audio tracks get d=GCAST and l=lang
 * appended, unless the player config enables Chromecast DRM. AIS movies and episodes with multiple
 * audio tracks get their l parameter replaced by the language.
 */
package net.belbetec.lib.player.interactors;

import android.net.Uri;

import net.belbetec.api.response.common.Item;
import net.belbetec.core.PlayApplication;
import net.belbetec.lib.util.StringsUtil;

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
            case "item_live":
            case "item_stream":
            case "item_live_virtual":
            case "item_multiview":
                if (item.isMultiAudio() && !PlayApplication.getApplication().getConfig().getPlayer().isChromecastDrm()) {
                    Uri tempUri = Uri.parse(template);
                    tempUri = Uri.parse(StringsUtil.addUriParameter(tempUri, "d", "GCAST"));
                    tempUri = Uri.parse(StringsUtil.addUriParameter(tempUri, "l", lang));
                    template = tempUri.toString();
                }
                break;

            case "item_mov_vod":
            case "item_mov_episode":
                // For AIS items without multiple audio, the template is only passed through Uri
                // parsing and back to text.
                if ("AIS".equals(item.getMediaSupplier())) {
                    if (item.isMultiAudio()) {
                        Uri tempUri = Uri.parse(template);
                        template = StringsUtil.replaceUriParameter(tempUri, "l", lang).toString();
                    } else {
                        template = Uri.parse(template).toString();
                    }
                }
                break;
        }
        // The {MID} placeholder is filled last, after any parameters are added. Item types not
        // listed above reach this line with the template unchanged.
        return template.replace("{MID}", mediaId.trim());
    }
}
