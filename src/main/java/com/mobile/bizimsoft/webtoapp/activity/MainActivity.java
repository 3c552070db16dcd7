/*
 * Hosts a single configurable web view that shows a home page read from resources, with a
 * navigation drawer, an options menu, pull-to-refresh and an image-download context menu around
 * it. Stored preferences choose the theme before inflation and set web view features each time the
 * activity resumes. The web view reports page start, finish, error, progress and download events
 * back through the listener methods here. These keep the refresh spinner, the progress bar, the
 * action bar title and the loaded flag in step with the page. Navigation, reload, home and exit
 * actions all come back to the same web view or to one shared exit dialog.
 */
package com.mobile.bizimsoft.webtoapp.activity;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.refactor.lib.colordialog.ColorDialog;
import cn.refactor.lib.colordialog.PromptDialog;

import com.google.android.gms.ads.AdView;
import com.mobile.bizimsoft.webtoapp.R;
import com.mobile.bizimsoft.webtoapp.adapter.CustomAdapter;
import com.mobile.bizimsoft.webtoapp.model.NavigationIDrawerItem;
import com.mobile.bizimsoft.webtoapp.widget.AdvancedWebView;

import es.dmoral.toasty.Toasty;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements AdvancedWebView.Listener {
    /**
     * Registered in onCreate; every lifecycle callback and activity result is forwarded to it.
     */
    AdvancedWebView mWebView;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mActionbarDrawerToggle;
    /**
     * Last accepted page title; the drawer-close callback puts it back on the action bar after the
     * drawer showed its own title.
     */
    private String actionbarTitle;
    /**
     * True only after a non-data page finishes; the reload menu item reads it to choose between
     * reload and loading the home page.
     */
    boolean iswebviewLoaded = false;
    SwipeRefreshLayout mswipeRefreshLayout;
    /**
     * Read from resources in onCreate; the home drawer item, the home menu item and the reload
     * fallback all load it.
     */
    String HOMEPAGE;
    private static final String TAG = "MainActivity";
    SharedPreferences preferences;
    ProgressBar progressBar;
    String title;
    /**
     * Holds the most recent exit dialog so exit() can dismiss it before finishing.
     */
    ColorDialog dialog;
    public AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The preferences must be opened first because checkThemepref reads THEME from them.
        super.onCreate(savedInstanceState);

        preferences = getSharedPreferences("SETTINGS", MODE_PRIVATE);

        // setTheme only takes effect before the layout is inflated, so this runs before
        // setContentView.
        checkThemepref();
        setContentView(R.layout.activity_main);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mDrawerLayout = findViewById(R.id.activity_main);
        mDrawerList = findViewById(R.id.list_item);
        // Initial title, restored when the drawer closes before any page title has been accepted.
        actionbarTitle = getSupportActionBar().getTitle().toString();
        // addItem needs mDrawerList, and setUpDrawer needs mDrawerLayout, so both run after the
        // view lookups.
        addItem();
        setUpDrawer();


        getSupportActionBar().setHomeButtonEnabled(true);
        mswipeRefreshLayout = findViewById(R.id.refresh_browser);
        progressBar = findViewById(R.id.progressBar);


        HOMEPAGE = getResources().getString(R.string.homepage);

        mWebView = findViewById(R.id.webview);
        // The listener is set before applyPrefs and the first load so that the start and finish
        // callbacks of the home page reach this activity.
        mWebView.setListener(this, this);
        mWebView.setViews(getSupportActionBar(), findViewById(R.id.nonVideoLayout), findViewById(R.id.videoLayout));
        mWebView.setMixedContentAllowed(true);

        applyPrefs();

        mswipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorPrimary));
        mswipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The resource flag is checked here as well as below, where it disables the layout
                // altogether.
                if (getResources().getBoolean(R.bool.pull_to_refresh_enabled)) mWebView.reload();

            }
        });

        // The alert does not stop the load; an offline load then fails and goes through
        // onPageError, which shows the inline error page.
        if (!isConnected()) noInternetAlert();

        mWebView.loadUrl(HOMEPAGE);

        // With pull-to-refresh off, the swipe gesture is disabled, while onPageStarted still turns
        // the spinner on programmatically.
        if (!getResources().getBoolean(R.bool.pull_to_refresh_enabled))
            mswipeRefreshLayout.setEnabled(false);

        // Long presses on the web view now reach onCreateContextMenu.
        registerForContextMenu(mWebView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // With image downloading disabled, only the default context menu items added by super
        // remain.
        if (!getResources().getBoolean(R.bool.image_downloading_enable))
            return;

        // Read when the menu is built, so the click handler uses the element that was pressed and
        // not a later one.
        final WebView.HitTestResult webViewHitTestResult = mWebView.getHitTestResult();

        // Only plain images and images inside links get the download option; other hit types leave
        // the menu unchanged.
        if (webViewHitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                webViewHitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

            menu.setHeaderTitle("Choose options from below");

            // Add 'Download Image' menu item
            MenuItem saveImage = menu.add("1. Download Image");
            saveImage.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem arg0) {

                    // Get the image URL
                    final String imgUrl = webViewHitTestResult.getExtra();

                    // A missing or malformed extra fails this check and only the error toast
                    // appears, so no download is queued.
                    if (URLUtil.isValidUrl(imgUrl)) {
                        // Create DownloadManager request
                        DownloadManager.Request saveImageRequest = new DownloadManager.Request(Uri.parse(imgUrl));
                        // Lets the media scanner index the file, and the notification stays
                        // visible after completion.
                        saveImageRequest.allowScanningByMediaScanner();
                        saveImageRequest.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        DownloadManager downloadmanager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        // Enqueue download
                        downloadmanager.enqueue(saveImageRequest);
                        // Shown as soon as the request is queued; the real progress is reported by
                        // the download notification.
                        Toast.makeText(MainActivity.this,"Image Downloaded Successfully.",Toast.LENGTH_LONG).show();

                    } else {
                        // Invalid image URL
                        Toast.makeText(MainActivity.this,"Sorry.. Something Went Wrong.",Toast.LENGTH_LONG).show();

                    }
                    // Returning false lets the menu item's normal handling continue after this
                    // listener.
                    return false;
                }
            });

        }
    }

    /**
     * Each flag is read with its own default: cache and location are off, while cookies,
     * JavaScript, zoom and desktop mode are on until the settings store false.
     */
    void applyPrefs() {
        if (preferences.getBoolean("CACHE", false))
            mWebView.getSettings().setAppCacheEnabled(true);
        else mWebView.getSettings().setAppCacheEnabled(false);

        if (preferences.getBoolean("LOCATION", false))
            mWebView.setGeolocationEnabled(true);
        else mWebView.setGeolocationEnabled(false);

        // The key is spelled COOCKIE; any code that writes this preference must use the same
        // spelling, or the default of true always applies.
        if (preferences.getBoolean("COOCKIE", true)) {
            mWebView.setThirdPartyCookiesEnabled(true);
            mWebView.setCookiesEnabled(true);
        } else {
            mWebView.setThirdPartyCookiesEnabled(false);
            mWebView.setCookiesEnabled(false);
        }

        if (preferences.getBoolean("JAVASCRIPT", true))
            mWebView.getSettings().setJavaScriptEnabled(true);
        else mWebView.getSettings().setJavaScriptEnabled(false);

        // Zoom support, pinch zoom and the on-screen controls are switched together, so they
        // always agree.
        if (preferences.getBoolean("ZOOM", true)) {
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setDisplayZoomControls(true);
        } else {
            mWebView.getSettings().setSupportZoom(false);
            mWebView.getSettings().setBuiltInZoomControls(false);
            mWebView.getSettings().setDisplayZoomControls(false);
        }
        if (preferences.getBoolean("DESKTOPMODE", true))
            mWebView.setDesktopMode(true);
        else mWebView.setDesktopMode(false);

        // DOM storage is enabled whatever the stored preferences say.
        mWebView.getSettings().setDomStorageEnabled(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so that changes saved elsewhere take effect without recreating
        // the activity.
        applyPrefs();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        // The web view is paused before super and destroyed before super in onDestroy, while the
        // activity is still fully set up.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mWebView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is also passed to the web view after the default handling.
        mWebView.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // The swipe spinner acts as a load indicator even when pull-to-refresh is disabled; the
        // linear bar appears only when its resource flag is set.
        mswipeRefreshLayout.setRefreshing(true);
        if (getResources().getBoolean(R.bool.linear_progressbar_enabled))
            progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        // The inline error HTML is a data URL and leaves the flag as noInternetText cleared it.
        iswebviewLoaded = !URLUtil.isDataUrl(url);
        // Clears both indicators that onPageStarted or onPageError may have left on.
        mswipeRefreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);

        title = mWebView.getTitle();
        try {
            if (!title.equals("") && !title.contains("http")) {
                getSupportActionBar().setTitle(title);
                // Stored so that the drawer-close callback restores the page title and not the
                // initial one.
                actionbarTitle = title;
            }
        } catch (NullPointerException npe) {
        }

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // Replaces the failed page with the inline error page and clears the loaded flag, so the
        // reload item then loads HOMEPAGE.
        noInternetText();
        mswipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
        mswipeRefreshLayout.setRefreshing(false);
        // The first attempt is the web view's own download handling; only when it throws is the
        // URL handed to an external viewer.
        try {

            AdvancedWebView.handleDownload(this, url, suggestedFilename);
        } catch (Exception e) {
            // If no app can handle the URL either, an error toast is shown instead.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException notFound) {
                // Returns before the success toast, so that toast is shown only when the download
                // call or the viewer launch did not fail.
                Toast.makeText(MainActivity.this, "Sorry.. Something Went Wrong.", Toast.LENGTH_LONG).show();
                return;
            }

        }
        Toasty.success(MainActivity.this, getString(R.string.downloading_file), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onExternalPageRequest(String url) {
        // External pages load in this same web view rather than in another app.
        mWebView.loadUrl(url);
        mswipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
    }

    /**
     * Every URL passed here is opened with an ACTION_VIEW intent; if no app can handle it, only a
     * debug log entry is written.
     */
    @Override
    public void shouldOverrideUrlLoading(WebView view, String url) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "shouldOverrideUrlLoading: ");

        }
    }

    @Override
    public void onBackPressed() {
        // Back handling runs in order: the web view first, then the drawer, and the exit dialog
        // last.
        DrawerLayout drawer = findViewById(R.id.activity_main);
        // The web view consumed the back press (e.g. navigated back in history)
        if (!mWebView.onBackPressed()) { return; }

        // An open drawer only closes, so one back press never both closes the drawer and asks to
        // exit.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }else {
            exitAlert();
        }

    }

    /**
     * Builds the drawer list from the resource flags, then dispatches each click by the item's
     * fixed id rather than by its position.
     */
    private void addItem() {
        // Final so that the click listener can read the same list; the list is never changed after
        // it is built.
        final List<NavigationIDrawerItem> items = new ArrayList<>();

        // Each item carries a fixed id from 0 to 13, and disabled items are left out. For example,
        // with home disabled, settings sits at position 0 but still has id 1.
        if (getResources().getBoolean(R.bool.home_menu_enable))
            items.add(new NavigationIDrawerItem(getString(R.string.home), R.drawable.ic_home_black_24dp, 0));
        if (getResources().getBoolean(R.bool.settings_menu_enable))
            items.add(new NavigationIDrawerItem(getString(R.string.settings), R.drawable.ic_build_black_24dp, 1));
        if (getResources().getBoolean(R.bool.edu_menu_enable))
            items.add(new NavigationIDrawerItem(getString(R.string.edu), R.drawable.ic_info_black_24dp, 2));
        if (getResources().getBoolean(R.bool.campaign_menu_enable))
            items.add(new NavigationIDrawerItem(getString(R.string.campaign), R.drawable.ic_info_black_24dp, 3));

        if (getResources().getBoolean(R.bool.sms_packages_menu_enable))
            items.add(new NavigationIDrawerItem(getString(R.string.sms_packages), android.R.drawable.btn_star_big_on, 4));
        if (getResources().getBoolean(R.bool.ret_packages_menu_enable))
            items.add(new NavigationIDrawerItem(getString(R.string.ret_packages), android.R.drawable.btn_star_big_on, 5));
        if (getResources().getBoolean(R.bool.wp_packages_menu_enable))
            items.add(new NavigationIDrawerItem(getString(R.string.wp_packages), android.R.drawable.btn_star_big_on, 6));
        if (getResources().getBoolean(R.bool.ready_web_menu_enable))
            items.add(new NavigationIDrawerItem(getString(R.string.ready_web), android.R.drawable.btn_star_big_on, 7));
        if (getResources().getBoolean(R.bool.promotions_menu_enable))
            items.add(new NavigationIDrawerItem(getString(R.string.promotions), android.R.drawable.btn_star_big_on, 8));

        if (getResources().getBoolean(R.bool.call_us_menu_enable))
            items.add(new NavigationIDrawerItem(getString(R.string.call_us), R.drawable.ic_call_black_24dp, 9));
        if (getResources().getBoolean(R.bool.mail_us_menu_enable))
            items.add(new NavigationIDrawerItem(getString(R.string.email), R.drawable.ic_email_black_24dp, 10));


        if (getResources().getBoolean(R.bool.rate_menu_enable))
            items.add(new NavigationIDrawerItem(getString(R.string.rate), android.R.drawable.btn_star_big_on, 11));
        if (getResources().getBoolean(R.bool.share_menu_enable))
            items.add(new NavigationIDrawerItem(getString(R.string.share), R.drawable.ic_share_black_24dp, 12));
        if (getResources().getBoolean(R.bool.exit_menu_enable))
            items.add(new NavigationIDrawerItem(getString(R.string.exit), R.drawable.ic_power_settings_new_black_24dp, 13));

        final CustomAdapter adapter = new CustomAdapter(this, items);
        mDrawerList.setAdapter(adapter);

        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Read once per click; only the rate and share branches use it.
                String my_package_name = getPackageName();


                // A click on the home item loads the same home page as the home menu action.
                if (items.get(position).id == 0) {

                    mWebView.loadUrl(HOMEPAGE);

                }
                else if (items.get(position).id == 1) {

                    // The activity finishes after starting settings, so a new instance runs
                    // onCreate again, which reapplies the theme, the drawer colour and the
                    // preferences.
                    startActivity(new Intent(MainActivity.this, SettingsActivity.class));
                    mWebView.onPause();
                    finish();
                }

                else if (items.get(position).id == 2) {

                    // Drawer ids 2 to 8 each load a fixed URL in this web view, replacing the
                    // current page.
                    mWebView.loadUrl("https://messaging-site.example/video-galeri");
                }
                else if (items.get(position).id == 3) {

                    mWebView.loadUrl("https://messaging-site.example/bloglar");
                }

                else if (items.get(position).id == 4) {

                    mWebView.loadUrl("https://messaging-site.example/tarifeler/toplu-sms");
                }
                else if (items.get(position).id == 5) {

                    mWebView.loadUrl("https://messaging-site.example/tarifeler/ret-sms");
                }
                else if (items.get(position).id == 6) {

                    mWebView.loadUrl("https://messaging-site.example/tarifeler/whatsapp-mesaj");
                }
                else if (items.get(position).id == 7) {

                    mWebView.loadUrl("https://software-site.example");
                }
                else if (items.get(position).id == 8) {

                    mWebView.loadUrl("https://promo-site.example");
                }

                else if (items.get(position).id == 9) {

                    // The number and address for this item and the next come from string
                    // resources; a missing handler is caught, so the click only closes the drawer.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + getString(R.string.ContactPhone)));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                else if (items.get(position).id == 10) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:"+getString(R.string.ContactMail)));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {

                    }
                }

                else if (items.get(position).id == 11) {
                    // The market: scheme is tried first; if no app handles it, the web store page
                    // is opened. A failure of that second launch is not caught.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + my_package_name)));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + my_package_name)));
                    }
                }

                else if (items.get(position).id == 12) {

                    // Shares the store page link for this package as plain text through the system
                    // share sheet.
                    String shareBody = "https://play.google.com/store/apps/details?id=" + my_package_name;
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    sharingIntent.setType("text/plain");
                    startActivity(sharingIntent);

                }
                else if (items.get(position).id == 13) {
                    exitAlert();
                }

                // Runs after every branch, including settings, which has already called finish.
                mDrawerLayout.closeDrawers();

            }
        });


    }

    //Setting up Drawer
    private void setUpDrawer() {

        // Create an instance of actionbar drawer toggle and pass all the values
        mActionbarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Shows the options title while the drawer is open, and invalidates the menu so
                // that it is built again.
                getSupportActionBar().setTitle(R.string.options);
                invalidateOptionsMenu();

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Restores the last accepted page title saved in actionbarTitle.
                getSupportActionBar().setTitle(actionbarTitle);
                invalidateOptionsMenu();

            }
        };

        mActionbarDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerLayout.addDrawerListener(mActionbarDrawerToggle);
        // Tints the list to match the theme chosen in checkThemepref, using the same THEME values
        // 1 to 6.
        setDrawerColor();
    }

    void setDrawerColor() {
        // THEME values 1 to 6 each select a primary colour; 0 or any other value keeps the list's
        // layout background.
        if (preferences.getInt("THEME", 0 ) == 1)
            mDrawerList.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        else if (preferences.getInt("THEME", 0 ) == 2)
            mDrawerList.setBackgroundColor(getResources().getColor(R.color.colorBluePrimary));
        else if (preferences.getInt("THEME", 0 ) == 3)
            mDrawerList.setBackgroundColor(getResources().getColor(R.color.colorRedPrimary));
        else if (preferences.getInt("THEME", 0 ) == 4)
            mDrawerList.setBackgroundColor(getResources().getColor(R.color.colorOrangePrimary));
        else if (preferences.getInt("THEME", 0 ) == 5)
            mDrawerList.setBackgroundColor(getResources().getColor(R.color.colorPurplePrimary));
        else if (preferences.getInt("THEME", 0 ) == 6)
            mDrawerList.setBackgroundColor(getResources().getColor(R.color.colorIndigoPrimary));

    }

    void checkThemepref() {
        // THEME values 1 to 6 select a style; 0, the default, and any other value leave the theme
        // set outside this class.
        if (preferences.getInt("THEME", 0 ) == 1)
            setTheme(R.style.AppTheme);
        else if (preferences.getInt("THEME", 0 ) == 2)
            setTheme(R.style.BlueTheme);
        else if (preferences.getInt("THEME", 0 ) == 3)
            setTheme(R.style.RedTheme);
        else if (preferences.getInt("THEME", 0 ) == 4)
            setTheme(R.style.OrangeTheme);
        else if (preferences.getInt("THEME", 0 ) == 5)
            setTheme(R.style.PurpleTheme);
        else if (preferences.getInt("THEME", 0 ) == 6)
            setTheme(R.style.IndigoTheme);
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The toggle is created in setUpDrawer, which onCreate calls, so it exists by the time
        // this runs.
        super.onPostCreate(savedInstanceState);

        // Sync the toggle state after onRestoreInstanceState has occurred.
        mActionbarDrawerToggle.syncState();
    }
    public boolean onCreateOptionsMenu(Menu menu) {

        // Visibility is set by position, so indexes 0 to 5 must match the item order in the
        // inflated menu resource.
        getMenuInflater().inflate(R.menu.home, menu);

        menu.getItem(0).setVisible(getResources().getBoolean(R.bool.backward_button_enable));
        menu.getItem(1).setVisible(getResources().getBoolean(R.bool.reload_button_enable));
        menu.getItem(2).setVisible(getResources().getBoolean(R.bool.forward_button_enable));
        menu.getItem(3).setVisible(getResources().getBoolean(R.bool.home_button_enable));
        menu.getItem(4).setVisible(getResources().getBoolean(R.bool.address_menu_enable));
        menu.getItem(5).setVisible(getResources().getBoolean(R.bool.exit_button_enable));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The toggle takes the home button press first, so that press opens or closes the drawer
        // instead of reaching the id checks.
        if (mActionbarDrawerToggle.onOptionsItemSelected(item))
            return true;

        int id = item.getItemId();

        if (id == R.id.menu_relaod) {
            // After the error page or before the first finished load, reloading would only repeat
            // the data page, so the home page is loaded instead.
            if (iswebviewLoaded)
                mWebView.reload();
            else mWebView.loadUrl(HOMEPAGE);
        } else if (id == R.id.menu_back) {
            // With no history to go back to, the back item asks to exit instead.
            if (mWebView.canGoBack())
                    mWebView.goBack();
            else
                exitAlert();
        } else if (id == R.id.menu_forward) {
            if (mWebView.canGoForward())
                mWebView.goForward();
        } else if (id == R.id.menu_home) {
            mWebView.loadUrl(HOMEPAGE);
        }
        else if (id == R.id.menu_hakkimizda) {
            hakkimizdadialog();
        }
        else if (id == R.id.menu_address) {
            addressdialog();
        }

        else if (id == R.id.menu_exit) {
            exitAlert();
        }

        // Returns the default result, not true, even after one of the branches above has handled
        // the item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the dialog in the field before showing it; inside the listeners, the dialog parameter
     * hides the field.
     */
    public void exitAlert() {
        dialog = new ColorDialog(this);
        dialog.setTitle(getString(R.string.exit_asking));
        dialog.setContentText(getString(R.string.are_you_sure));
        dialog.setContentImage(getResources().getDrawable(R.drawable.ic_warning_white_48dp));
        dialog.setPositiveListener(getString(R.string.yes), new ColorDialog.OnPositiveListener() {
            @Override
            public void onClick(ColorDialog dialog) {
                // The yes button calls exit(), which dismisses this dialog through the field and
                // finishes the activity.
                exit();
            }
        }).setNegativeListener(getString(R.string.no), new ColorDialog.OnNegativeListener() {
            @Override
            public void onClick(ColorDialog dialog) {
                dialog.dismiss();
            }
        }).show();

    }

    void exit() {
        Toasty.success(MainActivity.this, getString(R.string.thank_you_for_downloading)).show();
        // Pauses the web view before finish; onDestroy later destroys it.
        mWebView.onPause();
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        finish();

    }

    void noInternetText() {

        // Inline markup shown in place of a failed page; it needs no network.
        String summary = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>İnternet Bağlantısı Yok</title></head><body style=\"background-color:rgba(200,200,200,0.3)\"><h1 style=\"color:#F0AD4E;text-align:center\"> Uyarı ! </h1><h1 style=\"color:#337AB7;text-align:center\">Bir Hata Oluştu!</h1><h3 style=\"color:#C44A7B;text-align:center\">Lütfen Wifi veya Mobil Veriyi Kontrol Edin</h3></body></html>\n";

        // The UTF-8 bytes are Base64-encoded to match the "base64" encoding argument, so the
        // non-ASCII text survives the data URL.
        mWebView.loadData(Base64.encodeToString(summary.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
        // Clears the flag at once; onPageFinished keeps it false, because the loaded URL is a data
        // URL.
        iswebviewLoaded = false;

    }

    /**
     * Returns true only if an active network exists and reports connected or connecting; with no
     * active network, the info is null and the result is false.
     */
    public boolean isConnected() {
        ConnectivityManager connectivity = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null)
            if (info.isConnectedOrConnecting())
                return true;
        return false;
    }

    public void noInternetAlert() {
        // Not cancelable, so the user must pick a button; yes opens the system settings, and no
        // only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.no_internet)
                .setMessage(R.string.do_you_want_to)
                .setIcon(R.mipmap.icon_warning)
                .setPositiveButton(R.string.yes_caps_lock, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                }).setNegativeButton(R.string.no_caps_lock, null)
                .setCancelable(false)
                .show();
    }


    void addressdialog(){
        // An info prompt whose text comes from resources; its single OK button only dismisses it.
        new PromptDialog(this)
                .setDialogType(PromptDialog.DIALOG_TYPE_INFO)
                .setAnimationEnable(true)
                .setTitleText(R.string.address)
                .setContentText(getString(R.string.AddressText))
                .setPositiveListener(R.string.ok, new PromptDialog.OnPositiveListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();


    }

    void hakkimizdadialog(){
        // Built the same way as addressdialog, with its title and text taken from the hakkimizda
        // resources.
        new PromptDialog(this)
                .setDialogType(PromptDialog.DIALOG_TYPE_INFO)
                .setAnimationEnable(true)
                .setTitleText(R.string.hakkimizda)
                .setContentText(getString(R.string.HakkimizdaText))
                .setPositiveListener(R.string.ok, new PromptDialog.OnPositiveListener() {
                    @Override
                    public void onClick(PromptDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();


    }

}
