package com.ralnebex.lovestar.modules.usercenter.version
