-- Schema of the Topoviz / Precision web app database "ncp" (MySQL/MariaDB), and the user that
-- etc/precision.props names. Load: mysql -uroot < src/main/webapp/sql/topoviz.sql
CREATE DATABASE IF NOT EXISTS ncp;
CREATE USER IF NOT EXISTS 'ncp'@'localhost' IDENTIFIED BY 'ncp';
CREATE USER IF NOT EXISTS 'ncp'@'127.0.0.1' IDENTIFIED BY 'ncp';
GRANT ALL ON ncp.* TO 'ncp'@'localhost';
GRANT ALL ON ncp.* TO 'ncp'@'127.0.0.1';
USE ncp;

CREATE TABLE IF NOT EXISTS domains (
  DomainName varchar(32) NOT NULL PRIMARY KEY,
  DatabaseName varchar(64) NOT NULL,
  WebtopDataSource varchar(64),
  DomainHost varchar(255),
  DomainPort int,
  LastUpdated timestamp NULL
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS objectServers (
  DomainName varchar(32) NOT NULL,
  ObjectServerName varchar(64) NOT NULL,
  PRIMARY KEY (DomainName, ObjectServerName),
  FOREIGN KEY (DomainName) REFERENCES domains(DomainName) ON DELETE CASCADE
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS ctrlServiceData (
  DomainName varchar(32) NOT NULL,
  Service varchar(32) NOT NULL,
  Debug int NOT NULL,
  Latency int NOT NULL,
  RetryCount int NOT NULL,
  LogFile varchar(255) NOT NULL,
  PRIMARY KEY (DomainName, Service),
  FOREIGN KEY (DomainName) REFERENCES domains(DomainName) ON DELETE CASCADE
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS views (
  id int NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name varchar(255) NOT NULL,
  type varchar(64),
  domain varchar(32),
  parent int NOT NULL DEFAULT -1,
  layout varchar(64),
  background varchar(255),
  tile varchar(5),
  includeEndNodes varchar(5),
  includeMPLSCoreNodes varchar(5),
  accessLevel varchar(32),
  accessId varchar(64),
  filterJoin varchar(8),
  savedMap mediumtext,
  savedMapTimestamp timestamp NULL
) ENGINE=InnoDB;

CREATE TABLE IF NOT EXISTS filters (
  viewId int NOT NULL,
  tableName varchar(64) NOT NULL,
  filter text,
  PRIMARY KEY (viewId, tableName),
  FOREIGN KEY (viewId) REFERENCES views(id) ON DELETE CASCADE
) ENGINE=InnoDB;
