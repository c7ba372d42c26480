/*
 * A deprecated subclass of Item that adds no members; BannerGroup holds a list of these.
 */
package net.belbetec.api.response.home;

import net.belbetec.api.response.common.Item;

@Deprecated
public class Banner extends Item {
}
