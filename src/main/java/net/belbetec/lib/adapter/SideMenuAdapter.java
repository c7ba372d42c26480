/*
 * Binds a list of Screen entries to side-menu rows, highlights one active row, and shows an icon
 * for each entry. getView inflates one of two layouts: a login row for LoginButtonSideMenuScreen
 * items, which is left unbound, and a screen row whose views are cached in a ViewHolder stored as
 * the view's tag. A screen row shows its localized title. Its icon is either a server icon URL
 * changed to suit the display density, or a bundled drawable looked up by link in a static map.
 * setActivePosition and refreshInboxBadge change this state and then call notifyDataSetChanged so
 * the visible rows are bound again.
 */
package net.belbetec.lib.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.belbetec.api.response.screen.Screen;
import net.belbetec.lib.R;
import net.belbetec.app.widget.WebImageView;
import android.widget.TextView;

import net.belbetec.lib.gui.main.LoginButtonSideMenuScreen;
import net.belbetec.lib.util.language.DefaultLanguageAdapter;
import net.belbetec.logger.Logger;

public class SideMenuAdapter extends ArrayAdapter<Screen> {

    private static final String TAG = "SideMenuAdapter";

    /**
     * This map is static, so every adapter instance shares it. When refreshInboxBadge changes the
     * inbox entry, every adapter sees the new icon.
     */
    private static Map<String, Integer> icons  = new HashMap<String, Integer>() {
        {
            put("/screen/home/", R.drawable.ic_home);
            put("/screen/movies/", R.drawable.ic_movies);
            put("/screen/series/", R.drawable.ic_series);
            put("/screen/tv/", R.drawable.ic_live_tv);
            put("/screen/apps/", R.drawable.ic_apps);
            put("/screen/set/", R.drawable.ic_settings);
            put("/screen/inbox/", R.drawable.ic_inbox);
        }
    };



    /**
     * A value of -1 means no row is highlighted, because no position equals it.
     */
    private int activePosition = -1;

    private final LayoutInflater inflater;

    public SideMenuAdapter(Context context, List<Screen> items) {
        super(context, 0, items);

        inflater = LayoutInflater.from(context);

        Logger.debug(TAG, "instance created");
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        Logger.debug(TAG, "getView -> position: " + position);

        Screen item = getItem(position);
        ViewHolder viewHolder;

        // The login entry a guest gets at the top of the menu has a row of its own.
        if (item instanceof LoginButtonSideMenuScreen) {
            // A recycled view can be returned unchanged. getItemViewType gives login rows their
            // own type, so the view passed in was inflated from the login layout.
            return convertView != null ? convertView
                    : inflater.inflate(R.layout.item_login_navigation_drawer, parent, false);
        }

        // A new row inflates the layout once and caches its three child views in the tag. A
        // recycled row reads them back, so findViewById is not repeated on each bind.
        if (convertView  == null) {

            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_screen_navigation_drawer, parent, false);

            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.item_navigation_drawer_text);

            viewHolder.icon = (WebImageView) convertView
                    .findViewById(R.id.item_navigation_drawer_image);

            viewHolder.indicator = convertView.findViewById(R.id.item_navigation_drawer_indicator);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // If the item is null, the title and icon are left as they were, so a recycled row keeps
        // the values from its last item.
        if (item != null) {

            viewHolder.title.setText(new DefaultLanguageAdapter(item.getAlternativeLanguage(), item.getTitle()).getTitle());

            // A server-supplied icon takes priority. Otherwise the bundled drawable chosen by the
            // item's link is shown.
            if (item.getIcon() != null) {

                viewHolder.icon.setOriginImage(getDensityIconUrl(item.getIcon()));

            } else {

                int id = getImageResource(item);

                viewHolder.icon.setImageResource(id);
            }
        }


        // The active row shows its indicator, a bold title and the accent colour. Every other row
        // is reset to the plain style, so a recycled view does not carry over the highlight.
        viewHolder.indicator.setVisibility(activePosition == position
                ? View.VISIBLE : View.INVISIBLE );

        viewHolder.title.setTypeface(Typeface.create(viewHolder.title.getTypeface(),
                activePosition == position ? Typeface.BOLD : Typeface.NORMAL));

        viewHolder.title.setTextColor(activePosition == position
                ? ContextCompat.getColor(getContext(), R.color.colorAccent)
                : ContextCompat.getColor(getContext(), R.color.white));

        return convertView;

    }

    @Override
    public int getViewTypeCount() {
        // There are two view types: 0 for screen rows and 1 for the login row. Without this split,
        // a login view with no tag could be recycled into a screen row, and the ViewHolder read
        // from it would be null.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof LoginButtonSideMenuScreen ? 1 : 0;
    }

    @DrawableRes
    public static int getImageResource(Screen item) {
        // A link with no entry in the map, including a null link, falls back to ic_series.
        Integer id = icons.get(item.getLink());

        return (id == null) ? R.drawable.ic_series : id;
    }

    public static String getDensityIconUrl(String iconUrl) {

        // The density comes from the system resources, not from this adapter's context.
        int densityDpi = Resources.getSystem().getDisplayMetrics().densityDpi;

        String icon;
        // The density bucket chooses a size suffix. At DENSITY_XHIGH, "menu.origin.png" becomes
        // "menu_96.png". Any density not listed, such as low or tv density, gets "_36".
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_MEDIUM:
                icon = "_48";
                break;

            case DisplayMetrics.DENSITY_HIGH:
                icon = "_72";
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                icon = "_96";
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                icon = "_144";
                break;

            case DisplayMetrics.DENSITY_XXXHIGH:
                icon = "_192";
                break;

            default:
                icon = "_36";
                break;
        }


        // Every ".origin" in the URL is replaced. A URL without ".origin" is returned unchanged.
        return iconUrl.replace(".origin", icon);
    }

    private static class ViewHolder {

        TextView title;

        WebImageView icon;

        View indicator;
    }

    public void setActivePosition(int position) {
        Logger.navigation(TAG, "setActivePosition -> position: " + position);

        // notifyDataSetChanged makes the visible rows bind again, so the old active row loses its
        // highlight and the new one gains it.
        activePosition = position;

        notifyDataSetChanged();
    }

    public int getActivePosition() {
        return activePosition;
    }


    public void refreshInboxBadge(boolean on) {
        Logger.navigation(TAG, "refreshInboxBadge -> visible: " + on);

        // The loop looks for the inbox entry by its link. If the menu has no inbox screen, the
        // shared map is left alone and nothing is redrawn.
        for (int i = 0, count = getCount(); i < count; i++) {

            Screen screen = getItem(i);

            if (!"/screen/inbox/".equals(screen.getLink())) {
                continue;
            }

            if (on) {
                // This switches the shared map entry to the red icon. It only shows on inbox rows
                // that have no server icon, because getView uses the map only then.
                icons.put("/screen/inbox/", R.drawable.ic_inbox_red);

            } else {
                icons.put("/screen/inbox/", R.drawable.ic_inbox);
            }

            // Only one redraw is needed, so the loop stops at the first inbox entry it finds.
            notifyDataSetChanged();
            break;
        }
    }
}
