/*
 * Schedules auto-play views so that at most one AutoPlayComponent runs per AutoPlayViewType,
 * rotating through each type's queue of subscribed views. subscribe puts a view at the head and
 * tries to start it; when a component reports it has stopped, the next queued view is started, and
 * a critical error drops the stopped view from rotation. A shared soundStates map lets only one
 * type have sound at a time. A phone call listener mutes every running component while a call
 * rings or is active, then reapplies the per-type sound once the line is idle.
 */
package net.belbetec.app.autoplay.ui;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import net.belbetec.app.autoplay.loader.VideoProvider;
import net.belbetec.app.autoplay.state.ActionListener;
import net.belbetec.app.autoplay.state.AutoPlayComponent;
import net.belbetec.logger.Logger;

public class AutoPlayViewHandler extends PhoneStateListener implements BaseAutoPlayViewHandler, ActionListener {

    private final String TAG = "AutoPlayViewHandler";

    private VideoProvider videoProvider;

    /**
     * One queue per view type, created on first subscribe; the head is the next view to start, and
     * a started view is moved to the tail.
     */
    private HashMap<AutoPlayViewType, Queue<AutoPlayView>> itemsQueueMap = new HashMap<>();
    /**
     * Component currently running for each type; its key is present from runItem until onStop or
     * unsubscribe removes it, and while present it blocks runItem from starting another.
     */
    private HashMap<AutoPlayViewType, AutoPlayComponent> machinesMap = new HashMap<>();
    /**
     * The view whose component was last started per type.
     */
    private HashMap<AutoPlayViewType, AutoPlayView> runningViews = new HashMap<>();
    /**
     * Sound flag per type; every type is filled in the constructor and kept present afterwards so
     * unboxing in get never meets null, and at most one type is true at any time.
     */
    private HashMap<AutoPlayViewType, Boolean> soundStates = new HashMap<>();

    /**
     * Last call state from the telephony listener; 0 is TelephonyManager.CALL_STATE_IDLE, and any
     * other value makes shouldUnMute refuse sound.
     */
    private int phoneStateListenerState = 0;

    public AutoPlayViewHandler(Context context, VideoProvider videoProvider) {
        this.videoProvider = videoProvider;
        // Registers the inner phoneStateListener for call-state changes; if no telephony service
        // is available, calls never mute playback.
        TelephonyManager mTelephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        // Every type starts muted.
        for (AutoPlayViewType item : AutoPlayViewType.values()) {
            soundStates.put(item, false);
        }
    }

    /**
     * Ignores null and views already queued, where BaseAutoPlayView equality is by autoplay ID. A
     * new view goes to the head, so it starts at once if its type has nothing running, otherwise
     * it is next. Example: A running with queue [B, A], subscribing C gives [C, B, A], and when A
     * stops C starts and the queue becomes [B, A, C].
     */
    @Override
    public void subscribe(AutoPlayView view) {

        if (view == null) {
            return;
        }

        AutoPlayViewType autoPlayViewType = view.getAutoPlayViewType();
        Queue<AutoPlayView> queue = itemsQueueMap.get(autoPlayViewType);

        if (queue == null) {
            queue = new ArrayDeque<>();
            itemsQueueMap.put(autoPlayViewType, queue);
        } else {
            if (queue.contains(view)) return;
        }

        Logger.debug(TAG, "subscribe, put item to queue");
        ((ArrayDeque<AutoPlayView>) queue).addFirst(view);
        runItem(queue);
    }

    /**
     * Removes the view from its type's queue; only if it was the view last started and its
     * component is still registered is that component stopped and the next queued view started.
     */
    @Override
    public void unsubscribe(AutoPlayView view) {
        if (view == null) {
            return;
        }

        String autoPlayId = view.getAutoPlayId();
        AutoPlayViewType autoPlayViewType = view.getAutoPlayViewType();
        Queue<AutoPlayView> queue = itemsQueueMap.get(autoPlayViewType);

        if (queue == null) return;

        if (queue.remove(view)) {
            Logger.debug(TAG, "unsubscribe, removed from queue");
            // With nothing started for the type, equals against null is false and no component is
            // stopped.
            AutoPlayComponent machine = view.equals(runningViews.get(autoPlayViewType))
                    ? machinesMap.remove(autoPlayViewType) : null;
            if (machine != null) {
                Logger.debug(TAG, "unsubscribe, item in play, stop it " + autoPlayId);
                machine.stop();
                // The stopped component is already out of machinesMap, so runItem is free to start
                // the new head.
                runItem(queue);
            }
        }

    }

    /**
     * Starts the head of the queue unless the queue is empty or its type already has a running
     * component. With more than one view the started view moves to the tail, giving round-robin
     * order: [A, B, C] starts A and becomes [B, C, A], so B starts after A stops.
     */
    private void runItem(Queue<AutoPlayView> queue) {

        if (queue.isEmpty()) return;

        AutoPlayView view = queue.peek();

        AutoPlayViewType autoPlayViewType = view.getAutoPlayViewType();

        boolean hasRunItem = machinesMap.containsKey(autoPlayViewType);
        if (hasRunItem) return;

        Logger.debug(TAG, "run item " + view.getAutoPlayId());

        if (queue.size() > 1) {
            // move the started view to the tail so the others get their turn next
            queue.remove(view);
            queue.add(view);
        }

        AutoPlayComponent machine = new AutoPlayComponent(view, videoProvider, this);
        machine.run();
        // Recording the component and view is what lets onStop, unsubscribe and the sound methods
        // find them later.
        machinesMap.put(view.getAutoPlayViewType(), machine);
        runningViews.put(view.getAutoPlayViewType(), view);
    }

    /**
     * Turns sound off for the view's type and reapplies sound to all running components; does
     * nothing if that type was already muted.
     */
    @Override
    public void onMute(AutoPlayView view) {
        Logger.debug(TAG, "mute item = " + view.getAutoPlayId());
        AutoPlayViewType autoPlayViewType = view.getAutoPlayViewType();
        final boolean soundState = soundStates.get(autoPlayViewType);
        if (!soundState) return;

        soundStates.remove(autoPlayViewType);
        soundStates.put(autoPlayViewType, false);
        applySoundsSettings();
    }

    /**
     * Gives sound to the view's type alone: every other type is set to false, so unmuting a BANNER
     * view mutes a running PROMOTED one, and applySoundsSettings pushes the change to each running
     * component. No effect if the type already has sound.
     */
    @Override
    public void onUnMute(AutoPlayView view) {
        Logger.debug(TAG, "un mute item = " + view.getAutoPlayId());
        AutoPlayViewType autoPlayViewType = view.getAutoPlayViewType();
        final boolean soundState = soundStates.get(autoPlayViewType);
        if (soundState) return;

        soundStates.clear();

        for (AutoPlayViewType item : AutoPlayViewType.values()) {
            soundStates.put(item, item == autoPlayViewType ? true : false);
        }

        applySoundsSettings();
    }

    /**
     * Frees the type's slot when its component ends and starts the next queued view. A critical
     * error removes the view from rotation; without one the view stays queued, so a lone view is
     * simply started again.
     */
    @Override
    public void onStop(AutoPlayView view, net.belbetec.app.autoplay.loader.Error error) {
        Logger.debug(TAG, "onStop, item = " + view.getAutoPlayId());
        AutoPlayViewType autoPlayViewType = view.getAutoPlayViewType();
        machinesMap.remove(autoPlayViewType);
        Queue<AutoPlayView> queue = itemsQueueMap.get(autoPlayViewType);

        if (error != null && error.critical()) {
            queue.remove(view);
        }

        runItem(queue);
    }

    /**
     * Sound is allowed only when no call is ringing or active and the view's type holds the sound.
     */
    @Override
    public boolean shouldUnMute(AutoPlayView view) {
        if (phoneStateListenerState != 0) return false;

        AutoPlayViewType autoPlayViewType = view.getAutoPlayViewType();
        return soundStates.get(autoPlayViewType);
    }

    /**
     * Mutes or unmutes each running component to match soundStates; types with nothing running are
     * skipped.
     */
    private void applySoundsSettings() {

        for (Map.Entry<AutoPlayViewType, AutoPlayComponent> item : machinesMap.entrySet()) {

            AutoPlayViewType autoPlayViewType = item.getKey();
            AutoPlayComponent machine = item.getValue();
            final boolean soundState = soundStates.get(autoPlayViewType);
            if (soundState)
                machine.unMute();
            else
                machine.mute();
        }
    }

    /**
     * Mutes running components without touching soundStates, so the saved per-type choice can be
     * reapplied when the call ends.
     */
    private void muteAll() {
        for (Map.Entry<AutoPlayViewType, AutoPlayComponent> item : machinesMap.entrySet()) {

            AutoPlayComponent machine = item.getValue();
            machine.mute();
        }
    }

    private PhoneStateListener phoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Stored before acting, so shouldUnMute also refuses sound for components that start
            // during a call.
            phoneStateListenerState = state;

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    applySoundsSettings();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    muteAll();
                    break;
                default:
            }
        }
    };
}
