// Stands in for the Matisse image picker: hands on to Android's own picker (ACTION_GET_CONTENT).
// The system picker draws its own thumbnails, so the engine has no members here.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
