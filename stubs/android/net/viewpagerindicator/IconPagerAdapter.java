// Stand-in for ViewPagerIndicator's IconPagerAdapter (com.viewpagerindicator library, not served
// by the registry): a pager adapter that names an icon for each page. Only the members the app uses.
package net.viewpagerindicator;

public interface IconPagerAdapter {

    /** The drawable resource of the page's indicator icon. */
    int getIconResId(int index);

    /** The number of pages. */
    int getCount();
}
