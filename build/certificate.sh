#!/usr/bin/env bash
# Makes the stub server's self-signed certificate for localhost once: a key store the stub server
# serves it from, and a trust store holding it, which surefire gives the test JVM as
# javax.net.ssl.trustStore. Usage: certificate.sh TARGET_DIR PASSWORD
set -euo pipefail
target=$1
pass=$2
keys="$target/stub-keystore.p12"
trust="$target/stub-truststore.p12"
[ -f "$trust" ] && exit 0
mkdir -p "$target"
rm -f "$keys" "$target/stub.cer"
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=localhost -ext SAN=dns:localhost,ip:127.0.0.1 \
    -keystore "$keys" -storetype PKCS12 -storepass "$pass" -keypass "$pass"
keytool -exportcert -alias stub -keystore "$keys" -storetype PKCS12 -storepass "$pass" \
    -file "$target/stub.cer"
keytool -importcert -noprompt -alias stub -file "$target/stub.cer" \
    -keystore "$trust" -storetype PKCS12 -storepass "$pass"
