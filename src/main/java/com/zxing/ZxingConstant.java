/*
 * Defines six distinct integer codes, 0 through 5, naming decode, preview restart, decode outcome,
 * result return and quit events.
 */
package com.zxing;

public interface ZxingConstant {

    /**
     * 解析
     */
    int decode = 0;

    /**
     * 重启预览
     */
    int restart_preview = 1;

    /**
     * 解析成功
     */
    int decode_succeeded = 2;

    /**
     * 解析失败
     */
    int decode_failed = 3;

    /**
     * 返回扫描结果
     */
    int return_scan_result = 4;

    /**
     * 退出
     */
    int quit = 5;

}
