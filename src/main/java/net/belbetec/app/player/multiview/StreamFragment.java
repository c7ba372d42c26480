/*
 * Shows a single item while it plays on a cast device. The fragment reads the Item from its
 * arguments, sets up a cast route button, and on player state callbacks shows or hides a title and
 * an image. The host activity must implement PlayerControlListener: the fragment takes the
 * listener on attach, checks again on resume, and calls it when the player is ready to start
 * casting from the current position. Many callbacks have empty bodies.
 */
package net.belbetec.app.player.multiview;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.MediaRouteButton;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.cast.framework.CastButtonFactory;

import net.belbetec.api.response.common.Item;
import net.belbetec.app.R;
import net.belbetec.app.gui.BaseFragment;
import net.belbetec.app.gui.common.WebImageView;
import net.belbetec.app.player.PlayerControlListener;
import net.belbetec.app.player.PlayerStateUpdateListener;
import net.belbetec.app.util.playback.ItemPlayData;
import net.belbetec.app.widget.TypefaceTextView;

public class StreamFragment extends BaseFragment implements PlayerStateUpdateListener {
    public static final String TAG = "StreamFragment";
    /**
     * Key under which newInstance stores the Item and onViewCreated reads it back.
     */
    public static final String ARG_ITEM = "arg_item";

    @BindView(R.id.fragment_stream_image)
    WebImageView imageView;
    @BindView(R.id.fragment_stream_route_button)
    MediaRouteButton mediaRouteButton;
    @BindView(R.id.fragment_stream_text)
    TypefaceTextView titleItem;

    private PlayerControlListener playerControlListener;
    /**
     * Filled from the arguments in onViewCreated, so it is null until then; onStartChromecast
     * reads its title and images.
     */
    private Item item;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_stream;
    }

    /**
     * The item goes through the arguments Bundle as a Serializable, so it comes back with the
     * fragment after recreation rather than living only in a field.
     */
    public static StreamFragment newInstance(Item item) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ITEM, item);
        StreamFragment streamFragment = new StreamFragment();
        streamFragment.setArguments(args);
        return streamFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        item = (Item) getArguments().getSerializable(ARG_ITEM);
        // Connects the route button to the Cast framework so it lists available devices and starts
        // a session when one is chosen.
        CastButtonFactory.setUpMediaRouteButton(getActivity(), mediaRouteButton);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that lacks the interface fails at once, since onReady calls the
        // listener without a null check.
        if (!(context instanceof PlayerControlListener)) {
            throw new NullPointerException("Activity must implement PlayerControlListener");
        }
        playerControlListener = (PlayerControlListener) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the field is null at resume, the listener is fetched again from the activity, with
        // the same failure when the activity lacks the interface.
        if (playerControlListener == null) {
            if (getActivity() instanceof PlayerControlListener) {
                playerControlListener = (PlayerControlListener) getActivity();
            } else {
                throw new NullPointerException("Activity must implement PlayerControlListener");
            }
        }
    }

    @Override
    public void viewEnabled(boolean enabled) {
    }

    @OnClick(R.id.fragment_stream_back)
    public void backToMultiView() {
    }

    @Override
    public void onStartChromecast(String url) {
        titleItem.setVisibility(View.VISIBLE);
        titleItem.setText(item.getTitle());
        imageView.setVisibility(View.VISIBLE);
        // The backdrop is preferred, and the poster is used when the item has no backdrop.
        if (item.getBackdrop() != null) {
            imageView.setImage(item.getBackdrop());
        } else {
            imageView.setImage(item.getPoster());
        }
    }

    @Override
    public void onStopChromecast() {
        imageView.setVisibility(View.GONE);
        titleItem.setVisibility(View.GONE);
    }

    @Override
    public void onBuffering() {
    }

    @Override
    public void activeQuality(boolean active) {
    }

    @Override
    public void activeMultiLanguage(boolean active) {
    }

    @Override
    public void activeSubtitles(boolean active) {
    }

    @Override
    public void onReady() {
        // Casting starts only when a cast session is alive. The current position is narrowed from
        // long to int by a plain cast before it is passed on with the item.
        if (playerControlListener.isChromecastAlive()) {
            playerControlListener.startCasting((int) playerControlListener.getCurrentPosition(), item);
        }
    }

    @Override
    public void onEnd() {
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void updateItemPlayData(ItemPlayData item) {
        // Any new play data closes this fragment through the activity's back handling. The
        // parameter hides the item field and is not read.
        getActivity().onBackPressed();
    }

    @Override
    public void setPreviewProgress(long time) {
    }

    @Override
    public void limitedRights(boolean rightsLimited) {
        // Limited rights disable the route button, so casting can't be started from this screen.
        setViewEnable(mediaRouteButton, !rightsLimited);
    }

    @Override
    public void updateItem(Item item) {
    }

    @Override
    public void onDialogClosed() {
    }
}
