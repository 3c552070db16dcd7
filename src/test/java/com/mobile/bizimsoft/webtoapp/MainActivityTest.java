/*
 * Robolectric tests that drive MainActivity and SettingsActivity through their callbacks and check
 * the effects on the shadowed web view, started intents, dialogs, toasts and preferences. Each
 * test calls start, which builds and resumes a fresh MainActivity and caches its web view and
 * shadow in fields that the helpers use. Page events are fired by calling the clients the activity
 * installed, taken from the shadow, because the shadow only records calls. Drawer entries are
 * picked by their fixed id, so the tests do not depend on list order.
 */
package com.mobile.bizimsoft.webtoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.mobile.bizimsoft.webtoapp.activity.MainActivity;
import com.mobile.bizimsoft.webtoapp.activity.SettingsActivity;
import com.mobile.bizimsoft.webtoapp.model.NavigationIDrawerItem;
import com.mobile.bizimsoft.webtoapp.widget.AdvancedWebView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboWebSettings;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The runner gives each test method a fresh application and fresh preferences, so a setting
 * written in one test does not reach another.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so that a test can run lifecycle steps such as pause and resume on the activity that
     * start built.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;
    AdvancedWebView web;
    ShadowWebView shadowWeb;

    /**
     * A null intent builds the activity with a default intent. setup runs create, start,
     * postCreate, resume and visible, and idle then runs whatever those steps posted.
     */
    void start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle();
        web = activity.findViewById(R.id.webview);
        shadowWeb = shadowOf(web);
    }

    /**
     * Runs every main looper task that is due now. Delayed tasks stay queued until time is
     * advanced, as idleFor does.
     */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    String string(int id) {
        return activity.getString(id);
    }

    /**
     * Clicks each entry whose id matches. A null row view is enough for performItemClick to call
     * the list's click listener with that position.
     */
    void drawer(int id) {
        ListView list = activity.findViewById(R.id.list_item);
        for (int i = 0; i < list.getCount(); i++)
            if (((NavigationIDrawerItem) list.getItemAtPosition(i)).id == id) list.performItemClick(null, i, 0);
    }

    /**
     * Removes and returns the oldest started intent not yet read, so each call gives the next one,
     * and null once none are left.
     */
    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Hands the activity's option handling an item carrying only this id, so the menu does not
     * need to be inflated.
     */
    void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
    }

    AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Handles both the platform and the support-library AlertDialog, because each declares its own
     * getButton. The idle afterwards lets posted dismiss and start work run.
     */
    void press(Dialog dialog, int button) {
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(button)).performClick();
        idle();
    }

    /**
     * The drawer ids used in these tests run from 0 to 13, which is why fourteen entries are
     * expected below.
     */
    @Test
    public void startShowsTitleAndToggleAndLoadsHomepage() {
        start(null);
        assertEquals(string(R.string.app_name), activity.getSupportActionBar().getTitle());
        // DISPLAY_HOME_AS_UP is one bit of the display options; the mask tests that bit alone.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(string(R.string.homepage), shadowWeb.getLastLoadedUrl());
        assertEquals(14, ((ListView) activity.findViewById(R.id.list_item)).getCount());
        // A normal start shows no dialog, unlike the offline start below.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineStartWarnsAndYesOpensSettings() {
        // A null active network makes the device look offline before the activity is created.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        start(null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        press(alert, DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the system settings screen, and the homepage was still loaded
        // behind the dialog.
        assertEquals(Settings.ACTION_SETTINGS, started().getAction());
        assertEquals(string(R.string.homepage), shadowWeb.getLastLoadedUrl());
    }

    @Test
    public void drawerEntriesDoTheirActionsAndClose() {
        start(null);
        DrawerLayout layout = activity.findViewById(R.id.activity_main);
        // Opening without animation sets the drawer state at once, and the drawer listener
        // switches the title to the options string.
        layout.openDrawer(GravityCompat.START, false);
        idle();
        assertEquals(string(R.string.options), activity.getSupportActionBar().getTitle());
        // Moves away from the homepage so that entry 0 can be seen loading it again.
        web.loadUrl("https://messaging-site.example/other");
        drawer(0);
        assertEquals(string(R.string.homepage), shadowWeb.getLastLoadedUrl());
        // The close slides; a drawing frame after its time settles it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout.computeScroll();
        idle();
        assertFalse(layout.isDrawerOpen(GravityCompat.START));
        assertEquals(string(R.string.app_name), activity.getSupportActionBar().getTitle());

        String[] pages = {"https://messaging-site.example/video-galeri", "https://messaging-site.example/bloglar",
                "https://messaging-site.example/tarifeler/toplu-sms", "https://messaging-site.example/tarifeler/ret-sms",
                "https://messaging-site.example/tarifeler/whatsapp-mesaj", "https://software-site.example", "https://promo-site.example"};
        // Entries 2 to 8 each load a fixed address. pages[id - 2] lines them up, so entry 2 maps
        // to pages[0] and entry 8 to pages[6].
        for (int id = 2; id <= 8; id++) {
            drawer(id);
            assertEquals(pages[id - 2], shadowWeb.getLastLoadedUrl());
        }
        drawer(9);
        // Entries 9 and 10 start dial and mail intents built from string resources.
        assertEquals(Uri.parse("tel:" + string(R.string.ContactPhone)), started().getData());
        drawer(10);
        assertEquals(Uri.parse("mailto:" + string(R.string.ContactMail)), started().getData());
        drawer(11);
        // The rate entry tries the market scheme first; the next test covers the fallback.
        assertEquals("market", started().getData().getScheme());
        drawer(12);
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getPackageName()));
        drawer(13);
        // Entry 13 shows a dialog from the color dialog library rather than an AlertDialog, so
        // only its type is checked.
        assertTrue(dialog() instanceof cn.refactor.lib.colordialog.ColorDialog);
        // Settings is clicked last because it finishes the activity, which is also why
        // SettingsActivity starts MainActivity again.
        drawer(1);
        assertEquals(SettingsActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensTheWebListingWithoutAStoreApp() {
        start(null);
        // With checkActivities on, startActivity throws for intents that no activity resolves, so
        // the market intent fails and the activity must fall back.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        // Registering a resolver only for the web listing makes it the one intent that can start.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        drawer(11);
        assertEquals(web.getData(), started().getData());
    }

    @Test
    public void themesSetTheirStyleAndDrawerColour() {
        // Themes 1 to 6 map to these colours in order. For example, theme 3 gives colours[2], the
        // red primary.
        int[] colours = {R.color.colorPrimary, R.color.colorBluePrimary, R.color.colorRedPrimary,
                R.color.colorOrangePrimary, R.color.colorPurplePrimary, R.color.colorIndigoPrimary};
        for (int theme = 1; theme <= 6; theme++) {
            // commit writes synchronously, so the value is in place before the activity reads it
            // during start.
            RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putInt("THEME", theme).commit();
            // Each pass builds a new activity, because the theme is read when the activity starts.
            start(null);
            assertThemeColour(activity, colours[theme - 1]);
        }
    }

    void assertThemeColour(Activity activity, int colour) {
        int expected = activity.getResources().getColor(colour);
        TypedValue value = new TypedValue();
        // Resolving colorPrimary through the activity's theme checks the style that was actually
        // applied, not just the colour resource.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        assertEquals(expected, value.data);
        // The drawer list's background must be a plain ColorDrawable for this cast to work.
        assertEquals(expected, ((ColorDrawable) activity.findViewById(R.id.list_item).getBackground()).getColor());
    }

    @Test
    public void optionsMenuItemsDoTheirActions() {
        start(null);
        // Filled by calling onCreateOptionsMenu directly, so the item count and visibility can be
        // read.
        Menu options = new RoboMenu(activity);
        activity.onCreateOptionsMenu(options);
        // Seven items: menu_back, menu_relaod, menu_forward, menu_home, menu_hakkimizda,
        // menu_address and menu_exit, the ids this test goes on to click.
        assertEquals(7, options.size());
        assertTrue(options.findItem(R.id.menu_exit).isVisible());
        // With no history yet, back asks whether to leave instead of going back.
        menu(R.id.menu_back);
        assertEquals(string(R.string.are_you_sure), shadowOf(dialog()).getMessage());

        web.loadUrl("https://messaging-site.example/a");
        // Until a page finish has been reported, the reload item loads the homepage rather than
        // reloading.
        menu(R.id.menu_relaod);
        assertEquals(string(R.string.homepage), shadowWeb.getLastLoadedUrl());
        // Once a finish is reported, the same item calls reload instead.
        shadowWeb.getWebViewClient().onPageFinished(web, "https://messaging-site.example");
        menu(R.id.menu_relaod);
        assertEquals(1, shadowWeb.getReloadInvocations());

        // With two entries, back can step to the first, and forward then has the second to return
        // to.
        shadowWeb.pushEntryToHistory("https://messaging-site.example/a");
        shadowWeb.pushEntryToHistory("https://messaging-site.example/b");
        menu(R.id.menu_back);
        assertEquals(1, shadowWeb.getGoBackInvocations());
        menu(R.id.menu_forward);
        assertEquals(1, shadowWeb.getGoForwardInvocations());
        web.loadUrl("https://messaging-site.example/c");
        menu(R.id.menu_home);
        assertEquals(string(R.string.homepage), shadowWeb.getLastLoadedUrl());

        // Each of these items shows a dialog whose message is its matching string resource.
        menu(R.id.menu_hakkimizda);
        assertEquals(string(R.string.HakkimizdaText), shadowOf(dialog()).getMessage());
        menu(R.id.menu_address);
        assertEquals(string(R.string.AddressText), shadowOf(dialog()).getMessage());
        menu(R.id.menu_exit);
        assertEquals(string(R.string.exit_asking), shadowOf(dialog()).getTitle());
    }

    @Test
    public void exitDialogYesFinishesAndNoStays() {
        start(null);
        // exitAlert is called directly, so the dialog is tested without going through back or the
        // menu.
        activity.exitAlert();
        AlertDialog exit = dialog();
        press(exit, DialogInterface.BUTTON_NEGATIVE);
        // The negative button only dismisses the dialog; the activity keeps running.
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.exitAlert();
        // Yes shows a thank-you toast and finishes the activity.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(string(R.string.thank_you_for_downloading), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageEventsDriveSpinnerBarAndTitle() {
        start(null);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_browser);
        ProgressBar bar = activity.findViewById(R.id.progressBar);
        WebViewClient client = shadowWeb.getWebViewClient();
        // A page start turns on the swipe spinner and shows the progress bar.
        client.onPageStarted(web, "https://messaging-site.example", null);
        assertTrue(refresh.isRefreshing());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Progress is passed to the bar unchanged, so a report of 40 gives a progress of 40.
        shadowWeb.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, bar.getProgress());

        // Robolectric's web view gives the loaded address as the page's title.
        web.loadUrl("Welcome");
        // On finish the spinner stops, the bar hides and the page title becomes the action bar
        // title.
        client.onPageFinished(web, "https://messaging-site.example");
        assertFalse(refresh.isRefreshing());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("Welcome", activity.getSupportActionBar().getTitle());
        // The shadow now gives this web address as the title, and the assert checks that such a
        // title does not replace Welcome.
        web.loadUrl("https://messaging-site.example/x");
        client.onPageFinished(web, "https://messaging-site.example/x");
        assertEquals("Welcome", activity.getSupportActionBar().getTitle());

        ((DrawerLayout) activity.findViewById(R.id.activity_main)).openDrawer(GravityCompat.START, false);
        ((DrawerLayout) activity.findViewById(R.id.activity_main)).closeDrawer(GravityCompat.START, false);
        // Closing the drawer brings back the last page title, not the app name as in the drawer
        // test.
        assertEquals("Welcome", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void loadErrorShowsInlinePageAndReloadGoesHome() {
        start(null);
        web.loadUrl("https://messaging-site.example/a");
        // A host lookup error on the main frame makes the activity load an inline error page as
        // base64 data.
        shadowWeb.getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "lookup", "https://messaging-site.example/a");
        ShadowWebView.LoadData page = shadowWeb.getLastLoadData();
        // The page is decoded from base64 and checked for a fragment of its markup.
        assertTrue(new String(Base64.decode(page.data, Base64.DEFAULT), StandardCharsets.UTF_8).contains("Oluştu!</h1><h3 style=\"color:#C44A7B"));
        // The inline page's own finish comes after the error.
        shadowWeb.getWebViewClient().onPageFinished(web, "data:" + page.mimeType + ";base64," + page.data);
        // After an error, reload goes to the homepage instead of reloading the error page.
        menu(R.id.menu_relaod);
        assertEquals(string(R.string.homepage), shadowWeb.getLastLoadedUrl());
    }

    @Test
    public void downloadIsEnqueuedOrHandedOn() {
        start(null);
        // The filename in the Content-Disposition header, including its space, becomes the saved
        // file's name.
        shadowWeb.getDownloadListener().onDownloadStart("https://messaging-site.example/f", "agent",
                "attachment; filename=\"price list.pdf\"", "application/pdf", 10);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        // The destination is the public Download directory plus that name.
        assertTrue(shadowOf(shadowOf(manager).getRequest(0)).getDestination().getPath().endsWith("/Download/price list.pdf"));
        assertEquals(string(R.string.downloading_file), ShadowToast.getTextOfLatestToast());

        // DownloadManager takes only http and https; any other address goes to an app that can open it.
        shadowWeb.getDownloadListener().onDownloadStart("ftp://messaging-site.example/f", "agent", null, "application/pdf", 10);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals("ftp://messaging-site.example/f", started().getDataString());
        // From here, unresolved intents throw, so the hand-off fails and an error toast is shown
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowWeb.getDownloadListener().onDownloadStart("ftp://messaging-site.example/g", "agent", null, "application/pdf", 10);
        assertEquals("Sorry.. Something Went Wrong.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets what the shadow reports as lying under the finger, then builds a context menu the way a
     * long press would.
     */
    ContextMenuBuilder longPress(int type, String extra) {
        shadowWeb.setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        activity.onCreateContextMenu(menu, web, null);
        return menu;
    }

    @Test
    public void imageLongPressOffersDownload() {
        start(null);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ContextMenuBuilder menu = longPress(WebView.HitTestResult.IMAGE_TYPE, "https://messaging-site.example/a.png");
        assertEquals("1. Download Image", menu.getItem(0).getTitle());
        ((MenuItemImpl) menu.getItem(0)).invoke();
        assertEquals(1, shadowOf(manager).getRequestCount());

        ((MenuItemImpl) longPress(WebView.HitTestResult.IMAGE_TYPE, "not a url").getItem(0)).invoke();
        // An address that is not a valid URL makes the request fail, and the activity shows an
        // error toast instead of throwing.
        assertEquals("Sorry.. Something Went Wrong.", ShadowToast.getTextOfLatestToast());

        // A link hit adds no items, so only image hits offer a download.
        assertEquals(0, longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://messaging-site.example").size());
    }

    @Test
    public void linksOpenAppsOtherHostsAndPages() {
        start(null);
        WebViewClient client = shadowWeb.getWebViewClient();
        // Non-network schemes start an activity for the link, and the load in the web view is
        // cancelled.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:123"));
        assertEquals("tel:123", started().getDataString());
        // The first link to another host returns true, and the activity still loads it in this
        // same web view.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other-site.example/x"));
        assertEquals("https://other-site.example/x", shadowWeb.getLastLoadedUrl());
        // That load made other-site.example the current host, so a second link there is no longer
        // external and returns false.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://other-site.example/y"));
    }

    @Test
    public void pullToRefreshReloads() {
        start(null);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_browser);
        // The refresh listener is read from the layout's private field because SwipeRefreshLayout
        // has no public way to fire it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        assertEquals(1, shadowWeb.getReloadInvocations());
    }

    @Test
    public void backStepsBackThenAsksToExit() {
        start(null);
        // Two entries, so canGoBack is true for the first press.
        shadowWeb.pushEntryToHistory("https://messaging-site.example/a");
        shadowWeb.pushEntryToHistory("https://messaging-site.example/b");
        // The first back steps back in history with no dialog; with no history left, the second
        // back asks to exit.
        activity.onBackPressed();
        assertEquals(1, shadowWeb.getGoBackInvocations());
        assertNull(ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        assertTrue(dialog().isShowing());
    }

    @Test
    public void fullscreenVideoSwapsLayoutsAndBackRestoresThem() {
        start(null);
        View video = new View(activity);
        boolean[] hidden = {false};
        // The lambda records whether onCustomViewHidden was called.
        shadowWeb.getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.nonVideoLayout).getVisibility());
        assertEquals(activity.findViewById(R.id.videoLayout), video.getParent());

        // Back while fullscreen leaves fullscreen and opens no exit dialog.
        activity.onBackPressed();
        idle();
        assertTrue(hidden[0]);
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nonVideoLayout).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.videoLayout)).getChildCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fileChooserResultReachesThePage() {
        start(null);
        Uri[][] chosen = new Uri[1][];
        // createIntent returns this intent, so the started request can be matched against it.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
        shadowWeb.getWebChromeClient().onShowFileChooser(web, (ValueCallback<Uri[]>) uris -> chosen[0] = uris,
                new WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[0]; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return pick; }
                });
        assertEquals(pick, shadowOf(activity).peekNextStartedActivityForResult().intent);
        Uri file = Uri.parse("content://files/1");
        // receiveResult goes through the activity, which must pass the result to the web view's
        // onActivityResult for the callback to run.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, chosen[0][0]);
    }

    @Test
    public void preferencesReachTheWebViewOnStartAndResume() {
        start(null);
        // RoboWebSettings keeps plain values, so every setting can be read back after the activity
        // sets it.
        RoboWebSettings settings = (RoboWebSettings) web.getSettings();
        assertFalse(settings.getGeolocationEnabled());
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getSupportZoom());
        // These checks match the defaults in SettingsActivity: location off, and JavaScript, zoom,
        // cookies and desktop mode on. X11 in the user agent shows that desktop mode is on.
        assertTrue(settings.getUserAgentString().contains("X11"));
        assertTrue(CookieManager.getInstance().acceptCookie());

        activity.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putBoolean("CACHE", true).putBoolean("LOCATION", true)
                .putBoolean("COOCKIE", false).putBoolean("JAVASCRIPT", false).putBoolean("ZOOM", false)
                .putBoolean("DESKTOPMODE", false).commit();
        // Pausing and resuming applies the preferences again without recreating the activity.
        controller.pause().resume();
        assertTrue(settings.getGeolocationEnabled());
        boolean[] allowed = {false};
        // The prompt's answer now follows LOCATION, which was just set to true.
        shadowWeb.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://messaging-site.example",
                (origin, allow, retain) -> allowed[0] = allow);
        assertTrue(allowed[0]);
        assertFalse(settings.getJavaScriptEnabled());
        assertFalse(settings.getSupportZoom());
        // Wide viewport being off shows that desktop mode was turned off.
        assertFalse(settings.getUseWideViewPort());
        assertFalse(CookieManager.getInstance().acceptCookie());
    }

    @Test
    public void settingsFromTheDrawerComeBackWithRedThemeAndNoJavaScript() {
        start(null);
        drawer(1);
        // The intent MainActivity started builds the settings screen, the same way a real start
        // would.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started()).setup().get();
        ((CompoundButton) settings.findViewById(R.id.javascript)).performClick();
        ((Spinner) settings.findViewById(R.id.theme)).setSelection(3);
        // Idle lets the spinner's selection callback run, so THEME is saved before leaving.
        idle();
        settings.onBackPressed();
        assertTrue(settings.isFinishing());

        // The intent SettingsActivity started on back builds a fresh MainActivity, which must read
        // the saved theme and the JavaScript setting.
        start(shadowOf(settings).getNextStartedActivity());
        assertThemeColour(activity, R.color.colorRedPrimary);
        assertFalse(web.getSettings().getJavaScriptEnabled());
    }
}
