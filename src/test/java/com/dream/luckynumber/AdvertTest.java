/*
 * Robolectric tests that start MainActivity with HTTP traffic sent through a proxy to a local
 * AdPortal server, then check the advert ImageView. The server serves an advert JSON and a PNG
 * from a temporary folder. launchWithAdvert must run first in each test: it writes both files,
 * starts the server, sets the proxy properties and registers Picasso's provider, and only then
 * creates the activity. await polls until the image loads or the banner hides. stopPortal undoes
 * the proxy properties and the server after every test.
 */
package com.dream.luckynumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import adportal.AdPortal;

@RunWith(RobolectricTestRunner.class)
public class AdvertTest {

    /**
     * Advert fields shared by every test, spliced after the flags each test varies. The last
     * segment of img_url is banner.png, which the server resolves to the file written in
     * launchWithAdvert. click_url is the value the tap test expects in the browser intent.
     */
    private static final String FIELDS = "\"video_url\":\"\",\"img_url\":\"http://ads-portal.example/banner.png\","
            + "\"click_url\":\"http://ads-portal.example/go\",\"ad_position\":\"top\",\"ad_style\":\"banner\"";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer portal;
    private MainActivity activity;
    private ImageView advertView;

    /** Serves the advert JSON through the portal stand-in, which the app reaches through the proxy setting. */
    private void launchWithAdvert(String json) throws Exception {
        // The server answers the advert request path with this file.
        Files.write(folder.getRoot().toPath().resolve("advert.json"), json.getBytes("UTF-8"));
        ImageIO.write(new BufferedImage(8, 2, BufferedImage.TYPE_INT_RGB), "png", folder.newFile("banner.png"));
        // Port 0 lets the system pick a free port, which is read back on the next lines.
        portal = AdPortal.start(0, folder.getRoot().toPath());
        // Through a proxy the request line carries the full URL, and AdPortal uses only its path,
        // so the host names in FIELDS never need to resolve.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(portal.getAddress().getPort()));
        // A device creates the manifest's provider; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dream.luckynumber.com.squareup.picasso");
        // Creating the activity starts the advert request, so the files, server and proxy above
        // must already be in place.
        activity = Robolectric.setupActivity(MainActivity.class);
        advertView = activity.findViewById(R.id.advertView);
    }

    /**
     * Makes at most 100 rounds of a 50 ms sleep, which lets background loading run, and a 100 ms
     * main-looper idle, which delivers posted callbacks. It returns quietly on timeout, so each
     * test asserts the condition again afterwards.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Clearing the proxy properties keeps them from reaching other tests in the same JVM.
     */
    @After
    public void stopPortal() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        portal.stop(0);
    }

    @Test
    public void bannerShowsAndTapOpensTheClickUrl() throws Exception {
        launchWithAdvert("{\"IsSuccess\":true,\"show_advert\":true,\"value\":\"1\"," + FIELDS + "}");
        // Picasso sets the drawable asynchronously, so the test waits for it.
        await(() -> advertView.getDrawable() != null);
        assertNotNull(advertView.getDrawable());
        assertEquals(View.VISIBLE, advertView.getVisibility());

        advertView.performClick();

        // Robolectric records the started intent instead of opening a browser.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://ads-portal.example/go", browser.getDataString());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(View.GONE, advertView.getVisibility());
    }

    @Test
    public void advertNotToShowHidesTheBanner() throws Exception {
        launchWithAdvert("{\"IsSuccess\":true,\"show_advert\":false,\"value\":\"1\"," + FIELDS + "}");
        await(() -> advertView.getVisibility() == View.GONE);
        assertEquals(View.GONE, advertView.getVisibility());
    }

    @Test
    public void advertMissingAFieldHidesTheBanner() throws Exception {
        // "value" is left out here, and the banner is expected to hide.
        launchWithAdvert("{\"IsSuccess\":true,\"show_advert\":true," + FIELDS + "}");
        await(() -> advertView.getVisibility() == View.GONE);
        assertEquals(View.GONE, advertView.getVisibility());
    }
}
