/*
 * Contract for turning a link template plus a media id into a URL.
 */
package net.belbetec.lib.player.interactors;

public interface LinkInteractor {

    String getTemplate(String template, String mediaId);

}
