/*
 * Serves as the base activity for room screens. Numbered events from NotificationCenter reach
 * didReceivedNotification, which reads the positional args on the UI thread and calls one of many
 * hook methods; most hooks do nothing by default, so subclasses override only what they handle.
 * onCreate saves the device voice and music volumes, sets both to 50 and registers the phone-state
 * and locale receivers; onDestroy unregisters the receivers and restores the volumes. onStart
 * subscribes to the event ids, unmutes streams and takes the wake lock, and onStop undoes these
 * steps, so the two must stay paired. Screen size and layout margins are computed once, on the
 * first window-focus change.
 */
package com.zalnotra.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentActivity;

import analytics.core.report.ErrorReporter;
import com.zenvomex.corelib.util.TextUtil;
import com.zenvomex.rcmpt.base.AppConfig;
import com.zenvomex.rcmpt.base.PageLogger;
import com.zenvomex.rcmpt.log.AppLogger;
import com.zenvomex.rcmpt.util.MapUtil;
import com.talmeno.manage.ServiceRoom;
import com.talmeno.utils.NotificationCenter;
import com.talmeno.utils.TKRoomUtil;
import com.zalnotra.manager.CacheManager;
import com.zalnotra.manager.ContextInitializer;
import com.zalnotra.manager.MirrorConfig;
import com.zalnotra.manager.ResourceManager;
import com.zalnotra.manager.RoomConfig;
import com.zalnotra.manager.RoomLifecycle;
import com.zalnotra.media.VolumeController;
import com.zalnotra.widget.PlaybackProgressListener;
import com.zalnotra.widget.ScreenSizeHolder;
import com.zalnotra.message.BroadcastReceiverLanguage;
import com.zalnotra.message.BroadcastReceiverMgr;
import com.zalnotra.tools.DeviceUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.talkcloud.room.RoomUser;
import com.talkcloud.room.TkVideoStatsReport;

import java.util.ArrayList;
import java.util.Map;

@NBSInstrumented
public class TKBaseActivity extends FragmentActivity implements NotificationCenter.NotificationCenterDelegate {
	/**
	 * Created and registered in onCreate and null until then, which unregisterReceivers checks
	 * before unregistering.
	 */
	public BroadcastReceiverLanguage broadcastReceiverLanguage = null;
	public BroadcastReceiverMgr broadcastReceiverMgr = null;
	public boolean isTablet;
	public NotificationManager notificationManager = null;
	public NotificationCompat.Builder notificationBuilder = null;
	/**
	 * Set true in onCreate when DeviceUtil reports neither a menu nor a back key; together with
	 * isTablet it decides whether onWindowFocusChanged subtracts the navigation bar.
	 */
	public Boolean hasSoftKeys = false;
	public int gridColumns = 4;
	public int gridRows = 3;
	public AudioManager audioManager;
	/**
	 * Read in onCreate before the volume is overwritten, and written back when unregisterReceivers
	 * runs from onDestroy.
	 */
	public int savedVoiceVolume;
	public int savedMusicVolume;

	/**
	 * Filled once by onWindowFocusChanged; a usableWidth of 0 marks them as not yet computed.
	 */
	int screenWidth, screenHeight, navBarHeight, usableWidth, sideMargin;
	protected int thumbnailSize;
	/**
	 * Optional sink for playback progress; onPlaybackProgress forwards to it only when it is set.
	 */
	PlaybackProgressListener progressListener;
	int displayMode = 1;

	/**
	 * Both receivers share one filter, so each gets phone-state and locale broadcasts, and the
	 * filter carries the highest possible priority value.
	 */
	private void registerReceivers() {
		broadcastReceiverLanguage = new BroadcastReceiverLanguage();
		broadcastReceiverMgr = new BroadcastReceiverMgr();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(broadcastReceiverLanguage, intentFilter);
		registerReceiver(broadcastReceiverMgr, intentFilter);
	}

	/**
	 * Called from onDestroy; besides unregistering, it restores the voice-call and music volumes
	 * saved in onCreate, so it needs the audioManager set there.
	 */
	private void unregisterReceivers() {
		if (broadcastReceiverMgr != null) {
			unregisterReceiver(broadcastReceiverMgr);
		}
		if (broadcastReceiverLanguage != null) {
			unregisterReceiver(broadcastReceiverLanguage);
		}
		audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedVoiceVolume, 0);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedMusicVolume, 0);
	}

	private Context activityContext;

	private String pageName;
	private PowerManager powerManager;
	/**
	 * Created in onCreate, acquired on each onStart and released on each onStop, so acquire and
	 * release stay balanced across restarts.
	 */
	private PowerManager.WakeLock wakeLock;

	// 设置页面名字
	protected void setPageName(String pageName) {
		// Names that TextUtil reports empty are ignored and the previous name stays; with no name
		// set, onPause and onResume log the simple class name.
		if (!TextUtil.isEmpty(pageName)) {
			this.pageName = pageName;
		}
	}

	@Override
	public void didReceivedNotification(final int id, final Object... args) {
		if (args == null)
			return;

		// Posting with runOnUiThread makes every hook run on the main thread whichever thread sent
		// the event; args are read by position and cast, so a sender passing other types or fewer
		// values makes the runnable throw.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Ids without a case fall to default and are dropped.
				switch (id) {
					case 1:
						// The mirror config is reset and then applied before onConfigChanged runs,
						// so the hook sees the applied state.
						MirrorConfig.getInstance().reset(activityContext);
						MirrorConfig.getInstance().apply(activityContext);
						onConfigChanged();
						break;
					case 2:
						onAudioStateChanged(false);
						break;
					case 3:
						int errorCode = (int) args[0];
						String msgJsonObject = (String) args[1];
						onJoinError(errorCode, msgJsonObject);

						// Only codes of 111 and above are reported: a code of 110 still reaches
						// onJoinError but is not logged, whereas every warning in case 4 is
						// reported.
						if (errorCode >= 111) {
							AppLogger.reportEvent("join_class_error", errorCode, "classroom_stability");
						}

						break;
					case 4:
						int warningCode = (int) args[0];
						onJoinWarning(warningCode);

						AppLogger.reportEvent("join_room_warning_code", warningCode, "classroom_stability");
						break;
					case 5:
						RoomUser user = (RoomUser) args[0];
						boolean audioOnly = (boolean) args[1];
						onUserPublishChanged(user, audioOnly);
						break;
					case 6:
						RoomUser removedUser = (RoomUser) args[0];
						onUserRemoved(removedUser);
						break;
					case 7:
						RoomUser changedUser = (RoomUser) args[0];
						Map<String, Object> changedProperties = (Map<String, Object>) args[1];
						String fromId = (String) args[2];
						onUserPropertyUpdated(changedUser, changedProperties, fromId);
						break;
					case 8:
						String streamId = (String) args[0];
						int cmd = (int) args[1];
						onRemoteMediaUpdate(streamId, cmd);
						break;
					case 10:
						RoomUser newUser = (RoomUser) args[0];
						onUserAdded(newUser);
						break;
					case 11:
						String streamId2 = (String) args[1];
						long ts1 = (long) args[2];
						Object payload1 = args[3];
						boolean isAssociated = (boolean) args[4];
						// DS_ streams also carry the source id
						if (streamId2.startsWith("DS_")) {
							// The peer id in args[0] is read only on the DS_ branch; the other
							// branch ignores it.
							String peerId4 = (String) args[0];
							onDataStreamArrived(peerId4, streamId2, ts1, payload1, isAssociated);
						} else {
							onMessageArrived(streamId2, ts1, payload1, isAssociated);
						}
						break;
					case 12:
						String streamId1 = (String) args[1];
						long ts = (long) args[2];
						Object payload = args[3];
						// Same DS_ split as the case above, but the non-DS_ branch passes only the
						// name and timestamp and drops the payload.
						if (streamId1.startsWith("DS_")) {
							String peerId3 = (String) args[0];
							onDataStreamUpdated(peerId3, streamId1, payload, ts);
						} else {
							onSignalReceived(streamId1, ts);
						}
						break;
					case 13:
						String peerId = (String) args[0];
						long sendTimestamp = (long) args[1];
						Boolean notifyChanged = (Boolean) args[2];
						Map<String, Object> properties = (Map<String, Object>) args[3];
						onPropertyChanged(peerId, sendTimestamp, notifyChanged, properties);
						break;
					case 14:
						onRoomReady();
						break;
					case 15:
						long timestamp = (long) args[0];
						onTimestampChanged(timestamp);
						break;
					case 16:
						long duration = (long) args[0];
						long position = (long) args[1];
						onPlaybackProgress(duration, position);
						break;
					case 17:
						// Subclasses see the closure first, then a timestamp of 0 through the same
						// hook live times use, and only then is the lifecycle singleton reset.
						onRoomClosed();
						onTimestampChanged(0);
						RoomLifecycle.getInstance().reset();
						break;
					case 18:
						String peerId1 = (String) args[0];
						int state = (int) args[1];
						Map<String, Object> map = (Map<String, Object>) args[2];
						onUserAttrUpdated(peerId1, state, map);
						break;
					case 19:
						String messageId = (String) args[0];
						int messageTime = (int) args[1];
						onStringIntChanged(messageId, messageTime);
						break;
					case 20:
						String uid = (String) args[0];
						// The value is unboxed through Integer, so a null entry throws here.
						int volume1 = (Integer) args[1];
						onSpeakingChanged(uid, volume1);
						break;
					case 21:
						String userId = (String) args[0];
						int volume = (Integer) args[1];
						onStreamVolumeChanged(userId, volume);
						break;
					case 22:
						onUserListUpdated((Integer) args[0], (ArrayList<RoomUser>) args[1]);
						break;
					case 23:
						int type = (int) args[0];
						int param1 = (int) args[1];
						onIntPairEvent(type, param1);
						break;
					case 24:
						AppLogger.debug("ReconnectLoading");
						onReconnecting();
						break;
					case 25:
						String msg = (String) args[0];
						onRoomMessage(msg);
						break;
					case 26:
						String streamId3 = (String) args[0];
						int state1 = (int) args[1];
						onStreamStateChanged(streamId3, state1);
						break;
					case 28:
						String statsPeerId = (String) args[0];
						TkVideoStatsReport report = (TkVideoStatsReport) args[1];
						onVideoStats(statsPeerId, report);
						break;
					case 29:
						int direction = (int) args[0];
						String msgSMChanged = (String) args[1];
						onStatusChanged(direction, msgSMChanged);
						break;
					default:
						break;
				}
			}


		});
	}

	/**
	 * Receives non-DS_ events of id 12; like most hooks below, it is empty so subclasses override
	 * only the events they handle.
	 */
	public void onSignalReceived(String name, long ts) {
		
	}

	/**
	 * Receives id 13 events with the properties map as posted.
	 */
	public void onPropertyChanged(String peerId, long sendTimestamp, Boolean notifyChanged, Map<String, Object> properties) {
		
	}

	/**
	 * Receives non-DS_ events of id 11.
	 */
	public void onMessageArrived(String name, long ts, Object payload, boolean isAssociated) {
		
	}

	/**
	 * Receives DS_ events of id 11, with the peer id taken from args[0].
	 */
	public void onDataStreamArrived(String peerId, String name, long ts, Object payload, boolean isAssociated) {
		
	}

	/**
	 * Receives DS_ events of id 12; note the payload comes before the timestamp here.
	 */
	public void onDataStreamUpdated(String peerId, String name, Object payload, long ts) {
		
	}

	public void onIntPairEvent(int type, int param1) {
		
	}

	public void onUserListUpdated(int type, ArrayList<RoomUser> users) {
		
	}

	/**
	 * Sets the shared volume controller first, then reports the same value to the onVolumeAdjusted
	 * hook.
	 */
	public void applyVolume(int saveNum) {
		VolumeController.getInstance().setVolume(saveNum);
		onVolumeAdjusted(saveNum);
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		// Tracing starts before super.onCreate and the matching end call is the last statement, so
		// the whole setup is timed.
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstance);
		// a restored instance is not supported: leave the room and exit
		if (savedInstance != null) {
			ServiceRoom.getInstance().leaveRoom();
			this.finish();
			// System.exit ends the process, so none of the setup below runs for a restored
			// instance.
			System.exit(0);
		}
		// The window flag keeps the screen on by itself; the wake lock built below is held
		// separately, only between onStart and onStop.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		RoomLifecycle.getInstance().attach(this);
		activityContext = this;
		registerReceivers();

		boolean hasMenuKey = DeviceUtil.hasMenuKey(this);
		boolean hasBackKey = DeviceUtil.hasBackKey(this);
		isTablet = DeviceUtil.isTablet(this);
		// Soft keys are assumed when DeviceUtil reports neither a menu nor a back key. This later
		// widens the side margin by the navigation bar height.
		if (!hasMenuKey && !hasBackKey) {
			hasSoftKeys = true;
		}
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "excellentclass:tag");

		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		// Current volumes are read before being overwritten so that unregisterReceivers can
		// restore them later.
		savedVoiceVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		savedMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 50, 0);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 50, 0);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * Called by id 1 after the mirror config has been reset and applied.
	 */
	public void onConfigChanged() {
		
	}

	public void onReconnecting() {
		
	}

	public void onRoomReady() {

	}

	public void onPlaybackProgress(long duration, long position) {
		if (progressListener != null) {
			progressListener.onProgress(duration, position);
		}
	}

	/**
	 * Called only by id 2, and always with false.
	 */
	public void onAudioStateChanged(boolean audioState) {
		
	}

	public void onUserPublishChanged(RoomUser user, boolean hasAudio) {
		
	}

	public void onUserPropertyUpdated(RoomUser user, Map<String, Object> properties, String fromId) {
		
	}

	public void onJoinError(int errorCode, String msgJsonObject) {
		
	}

	public void onJoinWarning(int warningCode) {

	}

	public void onRoomClosed() {

	}

	public void onRoomMessage(String msg) {
		
	}

	public void onUserAdded(RoomUser roomUser) {
		
	}

	public void onUserRemoved(RoomUser roomUser) {
		
	}

	public void onStringIntChanged(String messageId, int messageTime) {
		
	}

	public void onStatusChanged(int status, String msg) {
		
	}

	/**
	 * Called by id 15 with the posted time, and by id 17 with 0 after onRoomClosed.
	 */
	public void onTimestampChanged(long serverTime) {
	}

	public void onUserAttrUpdated(String peerId, int publishState, Map<String, Object> properties) {
	}

	public void onStreamStateChanged(String streamId, int state) {
	}

	public void onRemoteMediaUpdate(String streamId, int cmd) {
		
	}

	public void onStreamVolumeChanged(String streamId, int volume) {
		
	}

	public void onSpeakingChanged(String streamId, int volume) {
		
	}

	public void onVideoStats(String peerId, TkVideoStatsReport report) {
		
	}

	@Override
	protected void onPause() {
		// Reports and logs the page exit before super.onPause, using pageName or the simple class
		// name.
		ErrorReporter.getInstance().report("DEF", MapUtil.of("onPageHide", getClass().getSimpleName(), "stu_id", AppConfig.getStudentId()));
		PageLogger.getInstance().log("离开页面：" + (TextUtil.isEmpty(pageName) ? getClass().getSimpleName() : pageName));
		super.onPause();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());

		// Mirrors onPause: reports and logs page entry, bracketed by the instrumentation begin and
		// end calls.
		ErrorReporter.getInstance().report("DEF", MapUtil.of("onPageShow", getClass().getSimpleName(), "stu_id", AppConfig.getStudentId()));
		PageLogger.getInstance().log("进入页面：" + (TextUtil.isEmpty(pageName) ? getClass().getSimpleName() : pageName));
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());

		super.onStart();
		// Observers are added on every start and all removed in onStop, so events arrive only
		// while the activity is started, apart from the AI-class ids kept in onStop.
		NotificationCenter.getInstance().addObserver(this, 1);
		NotificationCenter.getInstance().addObserver(this, 2);
		NotificationCenter.getInstance().addObserver(this, 24);
		NotificationCenter.getInstance().addObserver(this, 3);
		NotificationCenter.getInstance().addObserver(this, 4);
		NotificationCenter.getInstance().addObserver(this, 5);
		NotificationCenter.getInstance().addObserver(this, 6);
		NotificationCenter.getInstance().addObserver(this, 7);
		NotificationCenter.getInstance().addObserver(this, 9);
		NotificationCenter.getInstance().addObserver(this, 10);
		NotificationCenter.getInstance().addObserver(this, 11);
		NotificationCenter.getInstance().addObserver(this, 12);
		NotificationCenter.getInstance().addObserver(this, 13);
		NotificationCenter.getInstance().addObserver(this, 14);
		NotificationCenter.getInstance().addObserver(this, 15);
		NotificationCenter.getInstance().addObserver(this, 16);
		NotificationCenter.getInstance().addObserver(this, 17);
		NotificationCenter.getInstance().addObserver(this, 18);
		NotificationCenter.getInstance().addObserver(this, 19);
		NotificationCenter.getInstance().addObserver(this, 20);
		NotificationCenter.getInstance().addObserver(this, 21);
		NotificationCenter.getInstance().addObserver(this, 25);
		NotificationCenter.getInstance().addObserver(this, 26);
		NotificationCenter.getInstance().addObserver(this, 8);
		NotificationCenter.getInstance().addObserver(this, 22);
		NotificationCenter.getInstance().addObserver(this, 23);
		NotificationCenter.getInstance().addObserver(this, 28);
		NotificationCenter.getInstance().addObserver(this, 29);

		// Own voice is enabled only when the local user's role is not 4 and publishState is 1 or
		// 3; other states leave voice sending as it is here.
		if (ServiceRoom.getInstance().getMySelf().role != 4) {
			if (ServiceRoom.getInstance().getMySelf().publishState == 1
					|| ServiceRoom.getInstance().getMySelf().publishState == 3) {
				ServiceRoom.getInstance().enableSendMyVoice(true);
			}
		}

		if (RoomLifecycle.updateTimeEnabled) {
			// Sent only while RoomLifecycle.updateTimeEnabled is set, carrying the local peer id.
			TKRoomUtil.getInstance().pubMsg("UpdateTime", "UpdateTime", ServiceRoom.getInstance().getMySelf().peerId, null, false, null, null);
		}

		ContextInitializer.init(getApplicationContext());

		// Streams are unmuted on each start, and other audio is turned off when RoomConfig does
		// not allow it.
		ServiceRoom.getInstance().setMuteAllStream(false);

		if(!RoomConfig.isOtherAudioEnabled()){
			ServiceRoom.getInstance().enableOtherAudio(false);
		}
		RoomLifecycle.getInstance().onActivityStart();
		// Acquired on every start; the matching release is in onStop.
		wakeLock.acquire();

		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());

		super.onStop();
		PageLogger.getInstance().flush();
		wakeLock.release();
		RoomLifecycle.getInstance().onActivityStop();
		// Drops every id for this activity; for AI classes ids 15, 16 and 17 are added back so
		// timestamps, playback progress and room closure keep arriving while stopped.
		NotificationCenter.getInstance().removeObserver(this);
		if (TKRoomUtil.getInstance().classTypeIsAI()) {
			NotificationCenter.getInstance().addObserver(this, 15);
			NotificationCenter.getInstance().addObserver(this, 16);
			NotificationCenter.getInstance().addObserver(this, 17);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the AI-class ids that onStop re-added.
		NotificationCenter.getInstance().removeObserver(this);
        // Besides unregistering, this restores the stream volumes saved in onCreate.
        unregisterReceivers();
		// The cache and resource singletons are cleared when the activity is destroyed.
		CacheManager.getInstance().clear();
		ResourceManager.getInstance().release(true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// usableWidth serves as a done flag: metrics are read on the first focus change and
		// skipped on later ones while it is nonzero.
		if (usableWidth == 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;

			ScreenSizeHolder.getInstance().setScreenSize(screenWidth, screenHeight);

			usableWidth = screenWidth;
			// navBarHeight stays 0 unless soft keys or a tablet were detected, so only then is the
			// bar taken off the usable width and added to the margin.
			if (hasSoftKeys || isTablet) {
				navBarHeight = DeviceUtil.getNavigationBarHeight(this);
				usableWidth = screenWidth - navBarHeight;
			}

			//灰色单边间隙宽度
			sideMargin = (screenWidth/70*3) / (4*2) + navBarHeight;
			// Integer division runs before the 0.4 factor: 1920/7=274, 274*3=822, 822/4=205, and
			// 205*0.4=82 after the cast.
			thumbnailSize = (int) (screenWidth/7*3/4 * 0.4);
		}
	}
	
	/**
	 * Called only from applyVolume, after the volume controller has been set.
	 */
	public void onVolumeAdjusted(int volume) {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Records the key press for instrumentation, then returns the default activity handling.
		NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		// The restart is bracketed by instrumentation begin and end calls around super.onRestart.
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
}
