/*
 * Alias entry point that only returns a fresh ImageSelector configuration.
 */
package com.yunji.imageselector;

/**
 * 旧入口名：ImagePicker.getInstance() 即 ImageSelector.getInstance()。
 */
public class ImagePicker {

    public static ImageSelector getInstance() {
        return ImageSelector.getInstance();
    }
}
