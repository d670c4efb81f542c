#!/bin/bash
# Wiring of the stand-in server (stubs/server/stubserver/StubServer.java): makes, if missing, its
# self-signed TLS key and the trust store the tests use, so that https to the real host names in
# stubs/hosts reaches the stand-in server. Run by Maven (exec-maven-plugin, generate-test-resources).
# Usage: make-keys.sh <target dir>. Test-only key of a local stand-in; password "stubpass".
set -e
target="$1"
keys="$target/stub-keys.p12"
trust="$target/stub-trust.p12"
[ -f "$keys" ] && [ -f "$trust" ] && exit 0
keytool=keytool
[ -n "$JAVA_HOME" ] && [ -x "$JAVA_HOME/bin/keytool" ] && keytool="$JAVA_HOME/bin/keytool"
mkdir -p "$target"
rm -f "$keys" "$trust" "$target/stub.crt"
san="dns:search.kuwo.cn,dns:antiserver.kuwo.cn,dns:rilds.com,dns:api.jamendo.com,dns:www.youtube.com"
san="$san,dns:music.youtube.com,dns:suggestqueries.google.com,dns:i.ytimg.com,dns:localhost,ip:127.0.0.1"
"$keytool" -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub \
  -ext "SAN=$san" -storetype PKCS12 -keystore "$keys" -storepass stubpass -keypass stubpass
"$keytool" -exportcert -alias stub -keystore "$keys" -storetype PKCS12 -storepass stubpass -file "$target/stub.crt"
"$keytool" -importcert -noprompt -alias stub -file "$target/stub.crt" -storetype PKCS12 \
  -keystore "$trust" -storepass stubpass
rm -f "$target/stub.crt"
