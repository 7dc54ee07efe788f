#!/usr/bin/env bash
# Builds the stand-ins and the plugin and runs every test. The MySQL tests need a MariaDB on
# localhost: this installs Debian's mariadb-server when it is missing, starts it when it is not
# running, and makes the database and user that the tests' mysql.yml names (vshop/vshop/vshop).
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mysqladmin ping >/dev/null 2>&1; then
  service mariadb start >/dev/null
fi
mysql -e "CREATE DATABASE IF NOT EXISTS vshop;
  CREATE USER IF NOT EXISTS 'vshop'@'localhost' IDENTIFIED BY 'vshop';
  CREATE USER IF NOT EXISTS 'vshop'@'127.0.0.1' IDENTIFIED BY 'vshop';
  GRANT ALL ON vshop.* TO 'vshop'@'localhost';
  GRANT ALL ON vshop.* TO 'vshop'@'127.0.0.1';"
mvn -q -f stubs/pom.xml install
mvn -B test
