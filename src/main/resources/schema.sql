CREATE TABLE IF NOT EXISTS YX_file (
    id VARCHAR(32) PRIMARY KEY,
    userId VARCHAR(64),
    msgId VARCHAR(64),
    createTime DATETIME,
    fileUrl VARCHAR(255),
    fileType INT,
    status INT,
    fileName VARCHAR(255)
);
