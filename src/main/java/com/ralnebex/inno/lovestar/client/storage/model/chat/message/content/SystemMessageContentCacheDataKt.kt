package com.ralnebex.inno.lovestar.client.storage.model.chat.message.content
