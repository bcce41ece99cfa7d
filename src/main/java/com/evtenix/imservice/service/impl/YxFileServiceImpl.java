/*
 * Implements the file service with MyBatis-Plus: addFile builds a YX_file row with a generated id,
 * the current time, status 1 and the caller's values, then inserts it through YxFileMapper.
 * getFileName forwards the storage path to the mapper's query and logs the result. Insert failures
 * are logged and reported as a count of 0 instead of being thrown.
 */
package com.evtenix.imservice.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.evtenix.imservice.entity.YxFile;
import com.evtenix.imservice.mapper.YxFileMapper;
import com.evtenix.imservice.service.IYxFileService;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class YxFileServiceImpl extends ServiceImpl<YxFileMapper, YxFile> implements IYxFileService{

    private static final Logger log = LoggerFactory.getLogger(YxFileServiceImpl.class);

    @Autowired
    private YxFileMapper yxFileMapper;

    @Override
    public int addFile(String userId, String msgId, String type, String filePath, String originalFilename) {
        YxFile yxFile = new YxFile();
        yxFile.setId(getUuid());
        yxFile.setUserId(userId);
        yxFile.setMsgId(msgId);
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // The current time is formatted to text and parsed back, so the stored time has
        // whole-second precision.
        yxFile.setCreateTime(LocalDateTime.parse(getNow(), df));
        yxFile.setFileUrl(filePath);
        // Integer.valueOf runs outside the try, so a non-numeric type throws NumberFormatException
        // to the caller instead of returning 0.
        yxFile.setFileType(Integer.valueOf(type));
        yxFile.setStatus(1);
        yxFile.setFileName(originalFilename);
        // Stays 0 if insert throws, which the controller reports as the saved status.
        int insert =0;
        try{
            insert = yxFileMapper.insert(yxFile);
            log.info("文件入库:  success !");
        }catch (Exception e){
            log.error("文件入库:   fail !");
            e.printStackTrace();
        }
        return insert;
    }

    /**
     * 根据文件存储路径获取文件名称
     * @param fileUrl
     * @return
     */
    @Override
    public String getFileName(String fileUrl){
        String fileName = yxFileMapper.getFileName(fileUrl);
        log.info("获取图片名为-----------------------------------{}",fileName);
        return fileName;
    }

    private String getNow() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());

    }

    /**
     * id生成器
     * @return
     */
    private String getUuid(){
        // A random UUID with hyphens removed, giving a 32-character hex id.
        return UUID.randomUUID().toString().replace("-","");
    }
}
