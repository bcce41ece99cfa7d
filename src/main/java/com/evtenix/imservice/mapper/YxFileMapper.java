/*
 * MyBatis-Plus mapper for YX_file rows, adding a single query that returns the stored original
 * file name for a storage path.
 */
package com.evtenix.imservice.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evtenix.imservice.entity.YxFile;

import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Component;

@Component
public interface YxFileMapper extends BaseMapper<YxFile> {

    /**
     * 根据文件存储路径获取文件名称
     * @param fileUrl
     * @return
     */
    @Select("SELECT fileName FROM YX_file WHERE fileUrl=#{fileUrl}")
    String getFileName(String fileUrl);
}
