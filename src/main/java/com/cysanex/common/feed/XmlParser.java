/*
 * Runs android.util.Xml's SAX parse of a stream into the given handler. A SAXException or
 * IOException is logged and rethrown as an AppException of type XML_PARSING, with an empty message
 * and the original as its cause.
 */
package com.cysanex.common.feed;

import android.util.Log;
import android.util.Xml;

import com.cysanex.common.model.AppException;
import com.cysanex.common.model.ErrorType;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlParser {

    public static final void parse(final DefaultHandler handler, InputStream stream, Xml.Encoding encoding) throws AppException {
        try
        {
            Xml.parse(stream, encoding, handler);
        }
        catch (SAXException e) {
            Log.e("SaxParser", "SAX parser problem: " + e.toString());
            // The empty message is non-null, so AppException keeps it, and its toString then
            // begins with a blank line.
            throw new AppException(ErrorType.XML_PARSING, "", e);
        }
        catch (IOException e) {
            Log.e("SaxParser", "IO problem: " + e.toString());
            throw new AppException(ErrorType.XML_PARSING,"", e);
        }
    }
}
