#!/usr/bin/env bash
# Builds the app and runs its tests.
set -euo pipefail
T=target
C=node_modules/@capacitor/android/capacitor/src/main
rm -rf $T
mkdir -p $T/gen $T/classes/com/android/tools
npm ci
mvn -q dependency:copy-dependencies
cp=$(ls $T/dependency/*.jar | tr '\n' :)
pk=com.getcapacitor.android
# AAR: classes.jar to javac, res/ to aapt2, package to R
for a in $T/dependency/*.aar; do
  d=${a%.aar}
  unzip -q $a -d $d
  cp+=$d/classes.jar:
  pk+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  [ ! -d $d/res ] || D+=($d/res)
done
i=0
for r in "${D[@]}" $C/res src/main/res; do
  aapt2 compile --dir $r -o $T/$((++i)).zip
  Z+=(-R $T/$i.zip)
done
# Ids from R.java, where styles have _ for .
awk '/class/ {t = $5} /0x7f/ {n = $4; if (t == "style") gsub("_", ".", n); print "com.zenrivio.app:" t "/" n " = " substr($6, 1, 10)}' \
  src/main/java/com/zenrivio/app/R.java > $T/ids.txt
aapt2 link -I $T/dependency/android-all-*.jar --manifest src/main/AndroidManifest.xml -A src/main/assets -A $C/assets \
  "${Z[@]}" --auto-add-overlay --stable-ids $T/ids.txt --java $T/gen --extra-packages $pk --non-final-ids -o $T/app.ap_
rm $T/gen/com/zenrivio/app/R.java
javac -d $T/classes -cp "$cp" $(find src/main/java src/test/java $C/java $T/gen -name '*.java')
echo "android_resource_apk=$PWD/$T/app.ap_" > $T/classes/com/android/tools/test_config.properties
java -cp "$T/classes:$cp" org.junit.runner.JUnitCore com.zenrivio.app.MainActivityTest
