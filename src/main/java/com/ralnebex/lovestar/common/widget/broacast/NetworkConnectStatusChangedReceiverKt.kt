package com.ralnebex.lovestar.common.widget.broacast
