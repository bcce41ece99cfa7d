/*
 * Wraps the FastDFS storage client for this service. Uploads turn a multipart file into a public
 * URL, and downloads turn a group-prefixed path back into the whole file's bytes.
 */
package com.evtenix.utils;

import com.evtenix.Constant;
import com.github.tobato.fastdfs.domain.fdfs.StorePath;
import com.github.tobato.fastdfs.domain.proto.storage.DownloadByteArray;
import com.github.tobato.fastdfs.service.FastFileStorageClient;

import java.io.IOException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

@Component
public class FastDFSClientWrapper {

	@Autowired
	private FastFileStorageClient storageClient;

	/**
	 * 上传文件到fastdfs
	 * @param file 上传的文件
	 * @return 文件访问地址
	 * @throws IOException
	 */
	public String uploadFile(MultipartFile file) throws IOException {
		// The extension comes from the original file name, e.g. a.txt gives txt. Spring returns
		// null for a name without a dot. No metadata is stored.
		StorePath storePath = storageClient.uploadFile(file.getInputStream(), file.getSize(),
				StringUtils.getFilenameExtension(file.getOriginalFilename()), null);
		return Constant.HTTP_PRODOCOL + "://" + Constant.RES_HOST + "/" + storePath.getFullPath();
	}

	/**
	 * 从fastdfs下载文件
	 * @param path 以group开头的文件路径
	 * @return 文件内容
	 */
	public byte[] downloadFile(String path) {
		StorePath storePath = StorePath.parseFromUrl(path);
		// DownloadByteArray collects the whole file into memory, so a large file costs its full
		// size in heap.
		return storageClient.downloadFile(storePath.getGroup(), storePath.getPath(), new DownloadByteArray());
	}
}
