-- 即时信息模块的表结构与初始数据，应用首次连接数据库时由 db.properties 的 init 执行，可重复执行

-- 员工信息
CREATE TABLE IF NOT EXISTS OA_YGXX (
	YGID INT PRIMARY KEY,
	YGZH VARCHAR(50) NOT NULL UNIQUE,
	YGMM VARCHAR(50),
	YGXM VARCHAR(50),
	BMMC VARCHAR(100),
	PFLJ VARCHAR(200)
);

-- 栏目信息，SJLMID 为上级栏目代码，0 为一级栏目
CREATE TABLE IF NOT EXISTS OA_LMXX (
	LMID INT PRIMARY KEY,
	LMMC VARCHAR(100),
	SJLMID INT DEFAULT 0
);

-- 栏目下的模块，SXLM 为所属栏目，SXSX 为显示顺序
CREATE TABLE IF NOT EXISTS OA_SXXX (
	SXID INT PRIMARY KEY,
	SXMC VARCHAR(100),
	SXLM INT,
	SXSX INT
);

-- 栏目管理员
CREATE TABLE IF NOT EXISTS OA_LMGLY (
	YGID INT,
	LMID INT,
	PRIMARY KEY (YGID, LMID)
);

-- 即时信息记录，TYPE_ID：0 用户信息，-1 系统提醒，-2 临时离开；RECEIVER_NAME 为接收人帐号
CREATE TABLE IF NOT EXISTS OA_JSXXJL (
	ID INT PRIMARY KEY,
	TYPE_ID INT DEFAULT 0,
	SENDER_NAME VARCHAR(50),
	RECEIVER_NAME VARCHAR(50),
	CONTENT VARCHAR(2000),
	SEND_TIME TIMESTAMP,
	REAL_RECEIVE_TIME TIMESTAMP
);

MERGE INTO OA_YGXX KEY (YGID) VALUES
	(1, 'zhangsan', '123456', '张三', '办公室', '../skin/image1/'),
	(2, 'lisi', '123456', '李四', '办公室', '../skin/image1/'),
	(3, 'wangwu', '123456', '王五', '办公室', '../skin/image1/'),
	(4, 'zhaoliu', '123456', '赵六', '财务部', '../skin/image1/'),
	(5, 'sunqi', '123456', '孙七', '财务部', '../skin/image1/');

MERGE INTO OA_LMXX KEY (LMID) VALUES
	(1, '办公自动化', 0),
	(2, '即时信息', 1);

MERGE INTO OA_SXXX KEY (SXID) VALUES
	(1, '系统提醒', 2, 1),
	(2, '用户信息', 2, 2);

MERGE INTO OA_LMGLY KEY (YGID, LMID) VALUES
	(1, 2);
