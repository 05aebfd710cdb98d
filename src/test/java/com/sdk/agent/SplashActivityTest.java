/*
 * Robolectric tests of the agreement prompt that SplashActivity shows at start. Accepting stores
 * consent, starts GameActivity and finishes the splash, and a later start skips the prompt.
 * Declining shows a toast and starts nothing. Each link opens ProtocolActivity with its own title
 * and page. The review variant shows only a close button, and closing it agrees to nothing.
 */
package com.sdk.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenravio.game.GameActivity;
import com.zenravio.library_npc.R;
import com.zenravio.protocol.ProtocolActivity;
import com.zenravio.protocol.ProtocolDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import platform.GameHost;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static View view(AlertDialog prompt, int id) {
        // The views belong to the dialog's window, not the activity's, so they are looked up
        // there.
        return prompt.getWindow().findViewById(id);
    }

    @Test
    public void acceptingTheAgreementStartsTheGameNowAndOnLaterStarts() {
        GameHost.sign();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        int fullScreen = SplashActivity.getFullScrrenState();
        // Masking checks that every full-screen flag is set while allowing other visibility bits.
        assertEquals(fullScreen, splash.getWindow().getDecorView().getSystemUiVisibility() & fullScreen);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // The close button belongs to review mode and stays hidden in the normal prompt.
        assertEquals(View.GONE, view(prompt, R.id.ly_close).getVisibility());
        // Nothing starts until the user answers.
        assertNull(shadowOf(splash).getNextStartedActivity());

        view(prompt, R.id.ly_protocol_ok).performClick();
        assertFalse(prompt.isShowing());
        // Consent is stored, which is what lets the next start skip the prompt.
        assertTrue(ProtocolDialog.getIsProtocol(splash));
        assertEquals(GameActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No new dialog appeared: the latest is still the first prompt, yet GameActivity starts at
        // once.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(GameActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningShowsTheFarewellAndStartsNothing() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        view(ShadowAlertDialog.getLatestAlertDialog(), R.id.ly_protocol_cancel).performClick();
        // The farewell toast text is compared exactly.
        assertEquals("亲爱的玩家，感谢您的下载和体验，游戏即将退出。", ShadowToast.getTextOfLatestToast());
        assertFalse(ProtocolDialog.getIsProtocol(splash));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void eachLinkOpensItsPageWhoseBackButtonFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        int[] links = { R.id.ly_reg_txt, R.id.ly_private_agreement_protocal, R.id.ly_children_agreement_protocal };
        // Link ids, titles and pages correspond by position across the three arrays.
        String[] titles = { "用户协议", "隐私政策", "儿童隐私保护规则" };
        String[] urls = { "https://www.alpha-games.example/privacy/2.html",
                "https://www.alpha-games.example/privacy/index.html", "https://www.alpha-games.example/privacy/3.html" };
        for (int i = 0; i < links.length; i++) {
            view(prompt, links[i]).performClick();
            Intent intent = shadowOf(splash).getNextStartedActivity();
            // The captured intent is replayed into a real ProtocolActivity so its title and loaded
            // page can be read.
            ProtocolActivity page = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.ly_p_title)).getText().toString());
            assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.ly_p_webprotocol)).getLastLoadedUrl());
            page.findViewById(R.id.ly_p_back).performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void reviewModeShowsCloseAloneAndClosingAgreesToNothing() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        boolean[] agreed = { false };
        // Passing true asks for the review variant. The callback flags whether agreement was
        // reported.
        ProtocolDialog.showDialog(splash, true, () -> agreed[0] = true);
        AlertDialog review = ShadowAlertDialog.getLatestAlertDialog();
        for (int id : new int[] { R.id.ly_protocol_ok, R.id.ly_protocol_cancel, R.id.ly_tip }) {
            assertEquals(View.GONE, view(review, id).getVisibility());
        }
        assertEquals(View.VISIBLE, view(review, R.id.ly_close).getVisibility());
        view(review, R.id.ly_close).performClick();
        assertFalse(review.isShowing());
        // Closing neither runs the callback nor stores consent.
        assertFalse(agreed[0]);
        assertFalse(ProtocolDialog.getIsProtocol(splash));
    }
}
