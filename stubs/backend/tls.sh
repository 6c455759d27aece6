#!/bin/sh
# Part of the backend stand-in: makes its TLS key, a self-signed certificate for the app's backend host
# (target/backend.p12), and a trust store holding that certificate alone (target/trust.p12), which the
# test JVM is given as javax.net.ssl.trustStore.
set -eu
cd "$(dirname "$0")/../.."
[ -f target/trust.p12 ] && exit 0
mkdir -p target
rm -f target/backend.p12 target/backend.crt
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.driverapp.example \
  -ext SAN=dns:www.driverapp.example -storetype PKCS12 -keystore target/backend.p12 -storepass backend
keytool -exportcert -alias backend -keystore target/backend.p12 -storepass backend -file target/backend.crt
keytool -importcert -noprompt -alias backend -file target/backend.crt -storetype PKCS12 \
  -keystore target/trust.p12 -storepass backend
