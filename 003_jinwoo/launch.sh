#!/bin/bash
# Builds the web services plug-in bundle and starts the Eclipse IDE workbench (Debian's Eclipse 4.26 bundles) with it,
# on the workspace target/equinox-ide/workspace (kept between runs).
# Usage (repository root): xvfb-run -a bash 003_jinwoo/launch.sh      (or with DISPLAY set; SKIP_BUILD=1 to reuse target/)
# Sample files: src/test/resources/webservices; SOAP endpoint stand-in: stubs/soapendpoint (README).
set -e
ROOT=$(cd "$(dirname "$0")/.." && pwd)
cd "$ROOT"
# build, OSGi API bundles, SWT: shared with the performance viewer's script
PREPARE_ONLY=1 bash 019_linux/launch.sh
B=target/equinox-bundles
rm -f $B/com.ibm.jinwoo.webservices.jar
jar cfm $B/com.ibm.jinwoo.webservices.jar 003_jinwoo/META-INF/MANIFEST.MF -C 003_jinwoo plugin.xml \
  -C target/classes com/ibm/jinwoo/webservices -C target/classes com/ibm/jinwoo/xml
C=target/equinox-ide/configuration
# not emptied: its .settings keep the URL history (-clean renews the rest)
mkdir -p $C target/equinox-ide/workspace
sed "s#@ROOT@#$ROOT#g" 003_jinwoo/config.ini > $C/config.ini
exec java -jar /usr/share/java/equinox-launcher.jar -install /usr/lib/eclipse -configuration "$ROOT/$C" \
  -data "$ROOT/target/equinox-ide/workspace" -clean -consoleLog "$@"
