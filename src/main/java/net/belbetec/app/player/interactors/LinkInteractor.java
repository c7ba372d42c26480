/*
 * Declares how a URL template and a media id become a final link.
 */
package net.belbetec.app.player.interactors;

public interface LinkInteractor {

    String getTemplate(String templateUrl, String mediaId);
}
