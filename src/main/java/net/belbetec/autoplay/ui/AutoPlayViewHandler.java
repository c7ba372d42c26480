/*
 * Schedules autoplay views so that each view type plays one item at a time, and decides which type
 * may have sound. subscribe appends views to a queue for their type. runItem starts an
 * AutoPlayComponent for the queue head when that type has none running. When a component reports
 * onStop, the head moves to the back of the queue, or is dropped on a critical error, and the new
 * head starts. Sound is one flag per type, and unmuting one type mutes the others. Audio focus
 * changes during ringing or calls mute everything until the mode is idle again.
 */
package net.belbetec.autoplay.ui;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import net.belbetec.autoplay.loader.Error;
import net.belbetec.autoplay.loader.VideoProvider;
import net.belbetec.autoplay.state.ActionListener;
import net.belbetec.autoplay.state.AutoPlayComponent;
import net.belbetec.logger.Logger;

public class AutoPlayViewHandler extends PhoneStateListener implements BaseAutoPlayViewHandler,
        ActionListener {

    private final String TAG = "AutoPlayViewHandler";

    /**
     * The head of each queue is the view that is playing, or that will play next, for that type.
     */
    private HashMap<AutoPlayViewType, Queue<AutoPlayView>> itemsQueueMap = new HashMap<>();
    /**
     * At most one running component per type; if a type's key is present, runItem does nothing for
     * that type.
     */
    private HashMap<AutoPlayViewType, AutoPlayComponent> machinesMap = new HashMap<>();
    /**
     * True means that type may play with sound. Every enum value is filled in the constructor, so
     * lookups for a type always find a value.
     */
    private HashMap<AutoPlayViewType, Boolean> soundStates = new HashMap<>();
    private HashMap<Integer, VideoProvider> mapProvider;
    private Context context;
    /**
     * Starts idle and is updated from AudioManager.getMode on focus changes. While it is not idle,
     * shouldUnMute refuses sound.
     */
    private int phoneStateListenerState = TelephonyManager.CALL_STATE_IDLE;

    public AutoPlayViewHandler(Context context, HashMap<Integer, VideoProvider> mapProvider) {
        this.mapProvider = mapProvider;
        this.context = context;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            // Field initializers run before the constructor body, so focusChangeListener is
            // already set when focus is requested.
            am.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        for (AutoPlayViewType viewType : AutoPlayViewType.values()) {
            soundStates.put(viewType, false);
        }
    }

    @Override
    public void subscribe(AutoPlayView view) {
        // Views without an id or autoplay info are ignored entirely.
        if (view == null || view.getAutoPlayId() == null || view.getAutoPlayInfo() == null) {
            return;
        }
        AutoPlayViewType viewType = view.getAutoPlayViewType();
        Queue<AutoPlayView> itemsQueue = itemsQueueMap.get(viewType);
        if (itemsQueue == null) {
            itemsQueue = new ArrayDeque<>();
            itemsQueueMap.put(viewType, itemsQueue);
        } else if (itemsQueue.contains(view)) {
            return;
        }
        Logger.autoPlayDebug(TAG, "subscribe, put item to queue");
        itemsQueue.add(view);
        // The new view starts at once only if it is the head and its type has nothing running.
        runItem(itemsQueue);
    }

    @Override
    public void unsubscribe(AutoPlayView view, boolean restore) {
        if (view == null) {
            return;
        }
        String itemId = view.getAutoPlayId();
        AutoPlayViewType viewType = view.getAutoPlayViewType();
        Queue<AutoPlayView> itemsQueue = itemsQueueMap.get(viewType);
        // The head is read before removal, so the code can tell whether the removed view was the
        // one playing.
        AutoPlayView head = itemsQueue == null ? null : itemsQueue.peek();
        if (itemsQueue == null || !itemsQueue.remove(view)) {
            return;
        }
        Logger.autoPlayDebug(TAG, "unsubscribe, removed from queue");
        // Only the head can own a running component. Removing a view that is only waiting leaves
        // the current player alone.
        AutoPlayComponent autoPlayComponent = view.equals(head) ? machinesMap.remove(viewType) : null;
        if (autoPlayComponent != null) {
            Logger.autoPlayDebug(TAG, "unsubscribe, item in play, stop it " + itemId);
            autoPlayComponent.stop(restore);
            // Once the playing view is stopped, the new head of the same queue is started.
            runItem(itemsQueue);
        }
    }

    @Override
    public void pauseAll() {
        if (machinesMap.isEmpty()) {
            return;
        }
        for (AutoPlayComponent autoPlayComponent : machinesMap.values()) {
            autoPlayComponent.pause();
        }
    }

    @Override
    public void resumeAll() {
        // Only running components are resumed; views that are only waiting are not touched.
        if (itemsQueueMap.isEmpty() || machinesMap.isEmpty()) {
            return;
        }
        for (AutoPlayComponent autoPlayComponent : machinesMap.values()) {
            autoPlayComponent.resume();
        }
    }

    private void runItem(Queue<AutoPlayView> itemsQueue) {
        if (itemsQueue.isEmpty()) {
            return;
        }
        AutoPlayView next = itemsQueue.peek();
        // The queue holds only views of this type, so this check keeps one component per type.
        if (machinesMap.containsKey(next.getAutoPlayViewType())) {
            return;
        }

        Logger.autoPlayDebug(TAG, "run item " + next.getAutoPlayId());
        AutoPlayComponent autoPlayComponent = new AutoPlayComponent(next, mapProvider, this);
        autoPlayComponent.run();
        machinesMap.put(next.getAutoPlayViewType(), autoPlayComponent);
    }

    @Override
    public void onMute(AutoPlayView autoPlayView) {
        Logger.autoPlayDebug(TAG, "mute item = " + autoPlayView.getAutoPlayId());
        final AutoPlayViewType viewType = autoPlayView.getAutoPlayViewType();
        // Muting one type clears only its own flag and leaves the other types as they are; a type
        // that is already muted is a no-op.
        if (!soundStates.get(viewType)) {
            return;
        }
        soundStates.remove(viewType);
        soundStates.put(viewType, false);
        applySoundsSettings();
    }

    @Override
    public void onUnMute(AutoPlayView autoPlayView) {
        Logger.autoPlayDebug(TAG, "un mute item = " + autoPlayView.getAutoPlayId());
        final AutoPlayViewType viewType = autoPlayView.getAutoPlayViewType();
        if (soundStates.get(viewType)) {
            return;
        }
        // Unmuting makes that type the only one with sound. For example, unmuting PROMOTED sets
        // BANNER to false and PROMOTED to true.
        soundStates.clear();
        for (AutoPlayViewType keyViewType : AutoPlayViewType.values()) {
            soundStates.put(keyViewType, keyViewType == viewType);
        }
        applySoundsSettings();
    }

    @Override
    public void onStop(AutoPlayView autoPlayView, Error error) {
        Logger.autoPlayDebug(TAG, "onStop, item = " + autoPlayView.getAutoPlayId());
        final AutoPlayViewType autoPlayViewType = autoPlayView.getAutoPlayViewType();
        machinesMap.remove(autoPlayViewType);
        Queue<AutoPlayView> itemsQueue = itemsQueueMap.get(autoPlayViewType);
        // A critical error drops the view from its queue. Otherwise a queue of [A, B, C] with A
        // stopping becomes [B, C, A]. A single queued view stays at the head and is started again.
        if (error != null && error.critical()) {
            itemsQueue.remove(autoPlayView);
        } else if (itemsQueue.size() > 1) {
            itemsQueue.remove(autoPlayView);
            itemsQueue.add(autoPlayView);
        }
        runItem(itemsQueue);
    }

    @Override
    public boolean shouldUnMute(AutoPlayView autoPlayView) {
        // While the mode is not idle, no view gets sound. Otherwise the type's flag decides.
        if (phoneStateListenerState != TelephonyManager.CALL_STATE_IDLE) {
            return false;
        }
        return soundStates.get(autoPlayView.getAutoPlayViewType());
    }

    /**
     * Pushes the per-type flags to every running component. Types with no component are picked up
     * later through shouldUnMute.
     */
    private void applySoundsSettings() {
        for (Map.Entry<AutoPlayViewType, AutoPlayComponent> entry : machinesMap.entrySet()) {
            AutoPlayViewType viewType = entry.getKey();
            AutoPlayComponent autoPlayComponent = entry.getValue();
            if (soundStates.get(viewType)) {
                autoPlayComponent.unMute();
            } else {
                autoPlayComponent.mute();
            }
        }
    }

    /**
     * Ignores the flags and leaves them unchanged, so applySoundsSettings can restore the previous
     * sound choice after the call.
     */
    private void muteAll() {
        for (Map.Entry<AutoPlayViewType, AutoPlayComponent> entry : machinesMap.entrySet()) {
            AutoPlayComponent autoPlayComponent = entry.getValue();
            autoPlayComponent.mute();
        }
    }


    /**
     * Sets every type to the same state but does not touch running components. It only affects
     * later shouldUnMute and applySoundsSettings calls.
     */
    public void setInitialSoundState(boolean state) {
        for (AutoPlayViewType viewType : AutoPlayViewType.values()) {
            soundStates.put(viewType, state);
        }
    }

    private AudioManager.OnAudioFocusChangeListener focusChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if (am == null) {
                        return;
                    }
                    // The mode is stored so that shouldUnMute also sees it, not only this switch.
                    phoneStateListenerState = am.getMode();
                    switch (phoneStateListenerState) {
                        case AudioManager.MODE_RINGTONE:
                        case AudioManager.MODE_IN_CALL:
                            muteAll();
                            break;
                        // Back to idle restores the per-type sound flags. Modes not listed leave
                        // sound as it is.
                        case TelephonyManager.CALL_STATE_IDLE:
                            applySoundsSettings();
                            break;
                    }
                }
            };
}
