/*
 * Tests the audio focus module through Robolectric's ShadowAudioManager, which records each focus
 * request. The test fires focus changes through the recorded listener and checks the answers that
 * the module streams back on the same call. The answers carry the key "evenType" as spelled here.
 */
package com.dorrobex.zhaofei.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.ScriptCall;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
public class AudioFocusModuleTest {
    private ShadowAudioManager audio;
    private AudioFocusModule module;

    @Before
    public void setUp() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        audio = shadowOf((AudioManager) host.getSystemService(Context.AUDIO_SERVICE));
        module = new AudioFocusModule(new UZWebView(host));
    }

    private static String event(String type) {
        return "success {\"status\":true,\"evenType\":\"" + type + "\"}";
    }

    @Test
    public void asksForMusicFocusThenReportsEachChange() throws Exception {
        ScriptCall call = new ScriptCall("{}");
        module.jsmethod_addAudioFoucusListener(call);
        // The shadow keeps the last request, which gives access to its stream, its duration hint
        // and the listener the module registered.
        ShadowAudioManager.AudioFocusRequest request = audio.getLastAudioFocusRequest();
        assertEquals(AudioManager.STREAM_MUSIC, request.streamType);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, request.durationHint);

        // Four changes yield three answers after the first "Success", which comes from the granted
        // request, so one of these changes is not reported.
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);

        assertEquals(Arrays.asList(event("Success"), event("Pause"), event("Resume"), event("Stop")), call.answers);
        // After the final loss, focus was abandoned with the same listener object that was
        // registered.
        assertEquals(request.listener, audio.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void refusedFocusIsAnError() throws Exception {
        // A refused request ends in a single error answer, and no event answers follow.
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        ScriptCall call = new ScriptCall("{}");
        module.jsmethod_addAudioFoucusListener(call);

        assertEquals(Collections.singletonList("error {\"status\":false} {\"message\":\"申请失败\"}"), call.answers);
    }
}
