/*
 * Exercises the upload and download endpoints end to end through MockMvc against the full Spring
 * context. It checks HTTP answers and the YX_file rows through JdbcTemplate. The upload helper
 * posts a multipart file and returns the stored URL, which the tests then look up in the database
 * or pass to the download endpoint. Each upload uses a fresh random msgId, so a query by msgId
 * sees only that upload's row.
 */
package com.evtenix.imservice.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.jayway.jsonpath.JsonPath;

import java.util.Map;
import java.util.UUID;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;

/**
 * 上传、下载接口测试: 需要本机的 MariaDB 和 stubs/ 中的 FastDFS 替身
 */
@SpringBootTest
@AutoConfigureMockMvc
class FastDFSControllerTest {

	@Autowired
	private MockMvc mockMvc;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Sends the file as part uploadFile with userId u1 and type 5. It fails unless the JSON answer
	 * has status 1 and a data URL containing /group1/M00/, and then returns that URL.
	 */
	private String upload(String fileName, byte[] bytes, String msgId) throws Exception {
		String answer = mockMvc.perform(multipart("/file/uploadFile")
						.file(new MockMultipartFile("uploadFile", fileName, null, bytes))
						.param("userId", "u1").param("msgId", msgId).param("type", "5"))
				.andExpect(jsonPath("$.status").value(1))
				.andExpect(jsonPath("$.data").value(Matchers.containsString("/group1/M00/")))
				.andReturn().getResponse().getContentAsString();
		return JsonPath.read(answer, "$.data");
	}

	@Test
	void uploadStoresFileAndRow() throws Exception {
		String msgId = UUID.randomUUID().toString();
		String fileUrl = upload("a.txt", "hello".getBytes(), msgId);
		Map<String, Object> row = jdbcTemplate.queryForMap("SELECT * FROM YX_file WHERE msgId=?", msgId);
		assertEquals("u1", row.get("userId"));
		// The stored fileType mirrors the type parameter 5 sent by the helper.
		assertEquals(5, row.get("fileType"));
		assertEquals(1, row.get("status"));
		// The row must hold exactly the URL the client received, because the download test relies
		// on that URL to find the row.
		assertEquals(fileUrl, row.get("fileUrl"));
		assertEquals("a.txt", row.get("fileName"));
	}

	@Test
	void uploadWithoutTypeIsRejected() throws Exception {
		String msgId = UUID.randomUUID().toString();
		// The type parameter is left out, so the request must fail with 400.
		mockMvc.perform(multipart("/file/uploadFile")
						.file(new MockMultipartFile("uploadFile", "a.txt", null, "hello".getBytes()))
						.param("userId", "u1").param("msgId", msgId))
				.andExpect(status().isBadRequest());
		// Finding no row for this msgId shows that the rejected request saved nothing.
		assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM YX_file WHERE msgId=?", Integer.class, msgId));
	}

	@Test
	void downloadReturnsBytesUnderOriginalName() throws Exception {
		// Random content means the byte comparison can only match the file this test uploaded.
		byte[] bytes = UUID.randomUUID().toString().getBytes();
		// The name mixes non-ASCII characters with a space, so the test exercises encoding of the
		// download name.
		String fileUrl = upload("图片 1.png", bytes, UUID.randomUUID().toString());
		// While the row exists, the header carries the original name URL-encoded as UTF-8, with
		// the space becoming +.
		mockMvc.perform(get("/file/downloadFile").param("fileUrl", fileUrl))
				.andExpect(content().bytes(bytes))
				.andExpect(header().string("Content-disposition", "attachment;filename=%E5%9B%BE%E7%89%87+1.png"));
		// Deleting the row leaves the stored file in place. The next download must still return
		// the bytes, but it falls back to the last URL path segment, e.g. the generated name
		// ending in .png.
		jdbcTemplate.update("DELETE FROM YX_file WHERE fileUrl=?", fileUrl);
		mockMvc.perform(get("/file/downloadFile").param("fileUrl", fileUrl))
				.andExpect(content().bytes(bytes))
				.andExpect(header().string("Content-disposition", "attachment;filename=" + fileUrl.substring(fileUrl.lastIndexOf('/') + 1)));
	}
}
