/*
 * Loads an XML configuration from the app's private files or, failing that, from its assets.
 * Top-level text tags go into a name-to-text map; repeated entry elements become ConfigEntry
 * objects holding code, level, name, value and weight. load fills values and entries and keeps the
 * raw text in content, and the find methods then scan entries in document order. Nothing is
 * cleared between loads, so a second load adds to what the first stored.
 */
package app.pay.order.config;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.crypto.strings.StringDecryptor;
import app.crypto.strings.TextDecryptor;
import org.xmlpull.v1.XmlPullParser;

public class FeeConfig {

    /**
     * Maps each plain value tag's name to its trimmed text; a later tag with the same name
     * replaces the earlier text.
     */
    public HashMap<String, String> values = new HashMap<>();
    /**
     * Entries in the order their closing tags were reached.
     */
    public List<ConfigEntry> entries = new ArrayList<>();

    /**
     * Raw XML of the last successful read; stays null until a file or asset is found.
     */
    public String content = null;

    /**
     * find all by code.
     *
     * @param searchCode
     *         - the search code.
     * @return a list of found ConfigEntry, or null if none was found.
     */
    public List<ConfigEntry> findAllByCode(int searchCode) {
        // Stays null unless something matches, so callers get null instead of an empty list.
        List<ConfigEntry> foundEntries = null;
        for (ConfigEntry entry : entries) {
            if (entry != null && entry.getCode() == searchCode) {
                if (foundEntries == null) {
                    foundEntries = new ArrayList<>();
                }
                foundEntries.add(entry);
            }
        }
        return foundEntries;
    }

    /**
     * find first by code.
     *
     * @param searchCode
     *         - the search code
     * @return found entry whose code equals <b>searchCode</b> or null.
     */
    public ConfigEntry findByCode(int searchCode) {
        // Null items are skipped, and with several matches the earliest in the list wins.
        for (ConfigEntry entry : entries) {
            if (entry != null && entry.getCode() == searchCode) {
                return entry;
            }
        }
        return null;
    }

    /**
     * find first by code and level.
     *
     * @param searchCode
     *         - the search code
     * @param searchLevel
     *         - the search level
     * @return found entry whose code equals <b>searchCode</b> and level equals <b>searchLevel</b>
     *         or null.
     */
    public ConfigEntry findByCodeAndLevel(int searchCode, int searchLevel) {
        for (ConfigEntry entry : entries) {
            if (entry != null && entry.getCode() == searchCode && entry.getLevel() == searchLevel) {
                return entry;
            }
        }
        return null;
    }

    /**
     * load the values and entries of an XML file and store them in memory.
     *
     * @param context
     *         - Android context.
     * @param filePath
     *         - path of the file
     */
    public void load(Context context, String filePath) {
        // Any exception, such as malformed XML or a number that won't parse, is logged and ends
        // the load; values and entries stored before it are kept.
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            String fileContent = readFileOrAsset(context, filePath);
            if (fileContent == null) {
                return;
            }
            content = fileContent;
            xmlPullParser.setInput(new StringReader(fileContent));

            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType != XmlPullParser.START_TAG) {
                    eventType = xmlPullParser.next();
                    continue;
                }
                String tagName = xmlPullParser.getName();
                // The parser moves past the start tag at once, so eventType now holds the event
                // right after it, usually the tag's text or a child tag.
                eventType = xmlPullParser.next();
                // Start tags with this decrypted name are passed over; their children are still
                // met by the outer loop.
                if (TextDecryptor.decryptString(new byte[]{}, 180).equals(tagName)) {
                    continue;
                }
                // Every other non-entry tag is a value tag: text directly after its start tag is
                // stored trimmed under the tag name. A container that opens with whitespace before
                // its children therefore stores "", and a tag followed at once by a child or end
                // tag stores nothing.
                if (!StringDecryptor.decryptString(new byte[]{}, 186).equals(tagName)) {
                    // plain value tag
                    if (eventType == XmlPullParser.TEXT) {
                        String text = xmlPullParser.getText();
                        if (text != null) {
                            text = text.trim();
                            values.put(tagName, text);
                        }
                    }
                    continue;
                }
                // entry tag: read its child tags until the closing tag of the entry
                ConfigEntry entry = null;
                // Each child start tag that is followed by text sets one field, matched by the
                // child's name. The entry is created on the first such text, even for an unknown
                // child, so an entry with no text children is never added.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String childName = xmlPullParser.getName();
                        // next() moves onto the child's text; the next() at the bottom of the loop
                        // then moves past it.
                        if (xmlPullParser.next() == XmlPullParser.TEXT) {
                            String text = xmlPullParser.getText();
                            if (text != null) {
                                text = text.trim();
                                if (entry == null) {
                                    entry = new ConfigEntry();
                                }
                                if (TextDecryptor.decryptString(new byte[]{}, 206).equals(childName)) {
                                    // A parseInt or parseFloat failure jumps to the outer catch,
                                    // ending the load and losing this entry.
                                    entry.setCode(Integer.parseInt(text));
                                } else if (TextDecryptor.decryptString(new byte[]{}, 188).equals(childName)) {
                                    entry.setLevel(Integer.parseInt(text));
                                } else if (StringDecryptor.decryptString(new byte[]{}, 169).equals(childName)) {
                                    entry.setName(text);
                                } else if (TextDecryptor.decryptString(new byte[]{}, 131).equals(childName)) {
                                    entry.setValue(text);
                                } else if (StringDecryptor.decryptString(new byte[]{}, 144).equals(childName)) {
                                    entry.setWeight(Float.parseFloat(text));
                                }
                            }
                        }
                    } else if (eventType == XmlPullParser.END_TAG
                            && StringDecryptor.decryptString(new byte[]{}, 194).equals(xmlPullParser.getName())) {
                        if (entry != null) {
                            entries.add(entry);
                        }
                        break;
                    }
                    eventType = xmlPullParser.next();
                }
            }
        } catch (Exception ex) {
            Log.e(StringDecryptor.decryptString(new byte[]{}, 63), ex.toString());
        }
    }

    /**
     * Tries the app's private files directory first, then an asset at the same path, and returns
     * null when neither opens. Each buffer is sized by available() and filled by one read, and the
     * bytes are decoded with the platform default charset.
     */
    public final String readFileOrAsset(Context context, String filePath) {
        try {
            FileInputStream fis = context.openFileInput(filePath);
            byte[] fileData = new byte[fis.available()];
            fis.read(fileData);
            fis.close();
            return new String(fileData);
        } catch (IOException ex1) {
            try {
                // try read it as asset
                InputStream is = context.getAssets().open(filePath);
                byte[] assetData = new byte[is.available()];
                is.read(assetData);
                is.close();
                return new String(assetData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public String getContent() {
        return content;
    }

    /**
     * One entry element. Name and value default to "" and code, level and weight to zero, so any
     * field without a child tag keeps its default.
     */
    public static class ConfigEntry {

        public String name = "";
        public String value = "";
        public int code;
        public int level;
        public float weight = 0;

        public void setCode(int code) {
            this.code = code;
        }

        public ConfigEntry() {

        }

        public int getLevel() {
            return level;
        }

        public int getCode() {
            return code;
        }

        /**
         * Joins each field with a decrypted label to form a readable summary.
         */
        public String describe() {
            return StringDecryptor.decryptString(new byte[]{}, 85) + code + StringDecryptor.decryptString(new byte[]{}, 75) + level + StringDecryptor.decryptString(new byte[]{}, 212) + name +
                    TextDecryptor.decryptString(new byte[]{}, 71) + value + StringDecryptor.decryptString(new byte[]{}, 124) + weight + TextDecryptor.decryptString(new byte[]{}, 202);
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setWeight(float weight) {
            this.weight = weight;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
