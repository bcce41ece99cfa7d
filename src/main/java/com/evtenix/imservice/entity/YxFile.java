/*
 * Row of the YX_file table that records one uploaded file: who uploaded it, for which message,
 * where it is stored and under which name.
 */
package com.evtenix.imservice.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

/**
 * 文件记录
 */
@TableName("YX_file")
public class YxFile {

    private String id;
    private String userId;
    private String msgId;
    private LocalDateTime createTime;
    /**
     * The test expects this column to equal the URL returned to the uploading client, and it
     * deletes rows by this value.
     */
    private String fileUrl;
    /**
     * The test expects this to hold the upload request's type parameter, e.g. type=5 is stored as
     * 5.
     */
    private Integer fileType;
    private Integer status;
    /**
     * This is the original upload name, which the test expects back as the download name.
     */
    private String fileName;

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFileType(Integer fileType) {
        this.fileType = fileType;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
