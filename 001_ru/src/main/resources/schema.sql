-- Schema of the web app (001_ru) for MariaDB, with ANSI_QUOTES in sql_mode and
-- lower_case_table_names=1 (the code names some tables in both cases). Loading it again keeps the data.

CREATE TABLE IF NOT EXISTS params (
  id INT AUTO_INCREMENT PRIMARY KEY,
  param_name VARCHAR(255) NOT NULL,
  param_type VARCHAR(64),
  param_value TEXT,
  segment VARCHAR(255) NOT NULL DEFAULT 'any',
  host_name VARCHAR(255) NOT NULL DEFAULT 'any',
  description TEXT
);

CREATE TABLE IF NOT EXISTS properties (
  parameter VARCHAR(255) PRIMARY KEY,
  prop_value VARCHAR(255),
  description VARCHAR(255) DEFAULT ''
);

CREATE TABLE IF NOT EXISTS iana (
  id INT PRIMARY KEY,
  vendor VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS device_print_tech (
  id INT PRIMARY KEY,
  name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS printers (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255),
  sn VARCHAR(255),
  counter BIGINT,
  ip BIGINT UNSIGNED,
  macAddress VARCHAR(32),
  vendor VARCHAR(16),
  "9100" INT,
  "515" INT,
  "631" INT,
  snmp INT,
  CommunityName VARCHAR(255),
  date_born DATETIME,
  date_last DATETIME,
  state INT,
  deleted INT,
  printTech INT,
  format VARCHAR(32),
  color VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS alertlog (
  id INT AUTO_INCREMENT PRIMARY KEY,
  devId INT NOT NULL,
  TimeInsert DATETIME,
  hrDeviceIndex INT,
  prtAlertIndex VARCHAR(32),
  prtAlertSeverityLevel VARCHAR(32),
  prtAlertTrainingLevel VARCHAR(32),
  prtAlertGroup VARCHAR(32),
  prtAlertGroupIndex VARCHAR(32),
  prtAlertLocation VARCHAR(32),
  prtAlertCode VARCHAR(32),
  prtAlertDescription VARCHAR(255),
  prtAlertTime VARCHAR(32),
  alertEnd DATETIME,
  life INT
);

CREATE TABLE IF NOT EXISTS counterlog (
  id INT AUTO_INCREMENT PRIMARY KEY,
  idDev INT NOT NULL,
  counterValue BIGINT,
  timeSetValue DATETIME
);

CREATE TABLE IF NOT EXISTS supplieslog (
  id INT AUTO_INCREMENT PRIMARY KEY,
  devId INT NOT NULL,
  type VARCHAR(16),
  color VARCHAR(64),
  val VARCHAR(32),
  description VARCHAR(255),
  snSupp VARCHAR(64) DEFAULT '',
  timeInsert DATETIME
);

CREATE TABLE IF NOT EXISTS supplies_changes_log (
  id INT AUTO_INCREMENT PRIMARY KEY,
  dev_id INT,
  type INT,
  color VARCHAR(64),
  description VARCHAR(255),
  sn VARCHAR(64),
  change_time DATETIME
);

CREATE TABLE IF NOT EXISTS supplies_type (
  id INT PRIMARY KEY,
  nameRus VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS coddesc (
  id INT AUTO_INCREMENT PRIMARY KEY,
  "group" VARCHAR(64) NOT NULL,
  idInGroup VARCHAR(32) NOT NULL,
  description VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS device_groups (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255),
  description VARCHAR(255),
  is_active BOOLEAN NOT NULL DEFAULT TRUE
);

CREATE TABLE IF NOT EXISTS device_group_link (
  printer_id INT NOT NULL,
  group_id INT NOT NULL
);

CREATE TABLE IF NOT EXISTS ips (
  id INT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255),
  ip_from VARCHAR(15),
  ip_to VARCHAR(15),
  is_active BOOLEAN NOT NULL DEFAULT TRUE,
  default_group INT
);

CREATE TABLE IF NOT EXISTS print_job (
  id INT AUTO_INCREMENT PRIMARY KEY,
  dev_id INT,
  job_time DATETIME NOT NULL
);

CREATE TABLE IF NOT EXISTS nomenclature (
  id INT AUTO_INCREMENT PRIMARY KEY,
  item_name VARCHAR(255),
  custom_description VARCHAR(255),
  vendor VARCHAR(255),
  bar_code VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS storage (
  id INT AUTO_INCREMENT PRIMARY KEY,
  storage_name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS stock (
  id INT AUTO_INCREMENT PRIMARY KEY,
  item_id INT,
  item_count BIGINT,
  storage_id INT,
  modify_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS stock_log (
  id INT AUTO_INCREMENT PRIMARY KEY,
  item_id INT,
  request_date DATETIME,
  request_description VARCHAR(255),
  write_off_device BIGINT,
  change_type VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS usr (
  id BIGINT PRIMARY KEY,
  username VARCHAR(255) NOT NULL,
  email VARCHAR(255),
  first_name VARCHAR(255),
  last_name VARCHAR(255),
  password VARCHAR(255),
  active BOOLEAN NOT NULL DEFAULT TRUE,
  print_permission BOOLEAN NOT NULL DEFAULT FALSE,
  color_print_permission BOOLEAN NOT NULL DEFAULT FALSE,
  duplex_permission BOOLEAN NOT NULL DEFAULT FALSE
);

CREATE TABLE IF NOT EXISTS role (
  id BIGINT PRIMARY KEY,
  name VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS users_roles (
  user_id BIGINT NOT NULL,
  role_id BIGINT NOT NULL,
  PRIMARY KEY (user_id, role_id)
);

-- ids of new users (User: GenerationType.TABLE)
CREATE TABLE IF NOT EXISTS hibernate_sequences (
  sequence_name VARCHAR(255) PRIMARY KEY,
  next_val BIGINT
);

CREATE TABLE IF NOT EXISTS user_device_group (
  user_id BIGINT NOT NULL,
  device_group_id BIGINT NOT NULL
);

CREATE TABLE IF NOT EXISTS user_group (
  id INT AUTO_INCREMENT PRIMARY KEY,
  group_name VARCHAR(255),
  description VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS users_group_relation (
  user_id INT NOT NULL,
  group_id INT NOT NULL
);

-- Names of the Printer-MIB codes that the supplies and alert views show (the labels of the
-- textual conventions in 002_valrotro/mibs/Printer-MIB.txt).
DELETE FROM coddesc WHERE "group" IN ('PrtMarkerSuppliesType', 'PrtAlertCode', 'prtAlertGroup', 'prtAlertTrainingLevel');
INSERT INTO coddesc("group", idInGroup, description) VALUES
  ('PrtMarkerSuppliesType', '1', 'other'),
  ('PrtMarkerSuppliesType', '2', 'unknown'),
  ('PrtMarkerSuppliesType', '3', 'toner'),
  ('PrtMarkerSuppliesType', '4', 'wasteToner'),
  ('PrtMarkerSuppliesType', '5', 'ink'),
  ('PrtMarkerSuppliesType', '6', 'inkCartridge'),
  ('PrtMarkerSuppliesType', '7', 'inkRibbon'),
  ('PrtMarkerSuppliesType', '8', 'wasteInk'),
  ('PrtMarkerSuppliesType', '9', 'opc'),
  ('PrtMarkerSuppliesType', '10', 'developer'),
  ('PrtMarkerSuppliesType', '11', 'fuserOil'),
  ('PrtMarkerSuppliesType', '12', 'solidWax'),
  ('PrtMarkerSuppliesType', '13', 'ribbonWax'),
  ('PrtMarkerSuppliesType', '14', 'wasteWax'),
  ('PrtMarkerSuppliesType', '15', 'fuser'),
  ('PrtMarkerSuppliesType', '16', 'coronaWire'),
  ('PrtMarkerSuppliesType', '17', 'fuserOilWick'),
  ('PrtMarkerSuppliesType', '18', 'cleanerUnit'),
  ('PrtMarkerSuppliesType', '19', 'fuserCleaningPad'),
  ('PrtMarkerSuppliesType', '20', 'transferUnit'),
  ('PrtMarkerSuppliesType', '21', 'tonerCartridge'),
  ('PrtMarkerSuppliesType', '22', 'fuserOiler'),
  ('PrtAlertCode', '1', 'other'),
  ('PrtAlertCode', '2', 'unknown'),
  ('PrtAlertCode', '3', 'coverOpen'),
  ('PrtAlertCode', '4', 'coverClosed'),
  ('PrtAlertCode', '5', 'interlockOpen'),
  ('PrtAlertCode', '6', 'interlockClosed'),
  ('PrtAlertCode', '7', 'configurationChange'),
  ('PrtAlertCode', '8', 'jam'),
  ('PrtAlertCode', '501', 'doorOpen'),
  ('PrtAlertCode', '502', 'doorClosed'),
  ('PrtAlertCode', '503', 'powerUp'),
  ('PrtAlertCode', '504', 'powerDown'),
  ('PrtAlertCode', '801', 'inputMediaTrayMissing'),
  ('PrtAlertCode', '807', 'inputMediaSupplyLow'),
  ('PrtAlertCode', '808', 'inputMediaSupplyEmpty'),
  ('PrtAlertCode', '901', 'outputMediaTrayMissing'),
  ('PrtAlertCode', '902', 'outputMediaTrayAlmostFull'),
  ('PrtAlertCode', '903', 'outputMediaTrayFull'),
  ('PrtAlertCode', '1001', 'markerFuserUnderTemperature'),
  ('PrtAlertCode', '1002', 'markerFuserOverTemperature'),
  ('PrtAlertCode', '1101', 'markerTonerEmpty'),
  ('PrtAlertCode', '1102', 'markerInkEmpty'),
  ('PrtAlertCode', '1104', 'markerTonerAlmostEmpty'),
  ('PrtAlertCode', '1105', 'markerInkAlmostEmpty'),
  ('prtAlertGroup', '1', 'other'),
  ('prtAlertGroup', '3', 'hostResourcesMIBStorageTable'),
  ('prtAlertGroup', '4', 'hostResourcesMIBDeviceTable'),
  ('prtAlertGroup', '5', 'generalPrinter'),
  ('prtAlertGroup', '6', 'cover'),
  ('prtAlertGroup', '7', 'localization'),
  ('prtAlertGroup', '8', 'input'),
  ('prtAlertGroup', '9', 'output'),
  ('prtAlertGroup', '10', 'marker'),
  ('prtAlertGroup', '11', 'markerSupplies'),
  ('prtAlertGroup', '12', 'markerColorant'),
  ('prtAlertGroup', '13', 'mediaPath'),
  ('prtAlertGroup', '14', 'channel'),
  ('prtAlertGroup', '15', 'interpreter'),
  ('prtAlertGroup', '16', 'consoleDisplayBuffer'),
  ('prtAlertGroup', '17', 'consoleLights'),
  ('prtAlertGroup', '18', 'alert'),
  ('prtAlertTrainingLevel', '1', 'other'),
  ('prtAlertTrainingLevel', '2', 'unknown'),
  ('prtAlertTrainingLevel', '3', 'untrained'),
  ('prtAlertTrainingLevel', '4', 'trained'),
  ('prtAlertTrainingLevel', '5', 'fieldService'),
  ('prtAlertTrainingLevel', '6', 'management'),
  ('prtAlertTrainingLevel', '7', 'noInterventionRequired');
