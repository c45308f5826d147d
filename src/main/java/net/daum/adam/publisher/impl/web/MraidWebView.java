package net.daum.adam.publisher.impl.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Scanner;

import net.daum.adam.publisher.impl.AdCommon;
import net.daum.adam.publisher.impl.AdWebViewInfo;
import net.daum.adam.publisher.impl.AdWebViewInfoProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class MraidWebView extends AdWebView {

    static final String TAG = MraidWebView.class.getSimpleName();

    private boolean mraidMode = false;

    public MraidWebView(Context context) {
        this(context, false);
    }

    public MraidWebView(Context context, boolean interstitial) {
        super(context, interstitial);
    }

    @Override
    public void evaluateScript(String script) {
        try {
            if (isMraidMode()) {
                super.evaluateScript(script);
            }
        } catch (Exception e) {
            AdCommon.debug(TAG, e.toString());
        }
    }

    @Override
    protected MraidController getViewController() {
        return (MraidController) this.viewController;
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void initialize(boolean interstitial) {
        MraidController viewController = new MraidController(this, interstitial ? MraidInterface.PlacementType.INTERSTITIAL
                : MraidInterface.PlacementType.INLINE);
        this.viewController = viewController;

        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public AdWebViewInfo getAdWebView() {
                return AdWebViewInfoProvider.get(getContext());
            }

            @JavascriptInterface
            public boolean canHandleUri(String type) {
                return net.daum.adam.common.util.IntentUtils.canHandleUri(getContext(), type);
            }

            @JavascriptInterface
            public HashSet<String> getInstalledPackages() {
                return net.daum.adam.common.util.PackageUtils.getInstalledPackages(getContext());
            }

            @JavascriptInterface
            public String readContent(String path) {
                String content = "";
                try {
                    content = net.daum.adam.common.util.FileUtils.readContent(path);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return content;
            }
        }, "AdamSdkApi");
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    protected void executeCommand(URI uri) {
        AdCommon.debug(TAG, "executeCommand : " + uri.toASCIIString());
        String host = uri.getHost();
        JSONObject jsonBody = new JSONObject();

        try {
            String query = uri.getRawQuery();
            if (query != null && query.length() > 0) {
                Scanner scanner = new Scanner(query);
                scanner.useDelimiter("&");
                while (scanner.hasNext()) {
                    String[] nameValuePair = scanner.next().split("=");
                    if (nameValuePair.length == 0 || nameValuePair.length > 2) {
                        throw new IllegalArgumentException(
                                "bad parameter");
                    }

                    String name = URLDecoder.decode(nameValuePair[0], "UTF-8");
                    String value = null;
                    if (nameValuePair.length == 2) {
                        value = URLDecoder.decode(nameValuePair[1], "UTF-8");
                    }
                    jsonBody.put(name, value);
                }
            }
        } catch (JSONException e) {
            // ignore
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (host != null && getViewController() != null) {
            NativeCommands.execute2(host, jsonBody, getViewController());
        }
    }

    public boolean isMraidMode() {
        return mraidMode;
    }

    public void setMraidMode(boolean mraidMode) {
        this.mraidMode = mraidMode;
    }
}
