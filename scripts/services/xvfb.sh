#!/usr/bin/env bash
# A virtual X display :99 (Xvfb, listening on no network port) for the tests of the Swing
# components (surefire sets DISPLAY=:99). Usage: xvfb.sh start|stop
set -euo pipefail
dir="${TMPDIR:-/tmp}/xvfb-99"
answers() { [ -S /tmp/.X11-unix/X99 ] && [ -f "$dir/pid" ] && kill -0 "$(cat "$dir/pid")" 2>/dev/null; }
case "${1:-}" in
start)
  if ! command -v Xvfb >/dev/null; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq xvfb >/dev/null
  fi
  if answers; then echo "Xvfb runs on :99"; exit 0; fi
  mkdir -p "$dir"
  # a display left by an Xvfb that is gone would stop the new one
  rm -f /tmp/.X99-lock /tmp/.X11-unix/X99
  nohup Xvfb :99 -screen 0 1280x1024x24 -nolisten tcp >"$dir/xvfb.log" 2>&1 &
  echo $! >"$dir/pid"
  for _ in $(seq 1 30); do
    if answers; then echo "Xvfb runs on :99"; exit 0; fi
    sleep 0.3
  done
  echo "Xvfb did not start; log:" >&2; cat "$dir/xvfb.log" >&2; exit 1
  ;;
stop)
  if [ -f "$dir/pid" ]; then
    kill "$(cat "$dir/pid")" 2>/dev/null || true
    rm -f "$dir/pid"
  fi
  ;;
*) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
