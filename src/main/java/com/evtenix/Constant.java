/*
 * Shared constants: numeric codes for message file types, and strings for the resource host,
 * request protocol and download endpoint.
 */
package com.evtenix;

public interface Constant {
    /**
     * 消息类型
     */
    interface FILE_TYPE{
        int IMG = 2;//图片
        int VOICE = 3;//语音
        int VIDEO = 4;//视频
        int TEXT = 5;//文本

    }
    String RES_HOST = "192.168.31.224:8888";
    /**
     * 请求协议
     */
    String HTTP_PRODOCOL = "http";
    /**
     * 请求的下载路径
     */
    String ADDRESS = "http://192.168.31.30:8099/file/downloadFile";
}
