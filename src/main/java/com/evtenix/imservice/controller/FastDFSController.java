/*
 * REST endpoints under /file that store and fetch files through the FastDFS client wrapper and
 * record each stored file in the database. An upload first sends the bytes to storage and then
 * saves the returned path with its uploader, message id, type and original name through
 * YxFileServiceImpl. A download trims the given URL to its storage path, reads the bytes back, and
 * looks up the saved original name by the full URL so the browser receives a sensible attachment
 * name.
 */
package com.evtenix.imservice.controller;

import com.evtenix.imservice.service.impl.YxFileServiceImpl;
import com.evtenix.utils.FastDFSClientWrapper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/file")
public class FastDFSController {
	
	private static final Logger log = LoggerFactory.getLogger(FastDFSController.class);
	
	@Autowired
	private YxFileServiceImpl yxFileService;
	
	@Autowired
	private FastDFSClientWrapper dfsClient;

	/**
	 *
	 * @param uploadFile 上传的文件
	 * @param userId 上传文件者id
	 * @param msgId 消息id
	 * @param type 文件的类型type
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = {"/uploadFile"},method = RequestMethod.POST)
	public ResponseEntity<Map<String,Object>> upload(@RequestParam(value = "uploadFile") MultipartFile uploadFile,
												  @RequestParam(value="userId") String userId,
												  @RequestParam(value = "msgId") String msgId,
												  @RequestParam(value = "type") String type) throws Exception {
		Map<String,Object> map=new HashMap<>();
		// The database row is written only after storage returns a non-empty path, so a failed
		// upload leaves no record.
		String fileUrl = dfsClient.uploadFile(uploadFile);
		// Status stays -1 when storage returned no path; otherwise it becomes the insert count
		// from addFile, which is 1 on success and 0 when the insert failed.
		int status = -1;
		if (null != fileUrl&&!"".equals(fileUrl)) {
			status = yxFileService.addFile(userId,msgId,type,fileUrl,uploadFile.getOriginalFilename());
		}
		log.info("入库转态:  "+status);
		// The storage path is returned even when the database insert failed, so callers must check
		// status rather than data.
		map.put("data",fileUrl);
		map.put("status",status);
		map.put("type",type);
		return ResponseEntity.ok(map);
	}


	/**
	 * 下载文件----------下载的地址是fastdfs服务器上的ip
	 * @param fileUrl
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("/downloadFile")
	public void downloadFile(@RequestParam("fileUrl") String fileUrl, HttpServletResponse response) throws Exception {
		String url = fileUrl.substring(fileUrl.indexOf("group"));
		byte[] bytes = dfsClient.downloadFile(url);
		//根据fileUrl查询获得FileName
		String fileName = yxFileService.getFileName(fileUrl);
		//没有记录(如入库失败)时用存储路径中的文件名
		if (null == fileName) {
			fileName = url.substring(url.lastIndexOf("/") + 1);
		}
		// The name is URL-encoded so non-ASCII names survive in the header.
		response.setHeader("Content-disposition", "attachment;filename=" + URLEncoder.encode(fileName,"UTF-8"));
		response.setCharacterEncoding("UTF-8");
		ServletOutputStream outputStream = null;
		try{
			outputStream = response.getOutputStream();
			outputStream.write(bytes);
			log.info("下载文件: success");
		} catch (IOException e) {
			log.error("下载文件:  fail");
			e.printStackTrace();
		}finally {
			try {
				outputStream.flush();
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	
	
	
}
