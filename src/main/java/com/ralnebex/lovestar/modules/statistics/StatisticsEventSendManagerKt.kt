package com.ralnebex.lovestar.modules.statistics
