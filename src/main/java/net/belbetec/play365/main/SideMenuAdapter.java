/*
 * Adapts a list of Screen entries into navigation drawer rows, each showing a title and an icon.
 * An icon URL is loaded with Glide after its ".origin" marker is swapped for a suffix matching the
 * screen density; without one, a drawable is looked up by the item's link in a static map, falling
 * back to the series icon. A title containing "365" marks the row active, drawn bold in the accent
 * color, and the constructor records that row's index. refreshInboxMenuIcon swaps the inbox
 * drawable in the shared map and redraws the list.
 */
package net.belbetec.play365.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.net.lib_play365.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.belbetec.api.response.screen.Screen;
import net.belbetec.logger.Logger;

public class SideMenuAdapter extends ArrayAdapter<Screen> {

    private static final String TAG = "SideMenuAdapter";

    private final LayoutInflater inflater;

    private int activePosition;

    /**
     * Static, so refreshInboxMenuIcon's change is seen by every adapter instance and by
     * getImageResource callers.
     */
    static Map<String, Integer> icons = new HashMap<String, Integer>() {
        {
            put("/screen/home/", R.drawable.ic_home);
            put("/screen/movies/", R.drawable.ic_movies);
            put("/screen/series/", R.drawable.ic_series);
            put("/screen/tv/", R.drawable.ic_live_tv);
            put("/screen/apps/", R.drawable.ic_apps);
            put("/screen/set/", R.drawable.ic_settings1);
            put("/screen/inbox/", R.drawable.ic_inbox);
        }
    };

    public SideMenuAdapter(Context context, List<Screen> items) {
        super(context, 0, items);
        inflater = LayoutInflater.from(context);
        Logger.debug(TAG, "instance created" + items);
        // The last title containing "365" wins; with none, activePosition stays 0. A null title
        // throws here.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getTitle().contains("365")) {
                activePosition = i;
            }
        }
    }

    public void refreshInboxMenuIcon(boolean hasNewMessages) {
        if(hasNewMessages) {
            icons.put("/screen/inbox/", R.drawable.ic_inbox_red);
        }else {
            icons.put("/screen/inbox/", R.drawable.ic_inbox);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.debug(TAG, "getView -> position: " + position);
        Screen item = getItem(position);

        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view; recycled rows reuse the
        // holder stored in their tag, avoiding repeated findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_navigation_drawer365, parent, false);
            viewHolder.title = convertView.findViewById(R.id.item_navigation_drawer_text);
            viewHolder.icon = convertView.findViewById(R.id.item_navigation_drawer_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        boolean active = false;
        if (item != null) {
            viewHolder.title.setText(item.getTitle());
            active = item.getTitle().contains("365");
        }

        if (item != null) {
            if (item.getIcon() != null) {
                Glide.with(viewHolder.icon.getContext())
                        .load(getDensityIconUrl(item.getIcon()))
                        .into(viewHolder.icon);
            } else {
                int imageResource = getImageResource(item);
                viewHolder.icon.setImageResource(imageResource);
            }
        }
        // Both branches set the typeface because a recycled row may still be bold from an earlier
        // active item.
        if (active) {
            viewHolder.title.setTypeface(viewHolder.title.getTypeface(), Typeface.BOLD);
        } else {
            viewHolder.title.setTypeface(Typeface.create(viewHolder.title.getTypeface(), Typeface.NORMAL));
        }
        viewHolder.title.setTextColor(active ? ContextCompat.getColor(getContext(), R.color.colorAccent) : ContextCompat.getColor(getContext(), R.color.white));

        return convertView;
    }

    public static int getImageResource(Screen screen) {
        // Links missing from the map get the series drawable.
        Integer imageResource = icons.get(screen.getLink());
        return imageResource == null ? R.drawable.ic_series : imageResource;
    }

    public static String getDensityIconUrl(String origin) {
        String size;

        // Uses the system display density rather than the adapter's context; e.g. an xhigh screen
        // turns "icon.origin.png" into "icon_96.png", and a density not listed below falls to
        // "_36".
        int density = Resources.getSystem().getDisplayMetrics().densityDpi;
        switch (density) {
            case DisplayMetrics.DENSITY_MEDIUM:
                size = "_48";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                size = "_72";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                size = "_96";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                size = "_144";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                size = "_192";
                break;

            default:
                size = "_36";
                break;
        }

        return origin.replace(".origin", size);
    }

    public int getActivePosition() {
        return activePosition;
    }

    private static class ViewHolder {

        AppCompatTextView title;
        ImageView icon;
    }
}
