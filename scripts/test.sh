#!/usr/bin/env bash
# Builds both parts and runs all their tests. Each script in scripts/services/ installs and starts
# one server the tests need ("start") and stops it ("stop") when the run ends.
set -euo pipefail
cd "$(dirname "$0")/.."
stops=()
cleanup() { for s in "${stops[@]}"; do bash "$s" stop || true; done; }
trap cleanup EXIT
for s in scripts/services/*.sh; do
  [ -e "$s" ] || continue
  bash "$s" start
  stops+=("$s")
done
mvn -B -ntp verify
