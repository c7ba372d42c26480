package start;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.images.WebImage;

import androidx.mediarouter.media.MediaRouteDescriptor;
import androidx.mediarouter.media.MediaRouteProvider;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.mediarouter.media.MediaRouter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A plain stand-in for a receiver device (a Chromecast running the app's receiver app), which can't
 * be had here; the receiver is not rebuilt. It is the channel the Cast framework's own
 * RemoteMediaClient talks through, and answers the media namespace's messages (LOAD, PLAY, PAUSE,
 * SEEK, STOP, GET_STATUS) the way a receiver does: it keeps one loaded media and its player state,
 * and reports MEDIA_STATUS back to the client, so the client's listeners hear of each change.
 * {@link #offer} puts it on the network; the user picking it from a cast button's device list starts
 * a connected CastSession with its RemoteMediaClient, of which the session manager's listeners are told.
 */
public class CastReceiverStandIn implements com.google.android.gms.internal.cast.zzo {
    private static final String MEDIA_NAMESPACE = "urn:x-cast:com.google.cast.media";
    /** PAUSE, SEEK, STREAM_VOLUME, STREAM_MUTE (MediaStatus.COMMAND_*). */
    private static final int SUPPORTED_COMMANDS = 1 | 2 | 4 | 8;

    private final CastDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One callback per namespace; replies go only to the media namespace's callback.
     */
    private final Map<String, Cast.MessageReceivedCallback> callbacks = new HashMap<>();
    private JSONObject media;
    private String playerState = "IDLE";
    private String idleReason;
    private double position;
    /**
     * elapsedRealtime at the last state change; position holds the playback position at that
     * moment.
     */
    private long playingSince;
    /**
     * 0 until the first LOAD, and each LOAD adds 1. Control requests must carry the current value.
     */
    private int mediaSessionId;
    private int itemId;
    private double volume = 1.0;
    private boolean muted;

    private CastReceiverStandIn(CastDevice device) {
        this.device = device;
    }

    /**
     * Offers a receiver device named {@code friendlyName} on the network, as Play Services' cast module
     * finds one: a route of the app's receiver app in the app's MediaRouter, which a cast button's
     * device list shows; the user picking it starts a cast session on it.
     */
    public static CastReceiverStandIn offer(Context context, String friendlyName) {
        Context app = context.getApplicationContext();
        CastReceiverStandIn receiver = new CastReceiverStandIn(device(friendlyName));
        IntentFilter castApp = new IntentFilter();
        // Routes are matched on this category, so only a device list that asks for the app's
        // receiver app shows the route.
        castApp.addCategory(CastMediaControlIntent.categoryForCast(
                CastContext.getSharedInstance(app).getCastOptions().getReceiverApplicationId()));
        MediaRouteDescriptor route = new MediaRouteDescriptor.Builder(receiver.device.getDeviceId(), friendlyName)
                .setDescription("Chromecast")
                .addControlFilter(castApp)
                .setPlaybackType(MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE)
                .build();
        MediaRouteProvider provider = new MediaRouteProvider(app) {
            @Override
            public RouteController onCreateRouteController(String routeId) {
                return new RouteController() {
                    @Override
                    public void onSelect() {
                        // Picking the route in a device list selects it, which starts the session.
                        receiver.startSession(app);
                    }
                };
            }
        };
        provider.setDescriptor(new MediaRouteProviderDescriptor.Builder().addRoute(route).build());
        MediaRouter.getInstance(app).addProvider(provider);
        return receiver;
    }

    private static CastDevice device(String friendlyName) {
        // The arguments follow the order of CastDevice's constructor. The id comes from the name's
        // hash, so two offers with the same name share an id.
        return ReflectionHelpers.callConstructor(CastDevice.class,
                ClassParameter.from(String.class, "stand-in-" + friendlyName.hashCode()),
                ClassParameter.from(String.class, "127.0.0.1"),
                ClassParameter.from(String.class, friendlyName),
                ClassParameter.from(String.class, "Chromecast"),
                ClassParameter.from(String.class, "1.0"),
                ClassParameter.from(int.class, 8009),
                ClassParameter.from(java.util.List.class, new ArrayList<WebImage>()),
                ClassParameter.from(int.class, 5),
                ClassParameter.from(int.class, -1),
                ClassParameter.from(String.class, null),
                ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, -1),
                ClassParameter.from(String.class, null),
                ClassParameter.from(byte[].class, null),
                ClassParameter.from(String.class, null));
    }

    /** A connected cast session on this device, of which the session manager's listeners are told. */
    private void startSession(Context app) {
        CastContext cast = CastContext.getSharedInstance(app);
        CastOptions options = cast.getCastOptions();
        String sessionId = "session-" + SystemClock.elapsedRealtime();
        CastSession session = ReflectionHelpers.callConstructor(CastSession.class,
                ClassParameter.from(Context.class, app),
                ClassParameter.from(String.class, CastMediaControlIntent.categoryForCast(options.getReceiverApplicationId())),
                ClassParameter.from(String.class, sessionId),
                ClassParameter.from(CastOptions.class, options),
                ClassParameter.from(com.google.android.gms.internal.cast.zzq.class, null),
                ClassParameter.from(com.google.android.gms.cast.framework.media.internal.zzk.class, null));
        // as CastSession does once the receiver app is connected: the media channel over this device
        RemoteMediaClient client = new RemoteMediaClient(new com.google.android.gms.cast.internal.zzah(null));
        client.zza(this);
        client.zzcw();
        // The session is connected, with its client, before the session manager starts it, so its
        // listeners find a connected session. The cast state change comes last.
        ShadowCastSession.of(session).connect(device, client, this);
        ShadowSession.of(session).setConnected(true);
        ShadowSessionManager.of(cast.getSessionManager()).start(session, sessionId);
        ((ShadowCastContext) org.robolectric.shadow.api.Shadow.extract(cast)).castStateChanged();
    }

    /** The player state the receiver is in: IDLE, PLAYING, PAUSED. */
    public String playerState() {
        return playerState;
    }

    /** The media loaded on the receiver (the LOAD request's media), or null. */
    public JSONObject media() {
        return media;
    }

    /** The playback position in seconds. */
    public double position() {
        // While playing, the time since the last state change is added: 10 s with a start 4 s ago
        // reads 14.0.
        return "PLAYING".equals(playerState) ? position + (SystemClock.elapsedRealtime() - playingSince) / 1000.0 : position;
    }

    @Override
    public PendingResult<Status> sendMessage(String namespace, String message) {
        // Messages on any other namespace fail.
        if (!MEDIA_NAMESPACE.equals(namespace)) {
            return PendingResults.immediatePendingResult(new Status(2001));
        }
        try {
            JSONObject request = new JSONObject(message);
            // Echoed in the reply so the client can match it to its request; 0 when absent.
            long requestId = request.optLong("requestId", 0);
            // A message without a type throws and ends in the failure status below.
            String type = request.getString("type");
            String answer;
            // GET_STATUS and LOAD need no media. Any other command needs loaded media and the
            // current mediaSessionId, or it gets INVALID_PLAYER_STATE. For example, a PLAY with id
            // 1 is refused after a second LOAD has made the id 2.
            if ("GET_STATUS".equals(type)) {
                answer = "MEDIA_STATUS";
            } else if ("LOAD".equals(type)) {
                load(request);
                answer = "MEDIA_STATUS";
            } else if (media == null || request.optInt("mediaSessionId", -1) != mediaSessionId) {
                answer = "INVALID_PLAYER_STATE";
            } else {
                answer = control(type, request) ? "MEDIA_STATUS" : "INVALID_REQUEST";
            }
            reply(answer, requestId);
            // Success here only means the message was taken; the answer arrives later through the
            // handler.
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        } catch (JSONException e) {
            return PendingResults.immediatePendingResult(new Status(2001, e.getMessage()));
        }
    }

    private void load(JSONObject request) throws JSONException {
        media = request.getJSONObject("media");
        // A new media session and item per LOAD, so commands aimed at the previous media are
        // refused.
        mediaSessionId++;
        itemId++;
        idleReason = null;
        // setState runs before the position is set: it saves the old position, which the requested
        // start then replaces. Autoplay defaults to true.
        setState(request.optBoolean("autoplay", true) ? "PLAYING" : "PAUSED");
        // A negative start is clamped to 0.
        position = Math.max(0, request.optDouble("currentTime", 0));
    }

    /** PLAY, PAUSE, SEEK, STOP on the loaded media; false for a command the receiver does not know. */
    private boolean control(String type, JSONObject request) {
        switch (type) {
            case "PLAY":
                setState("PLAYING");
                return true;
            case "PAUSE":
                setState("PAUSED");
                return true;
            case "SEEK":
                // Without a resumeState the player keeps its current state.
                String resume = request.optString("resumeState", "");
                String state = "PLAYBACK_START".equals(resume) ? "PLAYING"
                        : "PLAYBACK_PAUSE".equals(resume) ? "PAUSED" : playerState;
                setState(state);
                // Set after setState, which would otherwise replace it. Without currentTime the
                // position stays where the player was.
                position = Math.max(0, request.optDouble("currentTime", position));
                return true;
            case "STOP":
                setState("IDLE");
                // mediaSessionId is kept, so the status still reports IDLE with CANCELLED, but no
                // media.
                idleReason = "CANCELLED";
                media = null;
                return true;
            default:
                return false;
        }
    }

    private void setState(String state) {
        // The position is frozen first: playing from 10 s for 3 s, then PAUSE, leaves 13 s held.
        position = position();
        playingSince = SystemClock.elapsedRealtime();
        playerState = state;
    }

    /** Sends the answer to the client as a receiver does: later, on the client's thread. */
    private void reply(String type, long requestId) throws JSONException {
        JSONObject answer = new JSONObject().put("type", type).put("requestId", requestId);
        if ("MEDIA_STATUS".equals(type)) {
            JSONArray status = new JSONArray();
            // The array is empty before the first LOAD; after STOP the entry remains, without
            // media.
            if (media != null || mediaSessionId > 0) {
                status.put(status());
            }
            answer.put("status", status);
        }
        // Built now, so later state changes don't alter this reply.
        String text = answer.toString();
        // Posted to the main looper, so the answer comes after sendMessage returns, as from a real
        // receiver.
        handler.post(() -> {
            Cast.MessageReceivedCallback callback = callbacks.get(MEDIA_NAMESPACE);
            // After disconnect, or before the client registers, the reply is dropped.
            if (callback != null) {
                callback.onMessageReceived(device, MEDIA_NAMESPACE, text);
            }
        });
    }

    private JSONObject status() throws JSONException {
        JSONObject status = new JSONObject()
                .put("mediaSessionId", mediaSessionId)
                .put("playbackRate", 1)
                .put("playerState", playerState)
                .put("currentTime", position())
                .put("supportedMediaCommands", SUPPORTED_COMMANDS)
                .put("volume", new JSONObject().put("level", volume).put("muted", muted));
        if (idleReason != null) {
            status.put("idleReason", idleReason);
        }
        if (media != null) {
            status.put("media", media);
            status.put("currentItemId", itemId);
            status.put("items", new JSONArray().put(new JSONObject()
                    .put("itemId", itemId).put("media", media).put("autoplay", true)));
        }
        return status;
    }

    @Override
    public void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callback) {
        callbacks.put(namespace, callback);
    }

    @Override
    public void removeMessageReceivedCallbacks(String namespace) {
        callbacks.remove(namespace);
    }

    @Override
    public void connect() {
    }

    @Override
    public void disconnect() {
        // Dropping the callbacks keeps replies that are still posted from reaching the client.
        callbacks.clear();
    }

    @Override
    public void requestStatus() {
    }

    @Override
    public int getActiveInputState() {
        return Cast.ACTIVE_INPUT_STATE_UNKNOWN;
    }

    @Override
    public int getStandbyState() {
        return Cast.STANDBY_STATE_UNKNOWN;
    }

    @Override
    public ApplicationMetadata getApplicationMetadata() {
        return null;
    }

    @Override
    public String getApplicationStatus() {
        return media == null ? "Ready To Cast" : "Now Casting";
    }

    @Override
    public void setVolume(double level) {
        volume = level;
    }

    @Override
    public double getVolume() {
        return volume;
    }

    @Override
    public void setMute(boolean mute) {
        muted = mute;
    }

    @Override
    public boolean isMute() {
        return muted;
    }

    /** Launching or joining another receiver app: the stand-in runs only the one it was joined with. */
    @Override
    public PendingResult<Cast.ApplicationConnectionResult> zzf(String applicationId, String sessionId) {
        throw new UnsupportedOperationException("the stand-in receiver runs one receiver app");
    }

    @Override
    public PendingResult<Cast.ApplicationConnectionResult> zzc(String applicationId, LaunchOptions options) {
        throw new UnsupportedOperationException("the stand-in receiver runs one receiver app");
    }

    @Override
    public void zzn(String applicationId) {
    }
}
