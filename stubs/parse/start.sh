#!/usr/bin/env bash
# Starts the app's Parse backend (run as root): installs what is missing, starts its own PostgreSQL with
# PostGIS and parse-server on http://127.0.0.1:1337/parse in the background, seeds AppXML. Safe to run again.
set -euo pipefail
cd "$(dirname "$0")"
HERE=$(pwd)
PGPORT=5433
export MASTER_KEY=artlab-master-key DATABASE_URI="postgres://postgres@127.0.0.1:$PGPORT/artlab"
mkdir -p data

up() { curl -sf -o /dev/null http://127.0.0.1:1337/parse/health; }
as_pg() { (cd / && runuser -u postgres -- "$@"); }

if ! up; then
  # Debian packages: PostgreSQL, then the PostGIS built for its version
  updated=
  apt_install() {
    [ -n "$updated" ] || { apt-get update -qq; updated=1; }
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "$@" >/dev/null
  }
  ls /usr/lib/postgresql/*/bin/initdb >/dev/null 2>&1 || apt_install postgresql
  PGBIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)
  PGVER=$(basename "$(dirname "$PGBIN")")
  [ -f "/usr/share/postgresql/$PGVER/extension/postgis.control" ] || apt_install "postgresql-$PGVER-postgis-3"
  [ -d node_modules/parse-server ] || npm ci --no-audit --no-fund

  # The cluster lives in data/pg; where the postgres user cannot reach this folder, under its home instead
  PGDATA=$HERE/data/pg
  as_pg test -x "$HERE/data" || PGDATA=/var/lib/postgresql/artlab-parse
  if [ ! -f "$PGDATA/PG_VERSION" ]; then
    install -d -o postgres -g postgres -m 700 "$PGDATA"
    as_pg "$PGBIN/initdb" -D "$PGDATA" -U postgres --auth=trust -E UTF8 >/dev/null
  fi
  if ! as_pg "$PGBIN/pg_ctl" -D "$PGDATA" status >/dev/null; then
    as_pg "$PGBIN/pg_ctl" -D "$PGDATA" -l "$PGDATA/server.log" -w \
      -o "-p $PGPORT -c listen_addresses=127.0.0.1 -c unix_socket_directories=$PGDATA" start >/dev/null
  fi
  psql() { "$PGBIN/psql" -h 127.0.0.1 -p $PGPORT -U postgres -qAtX "$@"; }
  [ -n "$(psql -d postgres -c "SELECT 1 FROM pg_database WHERE datname = 'artlab'")" ] || psql -d postgres -c 'CREATE DATABASE artlab'
  psql -d artlab -c 'SET client_min_messages = warning; CREATE EXTENSION IF NOT EXISTS postgis'

  setsid nohup node server.js >>data/parse-server.log 2>&1 </dev/null &
  for _ in $(seq 60); do up && break; sleep 1; done
  up || { tail -20 data/parse-server.log; echo "parse-server did not start (log: $HERE/data/parse-server.log)" >&2; exit 1; }
fi
node seed.js
