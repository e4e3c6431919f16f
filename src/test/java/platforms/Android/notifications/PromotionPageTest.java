/*
 * Opens PromotionActivity on a page URL and drives its WebViewClient directly. Marker URLs turn
 * notification sync off or on, open a market link with a referrer added, or close the page. Any
 * other link loads normally. When the device is offline, the page shows a toast and finishes at
 * once.
 */
package platforms.Android.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import norrolio.Device;
import platforms.Android.GameApplication;
import platforms.Android.PromotionActivity;

/** The promotion page a notification opens, and the marker links it reacts to. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PromotionPageTest {
    private static final String PAGE = "https://promotion.example/new-game.html";

    @Before
    @After
    public void newProcess() {
        // The process is reset before and after each test, so the sync setting and the offline
        // state do not carry over.
        Device.newProcess();
    }

    private static PromotionActivity open() {
        // The page URL is passed in the extra that the notification's fallback also uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromotionActivity.class).putExtra("url.extra", PAGE);
        return Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();
    }

    private static WebView browser(PromotionActivity page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        // The WebView is the first child of the activity's first content child.
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void markerLinksSwitchNotificationsAndOpenTheMarket() {
        PromotionActivity page = open();
        WebView browser = browser(page);
        assertEquals(PAGE, shadowOf(browser).getLastLoadedUrl());
        WebViewClient client = shadowOf(browser).getWebViewClient();
        NotificationsManager notifications = ((GameApplication) page.getApplication()).getNotificationManager();

        // A true result means the link is consumed; this one also turns sync off.
        assertTrue(client.shouldOverrideUrlLoading(browser, "http://www.disablenotifications.com/"));
        assertFalse(notifications.isSyncEnabled());
        assertTrue(client.shouldOverrideUrlLoading(browser, "http://www.enablenotifications.com/"));
        assertTrue(notifications.isSyncEnabled());
        // An ordinary link is not intercepted and leaves the page open.
        assertFalse(client.shouldOverrideUrlLoading(browser, "https://promotion.example/more.html"));
        assertFalse(page.isFinishing());

        // A market link gets a referrer ending in _notification_prom, unlike the _notification
        // suffix of a link opened from the notification, and then the page finishes.
        assertTrue(client.shouldOverrideUrlLoading(browser, "market://details?id=norrolio.example.othergame"));
        String market = shadowOf(page).getNextStartedActivity().getDataString();
        assertTrue(market, market.startsWith("market://details?id=norrolio.example.othergame&referrer=utm_source%3D"));
        assertTrue(market, market.endsWith("_notification_prom%26utm_campaign%3Dnotification%26utm_medium%3Dnotification"));
        assertTrue(page.isFinishing());

        // A new page is opened because the previous one is finishing.
        page = open();
        assertTrue(shadowOf(browser(page)).getWebViewClient().shouldOverrideUrlLoading(browser(page), "http://www.close.com/"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void offlineThePageSaysSoAndCloses() {
        // When offline, the page finishes during setup and shows a toast.
        Device.setOnline(RuntimeEnvironment.getApplication(), false);
        assertTrue(open().isFinishing());
        assertEquals("Not connected to the internet...", ShadowToast.getTextOfLatestToast());
    }
}
