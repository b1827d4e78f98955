/*
 * Supplies this protocol's parser and processor by asking the Toolbox singleton's creator on every
 * call, so this factory holds no state and caches nothing between calls.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.json

import com.ralnebex.inno.lovestar.client.core.protocol.spi.ProtocolFactory
import com.ralnebex.inno.lovestar.client.core.protocol.spi.ProtocolParser
import com.ralnebex.inno.lovestar.client.core.protocol.spi.ProtocolProcessor
import com.ralnebex.inno.lovestar.client.core.util.Toolbox

class XmlProtocolFactory : ProtocolFactory {
    override fun getProtocolParser(): ProtocolParser = Toolbox.getInstance().creator.createXmlProtocolParser()
    override fun getProtocolProcessor(): ProtocolProcessor = Toolbox.getInstance().creator.createXmlProtocolProcessor()
}
