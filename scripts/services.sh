#!/usr/bin/env bash
# Starts what the back end needs on this machine: MariaDB (databases uscale and uscale_test), Redis, slapd (LDAP)
# and the Asterisk manager stand-in (stubs/ami).
# Installs the servers from Debian's packages where absent. Safe to run twice; uscale_test is
# dropped and created again on every run, so each test run starts from an empty database.
set -euo pipefail

need=""
command -v mariadbd >/dev/null 2>&1 || need="$need mariadb-server"
command -v redis-server >/dev/null 2>&1 || need="$need redis-server"
if [ -n "$need" ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y $need
fi

if ! mariadb-admin ping --silent >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    (mysqld_safe >/dev/null 2>&1 &)
    for _ in $(seq 60); do mariadb-admin ping --silent >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS uscale DEFAULT CHARACTER SET utf8mb4;
DROP DATABASE IF EXISTS uscale_test;
CREATE DATABASE uscale_test DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'uscale'@'localhost' IDENTIFIED BY 'uscale';
CREATE USER IF NOT EXISTS 'uscale'@'127.0.0.1' IDENTIFIED BY 'uscale';
GRANT ALL ON uscale.* TO 'uscale'@'localhost', 'uscale'@'127.0.0.1';
GRANT ALL ON uscale_test.* TO 'uscale'@'localhost', 'uscale'@'127.0.0.1';
SQL

if ! redis-cli -h 127.0.0.1 ping >/dev/null 2>&1; then
    redis-server --bind 127.0.0.1 --port 6379 --save "" --daemonize yes
    for _ in $(seq 30); do redis-cli -h 127.0.0.1 ping >/dev/null 2>&1 && break; sleep 1; done
fi

# Device tools the code runs by absolute path: link their stand-ins (stubs/bin) into place where no real
# file is (an existing link is renewed, a real tool is left alone).
stubs="$(cd "$(dirname "$0")/.." && pwd)/stubs/bin"
for tool in uscale-setup uscale-cert; do
    if [ -L "/uscale/bin/$tool" ] || [ ! -e "/uscale/bin/$tool" ]; then
        mkdir -p /uscale/bin && ln -sfn "$stubs/$tool" "/uscale/bin/$tool"
    fi
done

# The Asterisk manager stand-in, unless something already listens on its port (the ami settings).
ami="$(dirname "$stubs")/ami/ami.py"
if ! python3 "$ami" --check; then
    nohup python3 "$ami" >/dev/null 2>&1 &
    for _ in $(seq 30); do python3 "$ami" --check && break; sleep 1; done
fi

# LDAP directory (Debian's slapd) for the address book: suffix dc=uscale,dc=local, administrator
# cn=admin,dc=uscale,dc=local with password uscale (application.yml, spring.ldap), listening on 127.0.0.1.
# Seeded with ou=people (the address book) and ou=sync (the directory that syncLdap reads, ldap.sync).
if ! command -v slapd >/dev/null 2>&1; then
    apt-get update
    debconf-set-selections <<'EOF'
slapd slapd/no_configuration boolean false
slapd slapd/domain string uscale.local
slapd shared/organization string Uscale
slapd slapd/password1 password uscale
slapd slapd/password2 password uscale
EOF
    DEBIAN_FRONTEND=noninteractive apt-get install -y slapd ldap-utils
fi
if ! ldapsearch -x -H ldap://127.0.0.1 -b "" -s base >/dev/null 2>&1; then
    mkdir -p /run/slapd && chown openldap:openldap /run/slapd
    slapd -h "ldap://127.0.0.1:389/ ldapi:///" -u openldap -g openldap
    for _ in $(seq 30); do ldapsearch -x -H ldap://127.0.0.1 -b "" -s base >/dev/null 2>&1 && break; sleep 1; done
fi
for ou in people sync; do
    ldapsearch -x -H ldap://127.0.0.1 -b "ou=$ou,dc=uscale,dc=local" -s base >/dev/null 2>&1 ||
        printf 'dn: ou=%s,dc=uscale,dc=local\nobjectClass: organizationalUnit\nou: %s\n' "$ou" "$ou" |
        ldapadd -x -H ldap://127.0.0.1 -D cn=admin,dc=uscale,dc=local -w uscale
done
