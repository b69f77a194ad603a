#!/bin/bash
# Builds the performance viewer bundle and starts it in Equinox (Debian's Eclipse 4.26 bundles).
# Usage (repository root): xvfb-run -a bash 019_linux/launch.sh      (or with DISPLAY set; SKIP_BUILD=1 to reuse target/)
set -e
ROOT=$(cd "$(dirname "$0")/.." && pwd)
cd "$ROOT"
[ -n "$SKIP_BUILD" ] || mvn -B -q -o package -DskipTests
B=target/equinox-bundles
mkdir -p $B
# the viewer bundle: manifest, plugin.xml, icons and the program's classes
rm -f $B/com.ibm.jinwoo.performance.linux.jar
jar cfm $B/com.ibm.jinwoo.performance.linux.jar 019_linux/META-INF/MANIFEST.MF -C 019_linux plugin.xml -C 019_linux icons -C target/classes .
# Draw2D from Maven Central (already a bundle), and the OSGi service API bundles that Debian does not package
cp target/lib/draw2d-*.jar $B/org.eclipse.draw2d.jar
# (Bouncy Castle with its OSGi manifest: for p2, which the IDE of 003_jinwoo/launch.sh needs)
for a in org.osgi:org.osgi.service.prefs:1.1.2 org.osgi:org.osgi.service.event:1.4.1 org.osgi:org.osgi.service.cm:1.6.1 \
    org.osgi:org.osgi.util.promise:1.3.0 org.osgi:org.osgi.util.function:1.2.0 \
    org.bouncycastle:bcprov-jdk18on:1.72 org.bouncycastle:bcpg-jdk18on:1.72 org.bouncycastle:bcutil-jdk18on:1.72; do
  n=${a#*:}; [ -f $B/${n%%:*}.jar ] || mvn -B -q dependency:copy -Dartifact=$a -DoutputDirectory=$B -Dmdep.stripVersion=true
done
# Debian's SWT 4.26 jar says Bundle-Version 3.114.100; jface.text wants >= 3.117: give it its real version
python3 - "$B/org.eclipse.swt.jar" <<'PY'
import sys, zipfile
src = zipfile.ZipFile('/usr/share/java/org.eclipse.swt.jar')
out = zipfile.ZipFile(sys.argv[1], 'w', zipfile.ZIP_DEFLATED)
for item in src.infolist():
    data = src.read(item.filename)
    if item.filename == 'META-INF/MANIFEST.MF':
        data = data.replace(b'Bundle-Version: 3.114.100', b'Bundle-Version: 3.121.0')
    out.writestr(item, data)
out.close()
PY
# 003_jinwoo/launch.sh (the IDE with the web services plug-in) uses the bundles prepared so far
[ -z "$PREPARE_ONLY" ] || exit 0
C=target/equinox-perf/configuration
rm -rf target/equinox-perf; mkdir -p $C
sed "s#@ROOT@#$ROOT#g" 019_linux/config.ini > $C/config.ini
exec java -jar /usr/share/java/equinox-launcher.jar -install /usr/lib/eclipse -configuration "$ROOT/$C" \
  -data "$ROOT/target/equinox-perf/workspace" -clean -clearPersistedState -consoleLog "$@"
