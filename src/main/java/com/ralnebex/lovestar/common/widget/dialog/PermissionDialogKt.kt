package com.ralnebex.lovestar.common.widget.dialog
