/*
 * A SAX handler that fills a Feed from RSS-style XML. startDocument creates the text buffer,
 * startElement clears it and opens a FeedItem at each item tag, and characters appends text.
 * endElement stores the buffered text in the Feed when no item is open, and in the current item
 * otherwise. Dates go through parseDate, and a finished item is added only if it is undated or
 * newer than a cutoff fixed at construction. The feed and cutoff are fixed per instance, so a
 * second parse with the same handler adds to the same Feed.
 */
package com.cysanex.common.feed;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FeedParser extends DefaultHandler {

    /**
     * parseDate tries these patterns in field order; Locale.US makes English day and month names
     * parse whatever the device locale is.
     */
    private final SimpleDateFormat fullRfc822Format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
    private final SimpleDateFormat rfc822ShortYearFormat = new SimpleDateFormat("EEE, dd MMM yy HH:mm:ss z", Locale.US);
    private final SimpleDateFormat rfc822NoZoneFormat = new SimpleDateFormat("EEE, dd MMM yy HH:mm:ss", Locale.US);
    private final SimpleDateFormat shortDateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.US);
    private final SimpleDateFormat longDayFormat = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.US);
    private final SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

    private Feed feed;
    private FeedItem currentItem;
    /**
     * Items dated at or before this moment are dropped when their item element ends.
     */
    private Time cutoffTime;
    /**
     * The buffer is created only in startDocument, so the other callbacks rely on that having run
     * first.
     */
    private StringBuilder buffer;

    public FeedParser(Feed feed, int months) {
        super();
        this.feed = feed;

        // The cutoff is now in GMT minus the given months, and normalize rolls a negative month
        // into earlier years: for example, March (month 2) minus 6 gives month -4, which becomes
        // September of the previous year.
        this.cutoffTime = new Time("GMT");
        this.cutoffTime.setToNow();
        if (months > 0) {
            this.cutoffTime.month -= months;
        }
        else {
            this.cutoffTime.month -= 48; // no limit given: keep the last 48 months
        }
        this.cutoffTime.normalize(false);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may deliver one text node in several chunks, so the chunks are appended rather than
        // assigned.
        buffer.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // With no open item, the tag belongs to the channel, so its text goes to the Feed.
        if (this.currentItem == null) {
            if ("title".equalsIgnoreCase(localName)) {
                this.feed.title = buffer.toString();
            }
            else if ("link".equalsIgnoreCase(localName)) {
                this.feed.link = buffer.toString();
            }
            else if ("description".equalsIgnoreCase(localName)) {
                this.feed.description = buffer.toString();
            }
            else if ("language".equalsIgnoreCase(localName)) {
                this.feed.language = buffer.toString();
            }
            else if ("copyright".equalsIgnoreCase(localName)) {
                this.feed.copyright = buffer.toString();
            }
            else if ("pubDate".equalsIgnoreCase(localName)) {
                this.feed.pubDate = this.parseDate(buffer.toString());
            }
            else if ("lastBuildDate".equalsIgnoreCase(localName)) {
                this.feed.lastBuildDate = this.parseDate(buffer.toString());
            }
            else if ("imageUrl".equalsIgnoreCase(localName)) {
                this.feed.copyright = buffer.toString();
            }
        }
        else {
            // Inside an item, a later matching tag overwrites an earlier one; description and
            // encoded share a field, so whichever closes last wins.
            if ("title".equalsIgnoreCase(localName)) {
                this.currentItem.title = buffer.toString();
            }
            else if ("link".equalsIgnoreCase(localName)) {
                this.currentItem.link = buffer.toString();
            }
            else if ("description".equalsIgnoreCase(localName)) {
                this.currentItem.description = buffer.toString();
            }
            else if ("encoded".equalsIgnoreCase(localName)) {
                this.currentItem.description = buffer.toString();
            }
            else if ("author".equalsIgnoreCase(localName)) {
                this.currentItem.author = buffer.toString();
            }
            else if ("imageUrl".equalsIgnoreCase(localName)) {
                this.currentItem.imageUrl = buffer.toString();
            }
            else if ("pubDate".equalsIgnoreCase(localName)) {
                this.currentItem.pubDate = this.parseDate(buffer.toString());
            }
            else if (this.currentItem.pubDate == null && "date".equalsIgnoreCase(localName)) {
                this.currentItem.pubDate = this.parseDate(buffer.toString());
            }
            else if ("url".equalsIgnoreCase(localName)) {
                this.currentItem.imageUrl = buffer.toString();
            }
            else if ("item".equalsIgnoreCase(localName)) {
                // Undated items are always kept, including those whose date text parseDate could
                // not read; dated items are kept only when strictly after the cutoff.
                if (this.currentItem.pubDate == null) {
                    this.feed.addItem(currentItem);
                    this.currentItem = null;
                }
                else if (this.currentItem.pubDate.after(this.cutoffTime)) {
                    this.feed.addItem(currentItem);
                    this.currentItem = null;
                }
                else {
                    this.currentItem = null;
                }
            }
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        this.buffer = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        // An item tag starts a fresh FeedItem, and the image tags below are read only while an
        // item is open.
        if ("item".equalsIgnoreCase(localName)) {
            this.currentItem = new FeedItem();
        }
        else if (this.currentItem != null) {
            // These three tags carry the image address in a url attribute rather than in text;
            // getValue returns null when the attribute is absent, and the last such tag seen wins.
            if ("thumbnail".equalsIgnoreCase(localName)) {
                String urlVal = attributes.getValue("url");
                this.currentItem.imageUrl = urlVal;
            }
            else if ("enclosure".equalsIgnoreCase(localName)) {
                String urlVal = attributes.getValue("url");
                this.currentItem.imageUrl = urlVal;
            }
            else if ("content".equalsIgnoreCase(localName)) {
                String urlVal = attributes.getValue("url");
                this.currentItem.imageUrl = urlVal;
            }
        }

        // Clearing the buffer on every start tag means endElement sees only text received since
        // the most recent start tag, which for a leaf element is exactly its own content.
        this.buffer.setLength(0);
    }

    private Time parseDate(String text) {
        // Empty text yields null, and callers treat null as an undated entry.
        if (text.length() == 0) {
            return null;
        }

        Date date = null;
        try {
            date = fullRfc822Format.parse(text);
        }
        catch(ParseException ignored) {
        }

        // Each fallback runs while no date has been found or the result lies before 2000, since
        // Date.getYear counts from 1900. For example, "Tue, 10 Jun 03 09:41:01 GMT" reads as year
        // 3 under the four-digit pattern and is rejected; the two-digit pattern then yields 2003.
        if (date == null || date.getYear() < 100) {
            try {
                date = rfc822ShortYearFormat.parse(text);
            }
            catch(ParseException ignored) {
            }
        }

        // The zoned patterns come before this zoneless one because parse reads only a leading
        // match; this pattern would also accept zoned text and ignore its zone.
        if (date == null || date.getYear() < 100) {
            try {
                date = rfc822NoZoneFormat.parse(text);
            }
            catch(ParseException ignored) {
            }
        }

        if (date == null || date.getYear() < 100) {
            try {
                date = shortDateFormat.parse(text);
            }
            catch(ParseException ignored) {
            }
        }

        if (date == null || date.getYear() < 100) {
            try {
                date = longDayFormat.parse(text);
            }
            catch(ParseException ignored) {
            }
        }

        // The date-and-time pattern precedes the date-only one for the same reason: the date-only
        // pattern would accept the leading part and drop the time.
        if (date == null || date.getYear() < 100) {
            try {
                date = isoDateTimeFormat.parse(text);
            }
            catch(ParseException ignored) {
            }
        }

        if (date == null || date.getYear() < 100) {
            try {
                date = isoDateFormat.parse(text);
            }
            catch(ParseException ignored) {
            }
        }

        if (date == null || date.getYear() < 100) {
            try {
                date = compactDateFormat.parse(text);
            }
            catch(ParseException ignored) {
            }
        }

        // Any date before 2000 also ends up here, so such entries come back undated.
        if (date == null || date.getYear() < 100)
            return null;

        // The result is a GMT Time holding the same instant as the parsed Date.
        Time time = new Time("GMT");
        time.set(date.getTime());
        return time;
    }
}
