package com.zallalio.bigairradio.custom_interface;

/**
 * 自定义U盘listener 接口
 */
public interface OnUsbListener {

    /**
     *  插入
     * @param path 路径
     */
    void onMountedUsb(String path);

    /**
     * Called when the drive is removed; unlike mounting, no path is passed.
     */
    void onUnMountedUsb();
}
