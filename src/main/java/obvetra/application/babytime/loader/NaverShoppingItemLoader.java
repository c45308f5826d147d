/*
 * Downloads a Naver shopping search result as XML and turns it into a list of NaverShoppingItem
 * with NaverShoppingXmlParser. The stream is opened through Util with a fixed timeout. It is
 * always closed in the finally block, whether parsing succeeds or fails. Any I/O or XML error
 * leaves the result null.
 */
package obvetra.application.babytime.loader;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import obvetra.application.babytime.Util;
import obvetra.application.babytime.data.NaverShoppingItem;
import obvetra.application.babytime.parser.NaverShoppingXmlParser;

/**
 * Naver 쇼핑 검색 결과 Loader
 */
public class NaverShoppingItemLoader extends BaseLoader<List<NaverShoppingItem>> {
    private final String TAG = "NaverShoppingItemLoader";
    private static final int TIMEOUT_MILLIS = 10000;

    private String mRequestUrl;

    public NaverShoppingItemLoader(Context context, String requestUrl) {
        super(context);
        mRequestUrl = requestUrl;
    }

    @Override
    public List<NaverShoppingItem> loadInBackground() {
        List<NaverShoppingItem> result = null;
        NaverShoppingXmlParser parser = new NaverShoppingXmlParser();
        InputStream is = null;

        try {
            is = Util.getInputStreamFromHttpURLConnection(mRequestUrl, TIMEOUT_MILLIS, 0, null);
            // The list that comes back from the parser is returned unchanged; this method does no
            // filtering or copying.
            result = parser.parse(is);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        } finally {
            // Closing happens in finally so the connection stream is released even when parse
            // throws; a failure to close is only logged.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
