/*
 * Fetches a URL and parses the JSON body into an instance of the class passed in, using the shared
 * JSON factory in Util. The HTTP call is made with a fixed timeout, a max-stale value and a JSON
 * content type. The parsed object, or null on any failure, becomes the loader's result.
 */
package obvetra.application.babytime.loader;

import android.content.Context;

import com.google.api.client.json.JsonObjectParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import obvetra.application.babytime.Util;

public class JsonLoader <T> extends BaseLoader<T> {
    private final String TAG = "JsonLoader";

    private static final int TIMEOUT_MILLIS = 10000;
    /**
     * This is the default passed as maxStale to Util when the shorter constructor is used; the
     * other constructor lets the caller choose it.
     */
    private static final int MAX_STALE = 3600;

    private String mRequestUrl;
    private int mMaxStale;

    final Class<T> mClass;

    public JsonLoader (Context context, Class<T> cLass, String requestUrl) {
        super(context);
        mClass = cLass;
        mRequestUrl = requestUrl;
        mMaxStale = MAX_STALE;
    }

    public JsonLoader (Context context, Class<T> cLass, String requestUrl, int maxStale) {
        super(context);
        mClass = cLass;
        mRequestUrl = requestUrl;
        mMaxStale = maxStale;
    }

    @Override
    public T loadInBackground() {
        T result = null;
        // A null stream is not treated as an error; it simply leaves the result null.
        InputStream is = Util.getInputStreamFromHttpURLConnection(mRequestUrl, TIMEOUT_MILLIS, mMaxStale, "application/json");

        JsonObjectParser jsonParser = new JsonObjectParser(Util.JSON_FACTORY );

        try {
            // parseAndClose also closes the stream, so no finally block is needed here.
            if (is != null)
                result = jsonParser.parseAndClose(is, Charset.forName("UTF-8"), mClass);
        } catch (IOException e) {
            // A parse or read failure is logged and yields a null result instead of an exception.
            e.printStackTrace();
        }
        return result;
    }
}
