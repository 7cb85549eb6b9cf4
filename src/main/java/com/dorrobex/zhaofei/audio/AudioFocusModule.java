/*
 * Lets a script request long-term audio focus for music playback and then be told when the system
 * takes focus away or gives it back. jsmethod_addAudioFoucusListener stores the caller's context
 * as the single listener target, fetches AudioManager on first use and requests focus. The shared
 * afChangeListener later turns focus changes into success callbacks on that stored context, with
 * evenType "Pause", "Stop" or "Resume". A later call replaces the stored context, so only the most
 * recent caller receives events.
 */
package com.dorrobex.zhaofei.audio;

import android.content.Context;
import android.media.AudioManager;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioFocusModule extends UZModule {
    /**
     * Holds the context from the most recent request. It is null before any request, and events
     * raised then are built but never delivered.
     */
    private UZModuleContext listenerContext;
    private Context selfContext;
    private AudioManager audioManager;
    /**
     * Maps focus changes to events. A duckable transient loss sends nothing. A transient loss
     * sends "Pause", a permanent loss gives up focus and sends "Stop", and a gain sends "Resume".
     * Any other value is ignored.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    successPublic(listenerContext,"Pause");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Abandoning focus unregisters this listener, so no "Resume" follows a
                    // permanent loss unless the script requests focus again.
                    audioManager.abandonAudioFocus(afChangeListener);
                    successPublic(listenerContext,"Stop");

                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    successPublic(listenerContext,"Resume");
                    break;
            }
        }
    };

    public AudioFocusModule(UZWebView webView) {
        super(webView);
        // The WebView's context is kept so the audio service can be looked up lazily on the first
        // request.
        selfContext = webView.getContext();
    }

    public void jsmethod_addAudioFoucusListener(UZModuleContext moduleContext){
        listenerContext = moduleContext;

        if (audioManager == null){
            audioManager = (AudioManager)selfContext.getSystemService(Context.AUDIO_SERVICE);
        }
        // The request returns either a granted or a failed code. Only a grant is reported as
        // success, with evenType "Success".
        int result = audioManager.requestAudioFocus(afChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
            successPublic(listenerContext,"Success");
        }else{
            // The failure is sent with a fixed message through errorPublic.
            errorPublic(listenerContext,"申请失败");
        }
    }

    /**
     * Sends {"status":true} when a context is present.
     */
    public void successPublic(UZModuleContext moduleContext){
        JSONObject ret = new JSONObject();
        try {
            ret.put("status",true);
            if(moduleContext != null) {
                moduleContext.success(ret,false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void successPublic(UZModuleContext moduleContext,String evenType){
        JSONObject ret = new JSONObject();
        try {
            ret.put("status",true);
            ret.put("evenType",evenType);
            if(moduleContext != null) {
                moduleContext.success(ret,false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The message goes under "message", not "msg" as in DbArrayModule. The last argument to error
     * here is false.
     */
    public void errorPublic(UZModuleContext moduleContext,String message){
        JSONObject ret = new JSONObject();
        JSONObject err = new JSONObject();
        try {
            ret.put("status",false);
            err.put("message",message);

            if(moduleContext != null) {
                moduleContext.error(ret,err,false);
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
    }
}
