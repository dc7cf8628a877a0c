#!/bin/bash
# Writes, under the build folder ($1), the hosts file that maps every host named in a URL of
# src/main/java to the stand-in server's loopback address ($2), and a keystore whose certificate
# carries those names (the stand-in serves it; the app's JVM trusts it).
out=$1; ip=${2:-127.0.0.1}
mkdir -p "$out"
hosts=$(grep -rhoE 'https?://[A-Za-z0-9.-]+' src/main/java | sed -E 's#https?://##' | grep -vE '^[0-9.]+$' | sort -u)
new=$(for h in $hosts; do echo "$ip $h"; done)
[ "$new" == "$(cat "$out/hosts" 2>/dev/null)" ] && [ -f "$out/stub.jks" ] && exit 0
echo "$new" > "$out/hosts"
rm -f "$out/stub.jks"
san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
keytool -genkeypair -keystore "$out/stub.jks" -storepass changeit -keypass changeit -alias stub \
  -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub -ext "SAN=${san}ip:$ip" >/dev/null 2>&1
