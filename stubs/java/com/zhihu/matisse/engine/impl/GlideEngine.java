// Stands in for the Matisse image picker: hands on to Android's own picker (ACTION_GET_CONTENT).
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
