#!/usr/bin/env bash
# Runs example/Example.java against example/directory.ldif in UnboundID's in-memory LDAP server.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
mvn -q -B -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/classpath.txt \
    > target/example-build.log 2>&1 || { cat target/example-build.log; exit 1; }
CP="target/classes:$(cat target/classpath.txt)"
LOG=target/example-server.log

java -cp "$CP" com.unboundid.ldap.listener.InMemoryDirectoryServerTool --port 0 --baseDN o=example \
    --ldifFile example/directory.ldif --additionalBindDN "cn=Directory Manager" \
    --additionalBindPassword secret > "$LOG" 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null; wait $SERVER 2>/dev/null || true' EXIT

PORT=
for _ in $(seq 1 150); do
    PORT=$(sed -n 's/^Listening for client connections on port \([0-9]*\)\.$/\1/p' "$LOG")
    if [ -n "$PORT" ] || ! kill -0 $SERVER 2>/dev/null; then break; fi
    sleep 0.2
done
[ -n "$PORT" ] || { cat "$LOG" >&2; echo "the directory server did not start" >&2; exit 1; }

java -cp "$CP" example/Example.java localhost "$PORT"
