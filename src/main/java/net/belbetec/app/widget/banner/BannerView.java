/*
 * A RelativeLayout that shows one banner item: a background image, an overlay icon, a title and a
 * subtitle inside a content container. All constructors lead to the three-argument one, which
 * calls inflate(). Subclasses change the layout by overriding inflate() or getViewId().
 */
package net.belbetec.app.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.widget.WebImageView;
import net.belbetec.lib.R;

public class BannerView extends RelativeLayout {

    private WebImageView bannerImage;
    private TextView bannerTitle;
    private TextView bannerSubtitle;
    private Item item;
    private WebImageView bannerIcon;

    protected FrameLayout contentData;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate();
    }

    /**
     * Runs inside the constructor, before a subclass's field initialisers. A field assigned in an
     * override must therefore have no initialiser, or it would be reset afterwards.
     */
    protected void inflate() {
        LayoutInflater.from(getContext()).inflate(getViewId(), this, true);
        bannerImage = findViewById(R.id.banner_image);
        bannerTitle = findViewById(R.id.banner_title);
        bannerSubtitle = findViewById(R.id.banner_subtitle);
        bannerIcon = findViewById(R.id.banner_icon);
        contentData = findViewById(R.id.content_data);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    protected int getViewId() {
        return R.layout.banner_item_view;
    }

    /**
     * Both images go through WebImageView.setImage, so a null URL shows the empty placeholder and
     * any other URL gets the density rewrite.
     */
    public void setData(Item currentItem) {
        this.item = currentItem;
        bannerTitle.setText(currentItem.getTitle());
        bannerSubtitle.setText(item.getSubtitle());
        bannerImage.setImage(item.getBanner());
        bannerIcon.setImage(item.getOverlay());
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        // contentData gets the same listener, so taps that land on it also reach the caller.
        contentData.setOnClickListener(onClickListener);
    }
}
