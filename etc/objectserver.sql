-- Stand-in ObjectServer schema for MariaDB: the databases and tables that the server and the probe
-- query through jdbc:sybase:Tds:host:port (com.sybase.jdbc2.jdbc.SybDriver hands these URLs on to
-- MariaDB). Load with: mariadb < etc/objectserver.sql
-- As in the ObjectServer, no column holds NULL and times are UTC seconds (INT, read as Integer).

CREATE DATABASE IF NOT EXISTS alerts;
CREATE DATABASE IF NOT EXISTS master;
CREATE DATABASE IF NOT EXISTS catalog;

-- The event list: Identifier is the key that "update/delete ... via" uses; Serial is handed out on
-- insert (ServerSerial follows it); StateChange and InternalLast are set on every insert/update.
CREATE TABLE IF NOT EXISTS alerts.status (
	Identifier VARCHAR(255) NOT NULL PRIMARY KEY,
	Serial INT NOT NULL AUTO_INCREMENT UNIQUE,
	Node VARCHAR(64) NOT NULL DEFAULT '',
	NodeAlias VARCHAR(64) NOT NULL DEFAULT '',
	Manager VARCHAR(64) NOT NULL DEFAULT '',
	Agent VARCHAR(64) NOT NULL DEFAULT '',
	AlertGroup VARCHAR(64) NOT NULL DEFAULT '',
	AlertKey VARCHAR(255) NOT NULL DEFAULT '',
	Severity INT NOT NULL DEFAULT 0,
	Summary VARCHAR(255) NOT NULL DEFAULT '',
	StateChange INT NOT NULL DEFAULT 0,
	FirstOccurrence INT NOT NULL DEFAULT 0,
	LastOccurrence INT NOT NULL DEFAULT 0,
	InternalLast INT NOT NULL DEFAULT 0,
	Poll INT NOT NULL DEFAULT 0,
	Type INT NOT NULL DEFAULT 0,
	Tally INT NOT NULL DEFAULT 0,
	Class INT NOT NULL DEFAULT 0,
	Grade INT NOT NULL DEFAULT 0,
	Location VARCHAR(64) NOT NULL DEFAULT '',
	OwnerUID INT NOT NULL DEFAULT 0,
	OwnerGID INT NOT NULL DEFAULT 0,
	Acknowledged INT NOT NULL DEFAULT 0,
	Flash INT NOT NULL DEFAULT 0,
	ServerName VARCHAR(64) NOT NULL DEFAULT 'NCOMS',
	ServerSerial INT NOT NULL DEFAULT 0
);
-- The topology object (mainNodeDetails.ObjectId of a topoviz domain) that an event is about: the Webtop
-- host works out the states of topoviz's views from the events of their objects (NmosObjInst IN (...)).
ALTER TABLE alerts.status ADD COLUMN IF NOT EXISTS NmosObjInst INT NOT NULL DEFAULT 0;

CREATE OR REPLACE TRIGGER alerts.status_insert BEFORE INSERT ON alerts.status FOR EACH ROW
	SET NEW.Serial = IF(NEW.Serial > 0, NEW.Serial, (SELECT IFNULL(MAX(Serial), 0) + 1 FROM alerts.status)),
	NEW.ServerSerial = IF(NEW.ServerSerial > 0, NEW.ServerSerial, NEW.Serial),
	NEW.StateChange = UNIX_TIMESTAMP(), NEW.InternalLast = UNIX_TIMESTAMP(),
	NEW.FirstOccurrence = IF(NEW.FirstOccurrence > 0, NEW.FirstOccurrence, UNIX_TIMESTAMP()),
	NEW.LastOccurrence = IF(NEW.LastOccurrence > 0, NEW.LastOccurrence, UNIX_TIMESTAMP());

CREATE OR REPLACE TRIGGER alerts.status_update BEFORE UPDATE ON alerts.status FOR EACH ROW
	SET NEW.StateChange = UNIX_TIMESTAMP(), NEW.InternalLast = UNIX_TIMESTAMP();

-- Journal entries: key "Serial:UID:millis", event Serial, UID, time, then 16 text chunks.
CREATE TABLE IF NOT EXISTS alerts.journal (
	KeyField VARCHAR(255) NOT NULL PRIMARY KEY,
	Serial INT NOT NULL DEFAULT 0,
	UID INT NOT NULL DEFAULT 0,
	Chrono INT NOT NULL DEFAULT 0,
	Text1 VARCHAR(255) NOT NULL DEFAULT '', Text2 VARCHAR(255) NOT NULL DEFAULT '',
	Text3 VARCHAR(255) NOT NULL DEFAULT '', Text4 VARCHAR(255) NOT NULL DEFAULT '',
	Text5 VARCHAR(255) NOT NULL DEFAULT '', Text6 VARCHAR(255) NOT NULL DEFAULT '',
	Text7 VARCHAR(255) NOT NULL DEFAULT '', Text8 VARCHAR(255) NOT NULL DEFAULT '',
	Text9 VARCHAR(255) NOT NULL DEFAULT '', Text10 VARCHAR(255) NOT NULL DEFAULT '',
	Text11 VARCHAR(255) NOT NULL DEFAULT '', Text12 VARCHAR(255) NOT NULL DEFAULT '',
	Text13 VARCHAR(255) NOT NULL DEFAULT '', Text14 VARCHAR(255) NOT NULL DEFAULT '',
	Text15 VARCHAR(255) NOT NULL DEFAULT '', Text16 VARCHAR(255) NOT NULL DEFAULT ''
);

-- Colours per severity and column titles/widths (read by the event list views).
CREATE TABLE IF NOT EXISTS alerts.colors (
	Severity INT NOT NULL PRIMARY KEY,
	UnackedRed INT NOT NULL DEFAULT 0, UnackedGreen INT NOT NULL DEFAULT 0, UnackedBlue INT NOT NULL DEFAULT 0,
	AckedRed INT NOT NULL DEFAULT 0, AckedGreen INT NOT NULL DEFAULT 0, AckedBlue INT NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS alerts.col_visuals (
	Colname VARCHAR(255) NOT NULL PRIMARY KEY,
	Title VARCHAR(255) NOT NULL DEFAULT '',
	DefWidth INT NOT NULL DEFAULT 0, MaxWidth INT NOT NULL DEFAULT 0,
	TitleJustify INT NOT NULL DEFAULT 0, DataJustify INT NOT NULL DEFAULT 0
);

-- Users (Type 1 = super user), groups and memberships, read by ObjectServerAuthenticator. A user
-- logs in with the name and password of a MariaDB account of the same name.
CREATE TABLE IF NOT EXISTS master.names (
	Name VARCHAR(64) NOT NULL PRIMARY KEY,
	UID INT NOT NULL UNIQUE,
	GID INT NOT NULL DEFAULT 0,
	Passwd VARCHAR(64) NOT NULL DEFAULT '',
	Type INT NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS master.groups (
	GID INT NOT NULL PRIMARY KEY,
	Name VARCHAR(64) NOT NULL UNIQUE
);
CREATE TABLE IF NOT EXISTS master.members (
	UID INT NOT NULL,
	GID INT NOT NULL,
	PRIMARY KEY (UID, GID)
);
CREATE TABLE IF NOT EXISTS master.profiles (
	UID INT NOT NULL PRIMARY KEY,
	HasRestriction INT NOT NULL DEFAULT 0,
	Restrict1 VARCHAR(255) NOT NULL DEFAULT '', Restrict2 VARCHAR(255) NOT NULL DEFAULT '',
	Restrict3 VARCHAR(255) NOT NULL DEFAULT '', Restrict4 VARCHAR(255) NOT NULL DEFAULT '',
	AllowISQL INT NOT NULL DEFAULT 0
);

-- Column catalogue (primary keys of a table), as V4ObjectServerSQLHandler asks for it.
CREATE OR REPLACE VIEW catalog.columns AS
	SELECT COLUMN_NAME, UPPER(TABLE_NAME) AS TABLE_NAME, UPPER(TABLE_SCHEMA) AS DB_NAME, COLUMN_KEY = 'PRI' AS IS_PRIMARY_KEY
	FROM information_schema.COLUMNS;

-- The user the settings name (etc/NCI_server.props objectserver.username) as super user.
INSERT IGNORE INTO master.groups VALUES (0, 'System');
INSERT IGNORE INTO master.names (Name, UID, GID, Type) VALUES ('impact', 0, 0, 1);
INSERT IGNORE INTO master.members VALUES (0, 0);
