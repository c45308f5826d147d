package obvetra.application.babytime.parser;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import obvetra.application.babytime.data.NaverShoppingItem;

/**
 * Reads the items of a Naver shopping search answer (XML): title, link and lowest price of each.
 */
public class NaverShoppingXmlParser {

    public List<NaverShoppingItem> parse(InputStream in) throws XmlPullParserException, IOException {
        if (in == null) {
            throw new IOException("no answer");
        }
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);

        List<NaverShoppingItem> items = new ArrayList<>();
        NaverShoppingItem item = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("item".equals(name)) {
                item = new NaverShoppingItem();
                items.add(item);
            } else if (item != null && "title".equals(name)) {
                item.setTitle(parser.nextText());
            } else if (item != null && "link".equals(name)) {
                item.setLink(parser.nextText());
            } else if (item != null && "lprice".equals(name)) {
                item.setLprice(parser.nextText());
            }
        }
        return items;
    }
}
