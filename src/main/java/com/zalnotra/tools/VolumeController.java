/*
 * Keeps the voice-call and music stream volumes in step: when a volume-change broadcast arrives
 * for one of them, it sets the other to the same fraction of that stream's maximum. The static
 * ownChange flag marks the one broadcast that this class's own setStreamVolume call causes, so
 * that change is not mirrored back. startListening registers the receiver, and stopListening
 * unregisters it.
 */
package com.zalnotra.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

public class VolumeController {
    private Context context;
    private AudioManager audioManager;
    /**
     * Both maxima are read once, at construction.
     */
    public int maxCallVolume ;
    public int maxMusicVolume ;
    private boolean listening = false;
    private VolumeReceiver receiver;

    // 为false时表示下一次音量变化由本类自己设置
    static boolean        ownChange = true;

    public VolumeController(Context context){
        this.context=context;
        audioManager = (AudioManager)context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        maxCallVolume = audioManager.getStreamMaxVolume(  AudioManager.STREAM_VOICE_CALL) ;
        maxMusicVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        ownChange = true ;
    }
    /**
     * Returns -1 when there is no AudioManager.
     */
    public int getVolume(int stream) {
        return audioManager != null ? audioManager.getStreamVolume(stream) : -1;
    }
    public void setVolumeRatio(int stream,float ratio) {
        int max = 0;
        // Only the voice-call and music streams are handled; any other stream returns without a
        // change.
        switch (stream){
            case AudioManager.STREAM_VOICE_CALL:
                max =maxCallVolume;
                break;
            case  AudioManager.STREAM_MUSIC:
                max = maxMusicVolume;
                break;
            default:
                return;
        }
         // The product is truncated: ratio 0.5 with a maximum of 7 gives 3.
         int set = (int)(max*ratio);
        int volume = getVolume(stream);
        // No write and no flag change when the stream is already at the target, since no broadcast
        // would follow.
        if(audioManager != null && volume != set){
            ownChange = false;
            audioManager.setStreamVolume(stream,set,0);
        }
    }

    private static class VolumeReceiver extends BroadcastReceiver {

        /**
         * A weak reference keeps the registered receiver from holding the controller alive.
         */
        private WeakReference<VolumeController> controller;
        public VolumeReceiver(VolumeController controller) {
            this.controller = new WeakReference(controller);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            int stream = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
            boolean isStream = stream == AudioManager.STREAM_MUSIC||stream ==AudioManager.STREAM_VOICE_CALL;
            if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())
                    && isStream) {
                if(!VolumeController.ownChange){    // 本类自己设置音量触发的广播，跳过一次
                    VolumeController.ownChange = true;
                    return;
                }
                VolumeController volumeController = this.controller.get();
                if (volumeController != null) {
                    int volume = volumeController.getVolume(stream);
                    // A muted source is treated as level 1, so the other stream goes to 1/max of
                    // its range instead of silence.
                    if (volume == 0) {
                        volume = 1;
                    }
                    // Skips the -1 that getVolume returns without an AudioManager.
                    if (volume >= 0) {
                        if(stream == AudioManager.STREAM_VOICE_CALL)
                            volumeController.setVolumeRatio(AudioManager.STREAM_MUSIC,volume / (float)volumeController.maxCallVolume);
                        else
                            volumeController.setVolumeRatio(AudioManager.STREAM_VOICE_CALL,volume / (float)volumeController.maxMusicVolume);
                    }
                }
            }
        }
    }

    /**
     * 开启音量监听
     */
    public void startListening() {
        // Each call registers a new receiver, and stopListening unregisters only the latest one.
        receiver = new VolumeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        context.registerReceiver(receiver,filter);
        listening = true;
    }

    /**
     * 停止监听
     */
    public void stopListening() {
        if (listening) {
            // If unregistering throws, the exception is printed and listening stays true.
            try {
                context.unregisterReceiver(receiver);
                listening = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
