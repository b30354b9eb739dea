/*
 * A full-screen web page with a back button that finishes the activity. It loads the "url" intent
 * extra, or a built-in FAQ page when the extra is absent, in a WebView with JavaScript enabled.
 * Every clicked link stays inside the WebView. Links ending in "/" are redirected to a jump page
 * that carries PlatformCenter.Channel.
 */
package com.sq.sanguo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sq.jni.PlatformCenter;
import com.sq.sanguo.djoy.R;

public class FAQActivity extends Activity {

    /** Called when the activity is first created. */
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.web);
        
        mWebView = (WebView)findViewById(R.id.base_webview);
        WebSettings wSet = mWebView.getSettings();
        
        wSet.setJavaScriptEnabled(true);                //使用javascript
        wSet.getJavaScriptCanOpenWindowsAutomatically();
        
        WebViewClient webViewClient = new WebViewClient() {
            @Override
             public boolean shouldOverrideUrlLoading(WebView view, String url) {
                 // A link ending in "/" gets "mj_site/jump.php?channel=" and the channel appended,
                 // and a null Channel appends the text "null". Other links load unchanged.
                 // Returning true keeps the navigation inside this WebView.
                 view.loadUrl(url.endsWith("/") ? url + "mj_site/jump.php?channel="
                		 
                 + PlatformCenter.Channel : url);       //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                 return true;
             }
             };
        WebChromeClient webChromeClient = new WebChromeClient() {
        };
        
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(webChromeClient);
        WebView.enablePlatformNotifications();
        
        // PlatformCenter.turnToFAQActivity starts this activity without the extra, so that path
        // always shows the default page.
        m_strUrl = getIntent().getStringExtra("url");
        if (m_strUrl == null)
            m_strUrl = "http://game.example/mj_site/faq/index.htm";

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		finish();
        	}
        });

        mWebView.loadUrl(m_strUrl);
        
    }
	
	private WebView mWebView;
    public String m_strUrl = null;
}
