#!/usr/bin/env bash
# Debian's snmpd as the printer stand-in (stubs/snmpd/printer-snmpd.conf) on 127.0.0.1:16100,
# UDP and TCP. Usage: snmpd.sh start|stop
set -euo pipefail
cd "$(dirname "$0")/../.."
dir="${TMPDIR:-/tmp}/snmpd-16100"
conf="$PWD/stubs/snmpd/printer-snmpd.conf"
answers() { snmpget -m "" -t 1 -r 0 -v2c -c public 127.0.0.1:16100 .1.3.6.1.2.1.1.5.0 >/dev/null 2>&1; }
stop_it() {
  if [ -f "$dir/pid.start" ]; then
    pid=$(cat "$dir/pid.start")
    kill "$pid" 2>/dev/null || true
    for _ in $(seq 1 20); do kill -0 "$pid" 2>/dev/null || break; sleep 0.2; done
    rm -f "$dir/pid.start"
  fi
}
case "${1:-}" in
start)
  if ! command -v snmpd >/dev/null || ! command -v snmptrap >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq snmpd snmp >/dev/null
  fi
  stop_it
  rm -rf "$dir"; mkdir -p "$dir"
  # -C: no config but ours; the v3 users (createUser) need a persistent dir of our own
  SNMP_PERSISTENT_DIR="$dir" MIBS= nohup snmpd -f -Lo -C -m "" -c "$conf" -p "$dir/pid" \
    >"$dir/snmpd.log" 2>&1 &
  echo $! >"$dir/pid.start"
  for _ in $(seq 1 30); do
    if answers; then echo "snmpd answers on 127.0.0.1:16100"; exit 0; fi
    sleep 0.5
  done
  echo "snmpd did not answer; log:" >&2; cat "$dir/snmpd.log" >&2; exit 1
  ;;
stop)
  stop_it
  ;;
*) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
