/*
 * Parses XML text into a core Document: a handler fills an empty DocumentAdapter, which is
 * returned once execute finishes.
 */
package com.lanvevo.android.xml;

import com.ralnebex.inno.lovestar.client.core.xml.Document;
import com.ralnebex.inno.lovestar.client.core.xml.XmlParserDef;
import com.ralnebex.inno.lovestar.client.core.xml.adapter.DocumentAdapter;

/** XML text to the core's Document tree, through AndroidXmlParserHandler (XmlPull). */
public class AndroidXmlParserAdapter implements XmlParserDef {

    @Override
    public Document parse(String xml) {
        DocumentAdapter document = new DocumentAdapter();
        new AndroidXmlParserHandler(document).execute(xml);
        return document;
    }
}
