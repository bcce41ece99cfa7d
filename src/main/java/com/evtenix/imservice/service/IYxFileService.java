/*
 * Service contract for recording uploaded files and looking up a file's original name by its
 * storage path.
 */
package com.evtenix.imservice.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.evtenix.imservice.entity.YxFile;

public interface IYxFileService extends IService<YxFile> {

    int addFile(String userId, String msgId, String type, String filePath, String originalFilename);

    String getFileName(String fileUrl);
}
