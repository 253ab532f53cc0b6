#!/usr/bin/env bash
# Starts the back-end stand-in (server.py) in the background on 127.0.0.1:80 (http) and :443 (https).
# Called by Maven (exec-maven-plugin, its parent process $PPID is the Maven JVM) or by hand:
#   bash stubs/server/start.sh [PID-to-watch]     (default: the calling process, $PPID)
# The server stops by itself shortly after the watched process ends. Files go to target/stub-server/:
# key.pem, cert.pem (self-signed, for every host name in hosts), truststore.p12 (PKCS12, password changeit),
# server.pid, server.log.
set -euo pipefail
HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
OUT="$(cd "$HERE/../.." && pwd)/target/stub-server"
WATCH="${1:-$PPID}"
mkdir -p "$OUT"

SAN="$(awk '$1 !~ /^#/ && NF > 1 {printf "%sDNS:%s", (n++ ? "," : ""), $2}' "$HERE/hosts")"
if [ ! -s "$OUT/cert.pem" ] || [ ! -s "$OUT/key.pem" ] || [ "$(cat "$OUT/san" 2>/dev/null)" != "$SAN" ]; then
  rm -f "$OUT/truststore.p12"
  openssl req -x509 -newkey rsa:2048 -nodes -sha256 -days 3650 -keyout "$OUT/key.pem" -out "$OUT/cert.pem" \
    -subj "/CN=power.example" -addext "subjectAltName=$SAN" >/dev/null 2>&1 || { echo "openssl failed" >&2; exit 1; }
  echo "$SAN" > "$OUT/san"
fi
if [ ! -s "$OUT/truststore.p12" ]; then
  keytool -importcert -noprompt -storetype PKCS12 -storepass changeit -alias stub \
    -file "$OUT/cert.pem" -keystore "$OUT/truststore.p12" >/dev/null 2>&1 || { echo "keytool failed" >&2; exit 1; }
fi

# Stop a server left from an earlier run.
if [ -s "$OUT/server.pid" ]; then
  OLD="$(cat "$OUT/server.pid")"
  if [ -r "/proc/$OLD/cmdline" ] && tr '\0' ' ' < "/proc/$OLD/cmdline" | grep -q "server.py"; then
    kill "$OLD" 2>/dev/null || true
    for _ in $(seq 1 50); do [ -e "/proc/$OLD" ] || break; sleep 0.1; done
    kill -9 "$OLD" 2>/dev/null || true
  fi
  rm -f "$OUT/server.pid"
fi

setsid nohup python3 "$HERE/server.py" --watch-pid "$WATCH" --cert-dir "$OUT" --pid-file "$OUT/server.pid" \
  >"$OUT/server.log" 2>&1 </dev/null &
NEW=$!

port_open() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
for _ in $(seq 1 100); do
  [ -e "/proc/$NEW" ] || break
  if [ -s "$OUT/server.pid" ] && port_open 80 && port_open 443; then
    echo "stub server running (pid $(cat "$OUT/server.pid" 2>/dev/null), watching $WATCH), log: $OUT/server.log"
    exit 0
  fi
  sleep 0.1
done
echo "stub server did not start; see $OUT/server.log:" >&2
tail -n 20 "$OUT/server.log" >&2 || true
exit 1
