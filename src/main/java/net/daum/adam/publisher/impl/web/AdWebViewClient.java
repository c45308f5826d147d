/*
 * Drives an ad web view's page lifecycle. When a page starts, it replaces any running delay-check
 * thread with a new one and, if the owner's content or display options ask for a loading dialog,
 * shows a cancelable progress dialog. Page finish and load errors clear the loading flag,
 * interrupt the check thread and dismiss the dialog; finish also marks the owning view loaded and
 * fires its ready listener. Navigation is routed to the owner, with mraid URLs handed over as
 * commands. The thread and dialog fields are shared across these callbacks, so each new page start
 * supersedes the previous one's.
 */
package net.daum.adam.publisher.impl.web;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;

import net.daum.adam.common.report.ErrorReporter;
import net.daum.adam.publisher.impl.AdCommon;
import net.daum.adam.publisher.impl.ThreadConfig;

class AdWebViewClient extends WebViewClient{
	/**
	 * The view given at construction; onPageFinished marks this one loaded, not the WebView passed
	 * to the callback.
	 */
	final AdWebView view;
	/**
	 * Starts true; onPageFinished and onReceivedError set it to false.
	 */
	AtomicBoolean loading = null;
	Thread delayCheckThread = null;     //컨텐츠 타임아웃 검사용
	ProgressDialog progressDialog = null;  //컨텐츠 타임아웃 인 경우 사용자에게 노출시킬 팝업
	protected final static long CONTENT_TIMEOUT = 30000;  //컨텐츠 타임아웃 시간 : 30초
	public AdWebViewClient(final AdWebView iOwner) {
		super();
		view = iOwner;
		loading = new AtomicBoolean(true);    //현재 배너 로딩 여부의 초기 값 설정
	}
	@Override
	public void onPageStarted(final WebView webView, final String url, final Bitmap favicon) {
		
		try{
			AdWebView owner = null;
			if (webView instanceof AdWebView) owner = (AdWebView) webView;
			
			// Runs before the owner check, so a stale thread is stopped even when the callback
			// comes from a plain WebView.
			interruptCheckThread();   //이전에 실행되었던 컨텐츠 타임아웃 검사용 thread를 종료시킨다.
			if (owner == null) return;   
			
			delayCheckThread = new AdWebViewClientContentDelayCheckThread(this, "CheckIfContentDelayLoading", owner);
			
			// Keeps the default priority so it can be restored if the configured value is
			// rejected, for example when it is outside the allowed thread priority range.
			int priority = delayCheckThread.getPriority();
			try{
				delayCheckThread.setPriority(ThreadConfig.priority.get());
			}catch(final Exception e){delayCheckThread.setPriority(priority);}
			delayCheckThread.start();
			
			if (isContentDelayLoading(owner)) {
				//progressDialog는 컨텐츠 타임아웃인 경우에 설정되므로, 여기서 컨텐츠 타임아웃 여부를 한번 더 판별한다.
				dismissProgressDialog();
				// Any earlier dialog was dismissed just above, so the field holds only this one;
				// show() is passed false for cancelable, which the next line overrides.
				progressDialog = ProgressDialog.show(owner.getContext(), "",  "\ud398\uc774\uc9c0\ub97c \ubd88\ub7ec\uc624\uace0 \uc788\uc2b5\ub2c8\ub2e4.\n\uc7a0\uc2dc\ub9cc \uae30\ub2e4\ub824\uc8fc\uc138\uc694.", false);
				progressDialog.setCancelable(true); //onCancelListener 를 호출하기 위해서는 progressDialog를 cancelable 하게 띄워야 한다.
				progressDialog.setOnCancelListener(new AdWebViewClientLoadingCancelListener(this, owner));
			}
			
		}catch(Exception e){
			AdCommon.debug(AdWebView.TAG, e.toString(), e);
			ErrorReporter.getInstance().report(e);
		}
		
		// The superclass call runs even when setup threw, since the catch only logs and reports.
		super.onPageStarted(webView, url, favicon);
		
	}
	
	@Override
	public void onReceivedError(final WebView webView, final int errorCode, final String description, final String failingUrl) {
		super.onReceivedError(webView, errorCode, description, failingUrl);
		// Cleared before the owner check, so it also happens for a WebView that is not an
		// AdWebView.
		loading.set(false);
		AdWebView owner = null;
		if (webView instanceof AdWebView) owner = (AdWebView) webView;
		interruptCheckThread();
		try{if (isContentDelayLoading(owner)){dismissProgressDialog();}}catch(Exception e){AdCommon.debug(AdWebView.TAG, e.toString(), e);}
		AdCommon.debug(AdWebView.TAG, "Error: "+description);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
		// getScheme() returns null for a URL without a scheme, hence the null check below.
		final String scheme = Uri.parse(url).getScheme();
		AdCommon.debug(AdWebView.TAG, "[shouldOverrideUrlLoading] "+url);
		
		final AdWebView owner = webView instanceof AdWebView ? (AdWebView)webView : null;
		boolean rtn = false;
		
		// A non-AdWebView gets false, letting WebView load the URL itself; otherwise mraid URLs
		// are consumed as commands and the owner's handleUrl decides the rest.
		if (owner == null) rtn = false;
		else if (scheme != null && scheme.equals("mraid")) {
			// URI.create throws IllegalArgumentException on a malformed URL; returning true
			// afterwards stops WebView from loading the mraid URL.
			owner.handleCommand(URI.create(url));
			rtn = true;
		} else rtn = owner.handleUrl(url);
		
		return rtn;
	}
	
	@Override
	public void onPageFinished(final WebView webView, final String url) {
		AdCommon.debug(AdWebView.TAG, "[onPageFinished] "+url);
		loading.set(false);
		AdWebView owner = null;
		if (webView instanceof AdWebView) owner = (AdWebView) webView;
		if(owner != null){
			// Forces a new layout pass and a redraw now that the content is in.
			webView.requestLayout();
			webView.invalidate();
			interruptCheckThread();
			try{
				if(isContentDelayLoading(owner)){
					dismissProgressDialog();
				}
			}catch(Exception e){
				AdCommon.debug(AdWebView.TAG, e.toString(), e);
			}
			
			view.setPageLoaded(true);
			// Fires after setPageLoaded(true), so the listener sees the page as loaded.
			if (view.getOnReadyListener() != null) view.getOnReadyListener().onReady();
		}
	}
	
	@Override
	public void onLoadResource(final WebView webView, final String url) {
		AdCommon.debug(AdWebView.TAG, "Loaded resource: "+url);
		super.onLoadResource(webView, url);
	}
	
	private void interruptCheckThread(){
		// Only a live thread is interrupted and dropped; a finished one stays referenced until the
		// next page start replaces it.
		if (delayCheckThread != null && delayCheckThread.isAlive()) {
			delayCheckThread.interrupt();
			delayCheckThread = null;
		}
	}
	
	final void dismissProgressDialog(){
		// Does nothing when no dialog was shown or it is no longer showing.
		if(progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
	}
	
	//로딩 지연 시 progressDialog를 띄울 대상인지 판별한다.
	private boolean isContentDelayLoading(final AdWebView view){
		// A null view or a missing controller yields false; otherwise either the content or the
		// display options can request the dialog.
		return view != null && view.getViewController()!=null && (view.getViewController().getContentOptions().showsLoadingDialog() || view.getViewController().getDisplayOptions().showsLoadingDialog());
	}
}
