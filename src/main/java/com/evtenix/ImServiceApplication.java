/*
 * Starts the Spring Boot service and registers the MyBatis mapper interfaces under
 * com.evtenix.imservice.mapper, so database access beans exist once startup completes.
 */
package com.evtenix;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 文件服务启动类
 */
@SpringBootApplication
@MapperScan("com.evtenix.imservice.mapper")
public class ImServiceApplication {

	public static void main(String[] args) {
		SpringApplication.run(ImServiceApplication.class, args);
	}
}
