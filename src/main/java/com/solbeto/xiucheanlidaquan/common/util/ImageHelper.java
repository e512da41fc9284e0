package com.solbeto.xiucheanlidaquan.common.util;

/**
 * Image loader handed out by MainActivity.getImageLoader(); nothing loads images through it yet.
 */
public class ImageHelper {
}
