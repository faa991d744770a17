#!/bin/bash
# Starts an Eclipse 4.38 workbench, assembled from Maven Central, with the built plug-in (target/*.jar) installed.
# EMF's 2007 reflective editor stands in for the APD editor. Extra arguments go to Eclipse; DISPLAY is the caller's.
set -e
D=$(cd "$(dirname "$0")" && pwd) T=$D/target
E=$T/eclipse P=$T/eclipse/plugins
rm -rf $E && mkdir -p $E/b $E/configuration
mvn -B -q -f $D/pom.xml org.apache.maven.plugins:maven-dependency-plugin:3.11.0:copy-dependencies -DincludeScope=provided -DoutputDirectory=$P -Dmdep.prependGroupId
cp $T/*.jar $P
# drop felix.scr's animal-sniffer jar; merge plain jars batik-css & co. + sac (xml-apis-ext) into bundle org.apache.batik.css
rm -f $P/*mojo*; cd $E/b && for j in $P/{org.apache.xml,xml-}*; do jar xf $j && rm $j; done
(printf 'Bundle-ManifestVersion: 2\nBundle-SymbolicName: org.apache.batik.css\nBundle-Version: 1.19\nDynamicImport-Package: *\n'
echo Export-Package: $(find org -name '*.class' | sed 's,/[^/]*$,;version=1.3,' | sort -u | tr / . | paste -sd,) | fold -w70 | sed '1!s/^/ /') > ../m
jar cfm $P/batik.jar ../m org && cd $P
for j in *.jar; do case $j in *.eclipse.osgi-*) continue;; *equinox.common-*|*scr-*|*equinox.event-*) j+=@2:start;; *core.runtime-*) j+=@start;; esac; C+=reference:file:$j,; done
echo osgi.bundles=$C > ../configuration/config.ini
exec java -jar *.eclipse.osgi-*.jar -configuration $E/configuration -data $T/ws -application org.eclipse.ui.ide.workbench -consoleLog "$@"
