// FastDFS 服务的替身(stand-in): 仅供本地运行和测试, 不是真正的 FastDFS.
// 一个端口同时充当 tracker 和 storage, 上传的文件保存在内存中.
// 启动: java stubs/FastDfsStandIn.java [端口], 默认 22122
import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class FastDfsStandIn {

	/**
	 * Uploaded files live only in this map and are lost when the process ends, whereas a FastDFS
	 * storage server writes them to disk.
	 */
	static final Map<String, byte[]> files = new ConcurrentHashMap<>();
	static int port;

	public static void main(String[] args) throws IOException {
		port = args.length > 0 ? Integer.parseInt(args[0]) : 22122;
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> serve(socket)).start();
		}
	}

	static void serve(Socket socket) {
		try (socket) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			OutputStream out = socket.getOutputStream();
			while (true) {
				long length = in.readLong();
				int cmd = in.readByte();
				in.readByte();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				int status = 0;
				if (cmd == 101 || cmd == 102) { // 查询存储/下载用的storage: 就是本端口
					in.readNBytes((int) length);
					body.write(fixed("group1", 16));
					body.write(fixed("127.0.0.1", 15));
					body.write(fixed(port));
					if (cmd == 101) {
						body.write(0);
					}
				} else if (cmd == 11) { // 上传
					// The store path index byte is read and ignored, and every file goes under
					// M00. A real storage server uses this index to choose among its store paths.
					in.readByte();
					long size = in.readLong();
					String ext = new String(in.readNBytes(6), StandardCharsets.UTF_8).trim();
					String path = "M00/00/00/" + UUID.randomUUID().toString().replace("-", "")
							+ (ext.isEmpty() ? "" : "." + ext);
					files.put("group1/" + path, in.readNBytes((int) size));
					body.write(fixed("group1", 16));
					body.write(path.getBytes(StandardCharsets.UTF_8));
				} else if (cmd == 14) { // 下载
					long offset = in.readLong();
					long count = in.readLong();
					String group = new String(in.readNBytes(16), StandardCharsets.UTF_8).trim();
					String path = new String(in.readNBytes((int) length - 32), StandardCharsets.UTF_8);
					byte[] data = files.get(group + "/" + path);
					if (data == null) {
						status = 2;
					} else {
						body.write(data, (int) offset, (int) (count > 0 ? count : data.length - offset));
					}
				} else if (cmd != 111) { // 111 连接检测; 82 退出及其他命令: 关闭连接
					return;
				}
				ByteArrayOutputStream answer = new ByteArrayOutputStream();
				answer.write(fixed(body.size()));
				answer.write(100);
				answer.write(status);
				body.writeTo(answer);
				answer.writeTo(out);
				out.flush();
			}
		} catch (IOException e) {
			// 客户端已断开
		}
	}

	static byte[] fixed(String value, int size) {
		return Arrays.copyOf(value.getBytes(StandardCharsets.UTF_8), size);
	}

	static byte[] fixed(long value) {
		return ByteBuffer.allocate(8).putLong(value).array();
	}
}
