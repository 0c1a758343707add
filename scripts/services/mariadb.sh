#!/usr/bin/env bash
# MariaDB for the web app (001_ru) and the library's database jobs: start | stop.
# start: installs mariadb-server if missing, runs it on 127.0.0.1:3306 (default socket) with
# ANSI_QUOTES in sql_mode and case-insensitive table names (the code names tables in both cases),
# creates the database "am" and its user, and loads 001_ru/src/main/resources/schema.sql; for the
# library, database snmpstore with 002_valrotro/src/main/resources/snmpv3tables.sql, and mibstore.
set -euo pipefail
cd "$(dirname "$0")/../.."
DB=am
DB_USER=ep
DB_PASS=ep
SOCK=/run/mysqld/mysqld.sock
LOG=/tmp/ep-mariadb.log

ping() { mariadb-admin --protocol=socket -S "$SOCK" -uroot ping >/dev/null 2>&1; }

case "${1:-}" in
start)
  if ! command -v mariadbd >/dev/null 2>&1; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server mariadb-client
  fi
  if ! ping; then
    [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    mariadbd --user=mysql --datadir=/var/lib/mysql --socket="$SOCK" --pid-file=/run/mysqld/mysqld.pid \
      --bind-address=127.0.0.1 --port=3306 --lower-case-table-names=1 \
      --sql-mode=ANSI_QUOTES,STRICT_TRANS_TABLES,ERROR_FOR_DIVISION_BY_ZERO,NO_ENGINE_SUBSTITUTION \
      --character-set-server=utf8mb4 --collation-server=utf8mb4_general_ci >"$LOG" 2>&1 &
    for _ in $(seq 60); do ping && break; sleep 1; done
    ping || { cat "$LOG"; echo "MariaDB did not start" >&2; exit 1; }
  fi
  mariadb -S "$SOCK" -uroot <<SQL
CREATE DATABASE IF NOT EXISTS $DB;
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASS';
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASS';
GRANT ALL ON $DB.* TO '$DB_USER'@'127.0.0.1';
GRANT ALL ON $DB.* TO '$DB_USER'@'localhost';
-- the library's database jobs: MIB modules (tables made by the code; its test makes the
-- database afresh) and the SNMPv3 tables (schema 002_valrotro/src/main/resources/snmpv3tables.sql)
CREATE DATABASE IF NOT EXISTS mibstore;
GRANT ALL ON mibstore.* TO '$DB_USER'@'127.0.0.1';
CREATE DATABASE IF NOT EXISTS snmpstore;
GRANT ALL ON snmpstore.* TO '$DB_USER'@'127.0.0.1';
SQL
  mariadb -S "$SOCK" -uroot "$DB" < 001_ru/src/main/resources/schema.sql
  mariadb -S "$SOCK" -uroot snmpstore < 002_valrotro/src/main/resources/snmpv3tables.sql
  ;;
stop)
  if ping; then mariadb-admin -S "$SOCK" -uroot shutdown; fi
  ;;
*)
  echo "usage: $0 start|stop" >&2; exit 2;;
esac
