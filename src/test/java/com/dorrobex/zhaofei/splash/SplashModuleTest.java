/*
 * Tests the splash module by opening its activity, driving it inside ScriptCall.runStarted, and
 * then checking the one answer the call receives. The parameters control the countdown text, its
 * length, the two images and the click data. The answer's "clickType" records how the splash
 * ended: the time ran out, the label was clicked, or the ad image was clicked.
 */
package com.dorrobex.zhaofei.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldera.mm.R;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.ScriptCall;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashModuleTest {
    private Activity host;
    private SplashModule module;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        module = new SplashModule(new UZWebView(host));
    }

    private ScriptCall open(String params) throws Exception {
        ScriptCall call = new ScriptCall(params);
        module.jsmethod_openSplashActivity(call);
        return call;
    }

    @Test
    public void showsImagesCountsDownAndAnswersOnceWhenTheTimeRunsOut() throws Exception {
        // "time" 2 makes the label read the jump text, a space, then 2. Both images point to a
        // local file under examples.
        ScriptCall call = open("{\"jumpText\":\"跳过\",\"time\":2,\"logoUrl\":\"examples/logo.png\",\"applogo\":\"examples/logo.png\"}");

        ScriptCall.runStarted(module, host, splash -> {
            TextView label = splash.findViewById(R.id.timerText);
            ImageView appLogo = splash.findViewById(R.id.app_splash_applogo);
            ImageView adImage = splash.findViewById(R.id.app_splash_adlogo);
            // The images arrive off the main thread, so this polls up to 100 times at 50 ms, about
            // five seconds, idling the looper each time.
            for (int i = 0; i < 100 && (appLogo.getDrawable() == null || adImage.getBackground() == null); i++) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(appLogo.getDrawable());
            assertNotNull(adImage.getBackground());
            assertEquals("跳过 2", label.getText().toString());
            // After two simulated seconds the label reads 0 but the activity is not yet finishing;
            // the "timeOk" answer is only checked once runStarted returns.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals("跳过 0", label.getText().toString());
            assertFalse(splash.isFinishing());
        });

        assertEquals(Collections.singletonList("success {\"clickType\":\"timeOk\",\"status\":true}"), call.answers);
    }

    @Test
    public void closesByTheLabelOrByTheAdImageWithItsData() throws Exception {
        ScriptCall jump = open("{}");
        ScriptCall.runStarted(module, host, splash -> {
            TextView label = splash.findViewById(R.id.timerText);
            // With empty parameters the label uses its default text and starts from 5.
            assertEquals("点击跳过 5", label.getText().toString());
            label.performClick();
        });
        assertEquals(Collections.singletonList("success {\"clickType\":\"clickJump\",\"status\":true}"), jump.answers);

        ScriptCall logo = open("{\"clickData\":\"promo-7\"}");
        // The "clickData" parameter is echoed in the answer, between clickType and status.
        ScriptCall.runStarted(module, host, splash -> splash.findViewById(R.id.app_splash_adlogo).performClick());
        assertEquals(Collections.singletonList("success {\"clickType\":\"clickLogo\",\"clickData\":\"promo-7\",\"status\":true}"),
                logo.answers);
    }
}
