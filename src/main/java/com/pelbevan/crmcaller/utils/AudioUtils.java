/*
 * Switches call audio between the loudspeaker and the earpiece, and steps the voice-call volume up
 * or down through AudioManager.
 */
package com.pelbevan.crmcaller.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

/**
 * 设置音频的帮助类
 */
public class AudioUtils {

    /**
     * 设置通话的扬声器和听筒的状态
     */
    public static void setAudioSpeaker(Context mContext, boolean flag) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // Any exception from AudioManager is caught and discarded, so a failed switch gives the
        // caller no signal and leaves whatever state was reached.
        try {
            // true turns the speaker on in MODE_NORMAL and copies the voice-call level onto
            // STREAM_SYSTEM. false turns the speaker off and enters a call mode that depends on
            // the API level.
            if (flag) {
                //扬声器状态
                audioManager.setSpeakerphoneOn(true);
                //通话模式
                audioManager.setMode(AudioManager.MODE_NORMAL);
                //把当前通话的音量设置成当前音量
                audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM,
                        audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL),
                        0);
            } else {
                //扬声器状态
                audioManager.setSpeakerphoneOn(false);
                //通话模式
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // From Lollipop on, MODE_IN_COMMUNICATION is used, and older releases use
                    // MODE_IN_CALL. In both branches STREAM_VOICE_CALL is set to its own current
                    // level, so the volume stays the same, and flag 0 shows no volume panel.
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    //把当前通话的音量设置成当前音量
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                            audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL),
                            0);
                } else {
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    //把当前通话的音量设置成当前音量
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                            audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL),
                            0);
                }

            }
        } catch (Exception e){
        }
    }

    /**
     * 加大通话音量
     */
    public static void addCallerVolume(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Raises the voice-call stream by one step and shows the system volume panel. Unlike
        // setAudioSpeaker, this is not wrapped in a try block.
        am.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * 减小通话音量
     */
    public static void subCallerVolume(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Lowers the voice-call stream by one step and shows the system volume panel.
        am.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }
}
