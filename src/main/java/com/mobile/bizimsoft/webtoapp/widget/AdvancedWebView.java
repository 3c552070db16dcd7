/*
 * Wraps WebView so that an activity receives page events through one Listener and can swap its
 * normal layout for fullscreen video. setListener installs the chrome client, the page client and
 * the download listener, each forwarding to mListener, so it must be called before pages load.
 * setViews must be called before any video goes fullscreen. A file chooser request starts an
 * activity for a result, and the host must forward that result to onActivityResult, which answers
 * the pending callback. The host's back key should go through onBackPressed first.
 */
package com.mobile.bizimsoft.webtoapp.widget;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view: it reports page events to a {@link Listener}, hands links with other
 * schemes or other hosts back to it, shows fullscreen video in place of the normal layout,
 * answers file chooser requests and starts downloads.
 */
public class AdvancedWebView extends WebView {

    /**
     * Each method is called from a client installed by setListener. shouldOverrideUrlLoading here
     * returns nothing because the decision to cancel the load has already been made.
     */
    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        /**
         * Receives http or https links whose host differs from the current page's host. The web
         * view does not load these links itself.
         */
        void onExternalPageRequest(String url);

        void onProgressChanged(WebView view, int newProgress);

        void shouldOverrideUrlLoading(WebView view, String url);
    }

    /**
     * Request code that onActivityResult matches, so that the picker's result is told apart from
     * other results the activity receives.
     */
    static final int REQUEST_CODE_FILE_PICKER = 51426;
    /**
     * Sent as the user agent in desktop mode, in place of the system default.
     */
    static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    Activity mActivity;
    Listener mListener;
    ActionBar mActionBar;
    View mNonVideoLayout;
    ViewGroup mVideoLayout;
    /**
     * Non-null only while a fullscreen view is shown. onBackPressed and onHideCustomView test it
     * to tell whether fullscreen is active.
     */
    View mCustomView;
    WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Pending file chooser answer. At most one is held, and it is cleared once answered, so it is
     * never called twice.
     */
    ValueCallback<Uri[]> mFileUploadCallback;
    /**
     * Kept apart from WebSettings because the geolocation prompt below needs this value to give
     * its answer.
     */
    boolean mGeolocationEnabled;
    /**
     * Held in a field, rather than created in setListener, so that onBackPressed can call its
     * onHideCustomView directly.
     */
    final WebChromeClient mChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mListener.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Needs setViews to have run first, because the action bar and both layouts are used
            // here without null checks.
            mCustomView = view;
            mCustomViewCallback = callback;
            mActionBar.hide();
            mNonVideoLayout.setVisibility(GONE);
            mVideoLayout.addView(view);
        }

        @Override
        public void onHideCustomView() {
            // This guard makes a second hide do nothing, for example when the page asks to hide
            // after onBackPressed has already left fullscreen.
            if (mCustomView == null) return;
            mVideoLayout.removeView(mCustomView);
            mNonVideoLayout.setVisibility(VISIBLE);
            mActionBar.show();
            mCustomView = null;
            // Tells the web view that the fullscreen view is gone, so it can put the video back
            // into the page.
            mCustomViewCallback.onCustomViewHidden();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Grants or refuses according to the stored flag. The false keeps the choice from
            // being remembered, so each prompt asks again and picks up a changed setting.
            callback.invoke(origin, mGeolocationEnabled, false);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A request that is still open is answered with no files before the new one starts.
            if (mFileUploadCallback != null) mFileUploadCallback.onReceiveValue(null);
            mFileUploadCallback = filePathCallback;
            // Returning true tells the web view that this client will answer the callback, which
            // happens later in onActivityResult.
            mActivity.startActivityForResult(fileChooserParams.createIntent(), REQUEST_CODE_FILE_PICKER);
            return true;
        }
    };

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The clients installed here dereference mListener on every event, so this must run before any
     * page loads.
     */
    public void setListener(Activity activity, Listener listener) {
        mActivity = activity;
        mListener = listener;
        setWebChromeClient(mChromeClient);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mListener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mListener.onPageFinished(url);
            }

            // Called for main frame errors only.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mListener.onPageError(errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Anything that is not http or https, such as tel:123, goes to the listener, and
                // the web view does not load it.
                if (!URLUtil.isNetworkUrl(url)) {
                    mListener.shouldOverrideUrlLoading(view, url);
                    return true;
                }
                if (getUrl() != null && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getUrl()).getHost())) {
                    mListener.onExternalPageRequest(url);
                    return true;
                }
                // Same host, so false lets the web view load the link itself.
                return false;
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // guessFileName takes the name from the Content-Disposition header when one is
                // given, and otherwise derives it from the URL and MIME type.
                mListener.onDownloadRequested(url, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType, contentLength, contentDisposition, userAgent);
            }
        });
    }

    public void setViews(ActionBar actionBar, View nonVideoLayout, View videoLayout) {
        mActionBar = actionBar;
        mNonVideoLayout = nonVideoLayout;
        mVideoLayout = (ViewGroup) videoLayout;
    }

    public void setMixedContentAllowed(boolean allowed) {
        // Mixed content means http resources on an https page. Only the always-allow and
        // never-allow modes are used here.
        getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    public void setGeolocationEnabled(boolean enabled) {
        mGeolocationEnabled = enabled;
        // Both values are needed: the settings flag turns the feature on, and mGeolocationEnabled
        // answers the permission prompt.
        getSettings().setGeolocationEnabled(enabled);
    }

    public void setCookiesEnabled(boolean enabled) {
        // CookieManager is shared across the whole process, so this setting affects every web view
        // in the app.
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
    }

    public void setDesktopMode(boolean enabled) {
        // A null user agent restores the system default.
        getSettings().setUserAgentString(enabled ? DESKTOP_USER_AGENT : null);
        // Wide viewport together with overview mode zooms out so a desktop-width page fits. Both
        // are turned off again when desktop mode is left.
        getSettings().setUseWideViewPort(enabled);
        getSettings().setLoadWithOverviewMode(enabled);
    }

    public static void handleDownload(Context context, String url, String suggestedFilename) {
        // Uri.parse does not check the scheme. DownloadManager.Request throws
        // IllegalArgumentException for anything other than http or https, so callers must handle
        // that.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        // The notification stays after the download completes, so the user can open the file from
        // it.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, suggestedFilename);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /**
     * @return false when the back press was used here, true when there was nothing to go back to
     */
    public boolean onBackPressed() {
        // Leaving fullscreen comes before history, so back never navigates while a video is
        // fullscreen.
        if (mCustomView != null) {
            mChromeClient.onHideCustomView();
            return false;
        }
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results with another request code, or results that arrive when no request is pending,
        // are ignored so they cannot answer a later chooser.
        if (requestCode != REQUEST_CODE_FILE_PICKER || mFileUploadCallback == null) return;
        // A cancelled pick or a result without data gives null, and onReceiveValue(null) tells the
        // page that no file was chosen.
        Uri file = resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
        mFileUploadCallback.onReceiveValue(file == null ? null : new Uri[]{file});
        mFileUploadCallback = null;
    }

    public void onDestroy() {
        // The view is removed from its parent before destroy, so the view tree does not keep a
        // destroyed web view.
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        destroy();
    }
}
