/*
 * Fills a link template by replacing each {MID} with the trimmed media id and nothing else.
 */
package net.belbetec.lib.player.interactors;

public class SimpleLinkInteractor implements LinkInteractor {

    @Override
    public String getTemplate(String template, String mediaId) {
        return template.replace("{MID}", mediaId.trim());
    }

}
