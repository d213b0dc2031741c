/*
 * Checks the help list, about-us and agreement screens, each started with Robolectric and awaited
 * until its loaded content appears. The about-us tests cover both call paths: with CALL_PHONE
 * granted the confirm dialog starts ACTION_CALL, and without it both the dialog and the bottom bar
 * open the dialer.
 */
package com.example.artsquare;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.artsquare.act.HelpActivity;
import com.example.artsquare.act.AboutUsActivity;
import com.example.artsquare.act.InfoActivity;
import com.example.artsquare.act.XieYiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help centre, about us, the agreement. */
public class InfoTest extends AppTest {

    @Test
    public void helpListOpensAnArticle() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Row 1, the second help entry, must open an InfoActivity whose title is filled by a later
        // load.
        clickRow(help.findViewById(R.id.recyview), 1);
        InfoActivity info = next(help, InfoActivity.class);
        TextView title = info.findViewById(R.id.tv_info);
        await(() -> title.getText().length() > 0);
        assertEquals("如何申请退款或退货", title.getText().toString());
    }

    @Test
    public void aboutUsCallsTheServersNumber() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TextView phone = about.findViewById(R.id.tv_phone);
        await(() -> phone.getText().toString().equals("400-800-1234"));
        assertTrue(seen(phone));
        // The about text goes into the WebView with loadDataWithBaseURL, so the shadow's last such
        // load is searched for a known phrase.
        assertTrue(shadowOf((WebView) about.findViewById(R.id.web_views)).getLastLoadDataWithBaseURL().data.contains("交易平台"));
        click(about.findViewById(R.id.ll_ohpne));
        TextView number = ShadowDialog.getLatestDialog().findViewById(R.id.et_info);
        assertEquals("400-800-1234", number.getText().toString());
        shadowOf(about.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_transaction_confirm));
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
    }

    @Test
    public void agreementShowsTheServersText() {
        XieYiActivity agreement = Robolectric.buildActivity(XieYiActivity.class).setup().get();
        WebView page = agreement.findViewById(R.id.web_views);
        // Waits for the first loadDataWithBaseURL, since the agreement text arrives after setup.
        await(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("平台管理服务协议"));
    }

    @Test
    public void callsWithoutTheCallPermissionOpenTheDialer() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TextView phone = about.findViewById(R.id.tv_phone);
        // Waits for the number, so the dial intents below are built only after it is known.
        await(() -> phone.getText().toString().equals("400-800-1234"));
        // CALL_PHONE is never granted here, so ll_botom and the dialog confirm both fall back to
        // ACTION_DIAL.
        click(about.findViewById(R.id.ll_botom));
        assertEquals(Intent.ACTION_DIAL, shadowOf(about).getNextStartedActivity().getAction());
        click(about.findViewById(R.id.ll_ohpne));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_transaction_confirm));
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }
}
