/*
 * Fills a link template by replacing every {MID} with the trimmed media id and leaves the rest
 * unchanged.
 */
package net.belbetec.app.player.interactors;

public class SimpleLinkInteractor implements LinkInteractor {
    @Override
    public String getTemplate(String templateUrl, String mediaId) {
        return templateUrl.replace("{MID}", mediaId.trim());
    }
}
