// Stand-in for fr.arnaudguyon XmlToJson: reads XML with an XmlPullParser (namespaces not
// processed, so xmlns declarations are plain attributes and prefixed names keep their prefix)
// and turns it into an org.json JSONObject with the library's conventions: the root element is
// the single key of the result; attributes become string keys; an element with neither
// attributes nor child elements becomes its (trimmed) text; otherwise its text goes under
// "content"; repeated sibling elements become a JSONArray, and so does an element whose path
// (e.g. "/kml/Document/Folder") was given to forceList, even when it appears once.
package fr.arnaudguyon.xmltojsonlib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class XmlToJson {

    /**
     * The content key is fixed here, while the library lets the builder's setContentName change
     * it.
     */
    private static final String CONTENT = "content";

    private final Set<String> forcedLists;
    private final JSONObject json;

    private XmlToJson(Builder builder) {
        forcedLists = builder.forcedLists;
        json = convert(builder.inputStream, builder.inputEncoding);
    }

    /** The converted document, or null when the XML could not be read. */
    public JSONObject toJson() {
        return json;
    }

    /** The converted document as JSON text, or null when the XML could not be read. */
    @Override
    public String toString() {
        return json == null ? null : json.toString();
    }

    private JSONObject convert(InputStream inputStream, String inputEncoding) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(inputStream, inputEncoding);
            Element root = null;
            List<Element> open = new ArrayList<>();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    Element parent = open.isEmpty() ? null : open.get(open.size() - 1);
                    Element element = new Element(parser.getName(),
                            (parent == null ? "" : parent.path) + "/" + parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        element.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    if (parent == null) {
                        root = element;
                    } else {
                        parent.children.add(element);
                    }
                    open.add(element);
                } else if (event == XmlPullParser.END_TAG) {
                    open.remove(open.size() - 1);
                } else if (event == XmlPullParser.TEXT && !open.isEmpty()) {
                    open.get(open.size() - 1).text.append(parser.getText());
                }
            }
            JSONObject result = new JSONObject();
            if (root != null) {
                result.put(root.name, forcedLists.contains(root.path) ? new JSONArray().put(value(root)) : value(root));
            }
            return result;
        } catch (XmlPullParserException | IOException | JSONException e) {
            return null;
        }
    }

    /** The JSON value of an element: its text, or an object of its attributes, children and text. */
    private Object value(Element element) throws JSONException {
        String text = element.text.toString().trim();
        if (element.attributes.isEmpty() && element.children.isEmpty()) {
            return text;
        }
        JSONObject object = new JSONObject();
        for (Map.Entry<String, String> attribute : element.attributes.entrySet()) {
            object.put(attribute.getKey(), attribute.getValue());
        }
        Map<String, List<Element>> childrenByName = new LinkedHashMap<>();
        for (Element child : element.children) {
            childrenByName.computeIfAbsent(child.name, name -> new ArrayList<>()).add(child);
        }
        for (Map.Entry<String, List<Element>> group : childrenByName.entrySet()) {
            List<Element> siblings = group.getValue();
            if (siblings.size() > 1 || forcedLists.contains(siblings.get(0).path)) {
                JSONArray array = new JSONArray();
                for (Element sibling : siblings) {
                    array.put(value(sibling));
                }
                object.put(group.getKey(), array);
            } else {
                object.put(group.getKey(), value(siblings.get(0)));
            }
        }
        if (!text.isEmpty()) {
            object.put(CONTENT, text);
        }
        return object;
    }

    private static final class Element {
        final String name;
        final String path;
        final Map<String, String> attributes = new LinkedHashMap<>();
        final List<Element> children = new ArrayList<>();
        final StringBuilder text = new StringBuilder();

        Element(String name, String path) {
            this.name = name;
            this.path = path;
        }
    }

    /** Takes the XML and the conversion options; build() reads the whole stream (not closing it). */
    public static class Builder {

        private final InputStream inputStream;
        private final String inputEncoding;
        /**
         * Only forceList paths are kept, so every value stays a string: the library's Builder also
         * offers skipTag, setContentName and the forceInteger, forceDouble and forceBoolean
         * conversions, which this stub lacks.
         */
        private final Set<String> forcedLists = new HashSet<>();

        /** inputEncoding may be null to take the encoding the document declares (UTF-8 if none). */
        public Builder(InputStream inputStream, String inputEncoding) {
            this.inputStream = inputStream;
            this.inputEncoding = inputEncoding;
        }

        /** Makes the element at path (e.g. "/kml/Document/Folder") a JSONArray even when single. */
        public Builder forceList(String path) {
            forcedLists.add(path);
            return this;
        }

        public XmlToJson build() {
            return new XmlToJson(this);
        }
    }
}
